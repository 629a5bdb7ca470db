/*
 * Response carrying a list of VoiceCheat reports in data. getData hands back the stored list
 * itself, so changes made through it affect this response.
 */
package com.calvira.sdk.http.response;

import com.calvira.sdk.entity.VoiceCheat;
import com.calvira.sdk.http.base.BaseResponse;

import java.util.List;

//举报列表RES
public class VoiceCheatListResponse extends BaseResponse {
    private static final long serialVersionUID = 5181118246093819416L;
    private List<VoiceCheat> data;

    public List<VoiceCheat> getData() {
        return data;
    }

    public void setData(List<VoiceCheat> data) {
        this.data = data;
    }
}
