/*
 * Triple-DES (desede) in CBC mode with PKCS5 padding, keyed by ConfigConstant.DES_KEY and DES_IV.
 * encrypt turns UTF-8 text into Base64Util text and decrypt reverses it, so a value round-trips
 * only when both sides use the same constants. Neither method throws: failures print a stack
 * trace, after which encrypt returns null and decrypt passes a null array to ConvertUtil.toString.
 */
package com.calvira.sdk.util.security;

import com.calvira.sdk.constant.ConfigConstant;
import com.calvira.sdk.util.common.ConvertUtil;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public abstract class DesUtil {

    public static String decrypt(String value) {
        byte[] byteArray = null;
        try {
            // DESedeKeySpec uses the first 24 key bytes and throws InvalidKeyException if there
            // are fewer.
            DESedeKeySpec dks = new DESedeKeySpec(ConfigConstant.DES_KEY.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
            SecretKey key = keyFactory.generateSecret(dks);
            Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
            // DESede in CBC mode needs an 8-byte IV, otherwise init throws.
            IvParameterSpec iv = new IvParameterSpec(ConfigConstant.DES_IV.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            byte[] data = Base64Util.decode(value);
            byteArray = cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ConvertUtil.toString(byteArray,"utf-8");
    }

    public static String encrypt(String value) {
        try {
            DESedeKeySpec keySpec = new DESedeKeySpec(ConfigConstant.DES_KEY.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
            SecretKey key = keyFactory.generateSecret(keySpec);
            Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
            IvParameterSpec ivSpec = new IvParameterSpec(ConfigConstant.DES_IV.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, key,ivSpec);
            byte[] byteArray = cipher.doFinal(ConvertUtil.toBytes(value,"utf-8"));
            return Base64Util.encode(byteArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
