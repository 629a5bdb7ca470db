/*
 * Response carrying a single VoiceCheat in data, used where one report is returned rather than the
 * list form.
 */
package com.calvira.sdk.http.response;

import com.calvira.sdk.entity.VoiceCheat;
import com.calvira.sdk.http.base.BaseResponse;

//创建举报，发送语音，查询工单RES
public class VoiceCheatResponse extends BaseResponse {
    private static final long serialVersionUID = 5181118246093819416L;

    private VoiceCheat data;

    public VoiceCheat getData() {
        return data;
    }

    public void setData(VoiceCheat data) {
        this.data = data;
    }
}
