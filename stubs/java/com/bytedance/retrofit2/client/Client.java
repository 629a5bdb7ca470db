// Stand-in for the ByteDance TTNet Retrofit fork, which no registry serves: what sends a Request.
package com.bytedance.retrofit2.client;

import com.bytedance.retrofit2.SsResponse;

import java.io.IOException;

public interface Client {
    /** Sends the request; the body of the answer is its text. */
    SsResponse<String> execute(Request request) throws IOException;

    interface Provider {
        Client get();
    }
}
