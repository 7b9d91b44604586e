// Stand-in for the Chartboost SDK: the error types of its delegate callbacks.
package com.chartboost.sdk.Model;

/**
 * Holds the impression errors Chartboost reports.
 */
public class CBError {

    /** Why an ad could not be shown. */
    public enum CBImpressionError { NO_AD_FOUND }
}
