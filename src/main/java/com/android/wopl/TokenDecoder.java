package com.android.wopl;

/**
 * Undoes the API's token encoding (the Base64 of the value, reversed), giving back the Base64 that
 * the callers decode.
 */
public final class TokenDecoder {

    private TokenDecoder() {}

    /** The Base64 inside a token, or null when the token is missing or not of that form. */
    public static String decode(String token) {
        // Any character outside the Base64 alphabet gives null; the * also lets an empty token
        // through.
        if (token == null || !token.matches("[A-Za-z0-9+/=]*")) {
            return null;
        }
        // Reversing the characters undoes the encoding's reversal, e.g. "=Ab3" becomes "3bA=".
        return new StringBuilder(token).reverse().toString();
    }
}
