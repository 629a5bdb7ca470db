package com.calvira.sdk.login.douyin;

public final class R {

    private R() {}
}
