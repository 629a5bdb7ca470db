/*
 * Hashes the UTF-8 bytes of a string with the algorithm named by ConfigConstant.HASH_ALGORITHM and
 * returns the digest as uppercase hex.
 */
package com.calvira.sdk.util.security;

import android.text.TextUtils;

import com.calvira.sdk.constant.ConfigConstant;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class HashUtil {

    public static String hash(String content) {
        byte[] bytes = null;

        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance(ConfigConstant.HASH_ALGORITHM);
            digest.reset();

            // Null or empty content adds nothing, so the result is the digest of no input.
            if (!TextUtils.isEmpty(content) ){
                digest.update(content.getBytes("UTF-8")) ;
            }
        } catch (NoSuchAlgorithmException e) {	}
        catch (UnsupportedEncodingException e) {}

        bytes = digest.digest();
        StringBuffer stringbuffer = new StringBuffer();

        for(int i=0;i<bytes.length;i++){
            // Pads single-digit bytes so each byte gives two characters: 0x0A gives "a", which is
            // padded to "0a" and later uppercased to "0A". The 0xFF mask turns -1 into 255, "ff".
            if (Integer.toHexString(0xff&bytes[i]).length() == 1){
                stringbuffer.append("0").append(Integer.toHexString(0xFF&bytes[i]));
            }else {
                stringbuffer.append(Integer.toHexString(0xFF&bytes[i]));
            }
        }

        return stringbuffer.toString().toUpperCase();
    }

}
