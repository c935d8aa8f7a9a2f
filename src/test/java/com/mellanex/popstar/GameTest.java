/*
 * End-to-end checks that launch the app through Host and play scripted steps. They then inspect
 * what the native game was sent, what toasts said and what device state changed.
 */
package com.mellanex.popstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.telephony.TelephonyManager;

import cn.m4399.operate.OperateCenter;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class GameTest extends GameTestCase {

	/**
	 * Sets the operator string the shadowed TelephonyManager reports, so Helper.getSP can be
	 * driven without a SIM.
	 */
	private void simOperator(String operator) {
		shadowOf((TelephonyManager) game.app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator(operator);
	}

	@Test
	public void gameStartTellsTheOperatorAnd401AndSetsUpTheServices() throws Exception {
		simOperator("46001");
		startGame();
		// Only checks that both lines were sent, in any order and among others.
		assertTrue(gameGot().containsAll(Arrays.asList("message 601", "message 401")));
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof popStarA.ExceptionHandler);
		// Exactly one ZplayNotifier line must be logged, and the first StatsSDK line must be the
		// session start.
		assertEquals(1, ShadowLog.getLogsForTag("ZplayNotifier").size());
		assertTrue(ShadowLog.getLogsForTag("StatsSDK").get(0).msg.startsWith("session start: "));
	}

	@Test
	public void operatorsAreTold() throws Exception {
		// Each pair is an operator string and its getSP answer; the empty string is the no-SIM
		// case and gives 0.
		String[][] cases = {{"46000", "1"}, {"46002", "1"}, {"46001", "2"}, {"46009", "2"}, {"46003", "3"}, {"46011", "3"}, {"", "0"}};
		for (String[] operatorAndSp : cases) {
			simOperator(operatorAndSp[0]);
			assertEquals(operatorAndSp[0], operatorAndSp[1], "" + Helper.getSP(game.app));
		}
	}

	@Test
	public void inputDialogsSendWhatPassesTheirRules() throws Exception {
		startGame();
		// Each number opens an input dialog, and the typed, confirmed text comes back as a data
		// line: 848 on 150, 850 on 160, 849 on 190.
		play("848", "type 12345", "click 确定", "850", "type 13800138000", "click 确定", "849", "type 13900139000", "click 确定");
		assertEquals(Arrays.asList("data 150 \"12345\"", "data 160 \"13800138000\"", "data 190 \"13900139000\""), lastGot(3));
		// Ten digits starting with 2 fails the phone check and shows a toast instead of sending
		// anything.
		play("813", "type 2380013800", "click 确定");
		assertEquals("手机号码格式不正确，请检查！", ShadowToast.getTextOfLatestToast());
		play("814", "type 10008", "click 确定");
		assertEquals("邮编号码格式不正确，请检查！", ShadowToast.getTextOfLatestToast());
		assertEquals("data 190 \"13900139000\"", lastGot(1).get(0));
		play("814", "type 100080", "click 确定", "812", "type any", "click 确定", "849", "click 取消");
		// "100080" passes the postcode check, 812 has no rule, and cancelling 849 sends empty
		// strings on both 150 and 160.
		assertEquals(Arrays.asList("data 190 \"100080\"", "data 190 \"any\"", "data 150 \"\"", "data 160 \"\""), lastGot(4));
	}

	private List<String> lastGot(int count) {
		List<String> got = gameGot();
		return got.subList(got.size() - count, got.size());
	}

	@Test
	public void getoptAnswersAppInfoDeviceAndNetworkTime() throws Exception {
		startGame();
		// Each key with the answer getopt must give; an unknown key and an unavailable IMEI both
		// answer "".
		String[][] answers = {{"version", "1.0.0"}, {"verCode", "1"}, {"packageName", "com.mellanex.popstar.z4399"},
				{"channel", "zy130"}, {"showWeixin", "0"}, {"isShare", "0"}, {"isNetConnected", "1"}, {"paymentmethod", "4399"},
				{"imei", ""}, {"unknown", ""}};
		for (String[] keyAndAnswer : answers) {
			assertEquals(keyAndAnswer[0], keyAndAnswer[1], game.step("getopt " + keyAndAnswer[0]));
		}
		// Helper's HTTP time request must succeed here, since a failure answers "" and the pattern
		// would not match.
		assertTrue(((String) game.step("getopt networktime")).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		long now = System.currentTimeMillis() / 1000;
		// The server time in seconds must lie within a minute of the local clock.
		assertTrue(Math.abs(Long.parseLong((String) game.step("getopt httptime")) - now) < 60);
		// Only the text after the first colon shows as the toast.
		play("getopt toast:你好:世界");
		assertEquals("你好", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void message836SendsTheNetworkTimeOn180() throws Exception {
		startGame();
		play("836");
		assertTrue(lastGot(1).get(0).matches("data 180 \"\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\""));
	}

	@Test
	public void loginAskedByTheGameSendsTheAccountOn200PlusType() throws Exception {
		// With sign-in answered as failed, asynLogin 1 answers on 201 with an empty account.
		OperateCenter.getInstance().answerForTest(false, false);
		startGame();
		play("asynLogin 1");
		assertEquals("data 201 \"\"", lastGot(1).get(0));
		OperateCenter.getInstance().answerForTest(true, false);
		play("asynLogin 2");
		// After a successful sign-in the account id comes back on 200 plus the type.
		assertTrue(lastGot(1).get(0).matches("data 202 \"4399-\\d+\""));
	}

	@Test
	public void invitingWithoutWeChatTellsThePlayer() throws Exception {
		startGame();
		play("899");
		assertEquals("您还没有安装微信，无法邀请好友", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void volumeKeysMoveTheMusicVolume() throws Exception {
		startGame();
		AudioManager audio = (AudioManager) game.app.getSystemService(Context.AUDIO_SERVICE);
		int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Key 24 raises and 25 lowers the volume. launch set the music volume to half its maximum,
		// so both ways have room.
		play("key 24");
		assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		play("key 25", "key 25");
		assertEquals(volume - 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}
}
