/* Stand-in for the Pangle SDK: it keeps each ad revenue it was sent, for a test to read. */
package com.bytedance.sdk.openadsdk.api.init;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PAGSdk {
    public static final List<JSONObject> adRevenues = new ArrayList<>();

    public static void setAdRevenue(JSONObject adRevenue) {
        adRevenues.add(adRevenue);
    }
}
