/*
 * Contract for a string cipher that must be initialised with a Context before use.
 */
package com.calvira.sdk.function.security;

import android.content.Context;

public interface Crypto {
    void init(Context context);
    String decrypt(String value);
    String encrypt(String value);
}
