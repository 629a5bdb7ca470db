/*
 * Builds a row of alternative login entries (customer service, oversea, TapTap, account, trial,
 * WeChat, Douyin) from a layout found by name at run time, and turns each click into an
 * OtherLoginType passed to the registered listener. Every constructor runs initViews, which picks
 * the layout from the global SdkConstants.config, inflates it into this view, wires the seven
 * click handlers, then shows or hides each entry from config flags and LoginManager's enabled
 * login types. The listener is read at click time, so it may be set after construction.
 */
package com.calvira.sdk.function.login.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.calvira.sdk.constant.SdkConstants;
import com.calvira.sdk.entity.Config;
import com.calvira.sdk.entity.type.LoginType;
import com.calvira.sdk.function.login.LoginManager;
import com.calvira.sdk.resource.Inject;
import com.calvira.sdk.resource.ReflectResource;

public class OtherLoginView extends LinearLayout {

    /**
     * Holds what inflate returns; with attachToRoot true that is this view itself, so the widget
     * lookups search the inflated children.
     */
    private View rootView;

    /**
     * Null until setOtherLoginListener is called; while null, every click handler does nothing.
     */
    private OtherLoginListener listener;

    /**
     * A later call replaces the listener for all entries, even after the view is built.
     */
    public void setOtherLoginListener(OtherLoginListener listener) {
        this.listener = listener;
    }

    @Inject("ll_douyin_login")
    private LinearLayout llLoginDouyin;
    @Inject("ll_weixin_login")
    private LinearLayout llWeiXinLogin;
    @Inject("ll_account_login")
    private LinearLayout llAccountLogin;
    @Inject("ll_taptap_login")
    private LinearLayout llTapTapLogin;
    @Inject("ll_customer")
    private LinearLayout llCustomer;


    public interface OtherLoginListener {
        void onOtherLoginClick(OtherLoginType type);
    }


    /**
     * Each of the four constructors hands its arguments to LinearLayout and then builds the
     * content, so inflation happens during construction whether the view is made in code or from
     * XML.
     */
    public OtherLoginView(Context context) {
        super(context);
        initViews(context);
    }

    public OtherLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public OtherLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public OtherLoginView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    private void initViews(Context context) {
        // Both layout ids are looked up by name; an id of 0 means that resource is absent.
        int layoutId = ReflectResource.getInstance(context).getLayoutId("view_other_login");
        int l = ReflectResource.getInstance(context).getLayoutId("view_other_login_game_activation_code");

        Config mConfig = SdkConstants.config;
        // The activation-code variant replaces the default only when config exists,
        // gameActivationCodeStatus equals the string "100", and that layout is found; for example,
        // status "100" with the variant missing (l = 0) keeps view_other_login.
        if (mConfig != null && "100".equals(mConfig.gameActivationCodeStatus) && l != 0) {
            layoutId = l;
        }


        // If the chosen layout is also missing, the view stays empty and no listener or visibility
        // work happens.
        if (0 == layoutId) {
            return;
        }
        rootView = LayoutInflater.from(context).inflate(layoutId, this, true);

        //客服
        LinearLayout customerLayout = (LinearLayout) ReflectResource.getInstance(context).getWidgetView(rootView, "ll_customer");
        //境外登录
        LinearLayout overseaLayout = (LinearLayout) ReflectResource.getInstance(context).getWidgetView(rootView, "ll_oversea_login");
        //tap登录
        LinearLayout taptapLayout = (LinearLayout) ReflectResource.getInstance(context).getWidgetView(rootView, "ll_taptap_login");
        //账号
        LinearLayout accountLayout = (LinearLayout) ReflectResource.getInstance(context).getWidgetView(rootView, "ll_account_login");
        //试玩
        LinearLayout testAccountLayout = (LinearLayout) ReflectResource.getInstance(context).getWidgetView(rootView, "ll_test_account_login");
        //微信
        LinearLayout weiXinLayout = (LinearLayout) ReflectResource.getInstance(context).getWidgetView(rootView, "ll_weixin_login");
        //抖音登录
        LinearLayout douYinLayout = (LinearLayout) ReflectResource.getInstance(context).getWidgetView(rootView, "ll_douyin_login");

        // All seven entries must exist in the inflated layout; if even one id is absent, no entry
        // gets a click handler or a visibility update.
        if (customerLayout == null || overseaLayout == null || taptapLayout == null || accountLayout == null || testAccountLayout == null
        || weiXinLayout==null || douYinLayout==null) {
            return;
        }

        // Each handler maps its entry to one fixed OtherLoginType and checks the listener only
        // when clicked.
        customerLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOtherLoginClick(OtherLoginType.TYPE_OTHER_LOGIN__CUSTOM);
                }
            }
        });
        overseaLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOtherLoginClick(OtherLoginType.TYPE_OTHER_LOGIN_OVERSEA);
                }
            }
        });
        taptapLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOtherLoginClick(OtherLoginType.TYPE_OTHER_LOGIN_TAPTAP);
                }
            }
        });
        accountLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOtherLoginClick(OtherLoginType.TYPE_OTHER_LOGIN_ACCOUNT);
                }
            }
        });
        testAccountLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOtherLoginClick(OtherLoginType.TYPE_OTHER_LOGIN_TEST_ACCOUNT);
                }
            }
        });

        weiXinLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOtherLoginClick(OtherLoginType.TYPE_OTHER_LOGIN__WECHAT);
                }
            }
        });

        douYinLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOtherLoginClick(OtherLoginType.TYPE_OTHER_LOGIN_DOUYIN);
                }
            }
        });

        // Visibility is set only when config is present; with a null config each entry keeps the
        // visibility written in the layout.
        Config config = SdkConstants.config;
        if (config != null) {
            // The trial entry compares an int field with 100, while the account and oversea
            // entries compare string flags with "100"; any other value, null included, hides them.
            testAccountLayout.setVisibility(config.accountInvestigationStatus == 100 ? VISIBLE : GONE);
            accountLayout.setVisibility("100".equals(SdkConstants.config.noPhoneLoginStatus) ? VISIBLE : GONE);
            overseaLayout.setVisibility("100".equals(SdkConstants.config.noPhoneRegisterStatus) ? VISIBLE : GONE);
            // The three third-party entries follow LoginManager.isTypeEnabled for their LoginType,
            // independent of the config flags above.
            taptapLayout.setVisibility(LoginManager.getInstance().isTypeEnabled(LoginType.TAPTAP) ? VISIBLE : GONE);
            douYinLayout.setVisibility(LoginManager.getInstance().isTypeEnabled(LoginType.DOUYIN) ? VISIBLE : GONE);
            weiXinLayout.setVisibility(LoginManager.getInstance().isTypeEnabled(LoginType.WEIXIN) ? VISIBLE : GONE);
            // TextUtils.isEmpty treats null and an empty string alike, so the customer entry shows
            // only when a customer-service URL is configured.
            if (!TextUtils.isEmpty(SdkConstants.config.customServiceStatusQQUrl)) {
                customerLayout.setVisibility(VISIBLE);
            } else {
                customerLayout.setVisibility(GONE);
            }
        }

    }


}
