package com.bytedance.ttgame.tob.optional.datalink.api;

import com.bytedance.ttgame.tob.framework.service.annotation.IService;

/**
 * Douyin data link reports; bound by the datalink plugin. Each returns whether it was reported.
 */
public interface IDataLinkService extends IService {
    boolean onGameActive();

    boolean onAccountRegister(String userId);

    boolean onAccountLogin(String userId, long loginTimeSec);

    boolean onPay(String userId, String roleId, String orderNo, long amountFen, String productId,
                  String productName, String extra);
}
