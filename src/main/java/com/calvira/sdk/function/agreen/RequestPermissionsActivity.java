/*
 * Lets the user toggle several consent choices before returning to PrivacyPolicyDialog. Each
 * choice is a pair of layouts, a "yes" one and a "no" one, and a tap hides the tapped one and
 * shows the other. Location, camera and microphone pairs only change visibility. The device and
 * storage pairs also update local booleans and SdkConstants.loginEnabled and reportEnabled. Agree,
 * refuse and back all persist the flags through saveAgreementState; agree and refuse also set
 * RESULT_OK and finish.
 */
package com.calvira.sdk.function.agreen;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvira.sdk.activity.BaseXJActivity;
import com.calvira.sdk.constant.SdkConstants;
import com.calvira.sdk.function.config.ConfigManager;
import com.calvira.sdk.function.point.EventPoint;
import com.calvira.sdk.resource.PlatformResourceHelper;
import com.calvira.sdk.resource.ReflectResource;
import com.calvira.sdk.util.common.LogUtil;
import com.calvira.sdk.util.db.ChannelPreferences;

import java.util.HashMap;

/**
 * 权限请求Activity
 * 用于请求隐私政策弹窗中的必要权限（设备信息和存储）
 */
public class RequestPermissionsActivity extends BaseXJActivity implements View.OnClickListener {
    
    private ChannelPreferences dbHelper;
    public boolean firstLaunch = true;
    private LinearLayout storageYesLayout;
    private LinearLayout storageNoLayout;
    private LinearLayout deviceYesLayout;
    private LinearLayout deviceNoLayout;
    private TextView agreeButton;
    private TextView refuseButton;
    private LinearLayout locationYesLayout;
    private LinearLayout locationNoLayout;
    private LinearLayout cameraYesLayout;
    private LinearLayout cameraNoLayout;
    private LinearLayout micYesLayout;
    private LinearLayout micNoLayout;
    /**
     * Both start true whatever SdkConstants holds, so a tap on agree with no toggles used sets
     * both SdkConstants flags to true.
     */
    private boolean storagePermitted = true; // 默认同意存储权限
    private boolean devicePermitted = true; // 默认同意设备信息权限
    /**
     * Replaced only when the launching intent carries a "configMap" extra; createIntent adds no
     * extras.
     */
    private HashMap configMap = new HashMap();

    /**
     * 创建启动Intent
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, RequestPermissionsActivity.class);
    }

    /**
     * 绑定点击监听器
     */
    private void bindClickListeners() {
        storageYesLayout.setOnClickListener(this);
        storageNoLayout.setOnClickListener(this);
        deviceYesLayout.setOnClickListener(this);
        deviceNoLayout.setOnClickListener(this);
        agreeButton.setOnClickListener(this);
        refuseButton.setOnClickListener(this);
        locationYesLayout.setOnClickListener(this);
        locationNoLayout.setOnClickListener(this);
        cameraYesLayout.setOnClickListener(this);
        cameraNoLayout.setOnClickListener(this);
        micYesLayout.setOnClickListener(this);
        micNoLayout.setOnClickListener(this);
    }
    
    /**
     * 保存用户权限选择到数据库
     */
    private void saveAgreementState() {
        dbHelper.putString("licensingAgreementStatusDay", SdkConstants.getLicensingDay());
        dbHelper.putBoolean("isSendDeviceInfo", SdkConstants.loginEnabled);
        dbHelper.putBoolean("isStorageInfo", SdkConstants.reportEnabled);
        dbHelper.putBoolean("isFirst", false);
    }

    @Override
    protected String getLayoutName() {
        return "dialog_request_permission";
    }

    @Override
    protected void initData() {
        dbHelper = ChannelPreferences.getInstance(this);
        // Checks for the extra before casting, so a missing extra keeps the empty map.
        if (getIntent() != null && getIntent().getSerializableExtra("configMap") != null) {
            configMap = (HashMap) getIntent().getSerializableExtra("configMap");
        }
    }

