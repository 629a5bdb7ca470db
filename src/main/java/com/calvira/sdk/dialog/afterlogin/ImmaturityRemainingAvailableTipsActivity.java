/*
 * Activity that shows a tip message and button label passed in the intent, reusing the tips dialog
 * layout. It returns RESULT_OK to the caller when it closes. startForResult builds the intent with
 * createIntent and starts it with a fixed request code. initViews reads the extras and either
 * fills the views or finishes at once, and showing and closing are both reported as login events.
 */
package com.calvira.sdk.dialog.afterlogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.calvira.sdk.activity.BaseXJActivity;
import com.calvira.sdk.function.point.EventPoint;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.resource.Inject;
import com.calvira.sdk.resource.PlatformResourceHelper;

/**
 * 显示未成年剩余可玩时间的弹窗Activity
 */
public class ImmaturityRemainingAvailableTipsActivity extends BaseXJActivity implements View.OnClickListener {

    @Inject("tv_message")
    private TextView tvMessage;
    private String message;
    @Inject("btn_confirm")
    private Button btnConfirm;
    @Inject("imageView6")
    private ImageView tvLogo;
    private String buttonText;

    public static Intent createIntent(Context context, String message, String buttonText) {
        Intent intent = new Intent(context, ImmaturityRemainingAvailableTipsActivity.class);
        intent.putExtra("message", message);
        intent.putExtra("btn_text", buttonText);
        return intent;
    }

    private void loadExtras() {
        Intent extras = getIntent();
        if (extras == null) return;
        message = extras.getStringExtra("message");
        buttonText = extras.getStringExtra("btn_text");
    }

    @Override
    protected String getLayoutName() {
        return "dialog_account_tips";
    }

    @Override
    protected void initViews() {
        loadExtras();
        // An empty or missing message skips the screen entirely but still returns RESULT_OK, so
        // the caller continues as if the user confirmed. No show event is sent in this case.
        if(TextUtils.isEmpty(message)){
            setResult(Activity.RESULT_OK);
            finish();
            return;
        }
        tvMessage.setText(HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY));
        // If no button label is given, the built-in default text is used.
        btnConfirm.setText(TextUtils.isEmpty(buttonText) ? "进入游戏" : buttonText);
        btnConfirm.setOnClickListener(this);
        tvLogo.setImageDrawable(PlatformResourceHelper.getInstance().getDrawable(ActivityStackManager.getInstance().getActivity(), "lq_icon_logo"));
        //上报显示未成年剩余可玩时间的提示事件
        EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_SHOW, "显示未成年健康提示", "login_minor_tip_show", "");
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == btnConfirm.getId()){
            // The result is set before finish so the caller's onActivityResult receives RESULT_OK.
            // The close event is reported afterward.
            setResult(Activity.RESULT_OK);
            finish();
            //上报关闭未成年剩余可玩时间的提示事件
            EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_CLOSE, "关闭未成年健康提示", "login_minor_tip_close", "");
        }
    }

    public static void startForResult(Activity activity, String message, String buttonText){
        // The caller must match this request code in onActivityResult to recognise the result from
        // this screen.
        activity.startActivityForResult(createIntent(activity, message, buttonText), 20738);
    }
}
