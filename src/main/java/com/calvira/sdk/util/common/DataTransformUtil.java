/*
 * Static helpers for converting and masking data. They cover Gson conversion both ways, masking of
 * phone numbers and email local parts, byte-length counting, random letters, int-to-dotted-IP
 * text, and reading streams into bytes or text. The methods share no state. input2byte relies on
 * closeIO to close its streams, and readOldUserDataString passes file content through
 * DesUtil.decrypt.
 */
package com.calvira.sdk.util.common;

import android.os.Environment;

import com.google.gson.Gson;
import com.calvira.sdk.util.security.DesUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class DataTransformUtil {


    public static Object dataSwitch(String data, Class<?> className){

        Object ret;
        Gson gson = new Gson();
        try{

            ret = gson.fromJson(data, className);
        }catch (Exception e){

            e.printStackTrace();

            // On a parse failure the raw string is returned, so callers receive either an instance
            // of className or the original String and must check which.
            ret = data;

        }
        return ret;
    }


    /**
     * 获取部分隐藏的手机号
     */
    public static String getHidePhone(String phone){
        // Keeps the first three characters, puts four asterisks in place of indexes 3–6 and
        // appends the rest from index 7. Example: "13812345678" becomes "138****5678"; inputs
        // shorter than 7 come back unchanged.
        String retStr = phone;
        if (retStr.length() < 7)
            return retStr;
        else {
            retStr = retStr.substring(0, 3);
            retStr = retStr + "****";
            int i = phone.length();
            retStr = retStr + phone.substring(7, i);
        }
        return retStr;
    }
    /**
     * 生成随机字符
     * @return
     */
    public static char getRandomCharacter(){

        char ret;

        // Casting Math.random()*2 to int gives 0 or 1, picking upper or lower case equally. Adding
        // a value in [0,26) to 'A' or 'a' and truncating gives one of the 26 letters, so the
        // default branch is never reached.
        switch ((int)(Math.random()*2)){
            case 0:ret = (char)('A'+Math.random()*26);
                break;

            case 1:ret = (char)('a' + Math.random() *26);
                break;

            default:ret = 0;

        }

        return ret;
    }

    /**
     * 字符串字节长度
     * @param s
     * @return
     */
    public static int getStringLength(String s) {
        if(s == null) {
            return 0;
        } else {
            char[] c = s.toCharArray();
            int len = 0;

            // Counts one for each char below 128 and two for every other char. Example: two ASCII
            // letters plus one CJK character give 4; null gives 0.
            for(int i = 0; i < c.length; ++i) {
                ++len;
                if(!isLetter(c[i])) {
                    ++len;
                }
            }

            return len;
        }
    }

    /**
     * 获取邮箱可见部分
     * @param email
     * @return
     */
    public static String getVisibilyEmail(String email){
        // The limit of -1 keeps trailing empty parts, and strs[0] is the local part.
        String[] strs = email.split("@", -1);
        int length = strs[0].length();
        String str = null;
        String retEmail = email;
        if(email.length()>=8&&email.contains("@")&&length>1){

            if(length<=4){
                str = strs[0].substring(0,1);
                for (int i = 0;i<length-1;i++){
                    str = str +"*";
                }
            }
            if(length>4&&length<7){
                str =  strs[0].substring(0,3);
                for (int i = 0;i<length-3;i++){
                    str = str +"*";
                }
            }
            if(length>=7){
                str = strs[0].substring(0,3)+"****"+strs[0].substring(7,length);
            }
            retEmail = str+"@"+strs[1];
        }

        return retEmail;
    }

    /**
     * 流转byte数组
     * @param inStream
     * @return
     */
    public static byte[] input2byte(InputStream inStream) {
        // A null stream gives null; an IOException during reading also leaves the result null.
        if (inStream == null) {
            return null;
        }

        ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
        BufferedInputStream in = new BufferedInputStream(inStream);

        byte[] buff = null;
        try {
            int rc = 0;
            while ((rc = in.read()) != -1) {
                swapStream.write(rc);
            }
            buff = swapStream.toByteArray();
            return buff;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // closeIO closes the caller's stream as well, so it cannot be reused after this call.
            closeIO(inStream,in,swapStream);
        }
        return buff;
    }

    /**
     * 整形数字换Ip字符串
     */
    public static String intIP2StringIP(int ip) {

        return (ip & 0xFF) + "." +

                ((ip >> 8) & 0xFF) + "." +

                ((ip >> 16) & 0xFF) + "." +

                (ip >> 24 & 0xFF);

    }

    /**
     * 判断是否为单字节字符
     * @param c
     * @return
     */
    public static boolean isLetter(char c) {
        int k = 128;
        // Integer division by 128 is 0 only for chars 0–127, so this is true for any ASCII
        // character, not just letters.
        return c / k == 0;
    }


    /**
     * 读取老用户账号信息
     * @return
     */
    @Deprecated
    public static String readOldUserDataString() {

        String oldUserInfo = "";
        BufferedReader reader = null;
        try {
            // Joins every line of a fixed file in the external storage root, with no separators,
            // and returns its DesUtil.decrypt result. Any failure, including a missing file,
            // leaves the empty string.
            File saveFile = new File(Environment.getExternalStorageDirectory(), "xinjigame.txt");
            reader = new BufferedReader(new FileReader(saveFile));
            StringBuilder sb = new StringBuilder("");
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }

            String strData = sb.toString();
            String vipInfo = DesUtil.decrypt(strData);
            oldUserInfo = vipInfo;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return oldUserInfo;
    }


    public static String objToString(Object obj) {

        String json = "";

        try {

            Gson gSon = new Gson();

            json = gSon.toJson(obj);

        } catch (Exception we) {
            // When Gson serialization throws, the message is logged and "" is returned.
            we.printStackTrace();
            LogUtil.e(we.getMessage());
        }


        return json;
    }


    /**
     * 读取txt文本信息
     * @param is
     * @return
     */
    public static String getTXT2String(InputStream is){
        InputStreamReader isr = null;
        try {
            // Decodes the stream as GBK, and the loop below adds a newline after every line,
            // including the last. Read errors are rethrown unchecked.
            isr = new InputStreamReader(is,"gbk");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BufferedReader br = new BufferedReader(isr);
        String line = "";
        StringBuffer result = new StringBuffer("");
        try {
            while ((line = br.readLine()) != null){
                result.append(line);
                result.append("\n");
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return result.toString();
    }

    /**
     * 关闭IO流
     * @param closeables
     */
    public static void closeIO(Closeable... closeables) {
        // Null entries are skipped. The first failing close throws an unchecked exception, and any
        // closeables after it are not closed.
        if (closeables == null || closeables.length <= 0) return;
        for (Closeable closeable : closeables) {
            try {
                if (closeable != null) closeable.close();
            } catch (IOException e) {
                throw new RuntimeException(FileUtil.class.getClass().getName(), e);
            }
        }
    }
}
