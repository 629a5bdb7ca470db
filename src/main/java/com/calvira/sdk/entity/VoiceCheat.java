/*
 * Holds one voice room's identifiers, token, status flags and creation time, and formats how long
 * the room has been open as an HH:mm:ss string.
 */
package com.calvira.sdk.entity;

import java.io.Serializable;
import java.util.Locale;

/**
 * 开黑房间；状态字段 100 为开启
 */
public class VoiceCheat implements Serializable {
    private static final long serialVersionUID = 1L;
    public String roomId;
    public String roomName;
    public String token;
    public int uid;
    public int roomDurationStatus;
    public int microphoneStatus;
    public int joinRoomStatus;
    /** 房间创建时间（毫秒），没有时按收到房间信息的时间计 */
    public long roomCreateTime;
    /**
     * Taken when the object is constructed, and used as the start time whenever roomCreateTime is
     * 0 or negative.
     */
    private long receivedAt = System.currentTimeMillis();

    /**
     * 房间已持续的时长 HH:mm:ss
     */
    public String getChannelTimeShow() {
        long start = roomCreateTime > 0 ? roomCreateTime : receivedAt;
        // A start time in the future gives a negative difference, which is clamped to 0. For
        // example, 3725 s formats as 01:02:05, and hours are not capped at 99.
        long s = Math.max(0, (System.currentTimeMillis() - start) / 1000);
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }
}
