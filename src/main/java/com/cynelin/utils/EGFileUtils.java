/*
 * Stores named strings in preferences under the name prefixed with "file_", so they stay apart
 * from keys that lack that prefix. readString gives null for a name never saved.
 */
package com.cynelin.utils;

import android.content.Context;

public class EGFileUtils {
    public static final String EG_SDK_ADID = "eg_sdk_adid";

    public static void saveString(Context context, String name, String value) {
        EGPreference.putString(context, "file_" + name, value);
    }

    public static String readString(Context context, String name) {
        return EGPreference.getString(context, "file_" + name, null);
    }
}
