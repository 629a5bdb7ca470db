/*
 * Logs in without any page, using the supplied user or, when none is given, the last user cached
 * on the device, and passes that user straight to notifySuccess. It is always enabled. When no
 * user is available it records a tracking event and reports that nothing started.
 */
package com.calvira.sdk.function.login.imp;

import android.content.Context;
import android.content.Intent;

import com.calvira.sdk.entity.Config;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.entity.type.LoginType;
import com.calvira.sdk.function.login.page.BaseLoginActivity;
import com.calvira.sdk.function.point.EventPoint;
import com.calvira.sdk.util.cache.UserCache;
import com.calvira.sdk.util.logfeedback.LogManager;

public class AutoLoginImp extends BaseLogin {

	public AutoLoginImp(LoginType loginType) {
		super(loginType);
	}

	@Override
	public boolean isEnableStart() {
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void initChannel(Context context, Config config) {

	}

	@Override
	public boolean startLogin(BaseLoginActivity baseLoginActivity, UserInfo userInfo) {
		activity = baseLoginActivity;
		// 未传入用户时取本地最近登录的用户
		UserInfo loginUserInfo = userInfo;
		if(loginUserInfo == null) {
			loginUserInfo = UserCache.getInstance().getLastUser(baseLoginActivity,true);
		}
		// 本地没有任何登录记录，那自动登录下 取消登录
		if(loginUserInfo == null){
			LogManager.getDefaultLogger().log("本地没有登录记录，无法自动登录");
			EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_API, "本地无登录记录无法自动登录", "login_auto_no_local", "");
			return false;
		}
		// loginType is replaced with the type recorded on the stored user. A typeId that is not a
		// decimal integer makes parseInt throw NumberFormatException.
		loginType = LoginType.getLoginTypeForType(Integer.parseInt(loginUserInfo.getTypeId()));
		LogManager.getDefaultLogger().d("自动登录调用服务端login");
		// true means the stored user was handed to notifySuccess, not that a server accepted it.
		notifySuccess(baseLoginActivity, loginUserInfo);
		return true;
	}

	@Override
	public void showLoginPage(BaseLoginActivity baseLoginActivity, UserInfo userInfo) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}
}
