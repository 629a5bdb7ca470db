package com.calvira.sdk.function.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import backend.Backend;
import com.calvira.sdk.base.exception.XJBaseException;
import com.calvira.sdk.base.share.XJOnGetShareLinkListener;
import com.calvira.sdk.base.share.XJOnShareListener;
import com.calvira.sdk.base.share.XJShareInfo;
import com.calvira.sdk.base.share.XJSharePlatform;
import com.calvira.sdk.base.share.XJShareType;
import com.calvira.sdk.util.XJGame;

import java.util.ArrayList;
import java.util.List;

import host.Host;
import host.Players;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Share (the backend config has share on, with Douyin): link, one platform, the picker, the share code. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {

    private static Host host;
    private final List<String> results = new ArrayList<>();

    /** Authorized with a share code on the clipboard, then logged in with a new phone (a registration). */
    private static Host loggedIn() throws Exception {
        if (host == null) {
            ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("", " shareCodeQ7 "));
            host = Players.authorized();
            Players.phoneLogin(host, "13800000001");
            Players.realName(host);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
        return host;
    }

    private XJOnShareListener recorder() {
        return new XJOnShareListener() {
            @Override public void onShareSuc() { results.add("suc"); }
            @Override public void onShareCancel() { results.add("cancel"); }
            @Override public void onShareError(XJBaseException e) { results.add("error"); }
        };
    }

    private static XJShareInfo link(String url) {
        XJShareInfo info = new XJShareInfo();
        info.shareType = XJShareType.SHARE_TYPE_LINK.getType();
        info.shareUrl = url;
        info.title = "t";
        return info;
    }

    private String shareLink() throws Exception {
        XJGame.getShareLink(new XJOnGetShareLinkListener() {
            @Override public void onGetShareUrlSuc(String url) { results.add(url); }
            @Override public void onGetShareUrlFail(String msg) { results.add("fail"); }
        });
        host.settle(1000);
        return results.remove(0);
    }

    /**
     * One method: the app's float ball window belongs to one test's window manager, and Robolectric
     * gives each test method a new one, so a Host kept across methods can't pause the game again.
     */
    @Test
    public void linkOnePlatformPickerAndShareCode() throws Exception {
        loggedIn();
        // the share code copied from an inviter's page is read at authorization and reported at registration
        assertEquals("shareCodeQ7", ShareManager.shareCode);
        assertEquals("shareCodeQ7", Backend.lastShareCode());

        String url = shareLink();
        assertTrue(url, url.matches("http://127\\.0\\.0\\.1:\\d+/page/share\\?code=shareCode\\w{6}"));
        XJGame.onShare(host.top(), XJSharePlatform.SHARE_PLATFORM_DY, link(url), recorder());
        host.settle(1000);
        XJGame.onShare(host.top(), XJSharePlatform.SHARE_PLATFORM_DY, link(""), recorder()); // nothing to share
        host.settle(1000);
        XJGame.onShare(host.top(), XJSharePlatform.SHARE_PLATFORM_WX, link(url), recorder()); // not registered: skipped
        host.settle(500);
        assertEquals("[suc, error]", results.toString());

        results.clear();
        XJGame.onShare(host.top(), link(url), recorder());
        host.settle(300);
        assertEquals(View.VISIBLE, host.findView("tv_share_dy").getVisibility());
        assertEquals(View.GONE, host.findView("tv_share_dy_daily").getVisibility()); // no daily post of a link
        assertEquals(View.GONE, host.findView("tv_share_wx").getVisibility());
        host.line("tap tv_share_dy");
        host.settle(1000);
        assertEquals("[suc]", results.toString());
    }
}
