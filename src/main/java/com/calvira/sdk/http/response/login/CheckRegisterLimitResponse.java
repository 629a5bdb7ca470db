/*
 * Marker subclass of BaseResponse that adds no fields, only a serialVersionUID.
 */
package com.calvira.sdk.http.response.login;

import com.calvira.sdk.http.base.BaseResponse;

public class CheckRegisterLimitResponse extends BaseResponse {

    private static final long serialVersionUID = 7754854738536160589L;
}
