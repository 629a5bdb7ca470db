/*
 * Supplies the concrete settings for RetrofitFactory.createRetrofit: the base URL from
 * ConfigConstant, an OkHttp client with the SDK timeouts and the encrypt and decrypt interceptors,
 * and the Gson converter. A single shared instance is created eagerly in a static block.
 */
package com.calvira.sdk.http.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import com.calvira.sdk.constant.ConfigConstant;
import com.calvira.sdk.constant.SdkConstants;
import com.calvira.sdk.util.logfeedback.LogManager;

public class DefaultRetrofitFactory extends RetrofitFactory {
    private static DefaultRetrofitFactory instance;

    static {
        instance = new DefaultRetrofitFactory();
    }

    private DefaultRetrofitFactory() {
    }

    public static DefaultRetrofitFactory getInstance() {
        return instance;
    }

    @Override
    protected String getBaseUrl() {
        // Read on each createRetrofit call, so a change to the base URL affects only Retrofit
        // instances built afterwards.
        return ConfigConstant.getBaseUrl();
    }

    @Override
    protected OkHttpClient createHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder()
                .connectTimeout(SdkConstants.connectTimeout, TimeUnit.SECONDS)
                .readTimeout(SdkConstants.readTimeout, TimeUnit.SECONDS)
                .writeTimeout(SdkConstants.writeTimeout, TimeUnit.SECONDS);

        LogManager.getLogger(false).isOpen();
        // 补全公共参数并加密请求体
        builder.addInterceptor(new EncryptInterceptor());
        // Added after EncryptInterceptor, so OkHttp runs it second on the way out and first when
        // the reply comes back.
        builder.addInterceptor(new ResponseDecryptInterceptor());


        return builder.build();
    }

    @Override
    protected void configureBuilder(Retrofit.Builder builder) {
        // 使用默认的 Gson 转换器
        builder.addConverterFactory(GsonConverterFactory.create());
    }
}
