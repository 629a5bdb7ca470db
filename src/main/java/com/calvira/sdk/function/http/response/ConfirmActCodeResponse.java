/*
 * Response to the activation-code confirmation, with no fields beyond those of BaseResponse.
 */
package com.calvira.sdk.function.http.response;

import com.calvira.sdk.http.base.BaseResponse;

public class ConfirmActCodeResponse extends BaseResponse {

    private static final long serialVersionUID = -3918845196781626451L;
}
