/*
 * Wraps the operate-center SDK for login, quitting and paid purchases, and every member is static.
 * init must run first: it stores the SDK instance and the result callback, configures the SDK and
 * forces a login. pay checks the product index and the login, then invokePay copies the chosen
 * name, price and activity into static fields and starts a background task that asks the order
 * server for an order id. onPostPayment then calls recharge with that id and forwards the outcome
 * to the callback. The purchase in progress lives in shared static fields, so only one purchase
 * should be in flight at a time.
 */
package com.mellanex.popstar.PaySdk4399;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.OperateCenterConfig;
import cn.m4399.operate.User;

import com.mellanex.popstar.Helper;
import com.mellanex.popstar.popStarA;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

public class PaySdk {

    //开发模式
    private static boolean DEBUG_MODE = false;

    //AppKey
    private static String AppKey = "YOUR_4399_GAME_KEY";

    /**
     * Constants for the order-id request in getZplayOrderId. The key is sent as a field and also
     * mixed into the sign, the channel id is sent as channelId, and the URL is the POST target.
     */
    public interface ZplayParams{
        public static final String channelId="zy130";
        public static final String zplay_key ="YOUR_ZPLAY_KEY";
        public static final String URL_ORDER = "http://pay.example/ssjj/getOrderId/popstar1";
    }

    //4399SDK操作中心
    private static OperateCenter mOpeCenter;

    //支付回调
    private static IPayCallback mPayCallback;

    //计费点列表
    private static String[] orderProductName = {"完美礼包", "豪华礼包", "尊享礼包", "118个星星币", "268个星星币", "458个星星币",
            "888个星星币", "2688个星星币", "4888个星星币"};

    //计费点列表,单位元
    private static int[] orderPrice = {12, 30, 68, 6, 12, 18, 30, 68,
            98};
    /**
     * Product name of the purchase in progress; invokePay sets it and onPostPayment reads it again
     * after the network round trip.
     */
    private static String sProductName;
    /**
     * Price in whole yuan of the purchase in progress. For idx 3 it is 6, which is sent as
     * totalfee "6" and passed to recharge as 6.
     */
    private static int sProductPrice;
    /**
     * Activity used for recharge; it is kept here because onPostPayment runs later from the task
     * callback and has no parameter for it.
     */
    private static Activity sPayActivity;

    //初始化
    public static void init(final Activity act, IPayCallback cb)
    {
        // Must be called before Login, pay or quitGame, because they all dereference mOpeCenter
        // without a null check, and payment results go through the mPayCallback stored here.
        debug("init begin");
        mOpeCenter = OperateCenter.getInstance();
        mPayCallback=cb;
        // The config is built and set before mOpeCenter.init, so the SDK starts with the game key
        // and debug flag shown here.
        OperateCenterConfig config = new OperateCenterConfig.Builder(act).setDebugEnabled(DEBUG_MODE).setOrientation(1)
                .setPopLogoStyle(OperateCenterConfig.PopLogoStyle.POPLOGOSTYLE_ONE).setPopWinPosition(OperateCenterConfig.PopWinPosition.POS_LEFT).setSupportExcess(false)
                .setGameKey(AppKey)
                .build();
        mOpeCenter.setConfig(config);
        mOpeCenter.init(act, new OperateCenter.OnInitGloabListener() {
            @Override
            public void onInitFinished(boolean isLogin, User user) {
                debug("onInitFinished:isLogin="+isLogin);
                // After init, a player who is not logged in goes straight into Login, which keeps
                // prompting until login succeeds or the player quits.
                if(!isLogin)
                    Login(act);
            }

            @Override
            public void onUserAccountLogout(boolean fromUserCenter) {
                debug("onUserAccountLogout:fromUserCenter="+fromUserCenter);
                // A logout always brings up the blocking login-or-quit dialog, so play cannot go
                // on without an account.
                ShowLoginExitTips(act);
            }

            // Account switches are ignored and no state is updated here.
            @Override
            public void onSwitchUserAccountFinished(boolean isLogin, User user) {

            }
        });
    }

