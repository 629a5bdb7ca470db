/*
 * Response envelope whose data is a list of gift entries. getData returns the same list reference
 * that setData stored.
 */
package com.calvira.sdk.function.http.response;

import com.calvira.sdk.http.base.BaseResponse;

import java.util.List;

public class GiftResponse extends BaseResponse {

    private static final long serialVersionUID = -3916145598781626451L;

    private List<GiftDataResponse> data;

 public List<GiftDataResponse> getData() {
     return data;
 }

 public void setData(List<GiftDataResponse> data) {
     this.data = data;
 }
}
