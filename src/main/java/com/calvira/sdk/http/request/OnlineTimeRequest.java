/*
 * Request type with no fields of its own; it carries only the CommonParams data.
 */
package com.calvira.sdk.http.request;

import com.calvira.sdk.http.base.CommonParams;

public class OnlineTimeRequest extends CommonParams {


}
