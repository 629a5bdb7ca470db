/*
 * Contract for one share platform. init takes that platform's config, startShare reports through
 * the listener, and onActivityResult forwards activity results to the adapter.
 */
package com.calvira.sdk.base.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 分享平台适配器，由 ShareManager 按类名反射创建（无参构造）
 */
public interface ICalviRaShare {

    void init(Context context, CalviRaShareConfigInfo configInfo);

    void startShare(Activity activity, XJShareInfo shareInfo, XJOnShareListener listener);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
