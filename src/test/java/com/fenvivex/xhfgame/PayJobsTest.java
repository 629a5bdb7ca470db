/*
 * Drives the game's Pay and SetRoleInfo entry points against the local backend, with all tests
 * sharing one authorized Host held in a static field. The tests run in name order and depend on
 * it: a_ runs while the player is only authorized, and the first later test that calls loggedIn
 * logs in by phone and real name, which every test after it reuses. Results are read from the
 * messages sent to Unity, the pay page's text, the cached order list, the backend's records and
 * the dialogs shown.
 */
package com.fenvivex.xhfgame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.calvira.sdk.callback.PayCallBack;
import com.calvira.sdk.constant.SdkConstants;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.exception.XJPayException;
import com.calvira.sdk.http.network.NetworkApi;
import com.calvira.sdk.http.network.RequestManager;
import com.calvira.sdk.http.request.BuildOrderRequest;
import com.calvira.sdk.function.http.request.GetServerGameRoleInfoRequest;
import com.calvira.sdk.http.request.UserGameRoleRequest;
import com.calvira.sdk.manager.UserSessionManager;
import com.calvira.sdk.util.XJGame;
import com.calvira.sdk.util.cache.UserCache;
import com.google.gson.Gson;
import com.unity3d.player.UnityPlayer;

