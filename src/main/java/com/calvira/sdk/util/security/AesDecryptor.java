/*
 * Decrypts Base64 text (Base64.DEFAULT) with AES keyed by the key string's bytes and returns the
 * plaintext as a platform-default-charset string; every failure propagates to the caller.
 */
package com.calvira.sdk.util.security;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public abstract class AesDecryptor {

    public static String decrypt(String content, String key)
            throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // AES accepts only 16-, 24- or 32-byte keys; any other length makes init throw
        // InvalidKeyException.
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, keySpec);
        byte[] enc = cipher.doFinal(Base64.decode(content, Base64.DEFAULT));
        return new String(enc);
    }

}
