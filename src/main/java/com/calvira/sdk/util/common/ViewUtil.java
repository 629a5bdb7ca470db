/*
 * Helpers that set up Android views on the SDK screens: null-tolerant id and listener helpers,
 * input filters for edit fields, masking toggles that swap icons loaded by name through
 * ReflectResource, and layout changes driven by ScreenUtil.getCurrentOrientation. They change
 * views directly, so they belong on the UI thread. Only the id, listener, banner and view-enable
 * helpers guard against null arguments.
 */
package com.calvira.sdk.util.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvira.sdk.resource.PlatformResourceHelper;
import com.calvira.sdk.resource.ReflectResource;
import com.calvira.sdk.widget.BannerLayout;
import com.calvira.sdk.widget.TimeTextView;

/**
 * View相关工具方法
 */
public class ViewUtil {

    public static int checkViewAnRetViewId(View view) {
        // Returns 0 for a null view, so callers can compare ids without checking for null first.
        return view == null ? 0: view.getId();
    }

    public static void checkViewAndSetEvent(View view,View.OnClickListener listener){
        if(view != null){
            view.setOnClickListener(listener);
        }
    }

    public static void clearInput(EditText editText){
        editText.setText("");
    }
    /**
     * Styles the countdown button: the bordered drawable is used before sending and after the
     * countdown ends, and the named drawable is used while it runs. The text colour is white in
     * every state.
     */
    public static void configVerifyCodeBtn(Context mContext, TimeTextView tvSendCode) {
        int RTC = ReflectResource.getInstance(mContext).getColor("white");
        GradientDrawable txtbg = PlatformResourceHelper.getInstance().getBorderDrawable(mContext);
        Drawable RDrawable = ReflectResource.getInstance(mContext).getDrawable("background_tv_unsend_code");
        tvSendCode.setBackgroundDrawable(txtbg);
        tvSendCode.setTextColor(RTC);
        tvSendCode.setRunTextColor(RTC);
        tvSendCode.setRunDrawable(RDrawable);
        tvSendCode.setEndTextColor(RTC);
        tvSendCode.setEndDrawable(txtbg);
        tvSendCode.setLoadingOverText("重新获取");
        tvSendCode.setLoadingText("s");
    }

    public static void setFocusable(EditText editText) {
        editText.setFocusableInTouchMode(true);
        editText.setFocusable(true);
    }



    /**
     *  根据当前屏幕方向，切换Banner的显示与隐藏
     * @param mContext
     * @param bannerLayout bannerview
     */
    public static void switchBannerVisible(Context mContext, BannerLayout bannerLayout){
        if(null == bannerLayout){
            return;
        }

        // A true orientation result shows the banner; false uses GONE, so the banner also takes no
        // layout space.
        if(ScreenUtil.getCurrentOrientation(mContext)){
            bannerLayout.setVisibility(View.VISIBLE);
        }else{
            bannerLayout.setVisibility(View.GONE);
        }
    }
    public static void setTextFilter(final EditText editText, int max)
    {
        //不能有空格，并限制最大长度
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Drops every space in the inserted text, whether typed or pasted.
                String text = source.subSequence(start, end).toString();
                if (text.contains(" "))
                    return text.replace(" ", "");
                return null;
            }
        };
        // The space filter runs before the length filter, so removed spaces do not count toward
        // max.
        editText.setFilters(new InputFilter[] { filter,
                new InputFilter.LengthFilter(max) });
    }

    /**
     *  批量设置View的可用状态
     */
    public static void setViewEnable(boolean enable, View... views) {
        // A null array is a no-op, but every element must be non-null.
        if (views == null)
            return;
        for (int i = 0; i < views.length; i++) {
            views[i].setEnabled(enable);
        }
    }


    public static void setFocusable(EditText... editTexts) {
        for (EditText editText : editTexts) {
            editText.setFocusableInTouchMode(true);
            editText.setFocusable(true);
        }
    }
    /**
     * Switches between plain and masked text and swaps the eye icon to match.
     */
    public static void isShowPassword(Context mContext, EditText et, boolean isShow, ImageView iv) {
        ReflectResource rr = ReflectResource.getInstance(mContext);
        if (isShow) {
            et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            iv.setImageDrawable(rr.getDrawable("icon_pswd_visiable"));
        } else {
            et.setTransformationMethod(PasswordTransformationMethod.getInstance());
            iv.setImageDrawable(rr.getDrawable("icon_pswd_invisiable"));
        }
        // The cursor is placed after the last character, so typing continues at the end after the
        // switch.
        Editable largeTxtpsw = et.getText();
        et.setSelection(largeTxtpsw.length());
    }
    /**
     * TextView variant used for amounts: it uses other icons and leaves the selection alone.
     */
    public static void isShowPassword(Context mContext, TextView et, boolean isShow, ImageView iv) {
        ReflectResource rr = ReflectResource.getInstance(mContext);
        if (isShow) {
            et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            iv.setImageDrawable(rr.getDrawable("ic_xj_show_money"));
        } else {
            et.setTransformationMethod(PasswordTransformationMethod.getInstance());
            iv.setImageDrawable(rr.getDrawable("ic_xj_hide_money"));
        }
    }

    /**
     * 根据当前屏幕方向调整DecorView的内边距，并设置全屏、隐藏导航栏的系统UI标志
     *
     * @param activity
     */
    public static synchronized void floatLandscapeShowHalf(Activity activity) {
        //屏幕宽度
        int screenHeight = ScreenUtil.getScreenWidth(activity);
        //屏幕虚拟按键高度
        int navigationBarHeight = ScreenUtil.getNavigationBarHeight(activity);
        //当前屏幕状态栏高度
        int statusBarHeight = ScreenUtil.getStatusBarHeight(activity);

        System.out.println("navigationBarHeight = "+navigationBarHeight);
        System.out.println("statusBarHeight = "+statusBarHeight);


        //拿到当前Window层的DecorView
        Window window = activity.getWindow();
        View decorView = window.getDecorView();

        if(ScreenUtil.getCurrentOrientation(activity)){
            // Right padding is half of the screen width plus the navigation bar height; a width of
            // 2000 and a bar of 100 give (2000 + 100) / 2 = 1050 px, so content fills about the
            // left part of the screen.
            int sw = ScreenUtil.getNavigationBarHeight(activity)+screenHeight;
            decorView.setPadding(0,0,sw/2,0);
        }else{
            // Any padding from an earlier call is cleared when the orientation check is false.
            decorView.setPadding(0,0,0,0);
        }

        // These full-screen and hidden-navigation flags are applied on every call, whatever the
        // orientation.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);

        System.out.println("screenHeight = "+screenHeight);

        // Only the width changes, and the attributes must be written back through setAttributes
        // before the window uses them.
        final WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;

        System.out.println("layoutParams.width = "+layoutParams.width);

        window.setAttributes(layoutParams);


        // measure(0, 0) passes UNSPECIFIED specs, so the printed width is the content's preferred
        // width, not the window's width.
        decorView.measure(0,0);
        System.out.println("measuredWidth = "+decorView.getMeasuredWidth());
    }
}
