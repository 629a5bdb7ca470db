/*
 * Response carrying a list of DictArea entries in data. getData returns the stored list itself,
 * not a copy, and returns null until it is set.
 */
package com.calvira.sdk.http.response;

import com.calvira.sdk.entity.DictArea;
import com.calvira.sdk.http.base.BaseResponse;

import java.util.List;

public class AreaCodeResponse extends BaseResponse {

    private List<DictArea> data;

    public List<DictArea> getData() {
        return data;
    }

    public void setData(List<DictArea> data) {
        this.data = data;
    }
}
