package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;

/**
 * The BT-box app, another app on the device (the host installs its provider, content://btbox_develop): it shares
 * the account the player signed in with there, an account of the backend stand-in, with that account's current token.
 */
public class BtBoxApp extends ContentProvider {
    private static String account;

    /** The player signs in on the BT-box app with an account of the backend stand-in (its phone or login name). */
    public static void signIn(String loginId) {
        if (backend.Backend.account(loginId) == null) throw new IllegalArgumentException("no account " + loginId);
        account = loginId;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[0]);
        String[] signedIn = account == null ? null : backend.Backend.account(account);
        if (signedIn != null) {
            Bundle extras = new Bundle();
            extras.putString("loginName", signedIn[0]);
            extras.putString("token", signedIn[1]);
            extras.putString("bindMobileNo", signedIn[2]);
            cursor.setExtras(extras);
        }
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
