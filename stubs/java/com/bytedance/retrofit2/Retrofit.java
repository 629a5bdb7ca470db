// Stand-in for the ByteDance TTNet Retrofit fork, which no registry serves: holds what a builder is given
// (endpoint, converter and call-adapter factories, executor, interceptors in order, client provider). The
// client it names (SsRetrofitClient) hands requests on to OkHttp.
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.client.Client;
import com.bytedance.retrofit2.intercept.Interceptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

public final class Retrofit {
    private final String endpoint;
    private final List<Converter.Factory> converterFactories;
    private final List<CallAdapter.Factory> callAdapterFactories;
    private final Executor httpExecutor;
    private final List<Interceptor> interceptors;
    private final Client.Provider clientProvider;

    private Retrofit(Builder builder) {
        endpoint = builder.endpoint;
        converterFactories = Collections.unmodifiableList(new ArrayList<>(builder.converterFactories));
        callAdapterFactories = Collections.unmodifiableList(new ArrayList<>(builder.callAdapterFactories));
        httpExecutor = builder.httpExecutor;
        interceptors = Collections.unmodifiableList(new ArrayList<>(builder.interceptors));
        clientProvider = builder.clientProvider;
    }

    public static final class Builder {
        private String endpoint;
        private final List<Converter.Factory> converterFactories = new ArrayList<>();
        private final List<CallAdapter.Factory> callAdapterFactories = new ArrayList<>();
        private Executor httpExecutor;
        private final List<Interceptor> interceptors = new ArrayList<>();
        private Client.Provider clientProvider;

        public Builder addConverterFactory(Converter.Factory factory) {
            converterFactories.add(factory);
            return this;
        }

        public Builder addCallAdapterFactory(CallAdapter.Factory factory) {
            callAdapterFactories.add(factory);
            return this;
        }

        public Builder httpExecutor(Executor executor) {
            httpExecutor = executor;
            return this;
        }

        public Builder setEndpoint(String endpoint) {
            this.endpoint = endpoint;
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public Builder client(Client.Provider provider) {
            clientProvider = provider;
            return this;
        }

        public Retrofit build() {
            if (endpoint == null) {
                throw new IllegalStateException("Endpoint required.");
            }
            if (clientProvider == null) {
                throw new IllegalStateException("Client provider required.");
            }
            return new Retrofit(this);
        }
    }
}
