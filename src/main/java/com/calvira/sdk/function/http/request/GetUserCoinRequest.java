/*
 * Request that sends only the shared CommonParams fields and adds none.
 */
package com.calvira.sdk.function.http.request;

import com.calvira.sdk.http.base.CommonParams;

public class GetUserCoinRequest extends CommonParams {

    private static final long serialVersionUID = -3918845198581626451L;

}
