/*
 * Wraps the ad-union SDK behind static methods for banner, interstitial, rewarded video and native
 * ads. initApp initializes the SDK and records success in isInitOK. init does nothing until that
 * flag is true; then it stores the activity, creates the interstitial, banner and video objects
 * and measures the screen. Listener callbacks keep readiness flags and cached views in static
 * fields that the show and hide methods read, and closed ads are recreated so the next show has
 * one ready. Game-side events go out through ZplayJNI.sendMessage, and native ads are placed from
 * game coordinates in a 320 by 480 space.
 */
package com.mellanex.popstar.mobAd;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.mellanex.popstar.popStarA;
import com.mob4399.adunion.AdUnionBanner;
import com.mob4399.adunion.AdUnionInterstitial;
import com.mob4399.adunion.AdUnionNative;
import com.mob4399.adunion.AdUnionParams;
import com.mob4399.adunion.AdUnionRewardVideo;
import com.mob4399.adunion.AdUnionSDK;
import com.mob4399.adunion.listener.AuNativeAdListener;
import com.mob4399.adunion.listener.OnAuBannerAdListener;
import com.mob4399.adunion.listener.OnAuInitListener;
import com.mob4399.adunion.listener.OnAuInterstitialAdListener;
import com.mob4399.adunion.listener.OnAuRewardVideoAdListener;
import com.mob4399.adunion.model.NativeAdSize;
import com.zplay.iap.ZplayJNI;

public class MobAd {
    public static final String TAG = "MobAd";

    /**
     * Application id passed to AdUnionParams in initApp.
     */
    private static final String APP_ID = "YOUR_ADUNION_APP_ID";

    /**
     * Ad placement ids, one per ad constructor below; SPLASH_POS is public and not used inside
     * this class.
     */
    private static final String BANNER_POS="12352";
    public static final String SPLASH_POS="12353";
    private static final String INS_POS="12354";
    private static final String NATIVE_POS="12355";
    private static final String MEDIA_POS="12356";

