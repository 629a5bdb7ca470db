/*
 * Takes a ready-made session from a content provider under the btbox_develop authority and passes
 * it on as a BtBox login. The URI is built from SdkConstants.systemId. The token, login name and
 * bound mobile number come from the cursor's extras Bundle, not its rows. A start succeeds only
 * when a token is present, and any exception during the query is printed and treated as not
 * started.
 */
package com.calvira.sdk.function.login.imp;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.calvira.sdk.constant.SdkConstants;
import com.calvira.sdk.entity.Config;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.entity.type.LoginType;
import com.calvira.sdk.function.login.page.BaseLoginActivity;
import com.calvira.sdk.util.common.CheckUtil;
import com.calvira.sdk.util.logfeedback.LogManager;

public class BtBoxLoginImp extends BaseLogin {

	public BtBoxLoginImp(LoginType loginType) {
		super(loginType);
	}

	@Override
	public boolean isEnableStart() {
		// Enabled only when btBoxAutoLoginStatus is exactly the string 100.
		return "100".equals(SdkConstants.config.btBoxAutoLoginStatus);
	}

	@Override
	public void initChannel(Context context, Config config) {

	}

	@Override
	public boolean startLogin(BaseLoginActivity baseLoginActivity, UserInfo userInfo) {
		activity = baseLoginActivity;
		try {
			ContentResolver cr = activity.getContentResolver();
			// 从 BT 盒子的 ContentProvider 读取登录信息
			Uri uri = Uri.parse("content://btbox_develop/userinfo_" + SdkConstants.systemId);
			// A null cursor, as ContentResolver.query returns when no provider answers the URI,
			// falls through to return false.
			Cursor cursor = cr.query(uri, null, null, null, null);
			if (cursor != null) {
				try {
					// Only the extras are read. A null Bundle also ends in false once the cursor
					// is closed.
					Bundle bundle = cursor.getExtras();
					if (bundle != null) {
						String token = bundle.getString("token");
						String loginName = bundle.getString("loginName");
						String bindMobileNo = bundle.getString("bindMobileNo");

						LogManager.getLogger(false).d("token = " + (CheckUtil.checkNull(token) ? "" : "***") + ",loginName =" + loginName+",bindMobileNo =" + bindMobileNo);
						// An empty token returns false even when a login name is present, and the
						// finally block still closes the cursor.
						if (!CheckUtil.checkNull(token)) {
							UserInfo mUserInfo = new UserInfo();
							mUserInfo.setToken(token);
							mUserInfo.setLoginName(loginName);
							mUserInfo.setNewBindMobileNo(bindMobileNo);
							// The type id is the BtBox type written as a string.
							mUserInfo.setTypeId("" + LoginType.BtBox.getLoginType());
							notifySuccess(baseLoginActivity, mUserInfo);
							return true;
						}
						return false;
					}
				} finally {
					cursor.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void showLoginPage(BaseLoginActivity baseLoginActivity, UserInfo userInfo) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}
}
