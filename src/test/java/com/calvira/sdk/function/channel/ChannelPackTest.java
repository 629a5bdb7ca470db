package com.calvira.sdk.function.channel;

import static org.junit.Assert.*;

import android.app.Application;

import com.calvira.sdk.http.request.BuildOrderRequest;
import com.hcgame.sdk.analysis.XJAnalysisManager;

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

    @Test
    public void cachedPaidOrderIsUploadedOnceAndRemoved() throws Exception {
        Host host = new Host().boot();
        host.line("tap first_agreement_yes");
        host.settle(1000);
        host.line("tap first_agreement_yes");
        host.settle(2000);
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
