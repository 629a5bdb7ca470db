/*
 * Exercises the game-facing PlatManager ad calls end to end on an authorized Host and reads back
 * the callbacks the game receives through UnityPlayer.MESSAGES. Each test registers placements
 * from a JSON array under "_v" and settles the host so the asynchronous loads finish. It then
 * shows the ad and drives the placeholder ad screen by tapping its close button. One Host is
 * shared by every test in the class, so events() clears the message list after each read to keep
 * assertions per step.
 */
package com.calvira.sdk.function.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.anythink.core.api.PlaceholderAdScreen;
import com.fenvivex.xhfgame.PlatManager;
import com.unity3d.player.UnityPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import host.Host;
import host.Players;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The game's ad calls, through the TopOn adapter that authorization loads, to the TopOn stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdsJobsTest {

    /**
     * Created on first use by authorized() and then reused by the later tests in this class.
     */
    private static Host host;

    /** The ad events the game received since the last call, in order. */
    private static List<String> events() {
        List<String> out = new ArrayList<>();
        for (String m : UnityPlayer.MESSAGES) {
            // Pulls out the requestId value; a message without one is returned whole and then
            // fails the name match, so only ad callback names are kept.
            String id = m.replaceAll(".*\"requestId\":\"([^\"]*)\".*", "$1");
            if (id.matches("on(Ad)?(LoadSuc|LoadFailed|DisplaySuc|DisplayFailed|Reward|Close)")) {
                out.add(id);
            }
        }
        UnityPlayer.MESSAGES.clear();
        return out;
    }

    private static Host authorized() throws Exception {
        if (host == null) {
            host = Players.authorized();
        }
        // INTERNET is granted on every call, not only when the host is first built, so each test
        // starts with the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
        UnityPlayer.MESSAGES.clear();
        return host;
    }

    @Test
    public void rewardAdLoadsShowsRewardsAndCloses() throws Exception {
        authorized();
        PlatManager.RegisterBatchRewardsAds("{\"_v\":[\"reward_main\"]}");
        host.settle(300);
        assertEquals("[onLoadSuc]", events().toString());
        PlatManager.ShowRewardAds("reward_main");
        host.settle(300);
        // Advancing by PLAY_MILLIS lets the placeholder screen play to the end before the close
        // tap, which is what makes onAdReward fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PlaceholderAdScreen.PLAY_MILLIS)); // watched to the end
        host.line("tap closeButton");
        host.settle(300);
        // the adapter loads the next ad as soon as one plays; display success comes at the end of play
        assertEquals("[onLoadSuc, onDisplaySuc, onAdReward, onAdClose]", events().toString());
    }

    @Test
    public void interstitialClosedEarlyGivesNoReward() throws Exception {
        authorized();
        PlatManager.RegisterBatchInterstitialAds("{\"_v\":[\"inter_main\"]}");
        host.settle(300);
        assertEquals("[onLoadSuc]", events().toString());
        PlatManager.ShowInterstitialAds("inter_main");
        host.settle(300);
        host.line("tap closeButton");
        // The close tap here comes before the play time has passed, so no onAdReward is sent; the
        // second onLoadSuc is the next ad loaded once this one was shown.
        host.settle(PlaceholderAdScreen.PLAY_MILLIS);
        assertEquals("[onLoadSuc, onLoadSuc, onAdClose]", events().toString());
    }

    @Test
    public void bannerLoadsWhenShownAndReportsItsCloseAsDisplayed() throws Exception {
        authorized();
        PlatManager.RegisterBatchBannerAds("{\"_v\":[\"banner_main\"]}");
        PlatManager.ShowBannerAds("banner_main");
        host.settle(300);
        // Banners report onAdLoadSuc, with the Ad infix, and are loaded by the show call, since
        // nothing was settled between registering and showing.
        assertEquals("[onAdLoadSuc]", events().toString());
        host.line("tap closeButton");
        host.settle(300);
        assertEquals("[onAdDisplaySuc]", events().toString());
    }

    @Test
    public void unknownPlacementFailsItsLoadAndShowsNothing() throws Exception {
        authorized();
        PlatManager.RegisterRewardAds("no_such_place");
        PlatManager.RegisterInterstitialAds("no_such_place");
        PlatManager.RegisterBannerAds("no_such_place");
        host.settle(300);
        // Each unknown placement fails its load, the banner one with the Ad-prefixed name. Showing
        // a placement that was never registered then sends nothing and opens no dialog.
        assertEquals("[onLoadFailed, onLoadFailed, onAdLoadFailed]", events().toString());
        PlatManager.ShowRewardAds("never_registered");
        host.settle(300);
        assertEquals("[]", events().toString());
        assertEquals(null, host.topDialog());
    }
}
