/*
 * Encrypts and decrypts strings with Triple DES, using a key, IV and cipher transformation that
 * init copies from ConfigConstant. init must run first, because until then the three fields are
 * null and every call fails inside its try block. Encryption turns UTF-8 text into Base64
 * ciphertext, and decryption reverses that. Both methods rebuild the key and Cipher on each call
 * and catch every exception.
 */
package com.calvira.sdk.function.security;

import android.content.Context;

import com.calvira.sdk.constant.ConfigConstant;
import com.calvira.sdk.util.StringCodec;
import com.calvira.sdk.util.security.Base64Util;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

class TripleDesCipher implements Crypto {

    private static final Charset charset = StandardCharsets.UTF_8;

    private String desKey;

    private String iv;

    private String transformation;

    @Override
    public void init(Context context) {
        desKey = ConfigConstant.DES_KEY;
        iv = ConfigConstant.DES_IV;
        transformation = ConfigConstant.DES_TRANSFORMATION;
    }

    @Override
    public String decrypt(String value) {
        // bytes stays null when any step throws, and that null is what gets passed to
        // StringCodec.newString.
        byte[] bytes = null;
        try {
            //密钥明文
            DESedeKeySpec desedeKeySpec = new DESedeKeySpec(desKey.getBytes());
            SecretKeyFactory keyfactor;

            // JCA algorithm names are case-insensitive, so "desede" selects the DESede factory;
            // DESedeKeySpec uses the first 24 key bytes and throws if fewer are supplied.
            keyfactor = SecretKeyFactory.getInstance("desede");
            //密钥对象
            SecretKey key = keyfactor.generateSecret(desedeKeySpec);
            // 生成iv
            AlgorithmParameterSpec algorithmParameterSpec = new IvParameterSpec(iv.getBytes());

            //Cipher对象
            Cipher cipher = Cipher.getInstance(transformation);
            //解密
            cipher.init(Cipher.DECRYPT_MODE, key, algorithmParameterSpec);
            // The input must be Base64 text; decoding, padding and key errors all land in the
            // catch below.
            bytes = cipher.doFinal(Base64Util.decode(value));


        } catch (Exception e) {
            e.printStackTrace();
        }
        return StringCodec.newString(bytes, charset);
    }

    @Override
    public String encrypt(String value) {
        byte[] bytes = null;
        try {
            //密钥明文
            DESedeKeySpec desedeKeySpec = new DESedeKeySpec(desKey.getBytes());

            SecretKeyFactory keyfactor;
            // The key and IV are built exactly as in decrypt, which a round trip depends on.
            keyfactor = SecretKeyFactory.getInstance("desede");
            //密钥对象
            SecretKey key = keyfactor.generateSecret(desedeKeySpec);
            // 生成iv
            AlgorithmParameterSpec algorithmParameterSpec = new IvParameterSpec(iv.getBytes());

            //Cipher对象
            Cipher cipher = Cipher.getInstance(transformation);
            //加密
            cipher.init(Cipher.ENCRYPT_MODE, key, algorithmParameterSpec);
            // Plaintext is encoded as UTF-8, the same charset decrypt uses to rebuild the string,
            // so non-ASCII text survives a round trip.
            bytes = cipher.doFinal(StringCodec.getBytes(value, charset));

            return Base64Util.encode(bytes);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only when an exception was caught above.
        return null;
    }
}
