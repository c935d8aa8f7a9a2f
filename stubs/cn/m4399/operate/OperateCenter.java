package cn.m4399.operate;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the 4399 sign-in and billing service. Each start begins with no account signed in;
 * a sign-in succeeds and a recharge ends unpaid, unless a test's own call to answerForTest says
 * otherwise. It answers on the main thread, as the service does.
 */
public class OperateCenter {
	public interface OnInitGloabListener {
		void onInitFinished(boolean isLogin, User user);

		void onUserAccountLogout(boolean fromUserCenter);

		void onSwitchUserAccountFinished(boolean isLogin, User user);
	}

	public interface OnLoginFinishedListener {
		void onLoginFinished(boolean isSuccess, int resultCode, User user);
	}

	public interface OnQuitGameListener {
		void onQuitGame(boolean isQuitGame);
	}

	public interface OnRechargeFinishedListener {
		void onRechargeFinished(boolean isSuccess, int resultCode, String message);
	}

	private static final OperateCenter instance = new OperateCenter();
	private OperateCenterConfig config;
	private User user;
	private boolean loginSucceeds = true;
	private boolean rechargePays = false;
	private int signIns;

	public static OperateCenter getInstance() {
		return instance;
	}

	/** Only for tests: whether the next sign-ins succeed and the next recharges are paid. */
	public void answerForTest(boolean loginSucceeds, boolean rechargePays) {
		this.loginSucceeds = loginSucceeds;
		this.rechargePays = rechargePays;
	}

	public void setConfig(OperateCenterConfig config) {
		this.config = config;
	}

	public void init(Context context, final OnInitGloabListener listener) {
		user = null;
		Log.i("4399", "init with game key " + config.gameKey);
		answer(new Runnable() {
			public void run() {
				listener.onInitFinished(false, null);
			}
		});
	}

	public boolean isLogin() {
		return user != null;
	}

	public void login(Activity activity, final OnLoginFinishedListener listener) {
		if (user == null && loginSucceeds) {
			user = new User("4399-" + (++signIns));
		}
		Log.i("4399", user == null ? "sign-in failed" : "signed in as " + user.getUid());
		answer(new Runnable() {
			public void run() {
				listener.onLoginFinished(user != null, user != null ? 0 : 1, user);
			}
		});
	}

	public void recharge(Activity activity, int price, String orderId, String productName,
			final OnRechargeFinishedListener listener) {
		final boolean paid = rechargePays && user != null;
		Log.i("4399", "recharge " + price + " yuan for " + productName + ", order " + orderId
				+ (paid ? ": paid" : ": not paid"));
		answer(new Runnable() {
			public void run() {
				listener.onRechargeFinished(paid, paid ? 0 : 1, paid ? "支付成功" : "支付未完成");
			}
		});
	}

	private static void answer(Runnable answer) {
		new Handler(Looper.getMainLooper()).post(answer);
	}

	public void shouldQuitGame(Activity activity, final OnQuitGameListener listener) {
		answer(new Runnable() {
			public void run() {
				listener.onQuitGame(true);
			}
		});
	}
}
