package com.bytedance.ttgame.tob.common.host.framework.network.ttnet;

import com.bytedance.retrofit2.CallAdapter;

/**
 * Call adapter factory of the host's Retrofit for LiveData results.
 */
public class TTLiveDataAdapterFactory extends CallAdapter.Factory {

    public static TTLiveDataAdapterFactory create() {
        return new TTLiveDataAdapterFactory();
    }
}
