/*
 * Full-screen dialog that lets the player pick a share target. showDialog builds and shows it.
 * onCreate inflates the "xj_dialog_share" layout, injects the @Inject-annotated TextViews from it,
 * wires the click handlers and then sets each option's visibility from the allowed platform codes.
 * An option click reports a platform and a sub-type to the ShareCallback, if one is set, and then
 * dismisses the dialog; cancel only dismisses. Back press and outside taps cannot close it.
 */
package com.calvira.sdk.function.share;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calvira.sdk.base.share.XJShareInfo;
import com.calvira.sdk.base.share.XJSharePlatform;
import com.calvira.sdk.base.share.XJShareType;
import com.calvira.sdk.dialog.base.BaseFullScreenDialog;
import com.calvira.sdk.resource.Inject;
import com.calvira.sdk.resource.ReflectResource;

import java.util.Collection;

public class ShareDialog extends BaseFullScreenDialog {

    private View contentView;

    /**
     * Holds platform type codes that are compared with XJSharePlatform getType values; when it is
     * null or empty, every option keeps the visibility set in the layout.
     */
    private Collection<Integer> mShareList;

    /**
     * Only shareType is read, to hide the DY daily option when a link is shared.
     */
    private final XJShareInfo XJShareInfo;

    private ShareCallback mCallback;

    @Inject("tv_share_dy")
    private TextView tvShareDy;

    @Inject("tv_share_dy_daily")
    private TextView tvShareDyDaily;

    @Inject("tv_share_wx")
    private TextView tvShareWX; // 微信(朋友)

    @Inject("tv_share_wx_friend_circle")
    private TextView tvShareWXFriendCircle; // 微信朋友圈

    @Inject("tv_share_wb")
    private TextView tvShareWB; // 微博

    @Inject("tv_share_qq")
    private TextView tvShareQq; // QQ 朋友

    @Inject("tv_share_qq_friend_circle")
    private TextView tvShareQqFriendCircle; // QQ 空间

    @Inject("tv_share_link")
    private TextView tvShareLink; // 链接

    @Inject("tv_share_xhs")
    private TextView tvShareXhs; // 小红书

    @Inject("tv_cancel")
    private TextView tvCancel;

    /**
     * The constructor is private, so instances come only from showDialog.
     */
    private ShareDialog(Context context, Collection<Integer> shareList,
                        XJShareInfo XJShareInfo, ShareCallback callback) {
        super(context);
        this.mShareList = shareList;
        this.mCallback  = callback;
        this.XJShareInfo = XJShareInfo;
    }

    /**
     * Must run after initView, because it uses the injected views.
     */
    private void initData() {
        if (mShareList == null || mShareList.isEmpty()) return;

        // One platform code can drive two buttons: DY shows both DY entries, WX both WX entries,
        // and QQ both QQ entries.
        tvShareDy.setVisibility(mShareList.contains(XJSharePlatform.SHARE_PLATFORM_DY.getType()) ? View.VISIBLE : View.GONE);
        // The daily variant also requires a share type other than link; for example, DY allowed
        // with a link share shows only tvShareDy.
        tvShareDyDaily.setVisibility(mShareList.contains(XJSharePlatform.SHARE_PLATFORM_DY.getType()) && (XJShareInfo.shareType != XJShareType.SHARE_TYPE_LINK.getType())  ? View.VISIBLE : View.GONE);
        tvShareWX.setVisibility(mShareList.contains(XJSharePlatform.SHARE_PLATFORM_WX.getType()) ? View.VISIBLE : View.GONE);
        tvShareWXFriendCircle.setVisibility(mShareList.contains(XJSharePlatform.SHARE_PLATFORM_WX.getType()) ? View.VISIBLE : View.GONE);
        tvShareWB.setVisibility(mShareList.contains(XJSharePlatform.SHARE_PLATFORM_WB.getType()) ? View.VISIBLE : View.GONE);
        tvShareQq.setVisibility(mShareList.contains(XJSharePlatform.SHARE_PLATFORM_QQ.getType()) ? View.VISIBLE : View.GONE);
        tvShareQqFriendCircle.setVisibility(mShareList.contains(XJSharePlatform.SHARE_PLATFORM_QQ.getType()) ? View.VISIBLE : View.GONE);
        tvShareXhs.setVisibility(mShareList.contains(XJSharePlatform.SHARE_PLATFORM_XHS.getType()) ? View.VISIBLE : View.GONE);
        tvShareLink.setVisibility(mShareList.contains(XJSharePlatform.SHARE_PLATFORM_LINK.getType()) ? View.VISIBLE : View.GONE);
    }

    private void initView() {
        // Injection has to happen before any listener is set, since every view field used below is
        // filled here.
        ReflectResource.getInstance(mContext).inject(contentView, this);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvShareDy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second argument is a sub-type: 0 for the plain entry and 1 for the daily,
                // friend-circle or QQ-space variant.
                if (mCallback != null) mCallback.onShare(XJSharePlatform.SHARE_PLATFORM_DY, 0);

                dismiss();
            }
        });

        tvShareDyDaily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) mCallback.onShare(XJSharePlatform.SHARE_PLATFORM_DY, 1);

                dismiss();
            }
        });

        tvShareWX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) mCallback.onShare(XJSharePlatform.SHARE_PLATFORM_WX, 0);

                dismiss();
            }
        });

        tvShareWXFriendCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) mCallback.onShare(XJSharePlatform.SHARE_PLATFORM_WX, 1);

                dismiss();
            }
        });

        tvShareWB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WB has a single button, and it sends sub-type 1.
                if (mCallback != null) mCallback.onShare(XJSharePlatform.SHARE_PLATFORM_WB, 1);

                dismiss();
            }
        });

        tvShareQq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) mCallback.onShare(XJSharePlatform.SHARE_PLATFORM_QQ, 0);

                dismiss();
            }
        });

        tvShareQqFriendCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) mCallback.onShare(XJSharePlatform.SHARE_PLATFORM_QQ, 1);

                dismiss();
            }
        });

        tvShareLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // LINK and XHS each have one button and send sub-type 0.
                if (mCallback != null) mCallback.onShare(XJSharePlatform.SHARE_PLATFORM_LINK, 0);

                dismiss();
            }
        });

        tvShareXhs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) mCallback.onShare(XJSharePlatform.SHARE_PLATFORM_XHS, 0);

                dismiss();
            }
        });
    }


    public static void showDialog(Context context, Collection<Integer> shareList,
                                  XJShareInfo shareInfo, ShareCallback callback) {

        ShareDialog dialog = new ShareDialog(context, shareList, shareInfo, callback);
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is looked up by name through ReflectResource; contentView must be set here
        // because initView injects from it.
        contentView = ReflectResource.getInstance(mContext).getLayoutView("xj_dialog_share");
        setContentView(contentView);
        // With cancelling disabled, the dialog closes only through tvCancel or a share option.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Order matters: initView injects the views that initData then shows or hides.
        initView();
        initData();
    }

    public interface ShareCallback {
        /**
         * friendCircleType carries the 0 or 1 sub-type chosen by the clicked button.
         */
        void onShare(XJSharePlatform platform, int friendCircleType);
    }

}