    /**
     * Must finish with onSucceed before init does anything. The listener may be null, in which
     * case the result is only logged and stored.
     */
    public static void initApp(Activity activity,final MobAdInitListener listener) {
        AdUnionParams auParams = new AdUnionParams.Builder(APP_ID).setDebug(false).build();
        AdUnionSDK.init(activity, auParams, new OnAuInitListener() {

            @Override
            public void onSucceed() {
                Log.i("MobAdSdk", "MobAd initialize succeed");     //初始化成功
                // isInitOK is the only gate that init checks.
                isInitOK=true;
                if (listener!=null) {
                    listener.success();
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                // 初始化失败时输出的日志
                Log.w("MobAdSdk", "MobAd initialize  onFailed,error msg = "+ errorMsg);
                isInitOK=false;
                if (listener!=null) {
                    listener.failed();
                }
            }
        });
    }


    /**
     * Stores the activity that the video listener later uses for reloads, then sets up each ad
     * type. The native step only measures the screen and does not request an ad.
     */
    public static void init(Activity sActivity)
    {
        // Calling init before the initApp callback has reported success returns here, and nothing
        // re-runs init automatically.
        if (!isInitOK) {
            log("init Mobad faild,isInitOK="+isInitOK);
            return;
        }

        MobAd.sActivity=sActivity;
        initInterstitial(sActivity);
        initBanner(sActivity);
        initMedia(sActivity);

        initNativeAd(sActivity);
    }

    public interface MobAdInitListener {
        void success();
        void failed();
    }

    /**
     * Activity captured by init; mMediaListener passes it to initMedia whenever it reloads.
     */
    private static Activity sActivity;
    private static FrameLayout bannerContainer;
    /**
     * Records whether the game wants the banner shown, so a banner that finishes loading after
     * showBanner was called is attached in onBannerLoaded.
     */
    private static boolean bannerVisible=false;
    private static AdUnionRewardVideo mVideoAd;
    private static AdUnionInterstitial adUnionInterstitial;
    private static AdUnionBanner adUnionBanner;

    private static boolean isInitOK;
    private static boolean isInterstitialPrepared;
    /**
     * True only between onVideoAdLoaded and the next failure, close or recreation of the video
     * object.
     */
    private static boolean isMediaPrepared;

    /**
     * Counts video creation attempts since the last successful load, and initMedia stops at 3. For
     * example, three failures in a row take it to 3, after which no new video object is created.
     */
    private static int mediaReloadCount;

    private static View mBannerView;

    //视频广告监听
    private static OnAuRewardVideoAdListener mMediaListener=new OnAuRewardVideoAdListener() {

        @Override
        public void onVideoAdShow() {
            log("initMedia onVideoAdShow:");
        }

        @Override
        public void onVideoAdLoaded() {
            log("initMedia onVideoAdLoaded:");
            // A load resets the counter, so the three-attempt limit applies only to consecutive
            // failures or closes.
            isMediaPrepared=true;
            mediaReloadCount=0;
        }

        @Override
        public void onVideoAdFailed(String s) {
            log("initMedia onVideoAdFailed:"+s);
            isMediaPrepared=false;
            // Each failure creates a new video object, which uses one of the attempts counted in
            // mediaReloadCount.
            initMedia(sActivity);
        }

        @Override
        public void onVideoAdComplete() {
            log("initMedia onVideoAdComplete:");
            // Completion is the only video event reported to the game side, through
            // ZplayJNI.sendMessage.
            ZplayJNI.sendMessage(823);
        }

        @Override
        public void onVideoAdClosed() {
            log("initMedia onVideoAdClosed:");
            // A shown video is consumed, so closing marks it unprepared and creates the next one;
            // this also counts toward mediaReloadCount until that one loads.
            isMediaPrepared=false;
            initMedia(sActivity);
        }

        @Override
        public void onVideoAdClicked() {
        }
    };

    //初始化插屏广告
    private static void initInterstitial(final Activity act)
    {
        log("begin initInterstitial");
        // Cleared before the new object exists, so isInterstitialPrepared never reports an ad that
        // is being replaced.
        isInterstitialPrepared=false;
        try {
            adUnionInterstitial = new AdUnionInterstitial( act, INS_POS, new OnAuInterstitialAdListener() {
                @Override
                public void onInterstitialLoaded() {
                    log("initInterstitial onInterstitialLoaded");
                    isInterstitialPrepared=true;
                }

                @Override
                public void onInterstitialLoadFailed(String msg) {
                    log("initInterstitial onInterstitialLoadFailed:"+msg);
                    isInterstitialPrepared=false;
                    // Dropping the object on failure makes the next showInterstitial send 826 and
                    // create a new one; no retry happens here.
                    adUnionInterstitial=null;
                }

                @Override
                public void onInterstitialClicked() {
                    log("initInterstitial onInterstitialClicked");
                }

                @Override
                public void onInterstitialClosed() {
                    log("initInterstitial onInterstitialClosed");
                    // After a close the game side is notified, the used object is dropped and a
                    // fresh one is created for the next show.
                    isInterstitialPrepared=false;
                    ZplayJNI.sendMessage(825);
                    adUnionInterstitial=null;
                    initInterstitial(act);
                }
            });
        } catch (Exception e) {
            // A failing constructor is only logged, and adUnionInterstitial keeps whatever it held
            // before, which may be null.
            log("initsdk :" + e.getMessage());
        }

    }

    //初始化条幅广告
    public static void initBanner(final Activity act)
    {
        log("begin initBanner");
        try {
            // The container is created and attached once, full width at the bottom centre. Later
            // calls reuse it, so it stays tied to the first activity passed in.
            if (bannerContainer==null)
            {
                bannerContainer =new FrameLayout(act);
                FrameLayout.LayoutParams bannerContainerParam = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                bannerContainerParam.gravity= Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                act.addContentView(bannerContainer,bannerContainerParam);
            }

            // The AdUnionBanner is also built only once; later calls just run loadAd on it again.
            if (adUnionBanner==null)
            {
                adUnionBanner= new AdUnionBanner(act, BANNER_POS, new OnAuBannerAdListener() {
                    @Override
                    public void onBannerLoaded(View view) {
                        log("initBanner onBannerLoaded:"+view);
                        mBannerView =view;
                        // Attaches the new banner at once only if showBanner was called while it
                        // was loading.
                        if (bannerVisible )showBanner(act);
                    }

                    @Override
                    public void onBannerFailed(String msg) {
                        log("initBanner onBannerFailed:"+msg);
                        mBannerView =null;
                    }

                    @Override
                    public void onBannerClicked() {
                        log("initBanner onBannerClicked:");
                    }

                    @Override
                    public void onBannerClosed() {
                        log("initBanner onBannerClosed:");
                        // Close handling runs on the UI thread because it changes the view
                        // hierarchy; it clears the banner and then starts a new load.
                        act.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideBanner(act);
                                initBanner(act);      //关闭广告后再次进行请求
                            }
                        });
                    }
                });
            }

