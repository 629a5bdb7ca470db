package com.calvira.sdk.http.response;

/**
 * 服务端统一响应：{code, msg, data}，code 为 100 表示成功。
 */
public class DataResponse<T> {
    public int code;
    public String msg;
    public T data;
}
