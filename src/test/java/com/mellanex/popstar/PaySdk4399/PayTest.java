/*
 * Purchase checks built on GameTestCase. Each starts or blocks a purchase by message, with the
 * 4399 answer set to pay or not. It then checks the order id logged under PaySDK, the last message
 * to the game, the toast and the dialogs in front.
 */
package com.mellanex.popstar.PaySdk4399;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Process;

import cn.m4399.operate.OperateCenter;

import com.mellanex.popstar.GameTestCase;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

public class PayTest extends GameTestCase {

	private String orderId() {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PaySDK")) {
			// The first logged order id is taken, so only a run's first purchase is seen.
			if (item.msg.startsWith("orderid:")) {
				return item.msg.substring("orderid:".length());
			}
		}
		return null;
	}

	@Test
	public void purchaseGetsAnOrderFromTheServerAndEndsUnpaid() throws Exception {
		startGame();
		play("2");
		// An order id in the expected shape was logged. The default answer does not pay, so the
		// game hears 0.
		assertTrue(orderId().matches("zy130-m4399-\\d{17}"));
		assertEquals("message 0", gameGot().get(gameGot().size() - 1));
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void purchaseThatTheServicePaysSends1() throws Exception {
		// This answer pays, so the game hears 1.
		OperateCenter.getInstance().answerForTest(true, true);
		startGame();
		play("9");
		assertEquals("message 1", gameGot().get(gameGot().size() - 1));
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutNetworkThePurchaseFailsWithTheTipUnlessNorepayBlocksIt() throws Exception {
		startGame();
		// No active network makes Helper.isNetConnected answer false.
		shadowOf((ConnectivityManager) game.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		play("2");
		assertEquals("message 0", gameGot().get(gameGot().size() - 1));
		assertEquals("暂时无法购买，请检查网络后重试！", ShadowToast.getTextOfLatestToast());
		assertEquals("支付小贴士", front().get(0));
		int tips = ShadowDialog.getShownDialogs().size();
		// Once the tip is closed, norepay stops the next PayFaild from showing another tip; a
		// second PayFaild shows it again.
		play("click 知道了", "getopt norepay", "getopt PayFaild");
		assertEquals(tips, ShadowDialog.getShownDialogs().size());
		play("getopt PayFaild");
		assertEquals("支付小贴士", front().get(0));
	}

	@Test
	public void message843RefusesPurchasesWithTheAlertAnd845AllowsThemAgain() throws Exception {
		startGame();
		play("843", "2");
		// After 843 a purchase shows only the alert and its button; after 845 a purchase reaches
		// the order step again.
		assertEquals(Arrays.asList("抱歉，话费支付暂不可用哦！", "知道了"), front());
		assertEquals("message 0", gameGot().get(gameGot().size() - 1));
		play("click 知道了", "845", "2");
		assertTrue(orderId() != null);
	}

	@Test
	public void priceIsThatOfTheLastPurchaseAtTheDiscountItStartedWith() throws Exception {
		startGame();
		// The price stays what purchase 2 started with at discount 8; the later setDiscount 10
		// leaves it alone.
		play("setDiscount 8", "2", "setDiscount 10");
		assertEquals("24.0", game.step("getopt price"));
	}

	@Test
	public void failedSignInAtStartAsksToLogInAndQuitEndsTheApp() throws Exception {
		OperateCenter.getInstance().answerForTest(false, false);
		startGame();
		assertEquals(Arrays.asList("提示", "请登录后进入游戏，以便我们为您提供更好的游戏服务~", "继续登录", "退出游戏"), front());
		// Continuing retries the failing sign-in, so the same prompt returns. Quitting finishes
		// every activity and kills the process.
		play("click 继续登录");
		assertEquals("提示", front().get(0));
		play("click 退出游戏");
		assertTrue(game.ended());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void message886EndsTheApp() throws Exception {
		startGame();
		play("886");
		// ended is true once Host has closed every activity.
		assertTrue(game.ended());
	}
}
