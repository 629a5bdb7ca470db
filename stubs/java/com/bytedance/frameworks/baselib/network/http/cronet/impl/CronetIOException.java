// Stand-in for the ByteDance TTNet network stack's I/O failure, which no registry serves; the status code
// is 0 when no HTTP answer came back.
package com.bytedance.frameworks.baselib.network.http.cronet.impl;

import java.io.IOException;

public class CronetIOException extends IOException {
    private final int statusCode;

    public CronetIOException(String message, Throwable cause, int statusCode) {
        super(message, cause);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
