/*
 * Connects the game to the 4399 login. init and onActivityResult do nothing; Login starts the
 * service's login flow and reports the outcome back to the activity.
 */
package com.mellanex.popstar;

import android.app.Activity;
import android.content.Intent;

import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.User;

/**
 * Sign-in asked by the game, through the 4399 account service that PaySdk sets up. The account's
 * id goes back to the game with setLoginInfo, or "" when sign-in fails.
 */
public class LoginSDK {

	public void init(Activity activity) {
		// 4399账号服务由PaySdk.init初始化，这里无需准备
	}

	public void Login(final popStarA activity, final int type) {
		OperateCenter.getInstance().login(activity, new OperateCenter.OnLoginFinishedListener() {
			@Override
			public void onLoginFinished(boolean isSuccess, int resultCode, User user) {
				// The game's type is passed back unchanged, so the caller can tell which request
				// this answer belongs to. user is read only on success.
				activity.setLoginInfo(type, isSuccess ? user.getUid() : "");
			}
		});
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		// 4399账号服务不通过onActivityResult返回结果
	}
}
