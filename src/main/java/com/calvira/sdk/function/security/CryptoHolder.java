/*
 * Lazily builds and caches one TripleDesCipher; callers must still call init before encrypting.
 */
package com.calvira.sdk.function.security;

public abstract class CryptoHolder {

    private static Crypto instance;

    public static Crypto getInstance() {
        if (instance != null) return instance;


        instance = new TripleDesCipher();
        return instance;
    }
}
