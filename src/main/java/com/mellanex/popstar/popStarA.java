/*
 * Main game activity that hosts the native "game" library and passes work between it and Java
 * services using integer message codes sent through ZplayJNI. onCreate installs a logging crash
 * handler and sets up push, invites, login, ads and payment, the last two only once per process.
 * It also fills the price table. From onStart to onStop, mUpdateHandler polls native code every
 * 100 ms and sends each code to input dialogs, toasts, video ads, invites or a purchase, and
 * purchase results come back through the IPayCallback made in initPay. Native code also calls the
 * static methods such as getopt, AdSwitch, AdBridge and asynLogin, and all of them read the static
 * context that onCreate sets.
 */
package com.mellanex.popstar;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.mellanex.popstar.PaySdk4399.IPayCallback;
import com.mellanex.popstar.PaySdk4399.PaySdk;
import com.mellanex.popstar.mobAd.MobAd;
import com.mellanex.popstar.mobAd.SplashAD;
import com.mellanex.popstar.ui.ZplayLockyMoneyAdmitPrompt;
import com.popstar.payment.paytips.PayGuideTips;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zplay.android.sdk.offlinenotify.ZplayNotifier;
import com.zplay.iap.ZplayJNI;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

public class popStarA extends Cocos2dxActivity{
	
	/**
	 * Built in initPay and handed to PaySdk.init. It clears isPaying so the next purchase can
	 * start, reports 1 to native code on success or 0 on any other code, then toasts msg.
	 */
	private IPayCallback mCallback;
	
	/**
	 * Static helpers such as showToast and dip2px dereference this, so they fail with
	 * NullPointerException if called before onCreate has run.
	 */
	public static popStarA context;

	private static final int GAME_ID = 100;// 游戏的逻辑id，如果游戏使用乐趣计费点必须使用此id
	private static final int CHANNEL_ID = 110; // 游戏的运营渠道id，如果游戏使用乐趣计费点必须使用此id
	private static final int GAME_VERSION = 120; // 游戏的版本id，如果游戏使用乐趣计费点必须使用此id

	private static final int DEVICE_ID = 130; // 设备唯一性id
	private static final String SP_PHONE = "PhoneNumber";

	/**
	 * Data codes passed to ZplayJNI.sendData. showInput sends on CALLBACK_USERID and
	 * CALLBACK_ACTIVE_PHONE.
	 */
	public static final int CALLBACK_PHONE = 140;
	public static final int CALLBACK_USERID = 150;
	public static final int CALLBACK_ACTIVE_PHONE = 160;
	public static final int ACTIVE_SHARE = 170;
	
	private static final String TAG = "popStarA";
	/**
	 * onResume compares the current time with this to decide whether to show the splash screen
	 * again.
	 */
	private long mPauseTime;//记录应用切到后台时的时间(ms)

	protected String[] offerOrder;
	public static final int FUNC_Christmas_Open = 390;
	public static final int FUNC_GAMESTART = 888;
	private static final int FUNC_ZHOUBIAN = 821;
	private static final int FUNC_MENPIAO = 811;
	private static final int FUNC_PASS15 = 831;
	private static final int FUNC_CUSTOM_SM = 383;

	public static final int FUNC_NOWAIT = 385;
	public static final int FUNC_WAIT = 384;
	private static final int FUNC_SHOW_WEB = 381;
	private static final int FUNC_WEBCLOSE = 380;
	private static final int FUNC_CUSTOM_SM2 = 386;
	private static final int FUNC_WEB_AUTO = 382;

	private static final int REQUEST_CODE_YEEP = 0;
	private static final int REQUEST_CODE_UNION = 1;

	private static String URL_ZHOUBIAN = "http://game.studio.example/activity/index.html";

	public static final int FUNC_STARUNION_BANNER_CLICK = 891;// 星联banner点击

	public static final int FUNC_ANNOUNCEMENT_BY_CLICK = 894;
	/**
	 * showInput sends the text for every id other than 1 and 3 under this code, so ids 2, 4, 5 and
	 * 6 all arrive here.
	 */
	public static final int MailBoxDetails = 190;// 邮编

	// 保存上次支付的计费点的index
	private static int prevPayIndex;

