/*
 * Response returning a GameActivationCode entity in data after activation, beside the inherited
 * BaseResponse fields.
 */
package com.calvira.sdk.http.response;

import com.calvira.sdk.entity.GameActivationCode;
import com.calvira.sdk.http.base.BaseResponse;

/**
 * 通过激活码激活游戏码
 */
public class GameActivationCodeResponse extends BaseResponse {

    private static final long serialVersionUID = 2361923056508062493L;
    private GameActivationCode data;

    /**
     * Returns null until setData stores a value.
     */
    public GameActivationCode getData() {
        return data;
    }

    public void setData(GameActivationCode data) {
        this.data = data;
    }
}