            // Every load resets the show request and forgets the old view, so a reloaded banner
            // stays hidden until showBanner is called again.
            bannerVisible=false;
            mBannerView=null;
            adUnionBanner.loadAd();
        } catch (Exception e) {
            log("initBanner :" + e.getMessage());
        }
    }

    /**
     * Native ad rectangle in pixels from the last ShowNativeAd call; only initNativeAd sets
     * mNotchHeight.
     */
    private static int mLastX=0,mLastY=0,mLastWidth=0,mLastHeight=0,mNotchHeight=0;

    private static int mScreenWidth=0,mScreenHeight=0;

    private static void initMedia(final Activity act)
    {
        log("begin initMedia："+"mediaReloadCount:"+ mediaReloadCount);
        // Nothing happens with a null activity, or once three attempts have been used since the
        // last successful load.
        if(act!= null && mediaReloadCount <3) {
            mediaReloadCount++;
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The flag is cleared right before the replacement object is made, so it stays
                    // false until that object's onVideoAdLoaded.
                    isMediaPrepared=false;
                    mVideoAd = new AdUnionRewardVideo(act, MEDIA_POS, mMediaListener);
                }
            });
        }
    }

    public static void showInterstitial(final Activity act)
    {
        log("showInterstitial begin:"+adUnionInterstitial);
        try {
            // Shows whatever object exists without checking isInterstitialPrepared. With no
            // object, the game side gets 826 and a new interstitial is created instead of one
            // being shown.
            if (adUnionInterstitial!=null)
            {
                adUnionInterstitial.show();
            }else {
                ZplayJNI.sendMessage(826);
                initInterstitial(act);
            }
        } catch (Exception e) {
            log("showInterstitial :" + e.getMessage());
        }

    }


    public static void showBanner(final Activity act)
    {
        log("showBanner begin ");
        // The request flag is set before the view check, so a banner that is still loading appears
        // when onBannerLoaded arrives.
        bannerVisible=true;
        try {
            log("showBanner mBannerView="+mBannerView);
            log("showBanner mBannerView.getParent()="+mBannerView.getParent());
            // Adds the view only when one is loaded, not yet attached, and the container exists;
            // removeAllViews first drops any earlier banner.
            if(mBannerView!=null && mBannerView.getParent()==null && bannerContainer!=null ) {
                bannerContainer.removeAllViews();
                bannerContainer.addView(mBannerView);
                log("showBanner addView ");
            }
        } catch (Exception e) {
            log("showBanner :" + e.getMessage());
        }
    }


    public static void hideBanner(final Activity act)
    {
        // Clearing the flag stops a pending load from showing itself. mBannerView is kept, and
        // after removal its parent is null, so showBanner can attach it again.
        bannerVisible=false;
        if (bannerContainer!=null) {
            bannerContainer.removeAllViews();
        }
    }

    public static void showMedia(final Activity act)
    {
        log("showMedia begin");
        // Shows whatever video object exists without checking isMediaPrepared; with none, nothing
        // happens and no message is sent.
        if(mVideoAd!=null)
        {
            mVideoAd.show();
        }
    }

    public static boolean isMediaPrepared()
    {
        log("isMediaPrepared:"+isMediaPrepared);
        return isMediaPrepared;
    }

    public static boolean isInterstitialPrepared()
    {
        log("isInterstitialPrepared:"+isInterstitialPrepared);
        return isInterstitialPrepared;
    }

    
    /**
     * Display density stored by initNativeAd.
     */
    private static float mDensity;
    private static View mNativeAdView=null;
    private static Activity mContainerActivity=null;

    private static AdUnionNative adUnionNative=null;
    private static long mNativeAdShowTime = 0;

    /**
     * Set by ShowNativeAd and cleared by RemoveNativeAd, so a native ad that finishes loading
     * after removal is not attached.
     */
    private static boolean mShouldShowAd = false;

    public static void onExitApp()
    {

    }

    private static void initNativeAd(final Activity activity)
    {
        // Measures the screen once at init; ShowNativeAd later overwrites mScreenWidth and
        // mScreenHeight with the decor view size.
        mDensity = activity.getResources().getDisplayMetrics().density; // 屏幕密度（像素比例：0.75/1.0/1.5/2.0/3.0）

        mScreenWidth=activity.getResources().getDisplayMetrics().widthPixels;
        mScreenHeight=activity.getResources().getDisplayMetrics().heightPixels;
        Log.i(TAG, "screen width:"+mScreenWidth+" height:"+mScreenHeight);

        WindowManager windowManager=activity.getWindowManager();
        Point outSize=new Point();
        Display display=windowManager.getDefaultDisplay();
        // getRealSize exists from API 17; below that, the metrics size is used as the real size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(outSize);
            Log.i(TAG, "screen outSize width:"+outSize.x+" outSize height:"+outSize.y);
        }else {
            outSize.x=mScreenWidth;
            outSize.y=mScreenHeight;
        }

        Resources resources = activity.getResources();
        // getIdentifier returns 0 when the dimension is missing, which leaves the navigation bar
        // height at 0.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int NavigationBarHeight = 0;
        if (resourceId > 0) {
            NavigationBarHeight = resources.getDimensionPixelSize(resourceId);
            Log.i(TAG, " navigationBarHeight:"+NavigationBarHeight);
        }

        // If the metrics height plus the navigation bar still fits in the real height, the bar is
        // added and the remainder counts as notch. For example, metrics 1920, bar 126 and real
        // 2160 give 2046 and a notch of 114.
        if(mScreenHeight + NavigationBarHeight <= outSize.y) {
            mScreenHeight=mScreenHeight+NavigationBarHeight;
            mNotchHeight=outSize.y-mScreenHeight;
        }

        Log.i(TAG, "screen width:"+mScreenWidth+" height:"+mScreenHeight+" Notch:"+mNotchHeight);
    }

    public static void ShowNativeAd(final Activity act, float x, float y, float w, float h) {
        mContainerActivity = act;
        // Uses the decor view size at call time, so the window must already be laid out; a zero
        // size gives a zero rectangle.
        mScreenWidth = act.getWindow().getDecorView().getWidth();
        mScreenHeight = act.getWindow().getDecorView().getHeight();
        // Game coordinates use a 320 by 480 space with y counted from the bottom. For example,
        // decor 1080 by 1920 with x=10, y=100, w=300, h=50 gives scales 3.375 and 4, left 33, top
        // 1920-400=1520, width 1013 and height 200; position is floored and size rounded up.
        final double xScale = mScreenWidth / 320.0;
        final double yScale = mScreenHeight / 480.0;
        mLastX = (int) Math.floor(x * xScale);
        mLastY = (int) Math.floor(mScreenHeight -  y * yScale);
        mLastWidth = (int) Math.ceil(w * xScale);
        mLastHeight = (int) Math.ceil(h * yScale);
        // Each call builds a new AdUnionNative with this pixel size and a fresh listener.
        NativeAdSize nativeSize = new NativeAdSize(mLastWidth, mLastHeight);
        mShouldShowAd = true;
        AuNativeAdListener adListener = new AuNativeAdListener() {
            @Override
            public void onNativeAdLoaded(View view) {
                //请求成功，自定义模版即返回广告view，非自定义模版为null
                Log.i(TAG, "native ad loaded:view:" + view);
                // The previous view is kept so it can be removed before the new one is added,
                // leaving at most one of these loaded views attached.
                final View oldNativeAdView = mNativeAdView;
                mNativeAdView = view;
                // A null view, or a removal request in the meantime, skips attaching, though
                // mNativeAdView still takes the new value.
                if (mNativeAdView != null && mShouldShowAd) {
                    mContainerActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (oldNativeAdView != null && oldNativeAdView.getParent() instanceof ViewGroup) {
                                ((ViewGroup) oldNativeAdView.getParent()).removeView(oldNativeAdView);
                            }
                            // The ad is placed by margins in FrameLayout params at the rectangle
                            // computed in ShowNativeAd.
                            FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(mLastWidth, mLastHeight);
                            layout.leftMargin = mLastX;
                            layout.topMargin = mLastY;
                            act.addContentView(mNativeAdView, layout);
                        }
                    });
                }
            }

            @Override
            public void onNativeAdError(String msg) {
                //请求失败
                mNativeAdView = null;
                Log.w(TAG, "native ad error," + msg);
            }

            @Override
            public void onNativeAdClicked() {
                //广告点击回调
                Log.i(TAG, "native ad click");
            }

            @Override
            public void onNativeAdClosed() {
                //广告关闭回调
                Log.i(TAG, "native ad closed");
            }

            @Override
            public void onNativeAdExposure() {
                //广告实际曝光回调
                Log.i(TAG, "native ad exposure");
            }
        };
        adUnionNative = new AdUnionNative(act, NATIVE_POS, nativeSize, adListener);
    }

    public static void RemoveNativeAd() {
        // The flag is cleared first so that a load still in flight will not attach its view.
        mShouldShowAd = false;
        // Removal happens only for an attached view with a known activity. The runnable re-checks
        // mNativeAdView because it may change before the runnable runs.
        if (mNativeAdView != null && mNativeAdView.getParent() instanceof ViewGroup){
            if (mContainerActivity != null) {
                mContainerActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mNativeAdView != null){
                            ViewGroup nativeParent = (ViewGroup)mNativeAdView.getParent();
                            nativeParent.removeView(mNativeAdView);
                            mNativeAdView = null;
                        }
                    }
                });
            }
        }
    }

    public static void setNativeAdHidden(final boolean isHidden) {
        if (mNativeAdView != null && mContainerActivity != null){
            mContainerActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mNativeAdView != null) {
                        // INVISIBLE keeps the view's layout space, so showing it again keeps its
                        // position.
                        mNativeAdView.setVisibility(isHidden ? View.INVISIBLE : View.VISIBLE);
                    }
                }
            });
        }
    }


    private static void log(final String msg)
    {
        // Each log line is posted to the UI thread of popStarA.context, so that field must be set
        // before any MobAd method runs. Lines appear only once the UI thread processes them.
        popStarA.context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i("MobAdSdk",msg);
            }
        });
    }

}
