/*
 * Exposes device facts held in SdkConstants: the OAID, which is delivered through a listener, the
 * device id, and the VPN, root and simulator checks. getADId answers at once when
 * SdkConstants.oaid is already set. Otherwise it stores the listener, and a later call to
 * sendOaidResult delivers the value once it has been filled in.
 */
package com.calvira.sdk.output;

import android.content.Context;
import android.text.TextUtils;

import com.calvira.sdk.constant.SdkConstants;
import com.calvira.sdk.util.common.CheckRoot;
import com.calvira.sdk.util.common.NetworkUtil;

public class XJDeviceManager {
    /**
     * Created eagerly when the class loads, so getInstance needs no null check.
     */
    private static XJDeviceManager instance = new XJDeviceManager();
    private OnXJGetOAIResultListener onGetOAIResultListener;

    private XJDeviceManager() {
    }

    public static XJDeviceManager getInstance() {
        return instance;
    }

    /**
     * 获取oaid
     */
    public void getADId(OnXJGetOAIResultListener onGetOAIResultListener) {

        if (onGetOAIResultListener == null) {
            return;
        }
        if (!TextUtils.isEmpty(SdkConstants.oaid)) {
            onGetOAIResultListener.onGetODIDResult(SdkConstants.oaid);
            return;
        }
        // Only the latest listener is kept; a second call made before the OAID arrives replaces
        // the first.
        this.onGetOAIResultListener = onGetOAIResultListener;
    }

    public String getDeviceId() {
        return SdkConstants.imei;
    }

    /**
     * 是否开启了vpn
     *
     * @param mContext 上下文
     * @return 结果，true：开启了vpn
     */
    public boolean isOpenVpn(Context mContext) {
        return NetworkUtil.hasStartVpn(mContext);
    }

    /**
     * 是否是Root
     *
     * @return 结果，true：已Root
     */
    public boolean isRoot() {
        return CheckRoot.isDeviceRooted();
    }

    /**
     * 是否是模拟器
     *
     * @return 结果，true：是模拟器
     */
    public boolean isSimulator() {
        return SdkConstants.isSimulator;
    }

    /**
     * 回调oaid结果
     */
    public void sendOaidResult() {
        // Does nothing while no listener is stored or the OAID is still empty; the listener is not
        // cleared afterwards, so each later call notifies it again.
        if (onGetOAIResultListener != null && !TextUtils.isEmpty(SdkConstants.oaid)) {
            onGetOAIResultListener.onGetODIDResult(SdkConstants.oaid);
        }
    }

}
