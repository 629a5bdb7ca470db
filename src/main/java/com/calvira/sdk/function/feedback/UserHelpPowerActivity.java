/*
 * Shows a help screen with buttons for the privacy policy, the user agreement and problem
 * feedback, plus a back icon. initViews shows or hides the feedback button based on the shared
 * config, attaches one click handler to all four controls and tracks a show event. onDestroy
 * detaches the handler and tracks a close event. Choosing feedback enables reporting, saves that
 * flag and closes this screen, then 300 ms later opens ProblemFeedbackDialog on whichever activity
 * is on top of the stack.
 */
package com.calvira.sdk.function.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.calvira.sdk.activity.BaseXJActivity;
import com.calvira.sdk.constant.SdkConstants;
import com.calvira.sdk.dialog.beforelogin.PrivacyPolicyDialog;
import com.calvira.sdk.dialog.beforelogin.UserAgreementDialog;
import com.calvira.sdk.entity.Config;
import com.calvira.sdk.function.point.EventPoint;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.resource.Inject;
import com.calvira.sdk.util.common.LogUtil;
import com.calvira.sdk.util.db.ChannelPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

public class UserHelpPowerActivity extends BaseXJActivity implements View.OnClickListener, View.OnFocusChangeListener{
    private static Logger logger = Logger.getLogger(UserHelpPowerActivity.class);
    /**
     * Widgets are injected by name from the layout returned by getLayoutName, and they must be
     * filled before initViews attaches listeners.
     */
    @Inject("power_icon_back")
    private ImageView power_icon_back;
    @Inject("power_agreement")
    private Button power_agreement;
    @Inject("feedback_question")
    private Button feedback_question;
    @Inject("power_policy")
    private Button power_policy;

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, UserHelpPowerActivity.class);
        return intent;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews() {
        // Status "100" shows the feedback button and any other non-empty value hides it; an empty
        // or null value leaves the visibility set in the layout.
        Config config = SdkConstants.config;
        if (!TextUtils.isEmpty(config.mobileFeedbackButtonStatus)) {
            if ("100".equals(config.mobileFeedbackButtonStatus)) {
                LogUtil.debug("mobileFeedbackButtonStatus   = " + config.mobileFeedbackButtonStatus);
                feedback_question.setVisibility(View.VISIBLE);
            } else {
                LogUtil.debug("mobileFeedbackButtonStatus   = " + config.mobileFeedbackButtonStatus);
                feedback_question.setVisibility(View.GONE);
            }
        }
        // readIntent reads no extras; it only checks that an intent exists.
        readIntent();
        setClickListeners();
        // 打点
        EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_SHOW,
                "", "initView", "");
    }

    /**
     *  隐私声明 与用户协议号
     * */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == power_policy.getId()) {
            // Both dialogs are created with argument 0 and shown through this activity's fragment
            // manager.
            PrivacyPolicyDialog.newInstance(0).showSafely(getFragmentManager());
        } else if (id == power_agreement.getId()) {
            UserAgreementDialog.newInstance(0).showSafely(getFragmentManager());
        }else if(id == power_icon_back.getId()){
            // Back closes the screen; afterBackClicked runs after finish() has been requested and
            // has an empty body.
            finish();
            afterBackClicked();
        } else if (id == feedback_question.getId()) {
            onFeedbackClicked();
        }
    }

    private void onFeedbackClicked() {
        finishAndShowFeedback();
    }

    private void afterBackClicked() {

    }

    @Override
    protected String getLayoutName() {
        return "activity_home_power";
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
    }

    private void finishAndShowFeedback() {
        // The reporting flag is set in memory and also persisted under "isStorageInfo" before the
        // screen closes.
        SdkConstants.reportEnabled = true;
        ChannelPreferences.getInstance(UserHelpPowerActivity.this).putBoolean("isStorageInfo", SdkConstants.reportEnabled);
        // The try block covers only finish() and posting the delayed task; exceptions thrown later
        // inside run() are not caught here.
        try {
            finish();
            // The handler posts to the calling thread's looper. Because the top activity is looked
            // up from ActivityStackManager only when the task runs 300 ms later, the dialog
            // attaches to whichever activity is on top at that moment rather than to this
            // finishing one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    long time = System.currentTimeMillis();
                    Date date = new Date(time);
                    // The date is formatted as a four-digit year, month and day joined by hyphens,
                    // using the default locale and time zone. It is passed as data_time together
                    // with type 2 and an empty feedback type and oaid.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    String dataTime = format.format(date);
                    ProblemFeedbackDialog.newInstance("", dataTime, "", 2).showSafely(ActivityStackManager.getInstance().getActivity().getFragmentManager());
                }
            }, 300);
        } catch (Exception e) {
            LogUtil.debugM("feedback_question Exception");
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listeners are removed after the base onDestroy, and the close event is tracked after
        // that.
        removeClickListeners();
        EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_CLOSE,
                "", "onDestroy", "");
    }

    /**
     * A single handler serves all four controls; onClick tells them apart by view id.
     */
    public void setClickListeners() {
        power_icon_back.setOnClickListener(this);
        power_policy.setOnClickListener(this);
        power_agreement.setOnClickListener(this);
        feedback_question.setOnClickListener(this);
    }

    public void removeClickListeners() {
        power_icon_back.setOnClickListener(null);
        power_policy.setOnClickListener(null);
        feedback_question.setOnClickListener(null);
        power_agreement.setOnClickListener(null);
    }
}
