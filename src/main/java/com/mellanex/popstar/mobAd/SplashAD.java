/*
 * Shows a 4399 AdUnion splash ad over a background and logo, then moves on. onCreate reads the
 * onGameResume extra, sets up the window and views, and calls initAD. On a cold start,
 * MobAd.initApp must succeed before fetchAD loads the ad into container; a resume skips straight
 * to fetchAD. Init failure, ad dismissal and ad load failure all end in nextStep, which either
 * just finishes or opens popStarA.
 */
package com.mellanex.popstar.mobAd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.mellanex.popstar.popStarA;
import com.mellanex.popstar.z4399.R;
import com.mob4399.adunion.AdUnionSplash;
import com.mob4399.adunion.listener.OnAuSplashAdListener;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SplashAD extends Activity {
    private ViewGroup container; // 开屏广告容器
    private View bgImage;   // 背景
    private View logo;   // 标志
    private final String TAG = "MobAdSplash";
    /**
     * Set from the intent in onCreate. When true, initAD skips SDK setup and nextStep only
     * finishes instead of opening popStarA.
     */
    boolean isGameResume = false; // 游戏从后台恢复显示广告
    /**
     * Guards initAD so MobAd.initApp is requested at most once per activity instance.
     */
    boolean isInitAd = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing extra counts as a cold start (false), as when GameSplashActivity.goNext
        // launches this screen.
        isGameResume = intent.getBooleanExtra("onGameResume", false);
        Log.i("SplashAD", "onCheckPermissionBefore:isGameResume=" + isGameResume);
        closeAndroidPDialog();
        // On API 28 and above, content is drawn into the display cutout and behind the system bars
        // so the splash can fill the screen.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P){
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
        }
        setContentView(R.layout.activity_splash_ad);

        // These lookups must come before initAD, since fetchAD hands container to the SDK and the
        // listener hides bgImage and logo.
        container = this.findViewById(R.id.fullscreen_container);
        bgImage = this.findViewById(R.id.splash_bg);
        logo = this.findViewById(R.id.splash_logo);

        initAD();
    }

    // 通过反射关闭 Android P 的隐藏 API 警告弹窗
    private void closeAndroidPDialog(){
        // Any reflection failure, such as a missing class, method or field or denied access, is
        // caught and only printed, so onCreate carries on.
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

    private void initAD() {
        // The resume path loads the ad directly without calling MobAd.initApp.
        if (isGameResume) {
            fetchAD();
        }else {
            if(isInitAd == true){
                return;
            }
            isInitAd = true;
            MobAd.initApp(SplashAD.this, new MobAd.MobAdInitListener() {
                @Override
                public void success() {
                    fetchAD();
                }

                @Override
                public void failed() {
                    nextStep();
                }
            });
        }
    }

    private void fetchAD() {
        AdUnionSplash adUnionSplash = new AdUnionSplash();
        // Results arrive through listener, a field set when the instance is built, so it is
        // already non-null here.
        adUnionSplash.loadSplashAd(SplashAD.this, container, "YOUR_SPLASH_AD_ID", listener);
    }

    private void nextStep() {
        if(isGameResume) {
            this.finish();
        }else{
            startActivity(new Intent(this, popStarA.class));
            this.finish();
        }
    }

    /**
     * Exposure and click keep the user on this screen; only dismissal or load failure leave
     * through nextStep.
     */
    private OnAuSplashAdListener listener = new OnAuSplashAdListener() {

        @Override
        public void onSplashExposure() {
            Log.i(TAG,"onSplashExposure:");
            // The background and logo are hidden once the ad is exposed.
            bgImage.setVisibility(View.GONE);
            logo.setVisibility(View.GONE);
        }

        @Override
        public void onSplashClicked() {
        }

        @Override
        public void onSplashDismissed() {
            Log.i(TAG,"onSplashDismissed:");
            nextStep();
        }

        @Override
        public void onSplashLoadFailed(String msg) {
            Log.i(TAG,"onSplashLoadFailed:" + msg);
            nextStep();
        }
    };
}