	// 是否开启了短信发送电话号码
	private static boolean isOpenSendPhone = true;
	// 用户经常改动的参数
	private static Map<Integer, Integer> sMoney = new HashMap<Integer, Integer>();
	/**
	 * Discount in tenths: 10 means full price and 8 means 80 percent. setDiscount changes it.
	 */
	private static int discount = 10;
	/**
	 * Snapshot of discount taken when a purchase starts, so a later setDiscount call does not
	 * change the price that getopt reports for that purchase.
	 */
	private static int preDiscount = 10;
	/**
	 * Static, so it survives activity recreation, and initAllSDK runs its body at most once per
	 * process.
	 */
	private static boolean isInitAllSDK = false;

	static LoginSDK login;

	/**
	 * Native codes 843 and 845 turn this off and on. While it is false, purchase requests fail at
	 * once with an alert.
	 */
	public static boolean usePay = true;

	public static final String noPayMsg = "抱歉，话费支付暂不可用哦！";

	/**
	 * Blocks a second purchase while one is open. Only the payment callback clears it.
	 */
	private boolean isPaying = false;
	private int _repayCount = 0;
	private String weiID = "";
	private String weiKey = "";

	static {
		// Loads the native library when the class loads, before any activity instance exists, and
		// creates the shared LoginSDK once.
		System.loadLibrary("game");
		login = new LoginSDK();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler());
		//设置沉浸式全面屏
		DeviceHelper.ExtendCutoutScreen(this);
		closeAndroidPDialog();
		mChannelID = Helper.getChannelID(this);
		// Must be set before initAllSDK, which reads Helper.getSP(context).
		this.context = this;
		// Starting the clock here keeps the first onResume from showing the splash, because almost
		// no time has passed.
		mPauseTime = System.currentTimeMillis();
		
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		initPush();
		initOther();
		initAllSDK();
		sMoney.put(0, 12); // 小包
		sMoney.put(1, 30); // 中包
		sMoney.put(2, 68); // 大包
		sMoney.put(3, 6); // 月基金6元
		sMoney.put(4, 12); // 季基金12元
		sMoney.put(5, 18); // 半年基金18元
		sMoney.put(6, 30); // 月基金30元
		sMoney.put(7, 68); // 季基金68元
		sMoney.put(8, 98); // 半年基金98元

