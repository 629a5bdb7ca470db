/*
 * Provides the DouYin login through an adapter class loaded by name at runtime and configured with
 * the client_key from SdkConstants.config. It is enabled only when a config is loaded and
 * dyloginStatus is 100.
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

public class DouYinLogin extends ThirdPartLogin {

    private final String adapterClassName;

    public DouYinLogin(LoginType loginType) {
        super(loginType);
        // When initAdapter yields null for this name, createLogin returns null.
        adapterClassName = "com.calvira.sdk.login.DouYinLoginImp";
    }

    @Override
    protected IThirdLogin createLogin(Context context, Config config) {
        Map params = new HashMap<>();
        params.put("client_key", SdkConstants.config.dyloginAppid);
        IThirdLogin adapter = (IThirdLogin) initAdapter(adapterClassName, context, params);
        if(adapter == null){
            try {
                // The exception is thrown and caught on the spot only to print its stack trace,
                // and createLogin still returns null to the caller.
                throw new BaseXJException("未正确引用组件适配器：" + adapterClassName);
            } catch (BaseXJException e) {
                e.printStackTrace();
            }
        }
        return adapter;
    }

    @Override
    public boolean isEnableStart() {
        if(SdkConstants.config == null) {
            return false;
        }
        return SdkConstants.config.dyloginStatus == 100;
    }

}
