/*
 * Holds two fixed event name strings, for app open and app install.
 */
package com.ixsatix.imp;

public class FBConstants {
    public static final String APP_OPEN = "Firstopen";

    public static final String APP_INSTALL = "App Installs";
}
