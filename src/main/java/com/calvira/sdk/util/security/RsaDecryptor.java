/*
 * Decrypts Base64 text with an RSA public key given as Base64 X.509 bytes. The ciphertext goes
 * through the cipher in chunks of at most 128 bytes, and the joined outputs become one
 * platform-default-charset string; exceptions propagate to the caller.
 */
package com.calvira.sdk.util.security;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * RSA 公钥分段解密
 */
public abstract class RsaDecryptor {

    public static String decrypt(String content, String key) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] decoded = Base64Util.decode(key);

        PublicKey pubKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decoded));

        Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pubKey);

        byte[] data = Base64Util.decode(content);

        // RSA 每次解密128
        int max = 128;
        int pos = 0;
        int blockCount = 0;
        int inputLen = data.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        // Each pass decrypts min(128, remaining) bytes with its own doFinal. For example, 300
        // bytes run as 128 at offset 0, 128 at 128, then 44 at 256; pos then becomes 384 and the
        // loop ends. Empty input skips the loop and yields an empty string.
        while(inputLen - pos > 0){
            if(inputLen - pos > max){
                byte[] t = cipher.doFinal(data, pos, max);
                out.write(t);
            }else{
                byte[] t = cipher.doFinal(data, pos, inputLen - pos);
                out.write(t);
            }

            blockCount++;
            pos = max * blockCount;
        }

        byte[] notSplit = out.toByteArray();

        String result = new String(notSplit);

        out.close();

        return result;
    }

}
