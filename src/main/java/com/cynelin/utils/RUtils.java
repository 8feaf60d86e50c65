/*
 * Every lookup goes through getIdentifier, which searches the running app's package by name and
 * type and returns 0 when nothing matches. getString and getDrawable pass that 0 on to the
 * resource APIs, which then throw Resources.NotFoundException. A caller that may ask for a missing
 * name should test getIdentifier for 0 first.
 */
package com.cynelin.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Looks the SDK's resources up by name, so the SDK needs no R class of the app.
 */
public class RUtils {

    public static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String getString(Context context, String name) {
        return context.getString(getIdentifier(context, name, "string"));
    }

    public static Drawable getDrawable(Context context, String name) {
        // This theme-aware overload of getDrawable needs API level 21 or later.
        return context.getResources().getDrawable(getIdentifier(context, name, "drawable"), context.getTheme());
    }

    public static int getLayout(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }
}
