package com.calvira.sdk.function.login;

import static org.junit.Assert.*;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;

import com.calvira.sdk.entity.type.LoginType;
import com.calvira.sdk.util.XJGame;
import com.unity3d.player.UnityPlayer;

import host.Host;
import host.Players;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** BT-box auto login (J15), dispatched through LoginManager from the login home page. */
@RunWith(RobolectricTestRunner.class)
public class BtBoxLoginTest {

    /** The BT-box app, another app on the device: it shares the account signed in there. */
    public static class BtBoxApp extends ContentProvider {
        static String token, loginName;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[0]);
            Bundle extras = new Bundle();
            extras.putString("token", token);
            extras.putString("loginName", loginName);
            extras.putString("bindMobileNo", loginName.substring(1));
            cursor.setExtras(extras);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void btBoxAccountLogsIn() throws Exception {
        Players.serverConfig("btBoxAutoLoginStatus", "100");
        Host host = Players.loggedIn("13800006666"); // the account the BT-box app is signed in with
        JSONObject account = new JSONObject(ThirdPartyLogins.sent("onLoginSuccess"));
        XJGame.logoutAccount();
        host.settle(1000);
        UnityPlayer.MESSAGES.clear();
        ThirdPartyLogins.aMomentLater();
        ThirdPartyLogins.toHomePage(host);
        assertTrue(LoginManager.getInstance().isTypeEnabled(LoginType.BtBox));
        assertFalse(LoginManager.getInstance().startLogin(LoginType.BtBox, (LoginHomeActivity) host.top(), null)); // no BT-box app
        ThirdPartyLogins.aMomentLater();
        BtBoxApp.token = account.getString("token");
        BtBoxApp.loginName = account.getString("loginName");
        Robolectric.setupContentProvider(BtBoxApp.class, "btbox_develop");
        assertTrue(LoginManager.getInstance().startLogin(LoginType.BtBox, (LoginHomeActivity) host.top(), null));
        host.settle(4000);
        JSONObject info = new JSONObject(ThirdPartyLogins.sent("onLoginSuccess"));
        assertEquals(account.getString("userNo"), info.getString("userNo"));
        assertEquals("p13800006666", info.getString("loginName"));
    }
}
