package com.ixsatix.imp;

/**
 * Base64 text of bytes, as LdJson.addStrBase64 stores them.
 */
public class Base64 {
    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
