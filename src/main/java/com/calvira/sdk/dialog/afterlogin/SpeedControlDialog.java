/*
 * Dialog for picking a speed from 1 to 10, kept in step with a seek bar whose progress equals
 * speed minus one. The speed starts from SdkConstants.logLevel when the dialog is constructed. The
 * plus and minus buttons and the seek bar all change only the local value, and only confirm writes
 * it back to SdkConstants.logLevel. Back and confirm both set SdkConstants.shareEnabled to true
 * before dismissing.
 */
package com.calvira.sdk.dialog.afterlogin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calvira.sdk.constant.SdkConstants;
import com.calvira.sdk.dialog.base.BaseDialogFragment;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.resource.Inject;
import com.calvira.sdk.resource.PlatformResourceHelper;
import com.calvira.sdk.resource.ReflectResource;

/**
 * 变速调整弹窗 变速取值范围是 1 - 10, 进度条的值为变速减一，也就是0-9之间
 */
public class SpeedControlDialog extends BaseDialogFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    @Inject("ib_sub_speed")
    private ImageButton ibSubSpeed;
    @Inject("ib_add_speed")
    private ImageButton ibAddSpeed;

    /**
     * This working copy is read once per instance at construction and stays local until confirm is
     * pressed.
     */
    private int speed = SdkConstants.logLevel;
    @Inject("btn_back")
    private Button btnBack;
    @Inject("btn_confirm")
    private Button btnConfirm;
    @Inject("seek_bar")
    private SeekBar mSeekBar;
    @Inject("tv_speed")
    private TextView tvSpeed;
    @Inject("textView11")
    private TextView tvTip;
    @Inject("textView8")
    private TextView tvTitle;

    @Override
    public void bindListeners() {
        super.bindListeners();
        ibSubSpeed.setOnClickListener(this);
        ibAddSpeed.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        mSeekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void unbindListeners() {
        super.unbindListeners();
        ibSubSpeed.setOnClickListener(null);
        ibAddSpeed.setOnClickListener(null);
        btnBack.setOnClickListener(null);
        btnConfirm.setOnClickListener(null);
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == ibSubSpeed.getId()) {
            decreaseSpeed();
        } else if(view.getId() == ibAddSpeed.getId()) {
            increaseSpeed();
        } else if(view.getId() == btnBack.getId()) {
            onBackClick();
        } else if(view.getId() == btnConfirm.getId()) {
            onConfirmClick();
        }
    }

    private void onBackClick() {
        // Back leaves logLevel untouched, so any speed chosen in the dialog is discarded.
        SdkConstants.shareEnabled = true;
        dismissWithAnimation();
    }

    private void onConfirmClick() {
        SdkConstants.shareEnabled = true;
        SdkConstants.logLevel = speed;
        dismissWithAnimation();
    }

    private void increaseSpeed() {
        // At 10, the value stays the same and a toast appears. Otherwise, speed 4 becomes 5 and
        // progress is set to 4; with the listener bound, that also triggers onProgressChanged,
        // which refreshes the text.
        if(speed >= 10) {
            toast("超过最大调整速度");
        } else {
            speed += 1;
            mSeekBar.setProgress(speed - 1);
        }
    }

    private void decreaseSpeed() {
        // Mirrors increaseSpeed with a floor of 1: at speed 1 a toast appears, and speed 3 becomes
        // 2 with progress 1.
        if(speed <= 1) {
            toast("超过最小调整速度");
        } else {
            speed -= 1;
            mSeekBar.setProgress(speed -1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = ReflectResource.getInstance(ActivityStackManager.getInstance().getActivity()).getLayoutView("dialog_control_speed");
        initViews();
        return rootView;
    }

    private void initViews() {
        // Injection must run first because it fills every view field used below.
        ReflectResource.getInstance(ActivityStackManager.getInstance().getActivity()).inject(rootView, this);
        // Progress is speed minus one, so a logLevel of 3 gives progress 2. A max of 9 caps the
        // bar at speed 10. The text is refreshed directly here rather than through the listener.
        mSeekBar.setProgress(speed - 1);
        mSeekBar.setMax(9);
        updateSpeedText();
        tvTip.setTextColor(PlatformResourceHelper.getInstance().getButtonColor(ActivityStackManager.getInstance().getActivity()));
        // The title's string name is built by the platform helper from a base key, so the shown
        // text can differ between platforms.
        tvTitle.setText(ReflectResource.getInstance(ActivityStackManager.getInstance().getActivity()).getString(PlatformResourceHelper.getInstance().buildResourceName("xj_game_speed")));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // This runs for both user drags and programmatic setProgress calls, mapping progress 0 to
        // 9 back to speed 1 to 10.
        speed = progress + 1;
        updateSpeedText();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        speed = seekBar.getProgress() + 1;
        updateSpeedText();
    }

    private void updateSpeedText() {
        // Positive speeds are shown with a plus sign, so 3 appears as "+3". Any other value is
        // printed as the plain number.
        if(speed > 0) {
            tvSpeed.setText("+" + speed);
        } else {
            tvSpeed.setText(String.valueOf(speed));
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
