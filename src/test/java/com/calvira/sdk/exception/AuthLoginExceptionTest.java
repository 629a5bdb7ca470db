/*
 * Checks AuthLoginException's static classifiers against plain XJNetworkException values built
 * from a code, a second numeric value and a message. This mirrors how LoginFlow rebuilds these
 * exceptions from intent extras.
 */
package com.calvira.sdk.exception;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AuthLoginExceptionTest {

    @Test
    public void failuresAreRecognisedByCodeEvenWhenRebuiltFromIntentExtras() {
        // LoginFlow 从 Intent 中的错误码重建普通的 XJNetworkException 后再判断
        XJNetworkException activation = new XJNetworkException(20005, 0, "激活码");
        XJNetworkException remote = new XJNetworkException(20004, 0, "异地登录");
        // Code 20002 counts as underage only with the second value 1001886; the same code with 101
        // is an ordinary error and is not a handled failure.
        XJNetworkException underage = new XJNetworkException(20002, 1001886, "未成年");
        XJNetworkException business = new XJNetworkException(20002, 101, "密码错误");

        assertTrue(AuthLoginException.isActivationCode(activation));
        assertTrue(AuthLoginException.isRemoteLogin(remote));
        assertTrue(AuthLoginException.isUnderage(underage));
        assertTrue(AuthLoginException.isHandledFailure(activation));
        assertTrue(AuthLoginException.isHandledFailure(remote));
        assertTrue(AuthLoginException.isHandledFailure(underage));
        assertFalse(AuthLoginException.isHandledFailure(business));
        // An exception built from a message alone carries no recognised code, while an
        // AuthLoginException with 20005 is handled just like the rebuilt one.
        assertFalse(AuthLoginException.isHandledFailure(new XJNetworkException("timeout")));
        assertTrue(AuthLoginException.isHandledFailure(new AuthLoginException(20005, "激活码")));
    }
}
