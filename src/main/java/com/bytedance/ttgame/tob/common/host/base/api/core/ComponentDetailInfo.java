/*
 * Gson model of one component entry: its name, an integer version code and a version name string.
 */
package com.bytedance.ttgame.tob.common.host.base.api.core;

import com.google.gson.annotations.SerializedName;

public class ComponentDetailInfo {

    @SerializedName("name")
    public String name;

    @SerializedName("version_code")
    public int versionCode;

    @SerializedName("version_name")
    public String versionName;
}
