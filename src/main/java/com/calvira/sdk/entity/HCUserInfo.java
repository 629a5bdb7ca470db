/*
 * Exposes the loginName and userNo fields through IUserInfo; the token getter always returns an
 * empty string and both binding checks always return false, whatever the fields hold.
 */
package com.calvira.sdk.entity;

import com.calvira.sdk.base.entity.IUserInfo;

public class HCUserInfo implements IUserInfo {
    public String userNo;
    public String loginName;

    @Override
    public String getXJLoginName() {
        return this.loginName;
    }

    @Override
    public String getXJToken() {
        return "";
    }

    @Override
    public String getXJUserNo() {
        return this.userNo;
    }

    @Override
    public boolean hasBindPhone() {
        return false;
    }

    @Override
    public boolean hasBindEmail() {
        return false;
    }
}