    @Override
    protected void initViews() {
        // 可选权限
        locationYesLayout = (LinearLayout) ReflectResource.getInstance(this).getWidgetView(rootView, "first_select_location");
        locationNoLayout = (LinearLayout) ReflectResource.getInstance(this).getWidgetView(rootView, "first_select_location_no");
        cameraYesLayout = (LinearLayout) ReflectResource.getInstance(this).getWidgetView(rootView, "first_select_camera");
        cameraNoLayout = (LinearLayout) ReflectResource.getInstance(this).getWidgetView(rootView, "first_select_camera_no");
        micYesLayout = (LinearLayout) ReflectResource.getInstance(this).getWidgetView(rootView, "first_select_mic");
        micNoLayout = (LinearLayout) ReflectResource.getInstance(this).getWidgetView(rootView, "first_select_mic_no");

        // 存储权限
        storageYesLayout = (LinearLayout) ReflectResource.getInstance(this).getWidgetView(rootView, "first_select_storage");
        storageNoLayout = (LinearLayout) ReflectResource.getInstance(this).getWidgetView(rootView, "first_select_storage_no");
        
        // 设备信息权限
        deviceYesLayout = (LinearLayout) ReflectResource.getInstance(this).getWidgetView(rootView, "first_select_device");
        deviceNoLayout = (LinearLayout) ReflectResource.getInstance(this).getWidgetView(rootView, "first_select_device_no");
                        
        agreeButton = (TextView) ReflectResource.getInstance(this).getWidgetView(rootView, "first_agreement_yes");
        refuseButton = (TextView) ReflectResource.getInstance(this).getWidgetView(rootView, "first_agreement_no");

        ImageView logoView = (ImageView) ReflectResource.getInstance(this).getWidgetView(rootView, "iv_logo");
        logoView.setImageDrawable(PlatformResourceHelper.getInstance().getDrawable(this, "lq_icon_logo"));
        
        // 记录页面显示埋点
        EventPoint.Holder.getInstance().trackInitEvent(EventPoint.ActionType.ACTION_TYPE_SHOW,
            "显示请求权限页面", "initView", "");
        
        bindClickListeners();
    }

    

    /**
     * 处理返回按钮点击
     * 返回时保存用户权限选择并关闭Activity
     */
    @Override
    public void onBackPressed() {
        // Only this exit notifies ConfigManager. The flags are saved as they stand, and
        // super.onBackPressed then finishes without setting a result, which the dialog's
        // onActivityResult accepts anyway.
        ConfigManager.getInstance().onPermissionPageClosed();
        saveAgreementState();
        super.onBackPressed();
        
    }
    
