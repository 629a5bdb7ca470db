/*
 * Response envelope whose data is a list of device records, one GetUserDeviceDataResponse per
 * entry. getData returns the same list reference that setData stored.
 */
package com.calvira.sdk.function.http.response;

import com.calvira.sdk.http.base.BaseResponse;

import java.util.List;

public class GetUserDeviceResponse extends BaseResponse {

    private static final long serialVersionUID = -3914845198781626451L;

    private List<GetUserDeviceDataResponse> data;

    public List<GetUserDeviceDataResponse> getData() {
        return data;
    }



    public void setData(List<GetUserDeviceDataResponse> data) {
        this.data = data;
    }
}
