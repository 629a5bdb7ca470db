/*
 * TapTap login. It builds its adapter by loading a named class with the client id, client token,
 * channel and oaid certificate taken from config and SDK constants, and the shared third-party
 * flow in the parent does the rest. It is enabled only when tapTapLoginStatus equals 100.
 */
package com.calvira.sdk.function.login.imp;

import android.content.Context;

import com.calvira.sdk.base.login.IThirdLogin;
import com.calvira.sdk.constant.SdkConstants;
import com.calvira.sdk.entity.Config;
import com.calvira.sdk.entity.type.LoginType;
import com.calvira.sdk.exception.BaseXJException;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录
 *
 */
public class TapTapLogin extends ThirdPartLogin {
    private final String adapterClassName = "com.calvira.sdk.login.TapTapLoginImp";
    public TapTapLogin(LoginType loginType) {
        super(loginType);
    }

    @Override
    protected IThirdLogin createLogin(Context ctx, Config config) {
        Map<String, Object> dataMap=new HashMap<>();
        dataMap.put("client_id",config.tapTapLoginClientId);
        dataMap.put("client_token",config.tapTapLoginToken);
        dataMap.put("channel",SdkConstants.introduction);
        dataMap.put("oaidCert", SdkConstants.oaidLibraryString);
        IThirdLogin thirdLogin=(IThirdLogin)initAdapter(adapterClassName,ctx,dataMap);
        // When the adapter can't be loaded, the exception is created and caught at once, so only a
        // stack trace is printed and null is returned, leaving the parent with no adapter.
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
        return SdkConstants.config.tapTapLoginStatus==100;
    }
}