    /**
     * 处理点击事件
     * 管理权限选择的UI交互和状态切换
     */
    @Override
    public void onClick(View v) {
        // Tapping the visible "yes" layout means the user withdraws that choice, so it is swapped
        // for the "no" layout; visibility is the only state for these three pairs.
        if (v.getId() == locationYesLayout.getId()) {
            locationYesLayout.setVisibility(View.GONE);
            locationNoLayout.setVisibility(View.VISIBLE);

        }else if (v.getId() == locationNoLayout.getId()) {
            locationYesLayout.setVisibility(View.VISIBLE);
            locationNoLayout.setVisibility(View.GONE);
        }else if (v.getId() == micYesLayout.getId()) {
            micYesLayout.setVisibility(View.GONE);
            micNoLayout.setVisibility(View.VISIBLE);

        }else if (v.getId() == micNoLayout.getId()) {
            micYesLayout.setVisibility(View.VISIBLE);
            micNoLayout.setVisibility(View.GONE);
        }else if (v.getId() == cameraYesLayout.getId()) {
            cameraYesLayout.setVisibility(View.GONE);
            cameraNoLayout.setVisibility(View.VISIBLE);

        }else if (v.getId() == cameraNoLayout.getId()) {
            cameraYesLayout.setVisibility(View.VISIBLE);
            cameraNoLayout.setVisibility(View.GONE);
        }else if (v.getId() == deviceYesLayout.getId()) {
            // 设备信息权限处理 - 用户选择不同意
            deviceYesLayout.setVisibility(View.GONE);
            deviceNoLayout.setVisibility(View.VISIBLE);
            // Example: tapping first_select_device sets devicePermitted=false and
            // loginEnabled=false together, and tapping first_select_device_no sets both back to
            // true.
            devicePermitted = false; // 用户拒绝
            SdkConstants.loginEnabled = false;
            LogUtil.debugM("设备权限。。。d：", devicePermitted+"");

            EventPoint.Holder.getInstance().trackInitEvent(EventPoint.ActionType.ACTION_TYPE_CLICK,
                "点击不发送设备信息", "first_select_device", "");

        }else if (v.getId() == deviceNoLayout.getId()) {
            // 设备信息权限处理 - 用户选择同意
            deviceNoLayout.setVisibility(View.GONE);
            deviceYesLayout.setVisibility(View.VISIBLE);
            devicePermitted = true; // 用户同意
            SdkConstants.loginEnabled = true;
            LogUtil.debugM("设备权限。。。d：", devicePermitted+"");

            EventPoint.Holder.getInstance().trackInitEvent(EventPoint.ActionType.ACTION_TYPE_CLICK,
                "点击发送设备信息", "first_select_device_no", "");
            
        } else if (v.getId() == storageYesLayout.getId()) {
            storageYesLayout.setVisibility(View.GONE);
            storageNoLayout.setVisibility(View.VISIBLE);
            storagePermitted = false;
            // Storage follows the same pattern, with storagePermitted and reportEnabled kept
            // equal.
            SdkConstants.reportEnabled = false;
            LogUtil.debugM("存储权限。。。s：", storagePermitted+"");

            EventPoint.Holder.getInstance().trackInitEvent(EventPoint.ActionType.ACTION_TYPE_CLICK,
                "点击不给存储权限", "first_select_storage", "");
        } else if (v.getId() == storageNoLayout.getId()) {
            storageNoLayout.setVisibility(View.GONE);
            storageYesLayout.setVisibility(View.VISIBLE);
            storagePermitted = true;
            SdkConstants.reportEnabled = true;
            LogUtil.debugM("存储权限。。。s：", storagePermitted+"");

            EventPoint.Holder.getInstance().trackInitEvent(EventPoint.ActionType.ACTION_TYPE_CLICK,
                "点击给存储权限", "first_select_storage_no", "");
        } else if (v.getId() == agreeButton.getId()) {
            // Copies the local choices into the global flags before saving, so the saved values
            // match what the user picked on screen.
            SdkConstants.reportEnabled = storagePermitted;
            SdkConstants.loginEnabled = devicePermitted;

            saveAgreementState();
            // RESULT_OK together with request code 10001 takes the dialog into its
            // callback-and-dismiss branch.
            setResult(RESULT_OK);
            finish();
            EventPoint.Holder.getInstance().trackInitEvent(EventPoint.ActionType.ACTION_TYPE_CLOSE, 
                "请求权限页面关闭-点击同意", "first_agreement_yes", "XJDeviceConfig.IS_SEND_DEVICE_INFO = "+SdkConstants.loginEnabled+" , ");
        } else if (v.getId() == refuseButton.getId()) {
            // Refuse resets nothing: the flags as the toggles left them are saved, then RESULT_OK
            // is returned exactly as for agree.
            saveAgreementState();
            setResult(RESULT_OK);
            finish();

            EventPoint.Holder.getInstance().trackInitEvent(EventPoint.ActionType.ACTION_TYPE_CLOSE, 
                "请求权限页面关闭-点击拒绝", "first_agreement_no", "XJDeviceConfig.IS_SEND_DEVICE_INFO = "+SdkConstants.loginEnabled+" , ");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
