// Stand-in for the OAID helper library's error (see OAIDHelper).
package com.mai.oaid.helper;

public class OAIDError {
    /** The device offers no OAID service. */
    public static final int UNSUPPORTED = 1;

    private final int code;
    private final String message;

    public OAIDError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "OAIDError{code=" + code + ", message=" + message + "}";
    }
}
