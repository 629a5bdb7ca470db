/*
 * Shows a QR image loaded from the URL given to start, and reports RESULT_OK to the caller when
 * left by the confirm button or by back.
 */
package com.calvira.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.calvira.sdk.resource.Inject;
import com.calvira.sdk.util.ImageLoader;

/**
 * 专属客服弹窗：展示二维码图片，确认后以 RESULT_OK 返回（登录后流程的最后一步）
 */
public class OnlineHeartQrActivity extends BaseXJActivity {

    private static final String EXTRA_IMG_URL = "extra_img_url";

    @Inject("iv_qr")
    private ImageView ivQr;
    @Inject("btn_confirm")
    private Button btnConfirm;

    private String imgUrl;

    public static void start(Activity activity, String imgUrl) {
        Intent intent = new Intent(activity, OnlineHeartQrActivity.class);
        intent.putExtra(EXTRA_IMG_URL, imgUrl);
        // The outcome reaches the launching activity's onActivityResult with this request code.
        activity.startActivityForResult(intent, 20739);
    }

    @Override
    protected String getLayoutName() {
        return "activity_online_heart_qr";
    }

    @Override
    protected void initViews() {
        // Read here because BaseXJActivity calls initViews before initData, which loads the image;
        // a missing extra gives null.
        imgUrl = getIntent().getStringExtra(EXTRA_IMG_URL);
    }

    @Override
    protected void initData() {
        new ImageLoader().loadImage(imgUrl, ivQr);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Set before super, which finishes the activity, so the result is already in place.
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
