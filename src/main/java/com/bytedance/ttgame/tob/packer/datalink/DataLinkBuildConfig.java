/*
 * Release, non-debug build constants for the datalink module, flavor tob, with plugin package name
 * jaldalix.plugin.datalink.
 */
package com.bytedance.ttgame.tob.packer.datalink;

public final class DataLinkBuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.bytedance.ttgame.tob.packer.datalink";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tob";
  public static final int VERSION_CODE = 26101;
  public static final String VERSION_NAME = "2.6.1.1";
  public static final String PLUGIN_PKG_NAME = "jaldalix.plugin.datalink";
}
