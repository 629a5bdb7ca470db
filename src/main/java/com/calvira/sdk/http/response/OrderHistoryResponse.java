/*
 * Paged response for payment history. data holds one page of PayRecord entries, the page index and
 * size are strings, and the overall record count is an int.
 */
package com.calvira.sdk.http.response;

import com.calvira.sdk.entity.PayRecord;
import com.calvira.sdk.http.base.BaseResponse;

import java.util.List;

public class OrderHistoryResponse extends BaseResponse {

    private static final long serialVersionUID = -6155815995872690107L;
    private List<PayRecord> data;
    /**
     * Unlike total, these are Strings, so callers must parse them before doing any page
     * arithmetic.
     */
    private String pageIndex;
    private String pageSize;
    /**
     * Defaults to 0 when unset, which a caller cannot tell apart from an empty history.
     */
    private int total;

    public List<PayRecord> getData() {
        return data;
    }

    public String getPageIndex() {
        return pageIndex;
    }

    public String getPageSize() {
        return pageSize;
    }

    public int getTotal() {
        return total;
    }

    public void setData(List<PayRecord> data) {
        this.data = data;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
