// Stand-in for the Chartboost SDK's error kinds.
package com.chartboost.sdk.Model;

public class CBError {
    /**
     * This stub has only NO_AD_FOUND, while the SDK's CBImpressionError lists many more kinds.
     */
    public enum CBImpressionError {
        NO_AD_FOUND
    }
}
