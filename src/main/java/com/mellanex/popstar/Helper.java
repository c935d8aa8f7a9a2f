/*
 * Static device and environment queries for the game: the channel from manifest meta-data, a SIM
 * operator class, network state, phone identifiers, a network time read from an HTTP response's
 * Date header, WeChat presence and simple input checks. The identifier and time lookups answer an
 * empty string, not an exception, when the value cannot be had.
 */
package com.mellanex.popstar;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Helper {

	// 取网络时间的网站，时间取自应答的Date头
	private static final String TIME_URL = "http://www.studio.example/";

	// 渠道号，写在AndroidManifest.xml的meta-data中
	public static String getChannelID(Context context) {
		try {
			// GET_META_DATA must be passed, or info.metaData is not filled in.
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			return info.metaData.getString("CHANNEL");
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	// SIM卡运营商：1 中国移动，2 中国联通，3 中国电信，0 无卡或未知
	public static int getSP(Context context) {
		String operator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
		if (operator == null) {
			return 0;
		}
		// Each pattern must match the whole string. Without a SIM, getSimOperator gives an empty
		// string, which matches nothing and falls through to 0. "46009" fails the first pattern
		// and matches the second, giving 2.
		if (operator.matches("4600[0247]|46008")) {
			return 1;
		}
		if (operator.matches("4600[169]")) {
			return 2;
		}
		if (operator.matches("4600[35]|46011")) {
			return 3;
		}
		return 0;
	}

	public static boolean isNetConnected(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// A network that exists but is still connecting counts as not connected.
		return info != null && info.isConnected();
	}

	public static String getIMEI(Context context) {
		// Without the phone-state permission the call throws SecurityException, which is answered
		// as "". A null id also becomes "" through text.
		try {
			return text(((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getIMSI(Context context) {
		// Handled as in getIMEI: no permission or no value gives "".
		try {
			return text(((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId());
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getLocalMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return text(wifi.getConnectionInfo().getMacAddress());
	}

	// 网络时间，格式 yyyy-MM-dd HH:mm:ss，无网络时为空
	public static String getWebsiteDatetime() {
		long time = getWebsiteTime();
		// SimpleDateFormat uses the device's default time zone, so one instant reads differently
		// across zones. A 0 from getWebsiteTime maps to "".
		return time == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
	}

	// 网络时间，自1970年起的秒数，无网络时为空
	public static String getHttpTime() {
		long time = getWebsiteTime();
		// Milliseconds become whole seconds by integer division, e.g. 1234567 gives "1234".
		return time == 0 ? "" : "" + time / 1000;
	}

	private static long getWebsiteTime() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(TIME_URL).openConnection();
			// Each timeout is 5 s, so connect plus read can block the caller for about 10 s before
			// 0 is answered.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			try {
				conn.connect();
				// getDate answers 0 when the response has no Date header, the same value as a
				// failure, so callers treat both as no time.
				return conn.getDate();
			} finally {
				// disconnect runs on both the return path and the exception path.
				conn.disconnect();
			}
		} catch (Exception e) {
			return 0;
		}
	}

	public static boolean isNoWeiXin(Context context) {
		// A WeChat API object is created on each call with no app id, only to ask whether the app
		// is installed.
		return !WXAPIFactory.createWXAPI(context, null).isWXAppInstalled();
	}

	// 分享要用微信，没有微信就不能分享
	public static boolean isNoWXShare(Context context) {
		return isNoWeiXin(context);
	}

	// 本包的支付方式：4399充值
	public static String getPaymentMethod(Context context) {
		return "4399";
	}

	// 11位手机号，以1开头
	public static boolean isPhoneNumber(String text) {
		// matches covers the whole string: "13800138000" passes, while "2380013800" fails on its
		// first digit and its length.
		return text.matches("1\\d{10}");
	}

	// 6位邮政编码
	public static boolean isMailNumber(String text) {
		// "100080" passes; "10008" fails with only five digits.
		return text.matches("\\d{6}");
	}

	private static String text(String value) {
		return value == null ? "" : value;
	}
}