		// Tells native code that Java-side initialisation has finished.
		ZplayJNI.sendMessage(401);
	}

	/**
	 * Reports code 601 to native code when getSP returns 2, 603 when it returns 1 and 600
	 * otherwise, then sets up ads and then payment.
	 */
	private void initAllSDK(){
		if(isInitAllSDK){
			return;
		}
		isInitAllSDK = true;
		if(Helper.getSP(context) == 2) {
			ZplayJNI.sendMessage(601);
		}else if(Helper.getSP(context) == 1){
			ZplayJNI.sendMessage(603);
		}else {
			ZplayJNI.sendMessage(600);
		}
		initAD();
		initPay();
	}

	private void initPay() {
		mCallback = new IPayCallback() {
			@Override
			public void onPayResult(int errorCode, String msg) {
				isPaying = false;
				if (errorCode == IPayCallback.OnPaySuccess) {
					ZplayJNI.sendMessage(1);
				} else {
					ZplayJNI.sendMessage(0);
				}
				
				showToast(msg);
			}
		};
		PaySdk.init(this, mCallback);//支付初始化
	}
	
	
	private void initPush(){
		//开启推送
		ZplayNotifier.executetWork(this);
	}
	
	private void initOther(){
		InvitedBox.init(this);//邀友
		login.init(this);//登录
	}
	
	private void initAD(){
		MobAd.init(this);
	}

	/**
	 * Copies the stream in 1024-byte chunks until read returns -1, closes both streams, and
	 * decodes the bytes with the platform default charset. On IOException it returns whatever was
	 * copied before the failure.
	 */
	public static String readTextFile(InputStream inputStream) {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		try {
			int len;
			while ((len = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, len);
			}
			outputStream.close();
			inputStream.close();
		} catch (IOException e) {
		}
		return outputStream.toString();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		StatsSDK.onResume(this);

		// Shows the splash after more than 60,000 ms away, flagged as a hot start. For example, a
		// 90-second pause triggers it and a 30-second pause does not.
		if(System.currentTimeMillis() - mPauseTime > 60 * 1000){//离开超过1分钟,就显示开屏
			Log.i("SplashAD", "START SplashAD Activity");
			Intent i = new Intent(this, SplashAD.class);
			i.putExtra("onGameResume", true);//热启动
			startActivity(i);
		}
	}

	@Override
	public void onPause() {
		super.onPause();	
		StatsSDK.onPause(this);
		mPauseTime = System.currentTimeMillis();
	}
	
	@Override
	public void onDestroy() {
		// Releases the payment SDK before the activity is torn down.
		PaySdk.onDestroy();
		super.onDestroy();
	}

	/**
	 * Reschedules itself before handling, so polling goes on even when a branch returns early (as
	 * 886 does) until onStop removes it. Each tick reads one message, so at most one native
	 * request is handled every 100 ms.
	 */
	private Handler mUpdateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			removeMessages(0);
			sendMessageDelayed(obtainMessage(0), 100);
			int m = ZplayJNI.getMessage();
			if (m == 886) {
				PaySdk.quitGame(popStarA.this);
				return;
			}

			if (m == 843) {
				usePay = false;
			}
			if (m == 845) {
				usePay = true;
			}

			if (m == 848) {// 输入好友的星ID
				popStarA.this.showInput(1);
			}
			
			// Codes 812 to 814 map to input ids 4 to 6. For example, 813 - 808 = 5, which
			// showInput checks as a phone number.
			if (m > 811 && m <= 814) {// 通用输入框，id为4~6

				popStarA.this.showInput(m - 808);
			}
			if (m == 849) {// 输入手机号码
				popStarA.this.showInput(2);
			}

			if (m == 850) {// 获取输入手机号，关联账户专用
				popStarA.this.showInput(3);
			}

			if (m == 865) {// 显示网络未连接提示
				popStarA.this.showToast("请连接网络");
			}

			if (m == 836) {
				sendNetTime();
			}

			// Shows the video 200 ms later: a background thread sleeps, then posts to the UI
			// thread.
			if (m == 824) {// 视频小剧场
				if (MobAd.isMediaPrepared()) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Thread.sleep(200);
								context.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										MobAd.showMedia(context);
									}
								});
							} catch (InterruptedException e) {
							}
						}
					}).start();

				} else {
					showToast("视频还没有准备好，请玩会游戏再试试哦！");
				}
				
			}

			if (m == 861) {
				InvitedBox.show(1);
			}

			if (m == 899) {
				InvitedBox.show(0);
			}
			
			// Codes 1 to iapOrder.length (1 to 9) are purchases, and PaySdk.pay takes the 0-based
			// index m - 1. While isPaying is set, the code has already been read from native code
			// and is dropped. If the network is down or usePay is false, failure (0) is reported
			// at once.
			if (m > 0 && m < (iapOrder.length + 1) && !isPaying) {
				if (!Helper.isNetConnected(context)) {
					ZplayJNI.sendMessage(0);
					PayGuideTips.getInstance(context).showPayFaild();
					popStarA.this.showToast("暂时无法购买，请检查网络后重试！");
				}else if(!usePay){
					ZplayJNI.sendMessage(0);
					popStarA.this.showAlert(noPayMsg);
				}else {
					isPaying = true;
					prevPayIndex = m;
					preDiscount = discount;
					PaySdk.pay(popStarA.this, m - 1);
				} 
			}
		}
	};

	/**
	 * Its length sets the upper bound of purchase codes in the poll loop. Instance fields
	 * initialise before handleMessage can run, so it is set by the first tick.
	 */
	private String[] iapOrder = {"zplay02200604011", "zplay02200604012", "zplay02200604013", "zplay02200603502",
			"zplay02200603602", "zplay02200604002", "zplay02200603102", "zplay02200603202", "zplay02200603302"};

	@Override
	public void onStart() {
		// Posts the first tick with no delay. handleMessage removes pending ticks first, so
		// calling onStart twice does not double the loop.
		mUpdateHandler
				.sendMessageDelayed(mUpdateHandler.obtainMessage(0), 0);
		super.onStart();
	}

	@Override
	public void onStop() {
		// Stops polling while the activity is not visible.
		mUpdateHandler.removeMessages(0);
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Returns a string value for a named option, or "" for unknown options and failed lookups.
	 * Some options act instead: they vibrate, open screens or change payment tips. Any other
	 * "key:value" string is split on ':', and only "toast" acts, showing the second part:
	 * "toast:a:b" shows just "a".
	 */
	public static String getopt(String opt) {
		String ret = "";
		
		if (opt.equals("channel")) {
			ret = Helper.getChannelID(context);
		} else if (opt.equals("clientType")) {
			ret = "android";
		} else if (opt.equals("version") || opt.equals("clientVersion")) {
			try {
				ret = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				Log.e(TAG, e.getMessage());
			}
		} else if (opt.equals("banner")) {
			// Banner height of 55 dp in pixels, for example "110" at density 2.0.
			ret = "" + dip2px(55);
		} else if (opt.equals("verCode")) {
			try {
				ret = "" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				Log.e(TAG, e.getMessage());
			}
		} else if (opt.equals("packageName")) {
			try {
				ret = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
			} catch (PackageManager.NameNotFoundException e) {
				Log.e(TAG, e.getMessage());
			}
		} else if (opt.equals("deviceID")) {
			ret = "";
		} else if (opt.equals("networktime")) {
			ret = Helper.getWebsiteDatetime();
		} else if (opt.equals("httptime")) {
			ret = Helper.getHttpTime();
		} else if (opt.equals("isShare")) {
			ret = (Helper.isNoWXShare(context)) ? "0" : "1";
		}else if(opt.equals("showWeixin")) {
			ret = (Helper.isNoWeiXin(context)) ? "0" : "1";
		}else if(opt.equals("imei")) {
			ret = Helper.getIMEI(context);
		}else if(opt.equals("imsi")) {
			ret = Helper.getIMSI(context);
		}else if(opt.equals("mac")) {
			ret = Helper.getLocalMacAddress(context);
		}else if(opt.equals("sim")) {
			ret = Helper.getIMSI(context);
		}else if(opt.equals("price")) {
			// Needs a purchase to have started, so that key prevPayIndex - 1 exists in sMoney.
			// Math.ceil returns a double, so code 1 (key 0, price 12) with preDiscount 8 gives
			// ceil(9.6) and returns "10.0".
			ret = ""+Math.ceil((sMoney.get(prevPayIndex-1)*preDiscount)*0.1);
		}else if(opt.equals("name")) {
			ret = Build.MODEL;
		}else if(opt.equals("paymentmethod")) {
			ret = Helper.getPaymentMethod(context);
		}else if(opt.equals("resolution")) {
			Display display = context.getWindowManager().getDefaultDisplay() ;
			// Width and height joined by '*', for example "1080*1920".
			ret = display.getWidth() + "*"+ display.getHeight() ;
		}else if(opt.equals("os")) {
			ret = Build.VERSION.RELEASE;
		}else if(opt.equals("paytype")) {
			ret = "5";
		}else if(opt.equals("initsdk")){
			//广告在后面初始化，这块暂时没用
			ret = "";
		} else if (opt.equals("ShopType")) {//store_type
			ret = "0";
		}else if(opt.equals("MiguOfflineStatus")){//咪咕离线状态
			ret = "0";
			Log.d("MiguOfflineStatus", "result="+ret);

		}else if(opt.equals("getsim")){//SIM卡获取
			TelephonyManager tm = (TelephonyManager) context.getSystemService(TELEPHONY_SERVICE);
			// Only SIM_STATE_READY counts as a usable SIM; absent, locked or unknown states give
			// "0".
			if(tm.getSimState() == TelephonyManager.SIM_STATE_READY){
				ret = "1";
			}else{
				ret = "0";//读取失败
			}
		} else if(opt.equals("isvideoprepared")){//读取视频情况 返回ok是准备好了
			if(MobAd.isMediaPrepared()){
				Log.d("popStarA", "isMediaPrepared: OK");
				ret = "ok";
			}else{
				Log.d("popStarA", "isMediaPrepared: Not OK");
				ret = "";
			}
		} else if(opt.equals("hideTuiba")){//开关
		} else if(opt.equals("PayFaild")) {//通知支付失败 和toast同样
			PayGuideTips.getInstance(context).showPayFaild();
		} else if(opt.equals("norepay")) {
			PayGuideTips.getInstance(context);
			PayGuideTips.BlockTipsOnce();
		} else if(opt.equals("isNetConnected")) {//网络是否连接
			ret = Helper.isNetConnected(context) ? "1" : "0";
		} else if(opt.equals("isWeiXinInstalled")) {//微信是否安装
			final IWXAPI api = WXAPIFactory.createWXAPI(context, null);
			ret = api.isWXAppInstalled() ? "1" : "0";
		} else if(opt.equals("isInterstitialPrepared")) {//YUMI插屏是否准备好
			ret = MobAd.isInterstitialPrepared() ? "1" : "0";
		} else if(opt.equals("blockAdConfig")){
			ret = "1";//屏蔽后台配置
		} else if(opt.equals("HapticFeedback")) {//触觉反馈
			Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			// A 40 ms pulse; ret stays "".
			vibrator.vibrate(40);
			Log.d("GETOPT", "use trandtionl vibrator");
		} else if(opt.equals("yinsixieyi")) {//隐私协议
			// Posted to the UI thread so the screen can open whichever thread getopt is called on.
			context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
					ZplayLockyMoneyAdmitPrompt.launch(context,"https://www.studio.example/privacyPolicy.html");
                }
            });
    	}  else if(opt.equals("fuwutiaokuan")) {
			context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
					ZplayLockyMoneyAdmitPrompt.launch(context,"https://www.studio.example/termService.html");
                }
            });
    	} else if(opt.equals("dialog_permissions")) {
    	}else {
			String[] parts = opt.split(":");
			if(parts.length > 1) {
				if (parts[0].equals("shareuid")) {
				}else if (parts[0].equals("shareu7")) {
				}else if (parts[0].equals("toast")) {
					showToast(parts[1]);
				}else if(parts[0].equals("showTuiba")){//显示推吧
				}
			}
		}
		
		Log.d("GETOPT", opt+"="+ret);

		return ret;
	}

	/**
	 * Takes effect at the next purchase start, when the poll loop copies it into preDiscount.
	 */
	public static void setDiscount(int d) {
		discount = d;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys change the music stream, showing the system volume UI with a click sound,
		// and consume the event. Other keys go to the superclass.
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			return true;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			return true;
		default:
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

	public void showAlert(String title) {
		new AlertDialog.Builder(this).setMessage(noPayMsg)
				.setPositiveButton("知道了", null).show();
		
	}
	
	/**
	 * The id picks the title and the check. Ids 2, 3 and 5 must pass Helper.isPhoneNumber and id 6
	 * must pass Helper.isMailNumber. On a failed check only a toast is shown and nothing is sent
	 * to native code, although the AlertDialog still closes on the button press.
	 */
	public void showInput(final int id) {
		String title = "";
		if (id == 1) {
			title = "请输入好友的星ID";
		} else if (id == 2) {
			title = "请输入手机号码";
		} else if (id == 3) {
			title = "请输入手机号码";
		} else if (id >= 4 && id <= 6) {
			title = "请输入...";
		}
		
		final EditText line = new EditText(this);
		new AlertDialog.Builder(this).setTitle(title).setView(line)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				String string = line.getText().toString();

				if (id == 2 || id == 3 || id == 5) {// 手机号
					if (!Helper.isPhoneNumber(string)) {
						showToast("手机号码格式不正确，请检查！");
						return;
					}
				}
				if (id == 6) {
					if(!Helper.isMailNumber(string)){
						showToast("邮编号码格式不正确，请检查！");
						return;
					}
				}
				Log.w("EDITLINE", string);
				if (id == 3) {
					ZplayJNI.sendData(CALLBACK_ACTIVE_PHONE, string);
				} else if (id == 1) {
					ZplayJNI.sendData(CALLBACK_USERID, string);
				} else {
					ZplayJNI.sendData(MailBoxDetails, string);
				}

				dialog.dismiss();
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				ZplayJNI.sendData(CALLBACK_USERID, "");
				ZplayJNI.sendData(CALLBACK_ACTIVE_PHONE, "");
				dialog.dismiss();
			}
		 }).setCancelable(false).show();
	}
	
	private String mChannelID;

	/**
	 * Posts to the UI thread, so it can be called from any thread, and shows a long toast.
	 */
	public static void showToast(final String msg){
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
			}
		});
	}
	
	/**
	 * Fetches on a new thread so the poll loop is not held up, then sends the result to native
	 * code under code 180.
	 */
	private void sendNetTime(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				String nettime = Helper.getWebsiteDatetime();
				ZplayJNI.sendData(180, nettime);
				Log.i("QWE", nettime);
			}
		}).start();

	}

	/**
	 * Adds 0.5 before truncating to round to the nearest pixel. For example, 55 dp at density 1.5
	 * gives 82.5 + 0.5 = 83.
	 */
	public static int dip2px(int dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands results from login screens to the login SDK.
		login.onActivityResult(this, requestCode, resultCode, data);
	}
	
	public static void asynLogin(int type){
		Log.w("asynLogin", "type"+type);
		login.Login(context, type);
	}

	/**
	 * The data code is 200 + type, so type 1 is sent as 201.
	 */
	public void setLoginInfo(int type, String string) {
		ZplayJNI.sendData(200 + type, string);
		Log.w("Login", "type="+type+" info="+string);
	}

	/**
	 * 862 shows the banner, 863 hides it and builds it again, and 861 shows an interstitial. Each
	 * runs on the UI thread, and other values do nothing.
	 */
	public static void AdSwitch(int type) {
		if (type == 862) {
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Log.w("BANNER", "show banner");
					MobAd.showBanner(context);
				}
			});
		}
		if (type == 863) {
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Log.w("BANNER", "hind banner");
					MobAd.hideBanner(context);
					MobAd.initBanner(context);
				}
			});

		}
		if (type == 861) {
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Log.w("YUMI", "showInterstitial");
					MobAd.showInterstitial(context);
				}
			});
		}
	}

	/**
	 * Only ShowNativeAd uses the position and size. Unknown actions are only logged.
	 */
	public static void AdBridge(String action,float x,float y,float w,float h) {
		Log.i("Yumi", "type="+action+" x="+x+" y="+y+" w="+w+" h="+h);
		if(action.equals("ShowNativeAd")){
			//显示原生
			MobAd.ShowNativeAd(context,x,y,w,h);
		}else if(action.equals("RemoveNativeAd")){
			//移除原生
			MobAd.RemoveNativeAd();
		}else if(action.equals("SetNativeAdHidden")){
			//隐藏原生
			MobAd.setNativeAdHidden(true);
		}else if(action.equals("SetNativeAdAppear")){
			//显示原生
			MobAd.setNativeAdHidden(false);
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Consumes every key-up event without passing it to the superclass.
		return true;
	}

	// 关闭Android P上调用隐藏API时的警告弹窗
	private void closeAndroidPDialog(){
		try {
			Class cls = Class.forName("android.app.ActivityThread");
			Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
			declaredMethod.setAccessible(true);
			Object activityThread = declaredMethod.invoke(null);
			Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
			mHiddenApiWarningShown.setAccessible(true);
			mHiddenApiWarningShown.setBoolean(activityThread, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * Releases ads, finishes, then kills its own process, so no native or static state is left for
	 * a later launch.
	 */
	public void onQuitGame() {
		MobAd.onExitApp();
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public static void asynShare(String content) {
	}

	public static void shareGame(int type, int value) {
	}

	/**
	 * Installed as the default handler in onCreate. It logs the thread id and state plus the
	 * exception class and message, and holds no reference to any earlier handler to pass the
	 * exception on to.
	 */
	class ExceptionHandler implements Thread.UncaughtExceptionHandler {
		@Override
		public void uncaughtException(Thread thread, Throwable e) {
			Log.d("popStarA", "An exception has been capturedn");
			Log.d("popStarA", "Thread: " + thread.getId());
			Log.d("popStarA", "Exception: " + e.getClass().getName() + " : " + e.getMessage());
			Log.d("popStarA", "Stack Trace: n");
			Log.d("popStarA", "Thread status: " + thread.getState());
		}
	}

}
