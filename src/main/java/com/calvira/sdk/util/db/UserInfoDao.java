/*
 * Reads and writes saved login accounts in xj_user_info through a GameDbHelper opened on a
 * DbContextWrapper. Each query or write gets a database from the helper and closes it before
 * returning, so calls don't share an open handle. Passwords pass through DesUtil on the way in and
 * out. insert adds a new account, update merges changes into an existing row by user_no, and
 * queryRecentUsers lists the latest ones.
 */
package com.calvira.sdk.util.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.util.common.CheckUtil;
import com.calvira.sdk.util.security.DesUtil;

import java.util.ArrayList;

public class UserInfoDao {
	private GameDbHelper dbHelper;

	public UserInfoDao(Context context) {
		DbContextWrapper contextWrapper = new DbContextWrapper(context);
		dbHelper = new GameDbHelper(contextWrapper);
	}

	/**
	 * Opens both handles if needed just to close them, then drops the helper. After this the
	 * object can't be used again, since dbHelper is null.
	 */
	public void close() {
		SQLiteDatabase readDb = dbHelper.getReadableDatabase();
		SQLiteDatabase writeDb = dbHelper.getWritableDatabase();

		if (readDb != null && readDb.isOpen())
			readDb.close();

		if (writeDb != null && writeDb.isOpen())
			writeDb.close();

		dbHelper.close();
		dbHelper = null;
	}

	public ArrayList queryRecentUsers() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ArrayList userList = new ArrayList();
		// Offset 0 and the bound count 5 return at most five accounts, newest last_login_time
		// first. The times are text, so the order comes from string comparison.
		String sql = "select * from xj_user_info order by last_login_time desc limit 0,?";

		Cursor cursor = db.rawQuery(sql, new String[] { "5" });

		while (cursor.moveToNext()) {
			UserInfo info = new UserInfo();

			info.setUserNo(cursor.getString(cursor.getColumnIndex("user_no")));
			info.setLoginName(cursor.getString(cursor
					.getColumnIndex("login_name")));
			info.setNickname(cursor.getString(cursor
					.getColumnIndex("nickname")));

			// Decrypts only when CheckUtil does not flag the stored password, otherwise loginPwd
			// stays unset. bind_mobile_no, bind_email and is_email_login are not copied into the
			// result.
			if (!CheckUtil.checkNull(cursor.getString(cursor
					.getColumnIndex("login_pwd")))) {
				info.setLoginPwd(DesUtil.decrypt(cursor.getString(cursor
						.getColumnIndex("login_pwd"))));
			}
			info.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
			info.setNewBindMobileNo(cursor.getString(cursor
					.getColumnIndex("new_bind_mobile_no")));
			info.setThirdpartyNo(cursor.getString(cursor
					.getColumnIndex("third_party_no")));
			info.setInputMobileNo(cursor.getString(cursor
					.getColumnIndex("input_mobile_no")));
			info.setNewBindEmail(cursor.getString(cursor
					.getColumnIndex("new_bind_email")));
			info.setInputBindEmail(cursor.getString(cursor
					.getColumnIndex("input_bind_email")));
			info.setToken(cursor.getString(cursor.getColumnIndex("token")));
			info.setLastLoginTime(cursor.getString(cursor
					.getColumnIndex("last_login_time")));
			info.setVisitor(cursor.getString(cursor
					.getColumnIndex("visitor_type")));

			info.setAreaCode(cursor.getString(cursor
					.getColumnIndex("area_code")));

			info.setIsPhoneLogin(cursor.getString(cursor
					.getColumnIndex("is_phone_login")));
			userList.add(info);
		}
		cursor.close();
		db.close();

		return userList;
	}

	/**
	 * Skips input with no user_no. Because user_no is unique, a second insert for the same account
	 * makes SQLiteDatabase.insert return -1 without throwing, and the old row stays; use update
	 * for known accounts.
	 */
	public void insert(UserInfo userInfo) {
		if (userInfo == null || TextUtils.isEmpty(userInfo.getUserNo()))
			return;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("user_no", userInfo.getUserNo());
		cv.put("login_name", userInfo.getLoginName());
		// An empty password leaves login_pwd null instead of encrypting an empty string.
		if (!TextUtils.isEmpty(userInfo.getLoginPwd())) {
			cv.put("login_pwd", DesUtil.encrypt(userInfo.getLoginPwd()));
		}
		cv.put("avatar", userInfo.getAvatar());
		cv.put("nickname", userInfo.getNickname());
		cv.put("new_bind_mobile_no", userInfo.getNewBindMobileNo());
		cv.put("third_party_no", userInfo.getThirdpartyNo());
		cv.put("input_mobile_no", userInfo.getInputMobileNo());
		cv.put("new_bind_email", userInfo.getNewBindEmail());
		cv.put("input_bind_email", userInfo.getInputBindEmail());
		cv.put("token", userInfo.getToken());
		cv.put("last_login_time", userInfo.getLastLoginTime());
		cv.put("visitor_type", userInfo.getVisitor());
		cv.put("area_code", userInfo.getAreaCode());
		cv.put("is_phone_login", userInfo.getIsPhoneLogin());

		db.insert("xj_user_info", null, cv);
		cv.clear();
		db.close();
	}

	/**
	 * Merges into the row whose user_no matches; if no row matches, nothing is written. Most
	 * fields change only when the new value is non-empty, so a partial UserInfo keeps the stored
	 * data.
	 */
	public void update(UserInfo userInfo) {
		if (userInfo == null || TextUtils.isEmpty(userInfo.getUserNo()))
			return;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		if (!TextUtils.isEmpty(userInfo.getLoginPwd())) {
			cv.put("login_pwd", DesUtil.encrypt(userInfo.getLoginPwd()));
		}
		if (!TextUtils.isEmpty(userInfo.getLoginName())) {
			cv.put("login_name", userInfo.getLoginName());
		}
		if (!TextUtils.isEmpty(userInfo.getAvatar())) {
			cv.put("avatar", userInfo.getAvatar());
		}
		// new_bind_mobile_no and new_bind_email are always written, so a null here clears the
		// stored value.
		cv.put("new_bind_mobile_no", userInfo.getNewBindMobileNo());
		// A valid typed phone number also marks the account as a phone login with 1; nothing here
		// sets it back.
		if (CheckUtil.isPhoneNumberValid(userInfo.getInputMobileNo())) {
			cv.put("input_mobile_no", userInfo.getInputMobileNo());
			cv.put("is_phone_login", "1");
		}
		cv.put("new_bind_email", userInfo.getNewBindEmail());
		if (CheckUtil.checkEmailValid(userInfo.getInputBindEmail())) {
			cv.put("input_bind_email", userInfo.getInputBindEmail());
		}
		if (!TextUtils.isEmpty(userInfo.getToken())) {
			cv.put("token", userInfo.getToken());
		}
		if (!TextUtils.isEmpty(userInfo.getLastLoginTime())) {
			cv.put("last_login_time", userInfo.getLastLoginTime());
		}
		if (!TextUtils.isEmpty(userInfo.getNickname())) {
			cv.put("nickname", userInfo.getNickname());
		}

		if (!TextUtils.isEmpty(userInfo.getVisitor())) {
			cv.put("visitor_type", userInfo.getVisitor());
		}

		if (!TextUtils.isEmpty(userInfo.getAreaCode())) {
			cv.put("area_code", userInfo.getAreaCode());
		}
		db.update("xj_user_info", cv, "user_no=?",
				new String[] { userInfo.getUserNo() });
		cv.clear();
		db.close();
	}
}
