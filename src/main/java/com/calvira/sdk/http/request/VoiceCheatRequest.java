/*
 * Shared by the voice-room calls; each caller sets only the fields it needs. Joining sets roomId,
 * and kicking sets both roomId and uid.
 */
package com.calvira.sdk.http.request;

import com.calvira.sdk.http.base.CommonParams;

/**
 * 开黑房请求；microphoneStatus 为 "100"/"101"。
 */
public class VoiceCheatRequest extends CommonParams {
    private static final long serialVersionUID = 438158046348872206L;
    public String roomId;
    public String microphoneStatus;
    public int uid;
}
