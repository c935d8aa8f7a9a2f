package com.popstar.payment.paytips;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A small working replacement for the pay-guide tips: after a failed purchase it shows the player
 * a tip on paying, unless BlockTipsOnce() was called since the last tip.
 */
public class PayGuideTips {
	private static PayGuideTips instance;
	private static boolean blockedOnce;
	private final Context context;

	private PayGuideTips(Context context) {
		this.context = context;
	}

	public static PayGuideTips getInstance(Context context) {
		if (instance == null || instance.context != context) {
			instance = new PayGuideTips(context);
		}
		return instance;
	}

	public static void BlockTipsOnce() {
		blockedOnce = true;
	}

	public void showPayFaild() {
		if (blockedOnce) {
			blockedOnce = false;
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				new AlertDialog.Builder(context).setTitle("支付小贴士")
						.setMessage("购买没有成功。请确认网络通畅、账号已登录，再重新购买一次。")
						.setPositiveButton("知道了", null).show();
			}
		});
	}
}
