// Stand-in for the ByteDance TTNet Retrofit fork, which no registry serves: a step that sees each request
// and its answer. proceed declares no checked exception, as the project's Java interceptor calls it.
package com.bytedance.retrofit2.intercept;

import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Request;

public interface Interceptor {
    SsResponse<?> intercept(Chain chain);

    interface Chain {
        Request request();

        SsResponse<?> proceed(Request request);
    }
}
