/* Stand-in for the Mintegral SDK's revenue report of a MAX ad. */
package com.mbridge.msdk.out.reveue;

public class MBridgeRevenueParamsEntityForMax {
    public final String attributionPlatform;
    public final String attributionUserId;
    public String maxAdInfo;
    public String waterfallInfo;
    public String revenuePrecision;
    public double revenue;

    public MBridgeRevenueParamsEntityForMax(String attributionPlatform, String attributionUserId) {
        this.attributionPlatform = attributionPlatform;
        this.attributionUserId = attributionUserId;
    }

    public void setMaxAdInfo(String maxAdInfo, String waterfallInfo) {
        this.maxAdInfo = maxAdInfo;
        this.waterfallInfo = waterfallInfo;
    }

    public void setMaxRevenueInfo(String revenuePrecision, double revenue) {
        this.revenuePrecision = revenuePrecision;
        this.revenue = revenue;
    }
}
