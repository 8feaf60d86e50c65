/*
 * Stand-in for Facebook Audience Network's AdError (ad service, not rebuilt).
 */
package com.facebook.ads;

public class AdError {
    /**
     * Code and message are dropped in this stub; Audience Network's AdError keeps them for
     * getErrorCode and getErrorMessage.
     */
    public AdError(int errorCode, String errorMessage) {
    }
}
