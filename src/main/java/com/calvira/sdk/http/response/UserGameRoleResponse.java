/*
 * No payload, so the save result comes only from inherited BaseResponse fields.
 */
package com.calvira.sdk.http.response;

import com.calvira.sdk.http.base.BaseResponse;

/**
 * 用户游戏角色保存
 */
public class UserGameRoleResponse extends BaseResponse {

    private static final long serialVersionUID = -4202258923491480253L;

}
