/*
 * Stand-in for the Adjust SDK's AdjustConfig (ad-measurement service, not rebuilt): the app token
 * Adjust is started with.
 */
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    public static final String ENVIRONMENT_PRODUCTION = "production";

    final String appToken;

    /**
     * Context and environment are ignored in this stub; Adjust's own AdjustConfig keeps both.
     */
    public AdjustConfig(Context context, String appToken, String environment) {
        this.appToken = appToken;
    }
}
