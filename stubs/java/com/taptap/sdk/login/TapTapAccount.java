// Stand-in for the TapTap SDK's com.taptap.sdk.login.TapTapAccount: the signed-in account.
package com.taptap.sdk.login;

public class TapTapAccount {
    private final String accessToken;
    private final String name;
    private final String unionId;

    TapTapAccount(String accessToken, String name, String unionId) {
        this.accessToken = accessToken;
        this.name = name;
        this.unionId = unionId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getName() {
        return name;
    }

    public String getUnionId() {
        return unionId;
    }
}
