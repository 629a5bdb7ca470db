package com.calvira.sdk.function.channel;

import static org.junit.Assert.*;

import android.app.Application;

import com.calvira.sdk.http.request.BuildOrderRequest;
import com.hcgame.sdk.analysis.XJAnalysisManager;
import com.unity3d.player.UnityPlayer;

import host.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A whole-package channel build (pom.xml, execution "channel-pack"): paid channel orders reach the backend. */
@RunWith(RobolectricTestRunner.class)
public class ChannelPackTest {

    private static long uploads(String orderNo) {
        return XJAnalysisManager.getAnalysis().getEvents().stream()
                .filter(e -> e.contains("channel_order_upload_suc") && e.contains(orderNo)).count();
    }

    private static Host host;

    private static Host authorized() throws Exception {
        if (host == null) {
            host = new Host().boot();
            host.line("tap first_agreement_yes");
            host.settle(1000);
            host.line("tap first_agreement_yes");
            host.settle(2000);
        }
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
        return host;
    }

    @Test
    public void channelPayIsUnpaidUnlessTheStorePaysIt() throws Exception {
        authorized();
        host.line("PlatManager.Login"); // the channel's sign-in, then the real-name page the new account is sent to
        host.settle(2000);
        host.line("type et_real_name 张三");
        host.line("type et_id_card 11010519491231002X");
        host.line("tap btn_submit");
        host.settle(3000);
        assertTrue(UnityPlayer.MESSAGES.toString().contains("onLoginSuccess"));

        String order = "{\"OrderMoney\":\"600\",\"OrderUsdMoney\":\"1\",\"OrderNo\":\"%s\",\"Level\":\"3\",\"RoleName\":\"勇者\","
                + "\"RoleId\":\"r1\",\"ZoneID\":\"1\",\"ZoneName\":\"一区\",\"ProductName\":\"60钻石\",\"ProductId\":\"p60\","
                + "\"BillingPoint\":\"bp60\",\"ProductType\":\"1\"}";
        UnityPlayer.MESSAGES.clear();
        host.line("PlatManager.Pay " + String.format(order, "CH2"));
        host.settle(1000);
        assertTrue(UnityPlayer.MESSAGES.toString().contains("onPayCancel"));

        // only this build's class path carries the glue, so the test reaches the store by name
        java.lang.reflect.Method payNext = Class.forName("com.calvira.sdk.channel.pack.ThirdPartyChannelGlue").getDeclaredMethod("markNextPurchasePaid");
        payNext.setAccessible(true); // a test's own call: not public, out of the start's reach
        payNext.invoke(null);
        host.line("PlatManager.Pay " + String.format(order, "CH3"));
        host.settle(1000);
        assertTrue(UnityPlayer.MESSAGES.toString().contains("onPaySuccess"));
        assertEquals(1, uploads("CH3"));
        assertTrue(ChannelPaidOrderCache.getPendingOrders(RuntimeEnvironment.getApplication()).isEmpty());
    }

    @Test
    public void cachedPaidOrderIsUploadedOnceAndRemoved() throws Exception {
        authorized();
        assertTrue(GameChannelRuntime.getInstance().isProviderActive()); // the probe found the glue, its init ran

        // paid on the channel, its upload failed: the order waits in the cache
        Application app = RuntimeEnvironment.getApplication();
        BuildOrderRequest order = new BuildOrderRequest();
        order.setCompanyOrderNo("CH1");
        order.setPurchaseToken("tok-ch1");
        order.setGoogleProductId("p60");
        ChannelPaidOrderCache.saveToCache(app, order);
        assertEquals(1, ChannelPaidOrderCache.getPendingOrders(app).size());

        ChannelOrderReconciler.scheduleReconcile(app);
        host.settle(4000);
        assertTrue(ChannelPaidOrderCache.getPendingOrders(app).isEmpty());
        assertEquals(1, uploads("CH1"));
        host.settle(4000); // the pass its success schedules finds nothing left to send
        assertEquals(1, uploads("CH1"));
    }
}
