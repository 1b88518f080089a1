/* Stand-in for AppLovin MAX's error. */
package com.applovin.mediation;

public class MaxError {
    private final int code;
    private final String message;

    public MaxError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /** No mediation waterfall runs in the stand-in. */
    public String getWaterfall() {
        return null;
    }

    /**
     * Only the message here, where the real SDK details each mediated network's failure.
     */
    public String getAdLoadFailureInfo() {
        return message;
    }

    @Override
    public String toString() {
        return "MaxError{code=" + code + ", message=" + message + "}";
    }
}
