package com.calvira.sdk.http.network;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Template for building Retrofit. Subclasses supply the base URL, the HTTP client and any extra
 * builder settings.
 */
public abstract  class RetrofitFactory {

     /**
     * 构建 Retrofit 实例
     *
     * @return Retrofit 实例
     */
    public Retrofit createRetrofit(){
        // createHttpClient runs on every createRetrofit call, so each Retrofit instance gets its
        // own OkHttpClient.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .client(createHttpClient());
        // Runs after the base URL and client are set and before build, so converters added here
        // are used.
        configureBuilder(builder);
        return builder.build();
    }


    /**
     * 获取基础URL
     * @return 基础URL
     */
    protected abstract String getBaseUrl();

    /**
     * 配置 Builder（添加转换器等）
     *
     * @param builder Retrofit.Builder
     */
    protected abstract void configureBuilder(Retrofit.Builder builder);

    /**
     * 创建 OkHttpClient
     *
     * @return OkHttpClient
     */
    protected abstract OkHttpClient createHttpClient();
}
