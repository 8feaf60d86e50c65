/*
 * Holds two fixed token strings, one for first open and one for purchases.
 */
package com.ixsatix.imp;

public class AdjustConstants {
    public static final String FIRST_OPEN = "trjp2w";

    public static final String PURCHASES = "viyg83";
}