import backend.Backend;
import host.Host;
import host.Players;
import org.json.JSONException;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The game's Pay and SetRoleInfo calls, before and after a phone login (tests run in name order). */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PayJobsTest {

    /**
     * Set on first use and kept for the whole class, so a login done by one test is still there
     * for the next.
     */
    private static Host host;

    /**
     * Matches the requestId field of the JSON in any message sent to Unity since the last clear.
     */
    private static boolean sent(String requestId) {
        return UnityPlayer.MESSAGES.toString().contains("\"requestId\":\"" + requestId + "\"");
    }

    /**
     * Builds the Pay JSON with only the order number and money varying; the a_ test shows that the
     * money has to parse as a whole number.
     */
    private static String order(String orderNo, String money) {
        return "{\"OrderMoney\":\"" + money + "\",\"OrderUsdMoney\":\"1\",\"OrderNo\":\"" + orderNo + "\",\"Level\":\"3\","
                + "\"RoleName\":\"勇者\",\"RoleId\":\"r1\",\"ZoneID\":\"1\",\"ZoneName\":\"一区\",\"ProductName\":\"60钻石\","
                + "\"ProductId\":\"p60\",\"BillingPoint\":\"bp60\",\"ProductType\":\"1\"}";
    }

    /**
     * INTERNET is granted again on every call because Robolectric drops granted permissions
     * between tests.
     */
    private static Host authorized() throws Exception {
        if (host == null) {
            host = Players.authorized();
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
        return host;
    }

    /** Phone + SMS code, then the real-name page the new account is sent to. */
    private static Host loggedIn() throws Exception {
        authorized();
        // Logs in only when no session exists, so after the first login the later tests reuse it.
        if (UserSessionManager.getCurrentUserInfo() == null) {
            Players.phoneLogin(host, "13800001111");
            Players.realName(host);
            assertTrue(sent("onLoginSuccess"));
        }
        return host;
    }

    @Test
    public void a_payIsRefusedBeforeLoginOrWithABadOrder() throws Exception {
        authorized();
        try {
            // JSON that lacks the other order fields makes Pay throw JSONException back to the
            // caller.
            PlatManager.Pay("{\"OrderMoney\":\"600\"}");
            fail();
        } catch (JSONException expected) {
        }
        try {
            // "6.00" is not a whole number, so Pay throws NumberFormatException.
            PlatManager.Pay(order("ORD0", "6.00"));
            fail();
        } catch (NumberFormatException expected) {
        }
        // A well-formed order sent before login does not throw; the failure reaches the game
        // afterwards as onPayFailed with error code 10001.
        PlatManager.Pay(order("ORD0", "600"));
        host.settle(200);
        // The escaped quotes match ErrorCode inside a JSON string that is nested in the message.
        assertTrue(sent("onPayFailed") && UnityPlayer.MESSAGES.toString().contains("\\\"ErrorCode\\\":10001"));
    }

    @Test
    public void b_payReachesTheBackendAndEndsUnpaid() throws Exception {
        loggedIn();
        // Clears earlier messages so that sent only sees what this payment produced.
        UnityPlayer.MESSAGES.clear();
        host.line("PlatManager.Pay " + order("ORD1", "600"));
        // The pay page's text has to show the order number and the cancel hook that going back
        // calls.
        String page = host.page();
        assertTrue(page, page.contains("ORD1") && page.contains("js calviraSdk.onPayCancel()"));
        // The order stays cached while the pay page is open and has to be gone once the cancel has
        // been handled.
        assertEquals(1, UserCache.getInstance().getOrderRequests(host.top()).size());
        host.line("tap iv_back"); // the replenish task finds the order unpaid and drops it, the game is told cancel
        host.settle(1000);
        assertTrue(sent("onPayCancel") && !sent("onPaySuccess"));
        assertTrue(UserCache.getInstance().getOrderRequests(host.top()).isEmpty());
    }

    @Test
    public void c_payMarkedPaidByTheBackendSucceeds() throws Exception {
        loggedIn();
        UnityPlayer.MESSAGES.clear();
        host.line("PlatManager.Pay " + order("ORD2", "600"));
        host.page();
        java.lang.reflect.Method markPaid = Backend.class.getDeclaredMethod("markPaid", String.class);
        markPaid.setAccessible(true); // a test's own call: not public, out of the start's reach
        // markPaid is static, so invoke takes null as its target; true means the backend found the
        // order and marked it paid.
        assertTrue((Boolean) markPaid.invoke(null, "ORD2"));
        String page = host.page();
        assertTrue(page, page.contains("js calviraSdk.onPaySuc("));
        // Runs the success hook taken from the page text, starting at "js ", the way the page
        // itself would.
        host.line(page.substring(page.indexOf("js ")));
        assertTrue(sent("onPaySuccess"));
        // After the success the pay page has closed and the game's activity is on top again.
        assertEquals("com.fenvivex.xhfgame.MainActivity", host.top().getClass().getName());
    }

    @Test
    public void d_roleReportIsKept() throws Exception {
        loggedIn();
        host.line("PlatManager.SetRoleInfo {\"Level\":\"9\",\"RoleName\":\"法师\",\"ZoneID\":\"2\",\"ZoneName\":\"二区\",\"RoleId\":\"r9\"}");
        // SetRoleInfo keeps the reported role JSON in SdkConstants.userRoleInfo.
        assertTrue(SdkConstants.userRoleInfo.contains("法师"));
        GetServerGameRoleInfoRequest query = new GetServerGameRoleInfoRequest();
        query.setLoginName(UserSessionManager.getCurrentUserInfo().getLoginName());
        StringBuilder roles = new StringBuilder();
        // Asks the backend for the roles stored under the logged-in name, which shows that the
        // report was sent and not only kept on the device.
        RequestManager.getInstance().addCall(NetworkApi.getGameRoleInfo(query), new RequestManager.ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                roles.append(new Gson().toJson(result));
            }

            @Override
            public void onError(XJNetworkException e) {
                roles.append("error ").append(e.getMessage());
            }
        });
        // The callback runs while settle pumps the looper; on failure the builder holds "error"
        // and the message, which the assertion prints.
        host.settle(1000);
        assertTrue(roles.toString(), roles.toString().contains("法师") && roles.toString().contains("r9"));
    }

    @Test
    public void e_anotherLoginNameShowsTheErrorExitDialog() throws Exception {
        loggedIn();
        UserGameRoleRequest role = new UserGameRoleRequest();
        // A login name other than the session's own makes the role report open the error dialog,
        // whose exit button is looked up before the dialog is dismissed.
        role.setLoginName("someone-else");
        XJGame.submitUserGameRole(host.top(), role);
        host.settle(300);
        assertNotNull(host.topDialog());
        host.findView("btn_exit");
        host.topDialog().dismiss();

        BuildOrderRequest request = new BuildOrderRequest();
        request.setLoginName("someone-else");
        // A one-element array lets the anonymous callback hand the exception back to the test.
        XJPayException[] failed = new XJPayException[1];
        XJGame.pay(host.top(), request, new PayCallBack() {
            @Override public void onSuccess() { }
            @Override public void onFailed(XJPayException e) { failed[0] = e; }
            @Override public void onCancel() { }
        });
        host.settle(300);
        // Paying with the other name fails through onFailed with error code 10001 and opens the
        // dialog again.
        assertEquals(10001, failed[0].getErrorCode());
        assertNotNull(host.topDialog());
    }
}
