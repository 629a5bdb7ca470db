package com.bytedance.ttgame.tob.common.host.api;

/**
 * Failure of a call from Unity, with the code the bridge reports (990-996).
 */
public class UnityCallException extends RuntimeException {
    private final int code;

    public UnityCallException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public UnityCallException(int code, String msg, Throwable cause) {
        super(msg, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return super.toString() + " (code " + code + ")";
    }
}
