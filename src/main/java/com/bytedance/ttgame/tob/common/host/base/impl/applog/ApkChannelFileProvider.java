/*
 * Stores the host app's APK path in a public static field when the provider is created, so other
 * code can read it without a Context. Its query, type, insert, delete and update methods do
 * nothing and return null or zero.
 */
package com.bytedance.ttgame.tob.common.host.base.impl.applog;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public class ApkChannelFileProvider extends ContentProvider {
  private static final String TAG = "ApkChannelFileProvider";
  /**
   * Null until onCreate runs with a non-null Context; after that it holds the path to the
   * installed APK.
   */
  public static String apkSourceDir;

  @Override
  public boolean onCreate() {
    if (getContext() != null) {
      apkSourceDir = getContext().getApplicationInfo().sourceDir;
    }
    return true;
  }

  @Override
  public Cursor query(
      Uri uri,
      String[] projection,
      String selection,
      String[] selectionArgs,
      String sortOrder) {
    return null;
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
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    return 0;
  }

  @Override
  public int update(
      Uri uri,
      ContentValues values,
      String selection,
      String[] selectionArgs) {
    return 0;
  }
}
