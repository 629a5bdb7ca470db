/*
 * Opens the SDK's local SQLite store under a per-channel file name and defines its account tables.
 * initDbName must run before any helper is built, because the constructor reads the static name at
 * that moment. The schema version passed there decides whether onCreate or onUpgrade runs. The
 * user, visitor and third-party account tables each key on a unique user_no.
 */
package com.calvira.sdk.util.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calvira.sdk.entity.type.XJPlatformType;
import com.calvira.sdk.util.logfeedback.LogManager;

public class GameDbHelper extends SQLiteOpenHelper
{
	/**
	 * Shared by all helpers and set only by initDbName.
	 */
	private static String dbName = "";

	public GameDbHelper(Context context)
	{
		// Version 15: an existing file with a lower stored version is handed to onUpgrade, and a
		// missing one gets onCreate.
		super(context, dbName, null, 15);
	}

	/**
	 * 根据不同渠道生成不同的数据库名字
	 */
	public static void initDbName(XJPlatformType platform)
	{
		// Example: a platform type of abc gives the file name abc_sdk_game.db, so each channel
		// keeps its own accounts.
		dbName = platform.getPlatformType() + "_sdk_game" + ".db";

		LogManager.getLogger(false).log("数据库表名：" + dbName);
	}

	/**
	 * Every table is created with if not exists, so running this on a file that already has them
	 * leaves their rows alone.
	 */
	public void onCreate(SQLiteDatabase db)
	{
		// xj_user_info holds one row per user_no. Because of the unique constraint, a second
		// insert with the same user_no fails, so changes to a known account go through
		// UserInfoDao.update.
		StringBuilder userInfo = new StringBuilder().append("create table if not exists xj_user_info(id integer primary key autoincrement,user_no text not null,login_name text,login_pwd text,avatar text,bind_mobile_no text,");
		userInfo.append("new_bind_mobile_no text,third_party_no text,");// 第三方登录账号userNo
		userInfo.append("input_mobile_no text,bind_email text,");// 绑定邮箱地址
		userInfo.append("new_bind_email text,input_bind_email text,");// 使用中邮箱地址
		userInfo.append("token text,").append("nickname text,visitor_type text,area_code text,");// 游客、手机登录还是邮箱登录
		userInfo.append("last_login_time text,").append("is_phone_login text,");// 是否手机登录
		userInfo.append("is_email_login text, unique(user_no));");// 是否是邮箱登录
		db.execSQL(userInfo.toString());

		StringBuilder visitor = new StringBuilder().append(
				"create table if not exists xj_visitor_user_info(id integer primary key autoincrement,user_no text not null,");
		visitor.append("login_name text not null,login_pwd text not null,");
		visitor.append("heartbeat text,").append("token text,");
		visitor.append("create_reg_time text,").append("modifier_time text, unique(user_no));");
		db.execSQL(visitor.toString());

		// Third-party accounts keep an open_id and the linked third_party_no alongside the usual
		// login fields.
		StringBuilder thirdParty = new StringBuilder().append(
				"create table if not exists xj_third_user_info(id integer primary key autoincrement,user_no text not null,");
		thirdParty.append("login_name text,").append("bind_mobile_no text,");
		thirdParty.append("new_bind_mobile_no text,third_party_no text,").append("bind_email text,");
		thirdParty.append("open_id text,").append("nickname text,");
		thirdParty.append("token text,");
		thirdParty.append("last_login_time text, unique(user_no));");
		db.execSQL(thirdParty.toString());

		StringBuilder appBindMobileParty = new StringBuilder().append(
				"create table if not exists xj_visitor_user_info(id integer primary key autoincrement,user_no text not null,");
		appBindMobileParty.append("login_name text not null,login_pwd text not null,");
		appBindMobileParty.append("heartbeat text,").append("token text,");
		appBindMobileParty.append("create_reg_time text,").append("modifier_time text, unique(user_no));");
		db.execSQL(appBindMobileParty.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Drops only xj_user_info and rebuilds it with the current columns, so saved accounts are
		// lost on upgrade. The visitor table is recreated only if absent, so it keeps its rows.
		db.execSQL("drop table xj_user_info");
		StringBuilder userInfo = new StringBuilder().append("create table if not exists xj_user_info(id integer primary key autoincrement,user_no text not null,login_name text,login_pwd text,avatar text,bind_mobile_no text,");
		userInfo.append("new_bind_mobile_no text,third_party_no text,");// 第三方登录账号userNo
		userInfo.append("input_mobile_no text,bind_email text,");// 绑定邮箱地址
		userInfo.append("new_bind_email text,input_bind_email text,");// 使用中邮箱地址
		userInfo.append("token text,").append("nickname text,visitor_type text,area_code text,");// 游客、手机登录还是邮箱登录
		userInfo.append("last_login_time text,").append("is_phone_login text,");// 是否手机登录
		userInfo.append("is_email_login text, unique(user_no));");// 是否是邮箱登录
		db.execSQL(userInfo.toString());

		StringBuilder visitor = new StringBuilder().append(
				"create table if not exists xj_visitor_user_info(id integer primary key autoincrement,user_no text not null,");
		visitor.append("login_name text not null,login_pwd text not null,");
		visitor.append("heartbeat text,").append("token text,");
		visitor.append("create_reg_time text,").append("modifier_time text, unique(user_no));");
		db.execSQL(visitor.toString());
	}
}
