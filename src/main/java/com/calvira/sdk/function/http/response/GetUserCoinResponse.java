/*
 * Holds the single data string returned for a user's coin value, with a plain getter and setter.
 */
package com.calvira.sdk.function.http.response;

/**
 * 用户币值（getUserCoin 的 data 字符串）
 */
public class GetUserCoinResponse {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
