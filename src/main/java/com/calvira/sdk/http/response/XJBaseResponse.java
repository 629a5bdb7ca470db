package com.calvira.sdk.http.response;

import com.calvira.sdk.http.base.BaseResponse;

/**
 * 基类的扩展，带泛型的 data 字段
 * @param <T> data 的类型
 */
public class XJBaseResponse<T> extends BaseResponse {
    /**
     * A public field with no accessors; T is erased at runtime, so whoever fills it must supply
     * the type.
     */
    public T data;
}
