/*
 * Builds a web-page message for a fixed invite link and sends it through the WeChat SDK. When
 * WeChat is missing, it tells the player with a toast instead.
 */
package com.mellanex.popstar;

import android.app.Activity;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/** Invites friends through WeChat: scene 0 sends the invitation to a chat, 1 to moments. */
public class InvitedBox {
	private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
	private static final String INVITE_URL = "http://game.studio.example/";

	private static IWXAPI api;

	public static void init(Activity activity) {
		// init must run before show, since api stays null until then.
		api = WXAPIFactory.createWXAPI(activity, WX_APP_ID, true);
		api.registerApp(WX_APP_ID);
	}

	public static void show(int scene) {
		if (!api.isWXAppInstalled()) {
			popStarA.showToast("您还没有安装微信，无法邀请好友");
			return;
		}
		WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(INVITE_URL));
		message.title = "好友邀请";
		message.description = "快来和我一起玩吧！";
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// Transaction ids differ only by send time in milliseconds, so two sends in the same
		// millisecond share one.
		req.transaction = "invite" + System.currentTimeMillis();
		req.message = message;
		// Any scene other than 1, not only 0, goes to a chat.
		req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}
}
