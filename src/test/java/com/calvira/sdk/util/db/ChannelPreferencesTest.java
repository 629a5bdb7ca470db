/*
 * Writes a string and an int through ChannelPreferences and reads them back, checking that a
 * missing key reads as an empty string and that the value is stored in the private
 * SharedPreferences file XJ_Channel_YC.
 */
package com.calvira.sdk.util.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// MyApplication is not in the build yet (README, "Not yet in the build")
@Config(application = android.app.Application.class)
public class ChannelPreferencesTest {

    @Test
    public void channelValuesSurviveInTheSharedPreferencesFile() {
        Context context = RuntimeEnvironment.getApplication();
        ChannelPreferences prefs = ChannelPreferences.getInstance(context);
        assertFalse(prefs.hasKey("channel"));
        // getString gives an empty string, not null, for a key that is absent.
        assertEquals("", prefs.getString("channel"));

        prefs.putString("channel", "10086");
        prefs.putInt("count", 3);

        assertTrue(prefs.hasKey("channel"));
        // Reading the file directly, and not through the wrapper, shows that putString wrote the
        // value into SharedPreferences.
        assertEquals("10086", context.getSharedPreferences("XJ_Channel_YC", Context.MODE_PRIVATE).getString("channel", null));
        assertEquals(3, prefs.getInt("count", 0));
    }
}
