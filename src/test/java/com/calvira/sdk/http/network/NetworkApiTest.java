/*
 * Drives real NetworkApi calls through RequestManager against a local backend that is started
 * before each test and stopped once after the class, and checks what reaches the callback. Each
 * test builds its requests, hands them to RequestManager with addCall or addFuture and a Result,
 * and blocks in Result.await while the main looper is pumped so the callbacks can run. The cases
 * are a password registration followed by a login, an SMS-code login after an activation code is
 * redeemed with the activation gate on, a business error carrying its codes, and an answer that
 * cannot be decoded.
 */
package com.calvira.sdk.http.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.calvira.sdk.constant.SdkConstants;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.entity.type.LoginType;
import com.calvira.sdk.entity.type.ValidCodeType;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.function.security.CryptoHolder;
import com.calvira.sdk.http.request.GameActivationCodeRequest;
import com.calvira.sdk.http.request.VerifyCodeRequest;
import com.calvira.sdk.http.request.login.RegisterRequest;
import com.calvira.sdk.http.request.login.UserInfoRequest;
import com.calvira.sdk.http.response.DataResponse;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.file.Path;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import backend.Backend;
import host.Players;

/** Requests through NetworkApi and RequestManager against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkApiTest {

    /** Waits for one RequestManager callback, letting the main looper run Retrofit's callbacks. */
    static class Result implements RequestManager.ResultCallback<DataResponse> {
        /**
         * Whichever callback fires counts this down; await then checks that the count reached
         * zero.
         */
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * Each callback fills only its own field, so after a success error stays null and after a
         * failure response stays null, which the tests check with assertNull.
         */
        DataResponse response;
        XJNetworkException error;

        @Override
        public void onSuccess(DataResponse data) {
            response = data;
            done.countDown();
        }

        @Override
        public void onError(XJNetworkException e) {
            error = e;
            done.countDown();
        }

        Result await() throws InterruptedException {
            long end = System.currentTimeMillis() + 20000;
            // Polls the latch in 10 ms slices and idles the main looper between them, because
            // RequestManager's callbacks are delivered on the main looper and would not run while
            // this thread only waits; the loop gives up after 20 seconds.
            while (!done.await(10, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            // After a timeout the latch still holds 1, so the test fails here with "no answer"
            // instead of reading null fields later.
            assertTrue("no answer", done.getCount() == 0);
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // Runs before every test, after the backend is up, so that CryptoHolder holds the
        // application before any request is sent.
        CryptoHolder.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @AfterClass
    public static void tearDown() {
        Backend.stop();
    }

    /**
     * Puts addCall and the wait together, so each caller gets back a Result that is already
     * filled.
     */
    private static Result call(retrofit2.Call call) throws InterruptedException {
        Result result = new Result();
        RequestManager.getInstance().addCall(call, result);
        return result.await();
    }

    /**
     * The same password goes into both loginPwd and ywPwd, and the type id selects the normal
     * account login.
     */
    private static RegisterRequest registerRequest(String name, String pwd) {
        RegisterRequest request = new RegisterRequest();
        request.setLoginName(name);
        request.setLoginPwd(pwd);
        request.setYwPwd(pwd);
        request.setTypeId(LoginType.NORMAL.getLoginType());
        return request;
    }

    @Test
    public void registerThenLogIn() throws Exception {
        // The base config is fetched first and stored in SdkConstants.config before anything else
        // is sent.
        Result config = call(NetworkApi.queryBaseInfo());
        assertNull(config.error);
        SdkConstants.config = (com.calvira.sdk.entity.Config) config.response.data;

        // nanoTime modulo 100000000 gives at most eight digits after the "u", so each run
        // registers an account name that is new to the backend.
        String name = "u" + System.nanoTime() % 100000000L;
        Result registered = call(NetworkApi.register(registerRequest(name, "secret1")));
        assertNull(registered.error);
        String userNo = ((UserInfo) registered.response.data).getUserNo();
        assertNotNull(userNo);

        UserInfoRequest login = new UserInfoRequest();
        login.setLoginId(name);
        login.setLoginPwd("secret1");
        login.setTypeId(String.valueOf(LoginType.NORMAL.getLoginType()));
        Result loggedIn = new Result();
        // The login goes through addFuture rather than addCall, and the same Result waits for it.
        RequestManager.getInstance().addFuture(NetworkApi.login(login), loggedIn);
        loggedIn.await();
        assertNull(loggedIn.error);
        UserInfo user = (UserInfo) loggedIn.response.data;
        // The matching user number shows that the login found the account registered above.
        assertEquals(userNo, user.getUserNo());
        assertNotNull(user.getToken());
    }

    @Test
    public void smsCodeLoginWithActivationGateOn() throws Exception {
        // Players.serverConfig points Backend.configFile at a changed config, so the old path is
        // saved here and put back in finally; the gate is then on only for the config fetched
        // inside the try.
        Path plain = Backend.configFile;
        Players.serverConfig("gameActivationCodeStatus", "100");
        try {
            SdkConstants.config = (com.calvira.sdk.entity.Config) call(NetworkApi.queryBaseInfo()).response.data;
        } finally {
            Backend.configFile = plain;
        }
        // 139 followed by eight zero-padded digits from nanoTime gives an eleven-digit phone
        // number that is new to each run.
        String phone = "139" + String.format("%08d", System.nanoTime() % 100000000L);
        GameActivationCodeRequest activation = new GameActivationCodeRequest();
        activation.setCheckType("101");
        // The activation code is redeemed for this phone number before the SMS code is requested,
        // because the config fetched above has the activation gate switched on.
        activation.setActivationCode(Backend.unusedActivationCode());
        activation.setLoginName(phone);
        assertNull(call(NetworkApi.activateGameCode(activation)).error);
        VerifyCodeRequest sms = new VerifyCodeRequest();
        sms.setPhone(phone);
        sms.setTypeId(LoginType.VALID_CODE.getLoginType());
        assertNull(call(NetworkApi.sendVerifyCode(ValidCodeType.LOGIN_REG, sms)).error);

        UserInfoRequest login = new UserInfoRequest();
        login.setLoginId(phone);
        login.setPhone(phone);
        // Reads back from the backend the code it sent to this phone, so the login uses a real
        // code.
        login.verificationCode = Backend.codeSentTo(phone);
        login.setTypeId(String.valueOf(LoginType.VALID_CODE.getLoginType()));
        Result loggedIn = new Result();
        RequestManager.getInstance().addFuture(NetworkApi.login(login), loggedIn);
        loggedIn.await();
        assertNull("sms login failed", loggedIn.error);
        assertNotNull(((UserInfo) loggedIn.response.data).getToken());
    }

    @Test
    public void businessFailureReachesCallerWithServerCode() throws Exception {
        String name = "d" + System.nanoTime() % 100000000L;
        assertNull(call(NetworkApi.register(registerRequest(name, "secret1"))).error);

        // The second registration reuses the name with another password and has to be refused.
        Result duplicate = call(NetworkApi.register(registerRequest(name, "other22")));
        assertNull(duplicate.response);
        // The business failure arrives through onError with no response, and the exception carries
        // both the server's error code and the app network code checked here.
        assertEquals(20002, duplicate.error.getErrorCode());
        assertEquals(102, duplicate.error.getAppNetworkCode());
    }

    @Test
    public void undecryptableAnswerEndsInOnError() throws Exception {
        // Only the next answer is corrupted, so this call fails to decode and ends in onError with
        // response left null.
        Backend.corruptNextAnswer();
        Result result = call(NetworkApi.queryBaseInfo());
        assertNull(result.response);
        assertNotNull(result.error);
    }
}
