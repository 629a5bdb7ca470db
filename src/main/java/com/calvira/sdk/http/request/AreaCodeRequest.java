/*
 * Request holder with one areaCode field on top of CommonParams, and no accessors for it.
 */
package com.calvira.sdk.http.request;

import com.calvira.sdk.http.base.CommonParams;

public class AreaCodeRequest extends CommonParams {
    private String areaCode;
}
