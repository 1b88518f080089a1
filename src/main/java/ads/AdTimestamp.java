/*
 * Shared last-show time in epoch ms, checked before interstitials.
 */
package ads;

public abstract class AdTimestamp {
    public static long lastInterstitialTime;
}
