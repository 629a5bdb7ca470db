/*
 * Runs Retrofit requests asynchronously and tracks each in-flight Call or CompletableFuture so
 * that cancelAll can stop them together. addCall and addFuture unwrap the DataResponse: code 100
 * goes to ResultCallback.onSuccess, and any other code, HTTP error or failure becomes an
 * XJNetworkException passed to onError. enqueueWithListener only tracks the Call and forwards the
 * raw Retrofit results to a CallListener. One shared instance is created in a static block.
 */
package com.calvira.sdk.http.network;

import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.http.response.DataResponse;
import com.calvira.sdk.util.logfeedback.LogManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Function;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 网络请求管理类
 */
public class RequestManager {
    private static RequestManager instance;

    static {
        instance = new RequestManager();
    }

    /**
     * Entries are removed when a request finishes; cancelAll empties both lists.
     * They are synchronized lists, since requests finish on other threads.
     */
    private List<Call> calls = Collections.synchronizedList(new ArrayList<>());
    private List<CompletableFuture> futures = Collections.synchronizedList(new ArrayList<>());


    public static RequestManager getInstance() {
        return instance;
    }

    /**
     * The callback is used raw, so onSuccess receives the whole DataResponse, not just its data
     * field.
     */
    public void addFuture(CompletableFuture future, ResultCallback callback) {
        futures.add(future);
        handleFuture(future, callback);
    }

    private void handleFuture(CompletableFuture future, ResultCallback callback) {
        future.thenAccept(new Consumer<DataResponse>() {
            @Override
            public void accept(DataResponse response) {
                futures.remove(future);
                // Appending an empty string turns code into text, so a numeric 100 and a string
                // "100" both pass. Code 101, for example, becomes "101" and goes to onError tagged
                // 20002.
                if ("100".equals(response.code + "")) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(new XJNetworkException(20002, response.code, response.msg));
                }
            }
        }).exceptionally(new Function<Throwable, Void>() {
            // Reached when the source future fails, when cancelAll cancels it, or when the success
            // branch above throws, because each of these completes the thenAccept stage
            // exceptionally with a wrapping throwable.
            @Override
            public Void apply(Throwable throwable) {
                futures.remove(future);
                // Unwrapping the cause lets an XJNetworkException raised upstream reach the
                // callback with its own codes instead of being wrapped again.
                if (throwable.getCause() instanceof XJNetworkException) {
                    callback.onError(((XJNetworkException) throwable.getCause()));
                } else {
                    callback.onError(new XJNetworkException(throwable.getMessage()));
                }
                return null;
            }
        });
    }


    /**
     * 添加网络请求
     * @param call 请求Call
     */
    public void addCall(Call call, ResultCallback callback) {
        calls.add(call);
        enqueueCall(call, callback);
    }

    /**
     * 取消所有网络请求
     */
    public void cancelAll() {
        // 复制一份请求列表，防止并发修改异常
        List<Call> copyCalls = new ArrayList<>(calls);
        // The list is emptied before cancelling, so callbacks fired by the cancellation only try
        // to remove entries that are already gone.
        calls.clear();
        for (Call call : copyCalls) {

            // A call that was added but not yet enqueued is skipped here, yet it is still dropped
            // from the list.
            if (call.isExecuted() && !call.isCanceled()) {

                call.cancel();
            }
        }

        List<CompletableFuture> copyFutures = new ArrayList<>(futures);
        futures.clear();
        for (CompletableFuture future : copyFutures) {
            if (!future.isCancelled()) {
                // cancel(true) completes the future with a CancellationException, so
                // handleFuture's exceptionally branch still calls onError for it.
                future.cancel(true);
            }
        }
    }

    private void enqueueCall(Call call, ResultCallback callback) {


        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                calls.remove(call);
                String url = "";
                if (call != null && call.request() != null) {
                    url = call.request().url().toString();
                }
                LogManager.getDefaultLogger().e("XJNetWork", "网络请求失败 url=" + url + " 原因=" + (t != null ? t.getMessage() : ""));
                LogManager.getDefaultLogger().logFormat("XJNetWork", "startNoLifeTask msg [{0}]", t.getMessage());
                callback.onError(new XJNetworkException(t.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                calls.remove(call);
                // Only an HTTP 2xx reply reaches the body. The body is cast to DataResponse
                // because the Callback is raw, which relies on the ApiService return type.
                if (response.isSuccessful()) {
                    DataResponse body = (DataResponse) response.body();
                    if ("100".equals(body.code + "")) {
                        callback.onSuccess((DataResponse) response.body());
                    } else {
                        LogManager.getDefaultLogger().logFormat("XJNetWork", "startNoLifeTask onResponse code [{0}],msg [{1}]", body.code, body.msg);

                        // The server answered, but with a code other than 100; its code and
                        // message are kept and tagged 20002.
                        callback.onError(new XJNetworkException(20002, body.code, body.msg));
                    }

                } else {
                    LogManager.getDefaultLogger().logFormat("XJNetWork", "startNoLifeTask onResponse response.isSuccessful() code[{0}],msg=[{1}]", response.code(), response.message());
                    // An HTTP-level failure such as 404 or 500 carries the status code and reason
                    // phrase instead.
                    callback.onError(new XJNetworkException(response.code(), response.message()));
                }
            }
        });
    }


    public interface ResultCallback<T> {
        void onSuccess(T data);

        void onError(XJNetworkException e);
    }

    /**
     * Unlike addCall, this checks no reply code. The listener gets the raw Retrofit Response,
     * including non-2xx ones, and must unwrap DataResponse itself.
     */
    public void enqueueWithListener(Call call, CallListener listener) {
        // 将请求添加到管理队列
        calls.add(call);
        // 执行异步请求
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                calls.remove(call);
                listener.onFailure(call, t);

            }

            @Override
            public void onResponse(Call call, Response response) {
                calls.remove(call);
                listener.onResponse(call, response);

            }
        });
    }

    // 定义监听器接口
    public interface CallListener {
        void onResponse(Call call, Response response);

        void onFailure(Call call, Throwable t);
    }

}
