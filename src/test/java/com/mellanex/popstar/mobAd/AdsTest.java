/*
 * Drives the game's ad flows with GameTestCase's play commands and checks the texts that front()
 * reports, the messages the native side logged and the ad views' state. The timings asserted here
 * follow the ad service classes in this build. AdUnionSplash dismisses after 3000 ms,
 * AdUnionRewardVideo completes 5000 ms after show(), and the full-screen ads list their 关闭 button
 * before the ad text.
 */
package com.mellanex.popstar.mobAd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mellanex.popstar.GameTestCase;
import com.mellanex.popstar.popStarA;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class AdsTest extends GameTestCase {

	@Test
	public void returningAfterMoreThanAMinuteShowsTheSplashAdWhichThenOnlyCloses() throws Exception {
		startGame();
		popStarA gameScreen = (popStarA) game.top();
		// 59 seconds away keeps the same game activity in front, while 61 brings up the splash ad.
		// This places the limit between those two values.
		play("away 59");
		assertEquals(gameScreen, game.top());
		play("away 61");
		assertTrue(game.top() instanceof SplashAD);
		// The splash shown on return is told so through the onGameResume extra.
		assertTrue(game.top().getIntent().getBooleanExtra("onGameResume", false));
		assertEquals(Arrays.asList("开屏广告"), front());
		// The splash dismisses itself after 3000 ms, which returns to the very same game activity,
		// the only one left on the stack.
		play("wait 3");
		assertEquals(gameScreen, game.top());
		assertEquals(1, game.stack.size());
		// The second StatsSDK log entry must be the session end.
		assertTrue(ShadowLog.getLogsForTag("StatsSDK").get(1).msg.startsWith("session end: "));
	}

	@Test
	public void rewardedVideoPlaysWhenReadyAndFinishingItSends823() throws Exception {
		startGame();
		play("824");
		assertEquals(Arrays.asList("关闭", "视频广告"), front());
		// Completion is reported 5000 ms after show(). So at 4.9 s no 823 has reached the game,
		// and 0.1 s later it has.
		play("wait 4.9");
		assertFalse(gameGot().contains("message 823"));
		play("wait 0.1");
		assertTrue(gameGot().contains("message 823"));
		play("click 关闭");
		assertEquals("ok", game.step("getopt isvideoprepared"));
		// Forcing MobAd.isMediaPrepared to false makes the next 824 show the not-ready toast
		// instead of a video.
		setStatic(MobAd.class, "isMediaPrepared", false);
		play("824");
		assertEquals("视频还没有准备好，请玩会游戏再试试哦！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void interstitialClosingSends825AndTheBannerShowsUntil863() throws Exception {
		startGame();
		// AdSwitch 861 opens the interstitial. Closing it must send 825 to the game, 862 shows the
		// banner, and 863 leaves nothing in front.
		play("AdSwitch 861");
		assertEquals(Arrays.asList("关闭", "插屏广告"), front());
		play("click 关闭");
		assertTrue(gameGot().contains("message 825"));
		play("AdSwitch 862");
		assertEquals(Arrays.asList("横幅广告"), front());
		play("AdSwitch 863");
		assertEquals(Arrays.asList(), front());
	}

	@Test
	public void nativeAdIsPlacedFromGameUnitsAndCanBeHiddenShownAndRemoved() throws Exception {
		startGame();
		View screen = game.top().getWindow().getDecorView();
		// The four numbers are x, y, width and height in a 320 by 480 space, with y counted from
		// the bottom. Margins are floored and sizes ceiled. On a 480 by 800 view this gives left
		// 15, top floor(800 − 666.67) = 133, width 450 and height ceil(83.33) = 84.
		play("AdBridge ShowNativeAd 10 400 300 50");
		TextView ad = game.find(TextView.class);
		FrameLayout.LayoutParams place = (FrameLayout.LayoutParams) ad.getLayoutParams();
		assertEquals((int) Math.floor(10 * screen.getWidth() / 320.0), place.leftMargin);
		assertEquals((int) Math.floor(screen.getHeight() - 400 * screen.getHeight() / 480.0), place.topMargin);
		assertEquals((int) Math.ceil(300 * screen.getWidth() / 320.0), place.width);
		assertEquals((int) Math.ceil(50 * screen.getHeight() / 480.0), place.height);
		// Hiding must give INVISIBLE, not GONE, so the ad keeps its place.
		play("AdBridge SetNativeAdHidden 0 0 0 0");
		assertEquals(View.INVISIBLE, ad.getVisibility());
		play("AdBridge SetNativeAdAppear 0 0 0 0");
		assertEquals(View.VISIBLE, ad.getVisibility());
		// Removal must detach the ad from its parent.
		play("AdBridge RemoveNativeAd 0 0 0 0");
		assertNull(ad.getParent());
		// Two shows in a row must leave one ad in front, not two.
		play("AdBridge ShowNativeAd 10 400 300 50", "AdBridge ShowNativeAd 10 300 300 50");
		assertEquals(1, front().size());
		// The native game calls from its own thread, so the removal and the hiding queue up.
		Thread gameThread = new Thread(() -> {
			popStarA.AdBridge("RemoveNativeAd", 0, 0, 0, 0);
			popStarA.AdBridge("SetNativeAdHidden", 0, 0, 0, 0);
		});
		gameThread.start();
		gameThread.join();
		// The calls return before the screen changes. The short wait lets the queued removal and
		// then the hiding of the removed ad take effect, and nothing must then be in front.
		play("wait 0.1");
		assertEquals(Arrays.asList(), front());
	}
}
