/*
 * WeiXin login. It parses the app id and app secret out of the config's wxLoginInfo and passes
 * them to a class-loaded adapter, and the parent flow drives it after that. It is enabled only
 * when wxLoginInfo is non-empty and wxLoginType equals 100.
 */
package com.calvira.sdk.function.login.imp;

import android.content.Context;

import com.calvira.sdk.base.login.IThirdLogin;
import com.calvira.sdk.base.login.CalviRaLoginConfigInfo;
import com.calvira.sdk.constant.SdkConstants;
import com.calvira.sdk.entity.Config;
import com.calvira.sdk.entity.type.LoginType;
import com.calvira.sdk.exception.BaseXJException;
import com.calvira.sdk.mapping.ConfigParser;
import com.calvira.sdk.util.StringCodec;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录
 *
 */
public class WeiXinLogin extends ThirdPartLogin {
    private final String adapterClassName = "com.calvira.sdk.login.WeiXinLoginImp";
    public WeiXinLogin(LoginType loginType) {
        super(loginType);
    }

    @Override
    protected IThirdLogin createLogin(Context ctx,Config config) {
        Map<String, Object> dataMap=new HashMap<>();
        // isEnableStart checks wxLoginInfo on SdkConstants.config, but the config passed in is
        // what gets parsed here.
        CalviRaLoginConfigInfo info= ConfigParser.parseLoginConfig(config.wxLoginInfo);

        dataMap.put("app_id",info.setupAppId);
        dataMap.put("app_secret",info.setupAppSecrect);
        IThirdLogin thirdLogin=(IThirdLogin)initAdapter(adapterClassName,ctx,dataMap);
        // If the adapter is missing, the exception is caught at once, so null is returned after a
        // printed stack trace.
        if(thirdLogin==null) {
            try {
                throw new BaseXJException("未正确引用组件适配器："+adapterClassName);
            } catch (BaseXJException e) {
                e.printStackTrace();
            }
        }
        return thirdLogin;
    }

    @Override
    public boolean isEnableStart() {
        if(SdkConstants.config==null) return false;
        if(StringCodec.isEmpty(SdkConstants.config.wxLoginInfo)) return false;
        return SdkConstants.config.wxLoginType==100;
    }
}
