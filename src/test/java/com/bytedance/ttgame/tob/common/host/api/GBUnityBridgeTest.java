/*
 * Exercises the reflection bridge that lets a script layer call a service method by interface
 * name, method name and an argument array. Successful calls return the method's value boxed and
 * accept boxed arguments for primitive parameters. Each failure must surface as UnityCallException
 * carrying the code the test pairs with that case. sendLog must append an event to the app log
 * service's event list.
 */
package com.bytedance.ttgame.tob.common.host.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService;
import com.bytedance.ttgame.tob.common.host.base.impl.applog.AppLogService;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GBUnityBridgeTest {
    /**
     * Fully qualified interface names, as plain strings, are what the bridge resolves, the same
     * form a caller would send.
     */
    private static final String SWITCH = "com.bytedance.ttgame.tob.common.host.base.api.config.ISwitchConfigService";
    private static final String CORE = "com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService";

    @Before
    public void setUp() {
        // Each test starts from the SDK's onCreate with the Robolectric application before any
        // bridge call.
        GBCommonSDK.onCreate(RuntimeEnvironment.getApplication());
    }

    @Test
    public void callsTheBoundServiceWithUnboxedArguments() {
        // config.json: switch_config_v2.robust_enable 0, union_mode 11
        assertEquals(false, GBUnityBridge.callServiceMethod(SWITCH, "robustEnable", new Object[0]));
        // The result compares equal to the Integer 11, so the bridge hands back the boxed value of
        // an int-returning method.
        assertEquals(11, GBUnityBridge.callServiceMethod(CORE, "getUnionMode", new Object[0]));
        // Boolean.TRUE must match a primitive boolean parameter; the last call sets the flag back
        // to false once the check is done.
        GBUnityBridge.callServiceMethod(CORE, "setRunningCloud", new Object[]{Boolean.TRUE});
        assertEquals(true, GBUnityBridge.callServiceMethod(CORE, "isRunningCloud", new Object[0]));
        GBUnityBridge.callServiceMethod(CORE, "setRunningCloud", new Object[]{false});
    }

    @Test
    public void reportsEachFailureWithItsCode() {
        assertCode(991, "no.such.Service", "x", new Object[0]);
        // A null argument array fails with its own code, unlike the empty array that succeeds in
        // the first test.
        assertCode(996, SWITCH, "robustEnable", null);
        assertCode(992, SWITCH, "noSuchMethod", new Object[0]);
        // A null where a primitive boolean is expected gets the same code as an unknown method
        // name, so both count as no matching method.
        assertCode(992, CORE, "setRunningCloud", new Object[]{null});
        // String is a real class but not a service, and the test expects a code different from the
        // unknown-class case.
        assertCode(993, "java.lang.String", "length", new Object[0]);
        // the service method itself throws (putAll(null))
        assertCode(995, CORE, "addEventExternalParams", new Object[]{null});
    }

    @Test
    public void sendLogReachesTheEventLog() throws Exception {
        GBUnityBridge.sendLog("unity_event", new JSONObject().put("k", "v"));
        AppLogService appLog = (AppLogService) ServiceManager.getService(IAppLogService.class);
        // Takes the most recent event, so events logged earlier in the process do not affect the
        // check.
        JSONObject last = appLog.getEvents().get(appLog.getEvents().size() - 1);
        assertEquals("unity_event", last.getString("event"));
        // The JSON given to sendLog shows up nested under a params key, beside the event name.
        assertEquals("v", last.getJSONObject("params").getString("k"));
    }

    /**
     * Passes only when the call throws UnityCallException with exactly this code; a normal return
     * reaches fail, and any other exception type escapes and errors the test.
     */
    private static void assertCode(int code, String className, String method, Object[] params) {
        try {
            GBUnityBridge.callServiceMethod(className, method, params);
            fail("no exception for " + method);
        } catch (UnityCallException e) {
            assertEquals(code, e.getCode());
        }
    }
}
