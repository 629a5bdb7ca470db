// Stand-in for Aliyun number auth's com.mobile.auth.gatewayauth.AuthUIConfig: the auth page's look.
// Every setting is kept by name (its arguments) in one map; the stand-in page reads the few it shows.
package com.mobile.auth.gatewayauth;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuthUIConfig {
    final Map<String, List<Object>> values;

    private AuthUIConfig(Map<String, List<Object>> values) {
        this.values = values;
    }

    Object get(String name, int index) {
        List<Object> args = values.get(name);
        return args == null || args.size() <= index ? null : args.get(index);
    }

    public static class Builder {
        private final Map<String, List<Object>> values = new HashMap<>();

        private Builder put(String name, Object... args) {
            values.put(name, Arrays.asList(args));
            return this;
        }

        public Builder setAppPrivacyColor(int v0, int v1) {
            return put("AppPrivacyColor", v0, v1);
        }

        public Builder setAppPrivacyOne(String v0, String v1) {
            return put("AppPrivacyOne", v0, v1);
        }

        public Builder setAppPrivacyTwo(String v0, String v1) {
            return put("AppPrivacyTwo", v0, v1);
        }

        public Builder setCheckBoxHeight(int v0) {
            return put("CheckBoxHeight", v0);
        }

        public Builder setCheckBoxWidth(int v0) {
            return put("CheckBoxWidth", v0);
        }

        public Builder setDialogAlpha(float v0) {
            return put("DialogAlpha", v0);
        }

        public Builder setDialogBottom(boolean v0) {
            return put("DialogBottom", v0);
        }

        public Builder setDialogHeight(int v0) {
            return put("DialogHeight", v0);
        }

        public Builder setDialogWidth(int v0) {
            return put("DialogWidth", v0);
        }

        public Builder setLogBtnBackgroundDrawable(android.graphics.drawable.Drawable v0) {
            return put("LogBtnBackgroundDrawable", v0);
        }

        public Builder setLogBtnHeight(int v0) {
            return put("LogBtnHeight", v0);
        }

        public Builder setLogBtnLayoutGravity(int v0) {
            return put("LogBtnLayoutGravity", v0);
        }

        public Builder setLogBtnMarginLeftAndRight(int v0) {
            return put("LogBtnMarginLeftAndRight", v0);
        }

        public Builder setLogBtnOffsetY(int v0) {
            return put("LogBtnOffsetY", v0);
        }

        public Builder setLogBtnText(String v0) {
            return put("LogBtnText", v0);
        }

        public Builder setLogBtnTextColor(int v0) {
            return put("LogBtnTextColor", v0);
        }

        public Builder setLogBtnTextSizeDp(int v0) {
            return put("LogBtnTextSizeDp", v0);
        }

        public Builder setLogBtnToastHidden(boolean v0) {
            return put("LogBtnToastHidden", v0);
        }

        public Builder setLogBtnTypeface(android.graphics.Typeface v0) {
            return put("LogBtnTypeface", v0);
        }

        public Builder setLogBtnWidth(int v0) {
            return put("LogBtnWidth", v0);
        }

        public Builder setNavHidden(boolean v0) {
            return put("NavHidden", v0);
        }

        public Builder setNumFieldOffsetY(int v0) {
            return put("NumFieldOffsetY", v0);
        }

        public Builder setNumberFieldOffsetX(int v0) {
            return put("NumberFieldOffsetX", v0);
        }

        public Builder setNumberLayoutGravity(int v0) {
            return put("NumberLayoutGravity", v0);
        }

        public Builder setNumberSizeDp(int v0) {
            return put("NumberSizeDp", v0);
        }

        public Builder setPageBackgroundPath(String v0) {
            return put("PageBackgroundPath", v0);
        }

        public Builder setPrivacyAlertAlignment(int v0) {
            return put("PrivacyAlertAlignment", v0);
        }

        public Builder setPrivacyAlertBackgroundColor(int v0) {
            return put("PrivacyAlertBackgroundColor", v0);
        }

        public Builder setPrivacyAlertBtnBackgroundImgDrawable(android.graphics.drawable.Drawable v0) {
            return put("PrivacyAlertBtnBackgroundImgDrawable", v0);
        }

        public Builder setPrivacyOffsetY_B(int v0) {
            return put("PrivacyOffsetY_B", v0);
        }

        public Builder setPrivacyAlertBtnHeigth(int v0) {
            return put("PrivacyAlertBtnHeigth", v0);
        }

        public Builder setPrivacyAlertBtnTextColor(int v0) {
            return put("PrivacyAlertBtnTextColor", v0);
        }

        public Builder setPrivacyAlertBtnTextColorPath(String v0) {
            return put("PrivacyAlertBtnTextColorPath", v0);
        }

        public Builder setPrivacyAlertBtnVerticalMargin(int v0) {
            return put("PrivacyAlertBtnVerticalMargin", v0);
        }

        public Builder setPrivacyAlertBtnWidth(int v0) {
            return put("PrivacyAlertBtnWidth", v0);
        }

        public Builder setPrivacyAlertContentAlignment(int v0) {
            return put("PrivacyAlertContentAlignment", v0);
        }

        public Builder setPrivacyAlertContentBaseColor(int v0) {
            return put("PrivacyAlertContentBaseColor", v0);
        }

        public Builder setPrivacyAlertContentColor(int v0) {
            return put("PrivacyAlertContentColor", v0);
        }

        public Builder setPrivacyAlertContentHorizontalMargin(int v0) {
            return put("PrivacyAlertContentHorizontalMargin", v0);
        }

        public Builder setPrivacyAlertContentTextSize(int v0) {
            return put("PrivacyAlertContentTextSize", v0);
        }

        public Builder setPrivacyAlertContentVerticalMargin(int v0) {
            return put("PrivacyAlertContentVerticalMargin", v0);
        }

        public Builder setPrivacyAlertCornerRadiusArray(int[] v0) {
            return put("PrivacyAlertCornerRadiusArray", (Object) v0);
        }

        public Builder setPrivacyAlertHeight(int v0) {
            return put("PrivacyAlertHeight", v0);
        }

        public Builder setPrivacyAlertIsNeedAutoLogin(boolean v0) {
            return put("PrivacyAlertIsNeedAutoLogin", v0);
        }

        public Builder setPrivacyAlertIsNeedShow(boolean v0) {
            return put("PrivacyAlertIsNeedShow", v0);
        }

        public Builder setPrivacyAlertMaskIsNeedShow(boolean v0) {
            return put("PrivacyAlertMaskIsNeedShow", v0);
        }

        public Builder setPrivacyAlertOneColor(int v0) {
            return put("PrivacyAlertOneColor", v0);
        }

        public Builder setPrivacyAlertOperatorColor(int v0) {
            return put("PrivacyAlertOperatorColor", v0);
        }

        public Builder setPrivacyAlertThreeColor(int v0) {
            return put("PrivacyAlertThreeColor", v0);
        }

        public Builder setPrivacyAlertTitleColor(int v0) {
            return put("PrivacyAlertTitleColor", v0);
        }

        public Builder setPrivacyAlertTitleContent(String v0) {
            return put("PrivacyAlertTitleContent", v0);
        }

        public Builder setPrivacyAlertTitleOffsetY(int v0) {
            return put("PrivacyAlertTitleOffsetY", v0);
        }

        public Builder setPrivacyAlertTitleTextSize(int v0) {
            return put("PrivacyAlertTitleTextSize", v0);
        }

        public Builder setPrivacyAlertTwoColor(int v0) {
            return put("PrivacyAlertTwoColor", v0);
        }

        public Builder setPrivacyAlertWidth(int v0) {
            return put("PrivacyAlertWidth", v0);
        }

        public Builder setPrivacyBefore(String v0) {
            return put("PrivacyBefore", v0);
        }

        public Builder setPrivacyOneColor(int v0) {
            return put("PrivacyOneColor", v0);
        }

        public Builder setPrivacyTextSize(int v0) {
            return put("PrivacyTextSize", v0);
        }

        public Builder setPrivacyTwoColor(int v0) {
            return put("PrivacyTwoColor", v0);
        }

        public Builder setProtocolGravity(int v0) {
            return put("ProtocolGravity", v0);
        }

        public Builder setScreenOrientation(int v0) {
            return put("ScreenOrientation", v0);
        }

        public Builder setSloganHidden(boolean v0) {
            return put("SloganHidden", v0);
        }

        public Builder setStatusBarColor(int v0) {
            return put("StatusBarColor", v0);
        }

        public Builder setStatusBarHidden(boolean v0) {
            return put("StatusBarHidden", v0);
        }

        public Builder setSwitchAccHidden(boolean v0) {
            return put("SwitchAccHidden", v0);
        }

        public Builder setTapAuthPageMaskClosePage(boolean v0) {
            return put("TapAuthPageMaskClosePage", v0);
        }

        public Builder setVendorPrivacyPrefix(String v0) {
            return put("VendorPrivacyPrefix", v0);
        }

        public Builder setVendorPrivacySuffix(String v0) {
            return put("VendorPrivacySuffix", v0);
        }

        public AuthUIConfig create() {
            return new AuthUIConfig(new HashMap<>(values));
        }
    }
}
