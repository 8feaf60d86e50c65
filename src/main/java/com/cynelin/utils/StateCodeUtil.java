/*
 * Turns an SDK status code into a message text taken from the app's string resources.
 */
package com.cynelin.utils;

import android.content.Context;

public class StateCodeUtil {

    /** The string "eg_state_code_<code>" (a negative code as "_n<code>"), else the default with the code. */
    public static String getStringByCode(Context context, int code) {
        // A resource name cannot hold "-", so -200 looks up "eg_state_code_n200" while 3 looks up
        // "eg_state_code_3".
        String name = "eg_state_code_" + (code < 0 ? "n" + (-code) : String.valueOf(code));
        // The id is tested first because getString would throw on a missing name.
        if (RUtils.getIdentifier(context, name, "string") != 0) {
            return RUtils.getString(context, name);
        }
        // Example: code 7 without its own string gives the default text followed by " (7)".
        return RUtils.getString(context, "eg_state_code_default") + " (" + code + ")";
    }
}
