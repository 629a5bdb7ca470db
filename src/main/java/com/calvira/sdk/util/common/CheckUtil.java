/*
 * Static checks for login screens and for probing the device. The input validators cover accounts,
 * passwords, codes, phone numbers, emails, ID cards and names. They return either a boolean or a
 * message string: null when the input passes, except checkPhoneAccount, which returns an empty
 * string. The device probes read system properties, /proc/cpuinfo, sensors and intent resolution,
 * and they report "100" for an x86 ABI, a missing or placeholder value or an absent handler, and
 * "101" otherwise. The EditText helpers attach key listeners or input filters to widgets. No state
 * is kept between calls.
 */
package com.calvira.sdk.util.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.widget.EditText;

import com.calvira.sdk.constant.SdkConstants;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.resource.ReflectResource;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CheckUtil {

    /**
     * Package names used by checkInstalledQQ and isWeixinAvilible, which look them up in different
     * ways: getApplicationInfo versus a scan of getInstalledPackages.
     */
    public static final String PACKAGENAME_QQ = "com.tencent.mobileqq";
    public static final String PACKAGENAME_WX = "com.tencent.mm";

    /**
     * Resolves a string resource through the given context; inputOnly calls this with an id looked
     * up through ReflectResource.
     */
    public static String getStringData(int resouceId, Context context){

        return context.getResources().getString(resouceId);
    }

    /**
     * 通过系统属性检测CPU架构是否为x86
     * @return
     */
    public static String checkAbiByProp() {
        String abi;
        try {
            // Runs getprop as a child process and reads only the first line of its output.
            Process process = new ProcessBuilder("/system/bin/getprop", "ro.product.cpu.abi").start();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            abi = bufferedReader.readLine();
            // readLine gives null when nothing is printed, which isEmpty covers; lowercasing lets
            // the later contains test match "X86" as well.
            if (!TextUtils.isEmpty(abi)) {
                abi = abi.toLowerCase();
            }
            bufferedReader.close();
            process.destroy();
        } catch (IOException e) {
            // A failed launch or read is treated like an empty value, so the method then returns
            // "100".
            abi = "";
        }
        // Example: "x86_64" contains x86 and gives "100"; "arm64-v8a" gives "101".
        return TextUtils.isEmpty(abi) || abi.contains("x86")
                ? "100" : "101";
    }

    /**
     * 检测目前输入账号的类型
     * @param accountType
     * @return 3手机号2邮箱1用户名
     */
    public static String checkAccountType(String accountType){

        // Phone is tested before email, and the default "1" covers everything else, including null
        // or empty input, since both validators return false for it.
        String rslt = "1";

        if(isPhoneNumberValid(accountType)){

           rslt = "3";
        }else {
            if(checkEmailValid(accountType)){

                rslt = "2";
            }
        }

        return rslt;
    }

    /**
     * 检测用户名是否有效
     *
     */
    @Deprecated
    public static String checkAccountVaild(String userName){

        // Length limits are inclusive, so 6 and 20 characters both pass; a null return means the
        // name is accepted.
        if(TextUtils.isEmpty(userName)){
            return "请输入用户名";
        }
        else if(userName.length() >= 6 && userName.length() <= 20){


            return null;
        }else {

            return "用户名长度需为6~20位数";
        }

    }


    /**
     * 检测是否安装支付宝
     * @param context
     * @return
     */
    public static boolean checkAliPayInstalled(Context context) {
        // The intent is only resolved, never started; a non-null component means some installed
        // activity handles this custom scheme.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }


    /**
     * 字符串空时返回“”，非空原串返回
     * @param originStr 原字符串
     * @return 字符串（非空时与传入字符串相同，为空时为""）
     */
    public static String checkAndRetNull(String originStr){

        String retStr = originStr;
        if(TextUtils.isEmpty(originStr)){
            retStr = "";
        }

        return retStr;
    }


    /**
     * 判断apk是否安装
     * @param context
     * @param pakageName
     * @return
     */
    public static boolean checkApkInstalled(Context context, String pakageName) {

        boolean installed = false;
        // An empty package name short-circuits to false before the package manager is queried.
        if (TextUtils.isEmpty(pakageName)) {
            return installed;
        }
        try {
            // getApplicationInfo throws NameNotFoundException for an unknown package, and the
            // empty catch turns that into false.
            installed = context.getPackageManager().getApplicationInfo(pakageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return installed;
    }

    /**
     * 检测是否支持基带
     * @return
     */
    public static String checkBandInfo() {

        String band = null;
        try {
            // android.os.SystemProperties is not part of the public SDK, so it is found by
            // reflection and its static get(String) is invoked with a null receiver.
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class);

            Object o = get.invoke(null, "gsm.version.baseband");
            if (o != null) {
                band = (String) o;
            }
        } catch (Exception e) {
        }

        return TextUtils.isEmpty(band) || "1.0.0.0".equals(band)
                ? "100" : "101";
    }


    /**
     * 判断是否支持拨打电话
     * @param context
     * @return
     */
    public static String checkCall(Context context){

        String ret = "100";
        // The dial intent is only resolved against the package manager, never started, so nothing
        // is dialled; "101" means some activity accepts ACTION_DIAL.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:10000000000"));
        intent.setAction(Intent.ACTION_DIAL);
        if(intent.resolveActivity(context.getPackageManager()) != null){
            ret = "101";
        }else {
            ret = "100";
        }
        return ret;
    }

    /**
     * 检测验证码是否有效
     * @return
     */
    public static String checkCodeVaild(String code){


        // Only a minimum length of 4 is enforced; the characters themselves are not checked.
        if(TextUtils.isEmpty(code)){

            return "请输入验证码";
        }else if(code.length() < 4){

            return "请输入正确的验证码";
        }else {

            return null;
        }

    }

    /**
     * 检测是否支持CPU信息
     * @return
     */
    public static String checkCpuInfo() {
        String cpuInfo = "";
        try {
            // tac prints the file's lines in reverse order; the whole output is collected, so the
            // order does not affect the keyword test below.
            Process process = new ProcessBuilder(new String[]{"/system/bin/tac", "/proc/cpuinfo"}).start();
            StringBuffer output = new StringBuffer();
            try {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream(), "utf-8"));
                try {
                    String line = "";
                    while ((line = bufferedReader.readLine()) != null) {
                        output.append(line).append("\n");
                    }
                } finally {
                    // The nested finally blocks close the reader and then destroy the process,
                    // even when reading throws.
                    bufferedReader.close();
                }
            } finally {
                process.destroy();
            }

            cpuInfo = output.toString().toLowerCase();

        } catch (IOException e) {
            // 读取内部文件失败
        }
        // Empty output, from a failed command or no data, counts as "100", as does any text naming
        // intel, amd or "virtual cpu". Because the text was lowercased, "Intel" also matches.
        return TextUtils.isEmpty(cpuInfo)
                || cpuInfo.contains("intel") || cpuInfo.contains("amd") || cpuInfo.contains("virtual cpu")
                ? "100" : "101";
    }

    /**
     * 邮箱验证规则
     * @param emailNumber
     * @return
     */
    public static boolean checkEmailValid(String emailNumber){


        if(TextUtils.isEmpty(emailNumber)){

            return false;
        }
        // The pattern is read from SdkConstants.config and compiled on every call; matches()
        // requires the whole string to fit it.
        String format = SdkConstants.config.emailRegularExpression;
        Pattern pattern = Pattern.compile(format);
        Matcher matcher = pattern.matcher(emailNumber);
        return  matcher.matches();
    }

    /**
     * 身份证规则验证
     * @param identityCard
     * @return
     */
    public static boolean checkIdCardValid(String identityCard){


        if(TextUtils.isEmpty(identityCard)){

            return false;
        }
        // Accepts exactly 15 or 18 characters: 14 or 17 digits followed by one digit or letter of
        // either case. Example: 17 digits plus "X" matches; 16 digits plus "X" does not.
        String format = "(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])";
        Pattern pattern = Pattern.compile(format);
        Matcher matcher = pattern.matcher(identityCard);
        return  matcher.matches();
    }

    /**
     * 判断是否安装QQ
     * @param context
     * @return
     */
    public static boolean checkInstalledQQ(Context context) {
        return checkApkInstalled(context, PACKAGENAME_QQ);
    }


    /** 判断是否支持短信
     * @param context
     * @return
     */
    public static String checkMessage(Context context){

        String ret = "100";

        // As in checkCall, the SENDTO intent is only resolved; the sms_body extra plays no part in
        // intent matching.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:10000000000"));
        intent.putExtra("sms_body", "你好");
        if(intent.resolveActivity(context.getPackageManager()) != null){
            ret = "101";
        }else {
            ret = "100";
        }

        return ret;
    }

    /**
     * 检测网络是否有效
     * @param context
     * @return
     */
    public static boolean checkNetworkConnection(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which the check below maps
        // to false.
        NetworkInfo networkinfo = connectivityManager.getActiveNetworkInfo();
        if (networkinfo != null && networkinfo.isConnected()) {
            return true;
        }
        return false;
    }


    /**
     * 检测普通用户名是否有效
     * @param userName
     * @return
     */
    public static String checkNomalAccountVaild(String userName){

        // Rules apply in order: non-empty, length 6–20, first character an ASCII letter, then only
        // ASCII letters and digits. Example: "a12345" passes, "1abcde" fails on the first letter
        // and "ab_cde" fails the alphanumeric test.
        if(TextUtils.isEmpty(userName)){
            return "请输入用户名";
        }

        else if(userName.length() >= 6 && userName.length() <= 20){
            String head = userName.substring(0, 1);
            if(!head.matches("[a-zA-Z]")){

                return "首位必须是字母";
            }else if(!userName.matches("^[a-z0-9A-Z]+$")){

                return "账号只能是字母和数字的组合";
            }

            return null;
        }else {
            return "用户名长度需为6~20位数";
        }

    }


    /**
     * 检测是否有光线传感器
     * @return
     */
    public static String notHasLightSensorManager(Context context) {
        SensorManager msensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        // "100" is returned when the device reports no default light sensor, and "101" when it has
        // one.
        if (msensorManager.getDefaultSensor(Sensor.TYPE_LIGHT) == null) {

            return "100";
        } else {

            return "101";
        }
    }
    /**
     * 检测字符串是否空
     * @return
     */
    public static boolean checkNull(String input){

        // The four-letter text "null" counts as empty too, alongside null and "".
        if(TextUtils.isEmpty(input)||"null".equals(input)){
            return true;
        }

        return false;
    }


    /**
     * 检测密码有效性
     * @param passWord
     * @return
     */
    public static String checkPasswdVaild(String passWord){

        // Length is checked before characters, so a 25-character input gets the length message
        // even if it also has disallowed characters. Allowed characters are ASCII letters, digits
        // and . @ ! %.
        if(TextUtils.isEmpty(passWord)){

            return "请输入密码";
        }else if(passWord.length() < 6 || passWord.length() > 20){

            return "密码为6-20位数字或字母!";
        }else {

            String pattern = "^[a-z0-9A-Z.@!%]+$";

            if(!passWord.matches(pattern)){

                return "密码含有特殊字符，请重试";
            }else {
                return null;
            }
        }
    }


    /**
     * 检测密码有效性
     * @param passWord
     * @param againPass
     * @return
     */
    public static String checkPasswordVaild(String passWord, String againPass){

        // The first failing rule's message is returned, in this order: new password empty, its
        // length outside 6–20, confirmation empty, mismatch. The confirmation's length is not
        // checked separately; equality with a valid first entry covers it.
        if(TextUtils.isEmpty(passWord)){

            return "请输入新密码";
        }else if(passWord.length() < 6 || passWord.length() > 20){

            return "新密码为6-20位数字或字母!";
        }else if(TextUtils.isEmpty(againPass)){

            return "请再次输入新密码";
        }else if(!passWord.equals(againPass)){

            return  "两次输入的密码不一致!";
        }else {

            return null;
        }
    }


    /**
     * 检测手机号码有效性
     * @param phoneNum
     * @return
     */
    public static String checkPhoneAccount(String phoneNum){

        String msg = "";
        // The format test needs exactly 11 digits starting with 1, so "1" followed by ten digits
        // passes while 10 or 12 digits fail.
        if(phoneNum ==null ||"".equals(phoneNum)){

            msg = "手机号码不能为空";
        }else if(!phoneNum.matches("^1\\d{10}")){
            msg = "手机号码格式错误";
        }
        return msg;
    }

    /**
     * 检测是否为有效的手机号码
     * @param phoneNumber
     * @return
     */
    public static boolean isPhoneNumberValid(String phoneNumber)
    {
        if(TextUtils.isEmpty(phoneNumber)){
            return false;
        }
        // Alternatives: 11-digit mobile numbers starting 11–19; 01x/02x prefixes with 8 digits;
        // 03xx–09xx prefixes with 7 or 8 digits. Each landline form allows an optional hyphen and
        // an optional "-" extension of 1–4 digits. Example: "010-12345678" and "0755-1234567-12"
        // match.
        String expression = "((^(11|12|13|14|15|16|17|18|19)[0-9]{9}$)|(^0[12]{1}\\d{1}-?\\d{8}$)|(^0[3-9]{1}\\d{2}-?\\d{7,8}$)|(^0[12]{1}\\d{1}-?\\d{8}-(\\d{1,4})$)|(^0[3-9]{1}\\d{2}-?\\d{7,8}-(\\d{1,4})$))";

        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(phoneNumber);
        return matcher.matches();
    }


    /**
     * 检测QQ有效性
     * @return
     */
    public static boolean checkQQValid(String QQNum){

        // Requires 5 to 15 digits with no leading zero, e.g. "10001" passes and "01234" fails.
        return !TextUtils.isEmpty(QQNum) && QQNum.matches("[1-9][0-9]{4,14}"); //判断字符串是否符合规则

    }

    /**
     * 判断用户信息是否为空
     * @param userInfo
     */
    public static boolean checkUserInfo (UserInfo userInfo){

        // Returns true, meaning the info is unusable, when the object is null or its login name is
        // null or empty.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getLoginName())){
            return true;
        }
        return false;
    }

    /**
     * 只允许输入资源中指定的字符
     * @param input
     * @param mContext
     */
    public static void inputOnly(EditText input, final Context mContext) {

        input.setKeyListener(new DigitsKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                // The accepted set is whatever the login_only_can_input string resource holds,
                // looked up again on each call.
                char[] numberChars = getStringData(ReflectResource.getInstance(mContext).getStringId("login_only_can_input"), mContext).toCharArray();
                return  numberChars;
            }

            @Override
            public int getInputType() {
                // Reporting TYPE_CLASS_TEXT asks for a text keyboard rather than the numeric one a
                // DigitsKeyListener would otherwise report.
                return InputType.TYPE_CLASS_TEXT;
            }
        });
    }

    /**
     * 校验是否为中文名称
     * @param name
     * @return
     */
    public static boolean isLegalName(String name) {
        // A name containing a middle dot (· or •) must be CJK ideographs, one separator, then more
        // ideographs. Otherwise the whole name must be ideographs in U+4E00–U+9FA5. Example: two
        // ideographs, a dot and two ideographs pass; a trailing dot fails.
        if(name.contains("·") || name.contains("•")){

            if(name.matches("^[\\u4e00-\\u9fa5]+[\\·\\•][\\u4e00-\\u9fa5]+$")){
                return true;
            }
            return false;
        }else {

            if(name.matches("^[\\u4e00-\\u9fa5]+$")){

                return true;
            }
            return false;
        }
    }

    /**
     * 检测是否全是数字
     */
    public static boolean isNumeric(String str) {
        // Walks backwards from the last character and returns false at the first non-digit.
        // Reaching index -1 means every character passed, so an empty string returns true.
        // Character.isDigit also accepts non-ASCII decimal digits.
        int i = str.length();

        do {
            if(--i < 0) {
                return true;
            }
        } while(Character.isDigit(str.charAt(i)));

        return false;
    }

    public static void inputFilterSpace(EditText... values) {
        // One filter instance is shared by every widget passed in, and setFilters replaces any
        // filters the widget already had.
        InputFilter colorFilter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String text = source + "";
                String text2 = text.replaceAll(" ", "");
                // A single typed space is dropped by returning "". Inserted text containing spaces
                // comes back with them removed, so "a b" becomes "ab". Returning null keeps the
                // source as typed. Only the ASCII space is removed.
                if (text.equals(" ")) {
                    return "";
                }
                if (text.contains(" ")) {
                    return text2;
                }
                return null;
            }
        };
        for (EditText value : values) {
            value.setFilters(new InputFilter[]{colorFilter});
        }
    }

    /**
     * Single-widget variant with the same filter logic; it also replaces the widget's existing
     * filters.
     */
    public static void inputFilterSpace(EditText value) {
        InputFilter colorFilter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String text = source + "";
                String text2 = text.replaceAll(" ", "");
                if (text.equals(" ")) {
                    return "";
                }
                if (text.contains(" ")) {
                    return text2;
                }
                return null;
            }
        };
        value.setFilters(new InputFilter[]{colorFilter});
    }

    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // Scans every installed package for PACKAGENAME_WX, instead of querying that one name as
        // checkApkInstalled does.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals(PACKAGENAME_WX)) {
                    return true;
                }
            }
        }

        return false;
    }
}
