/*
 * Base for the app's Robolectric checks. It resets the app's statics before each run and starts
 * the game as a first launch goes. It plays step lines through Host and reads what the native game
 * received under the "game" log tag.
 */
package com.mellanex.popstar;

import cn.m4399.operate.OperateCenter;

import com.mellanex.popstar.mobAd.MobAd;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Tests that run the app from its launcher through Host, as the start does. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestCase {
	protected final Host game = new Host();

	/** Robolectric keeps the app's statics from test to test; a real start has a new process. */
	@Before
	public void newProcess() throws Exception {
		// Each run starts as if in a fresh process: no SDKs set up, payment on, discount 10, no
		// banner state, and sign-in answered as successful with payment not completed.
		setStatic(popStarA.class, "isInitAllSDK", false);
		popStarA.usePay = true;
		popStarA.setDiscount(10);
		setStatic(MobAd.class, "bannerContainer", null);
		setStatic(MobAd.class, "adUnionBanner", null);
		setStatic(MobAd.class, "mediaReloadCount", 0);
		OperateCenter.getInstance().answerForTest(true, false);
	}

	protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
		// getDeclaredField reaches private fields; the null target works only because these fields
		// are static.
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** A first launch: consent, all permissions, the splash ad, then the game. */
	protected void startGame() throws Exception {
		game.launch();
		// Order matters: consent is clicked once its dialog is up after 2 s, then permissions are
		// granted, then 4 s let the splash ad finish.
		play("wait 2", "click 同意", "grant", "wait 4");
	}

	protected void play(String... lines) throws Exception {
		for (String line : lines) {
			game.step(line);
		}
	}

	/** What the native game was sent, one line each. */
	protected static List<String> gameGot() {
		List<String> got = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("game")) {
			got.add(item.msg);
		}
		return got;
	}

	/** The texts in front: the newest dialog still showing, else the top activity. */
	protected List<String> front() {
		// Throws IndexOutOfBoundsException when nothing is shown.
		return Host.texts(game.roots().get(0));
	}
}