    //登录
    public static void Login(final Activity act){
        // A failed login shows the dialog, and its positive button calls Login again, so failure
        // loops back here until success or quit.
        mOpeCenter.login(act, new OperateCenter.OnLoginFinishedListener() {
            @Override
            public void onLoginFinished(boolean isSuccess, int resultCode, User user) {
                if(!isSuccess)
                    ShowLoginExitTips(act);
            }
        });
    }

    //提示登录或退出
    private static void ShowLoginExitTips(final Activity act){
        // Wrapped in runOnUiThread so the dialog can be built from whatever thread the SDK
        // callback runs on.
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder dlg = new AlertDialog.Builder(act);
                dlg.setTitle("提示");
                dlg.setMessage("请登录后进入游戏，以便我们为您提供更好的游戏服务~");
                dlg.setPositiveButton("继续登录", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Login(act);
                    }
                });
                // The cast requires act to be a popStarA; any other Activity throws
                // ClassCastException when this button is pressed.
                dlg.setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ((popStarA) act).onQuitGame();
                    }
                });
                // Back press or an outside touch cannot dismiss the dialog, so the player must
                // pick one of the two buttons.
                dlg.setCancelable(false);
                dlg.show();
            }
        });

    }

    //APP退出
    public static void quitGame(final Activity act) {
        // The SDK decides whether to quit. The game's onQuitGame runs only when isQuitGame is
        // true, and the same popStarA cast requirement applies.
        mOpeCenter.shouldQuitGame(act, new OperateCenter.OnQuitGameListener() {
            @Override
            public void onQuitGame(boolean isQuitGame) {
                if(isQuitGame)
                {
                    ((popStarA)act).onQuitGame();
                }
            }
        });
    }

    //支付
    public static void pay(final Activity act,final int idx) {
        debug("Pay idx:" + idx + " discount:");
        // Out-of-range indexes return silently with no callback: with nine products, idx 9 or -1
        // ends here and onPayResult is never called.
        if(idx < 0 || idx >= orderProductName.length) {
            return;
        }

        // If the player is not logged in, the purchase waits for a login. Success continues into
        // invokePay with the same idx, and failure reports OnPayFaild.
        if(!mOpeCenter.isLogin()) {
            mOpeCenter.login(act,new OperateCenter.OnLoginFinishedListener() {
                @Override
                public void onLoginFinished(boolean isSuccess, int resultCode, User user) {
                    if(isSuccess)
                        invokePay(act,idx);
                    else
                        mPayCallback.onPayResult(IPayCallback.OnPayFaild, "支付失败，没有登录！");
                }
            });
        }
        else {
            invokePay(act,idx);
        }
    }

    private static void invokePay(final Activity payActivity,final int index){
        sPayActivity = payActivity;
        sProductName = orderProductName[index];
        sProductPrice = orderPrice[index];
        // Every entry in orderPrice is positive, so this branch fires only if a table entry is
        // changed to zero or below.
        if (sProductPrice <= 0) {
            mPayCallback.onPayResult(IPayCallback.OnPayFaild, "支付失败，数据错误！");
            return;
        }

        // The order-id request does network I/O, so it runs in doInBackground, and onPostExecute
        // delivers the result on the main thread.
        final AsyncTask<String, Void, String> GetOrderIDTask = new AsyncTask<String, Void, String>() {
            protected String doInBackground(String... strs) {
                // strs[0] is the product name and strs[1] the price as text; getZplayOrderId's
                // packageName parameter receives the product name.
                return PaySdk.getZplayOrderId(strs[0], strs[1]);
            }
            @Override
            protected void onPostExecute(String orderId) {
                onPostPayment(orderId);
            }

        };
        // AsyncTask must be started from the main thread, hence the hop through runOnUiThread.
        payActivity.runOnUiThread(new Runnable() {
            public void run() {
                // The price goes over as a decimal string, so 12 becomes "12".
                GetOrderIDTask.execute(sProductName, "" + sProductPrice);
            }
        });
    }

    private static void onPostPayment(String orderId) {
        // A null id means the request threw or the server answered with an errno other than "0".
        // In that case recharge is skipped and a failure is reported.
        if(null == orderId) {
            mPayCallback.onPayResult(IPayCallback.OnPayFaild, "获取订单号失败!");
            return ;
        }

        debug("orderid:" + orderId);

        // recharge charges sProductPrice yuan against the server-issued orderId. Its result maps
        // success to OnPaySuccess and everything else to OnPayFaild, so this class never sends
        // OnPayCancel.
        mOpeCenter.recharge(sPayActivity, sProductPrice, orderId, sProductName, new OperateCenter.OnRechargeFinishedListener() {
            @Override
            public void onRechargeFinished(boolean isSuccess, int resultCode, String message) {
                debug("onRechargeFinished:isSuccess="+isSuccess+" resultCode="+resultCode+" msg="+message);
                mPayCallback.onPayResult(isSuccess?IPayCallback.OnPaySuccess:IPayCallback.OnPayFaild, message);
            }
        });

    }

    /**
     * Runs on the background thread. It builds the signed form, POSTs it through
     * NetTools.SendPostData and returns data.orderId from the JSON reply, or null on any failure.
     */
    private static String getZplayOrderId(String packageName,String price) {
         String url = ZplayParams.URL_ORDER;
        String imei = Helper.getIMEI(popStarA.context);
         // The local timestamp id goes into the sign and is also sent as gameOrderId, so both
         // fields carry the same value.
         String orderId = getLocalOrderId();
         String idfa = "idfa";
         // sign is the MD5 of key, local order id, IMEI and salt concatenated in that order;
         // changing the order or any part changes the sign.
         String sdata = ZplayParams.zplay_key + orderId + imei + "YOUR_SIGN_SALT";
         String sign = NetTools.Md5(sdata);
         String platform = "android";
         HashMap<String, String> paramDatas = new HashMap<String, String>();
         paramDatas.put("zplay_key", ZplayParams.zplay_key);
         paramDatas.put("channelId", ZplayParams.channelId);
         paramDatas.put("name", packageName);
         paramDatas.put("ver", popStarA.getopt("version"));
         paramDatas.put("quantity", "1");
         paramDatas.put("totalfee",price);
         paramDatas.put("feeway", "1");
         paramDatas.put("imei", imei);
         paramDatas.put("idfa", idfa);
         paramDatas.put("platform", platform);
         // The IMEI also fills gameUserId and cpDefineInfo, so three fields carry the same device
         // id.
         paramDatas.put("gameUserId", imei);
         paramDatas.put("cpDefineInfo", imei);
         paramDatas.put("gameOrderId", orderId);
         paramDatas.put("sign", sign);
         String orderIdResult = null;
         try {
             String strResult = NetTools.SendPostData(url, paramDatas);
             // The reply must be a JSON object; any other value makes the cast throw, which lands
             // in the catch below.
             JSONObject jsonorder = (JSONObject) new JSONTokener(strResult).nextValue();
             // errno is compared as a string, so only an exact "0" counts as success.
             if (jsonorder.getString("errno").equals("0")) {
                 orderIdResult = jsonorder.getJSONObject("data").getString("orderId");
             } else {
                 Log.e("PaySdk", "获取订单号失败：" + jsonorder.getString("errmsg"));
             }
         } catch (Exception e) {
             // Any exception, whether from the network, the cast or a missing key, is logged and
             // leaves orderIdResult null.
             Log.e("PaySdk", e.getMessage());
         }
        return orderIdResult;
     }

    //获取游戏内订单号
    private static String getLocalOrderId() {
        // The id is "m4399-" plus 17 digits of local time down to the millisecond, so two calls in
        // the same millisecond produce the same id.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        return "m4399-" + df.format(new Date());
    }

    //日志
    private static void debug(String msg) {
        // Logs at info level every time; DEBUG_MODE has no effect here.
        Log.i("PaySDK", msg);
    }

    //关闭窗口
    public static void onDestroy()
    {
        //不用释放，只显示接口
    }

}
