/*
 * Supplies a context whose database lookups create the database file and its directory ahead of
 * time and open that file directly. UserInfoDao hands it to GameDbHelper in place of the caller's
 * context.
 */
package com.calvira.sdk.util.db;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.IOException;

public class DbContextWrapper extends ContextWrapper {
	public DbContextWrapper(Context c) {
		super(c);
	}

	@Override
	public File getDatabasePath(String name) {
		// When the path is missing, the parent directories and an empty file are created first. An
		// IOException is only printed, and the path is returned either way.
		File result = super.getDatabasePath(name);
		if (!result.exists()) {
			// 目录不存在创建目录
			File dir = result.getParentFile();
			if (!dir.exists()) {
				dir.mkdirs();
			}
			try {
				result.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return result;
		}
		return result;
	}

	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode,
			SQLiteDatabase.CursorFactory factory) {
		// The mode, cursor factory and error handler are ignored; the file from getDatabasePath is
		// opened with no factory.
		SQLiteDatabase result = SQLiteDatabase.openOrCreateDatabase(
				getDatabasePath(name), null);
		return result;
	}

	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode,
			SQLiteDatabase.CursorFactory factory,
			DatabaseErrorHandler errorHandler) {
		SQLiteDatabase result = SQLiteDatabase.openOrCreateDatabase(
				getDatabasePath(name), null);
		return result;
	}

}
