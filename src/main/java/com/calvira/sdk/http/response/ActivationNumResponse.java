/*
 * Response with no payload of its own, so the inherited BaseResponse fields carry the whole
 * result.
 */
package com.calvira.sdk.http.response;

import com.calvira.sdk.http.base.BaseResponse;

/**
 * 通过激活码激活游戏码
 */
public class ActivationNumResponse extends BaseResponse {
    private static final long serialVersionUID = 3424983755546360920L;
}
