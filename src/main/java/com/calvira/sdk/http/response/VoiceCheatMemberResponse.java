/*
 * Response holding a list of VoiceMemberUserInfo entries in data. The list reference is stored and
 * returned as is, and it is null until setData runs.
 */
package com.calvira.sdk.http.response;

import com.calvira.sdk.entity.VoiceMemberUserInfo;
import com.calvira.sdk.http.base.BaseResponse;

import java.util.List;

//帮会成员列表
public class VoiceCheatMemberResponse extends BaseResponse {
    private static final long serialVersionUID = 5181118246093819416L;

    private List<VoiceMemberUserInfo> data;

    public List<VoiceMemberUserInfo> getData() {
        return data;
    }

    public void setData(List<VoiceMemberUserInfo> data) {
        this.data = data;
    }

}
