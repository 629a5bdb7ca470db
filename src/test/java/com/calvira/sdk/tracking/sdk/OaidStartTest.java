package com.calvira.sdk.tracking.sdk;

import static org.junit.Assert.*;

import com.calvira.sdk.constant.SdkConstants;
import com.calvira.sdk.output.XJDeviceManager;
import com.calvira.sdk.util.db.ChannelPreferences;

import host.Players;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The OAID path: authorization asks the device-id SDK, whose answer reaches SdkConstants and the game's listener. */
@RunWith(RobolectricTestRunner.class)
public class OaidStartTest {

    @Test
    public void theOaidTheGameAskedForBeforeAuthorizationArrivesFromTheDevice() throws Exception {
        List<String> answers = new ArrayList<>();
        XJDeviceManager.getInstance().getADId(answers::add); // none known yet: the listener waits
        Players.authorized();
        assertFalse(SdkConstants.oaid.isEmpty());
        assertEquals(Collections.singletonList(SdkConstants.oaid), answers);
        assertEquals(SdkConstants.oaid, ChannelPreferences.getInstance(RuntimeEnvironment.getApplication()).getString("oaid"));
    }
}
