/*
 * Full-screen dialog that shows the guardianship page from SdkConstants.config in a WebView, with
 * SdkConstants.userId as its header text, so callers set userId before showing it. The back icon
 * and the back key both dismiss it and log the same close event.
 */
package com.calvira.sdk.dialog.beforelogin;

import android.content.Context;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calvira.sdk.constant.SdkConstants;
import com.calvira.sdk.dialog.base.BaseFullScreenDialog;
import com.calvira.sdk.function.point.EventPoint;
import com.calvira.sdk.resource.ReflectResource;

public class ParentCareProjectDialog extends BaseFullScreenDialog {
	private String TAG = this.getClass().getSimpleName();
	
	public ParentCareProjectDialog(Context context) {
		super(context);
	}
	
	private WebView webView;
	private TextView urlText;
	private View contentView;
	private ScrollView scrollView;
	private ImageView ivBack;
	
	/**
	 * Runs from onCreate after webView is found but before scrollView is assigned; the client
	 * below only uses scrollView on later navigations, by which time onCreate has set it.
	 */
	void init() {
		webView.loadUrl(SdkConstants.config.agreementStatusGuardianshipUrl);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setBackgroundColor(0);
		webView.setWebViewClient(new WebViewClient() {
			
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Cancelling aborts the load on any certificate error instead of showing the page.
				handler.cancel();
			}
			
			/**
			 * 解决跳转时，同一窗口打开新页面
			 */
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the url here and returning true keeps every link inside this WebView,
				// and the scroll reset shows the new page from its top.
				scrollView.scrollTo(0, 0);
				view.loadUrl(url);
				return true;
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = ReflectResource.getInstance(mContext).getLayoutView("dialog_wenwangwen");
		setContentView(contentView);
		webView = (WebView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "webView");
		urlText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "url_text");
		// Shows whatever text the opener stored in the shared static userId; the privacy and user
		// agreement dialogs set it just before creating this dialog.
		urlText.setText(SdkConstants.userId);
		init();
		scrollView = (ScrollView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "scrollView");
		ivBack = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "iv_back1");
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
				EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_CLOSE, "关闭家长监护页面"
						, "login_parent_care_close", "");
			}
		});
		EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_SHOW, "显示家长监护页面"
				, "login_parent_care_show", "");
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed so it does not reach the activity; any other key returns false without
		// calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dismiss();
			EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_CLOSE
					, "关闭家长监护页面", "login_parent_care_close", "");
			return true;
		}
		return false;
	}
}
