/* Stand-in for the Mintegral SDK's revenue manager: it keeps each report, for a test to read. */
package com.mbridge.msdk.out.reveue;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MBridgeRevenueManager {
    public static final List<MBridgeRevenueParamsEntityForMax> tracked = new ArrayList<>();

    public static void track(Context context, MBridgeRevenueParamsEntityForMax params) {
        // The report is only kept here, unlike the Mintegral SDK, which sends it on.
        tracked.add(params);
    }
}
