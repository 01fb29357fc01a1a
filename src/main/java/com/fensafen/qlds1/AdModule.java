/*
 * Drives an ad SDK for the app: init starts the SDK asynchronously and, on success, creates the
 * native loader that the splash, rewarded, full-screen and interstitial methods all load through,
 * then reports the outcome to the ADCallback. setADCallback has to be called before init's
 * callback fires, because both outcomes call that callback directly. Splash ads are placed into a
 * caller-supplied ViewGroup. Rewarded and full-screen video events go to a CallBackFunction as
 * JSON strings with an eventType key, and the interstitial flow signals its end through
 * ToastAdCallback.finish. Callers share one instance obtained from newInstance.
 */
package com.fensafen.qlds1;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.fensafen.qlds1.webkit.CallBackFunction;

import java.util.List;

import org.json.JSONObject;

public class AdModule {
    /**
     * Shared instance; newInstance creates it on the first call and returns the same object
     * afterwards.
     */
    private static AdModule sAdModule = null;
    /**
     * Native ad loader, null until the SDK init callback reports success; the splash, rewarded and
     * full-screen methods return early while it is null.
     */
    private TTAdNative mTTAdNative;
    /**
     * Receiver of the init result; the SDK callbacks in init call it without a null check, so it
     * must be set first.
     */
    private ADCallback mADCallback;
    private final String APP_ID = "YOUR_APP_ID";
    private final String OPEN_ID = "YOUR_SPLASH_CODE_ID";
    private final String REWARD_ID = "YOUR_REWARD_CODE_ID";
    private final String FULL_ID = "YOUR_FULLSCREEN_CODE_ID";
    private final String TOAST_ID = "YOUR_INTERSTITIAL_CODE_ID";
    /**
     * Last splash view attached to the container by onSplashAdLoad.
     */
    private View currSplashAdAddView;

    public AdModule() {

    }

    /**
     * Lazily creates the shared instance on the first call; the public constructor still allows
     * separate instances that do not share its loader.
     */
    public static AdModule newInstance() {
        return sAdModule == null ? (sAdModule = new AdModule()) : sAdModule;
    }

    /**
     * Starts the SDK with the given Activity as context; with asyncInit the result arrives later
     * through InitCallback, so the open methods do nothing until success has run.
     */
    public void init(Activity mContext) {
        TTAdSdk.init(mContext,new TTAdConfig.Builder()
                .appId(APP_ID)
                .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .appName("APP")
                .titleBarTheme(1)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .directDownloadNetworkType(4) //允许直接下载的网络状态集合
                .supportMultiProcess(false)	 //是否支持多进程
                .asyncInit(true) //异步初始化
                .build(), new TTAdSdk.InitCallback() {
            @Override
            public void success() {
                // The loader is assigned before initSuccess is called, so a listener that opens an
                // ad straight from initSuccess finds it set.
                mTTAdNative = TTAdSdk.getAdManager().createAdNative(mContext);
                mADCallback.initSuccess();
            }

            @Override
            public void fail(int code, String msg) {
                // On failure mTTAdNative stays null, so later splash, rewarded and full-screen
                // calls keep returning early.
                mADCallback.initFail(code ,msg);
            }
        });
    }

    /**
     * 打开开屏广告
     */
    public void openSplashAd(Activity mContext, ViewGroup parentView){
        // Before init succeeds there is no native loader and this returns silently: nothing is
        // loaded, no toast appears and parentView is left untouched.
        if (mTTAdNative == null){
            return;
        }
        // Requests the splash slot with a 1080 by 1920 image size; the load call below is given a
        // 3000 ms timeout as its last argument.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(OPEN_ID) // 广告位id
                .setImageAcceptedSize(1080, 1920)
                .build();
        // 广告位超时时间
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int i, String s) {
                // Load errors only surface as a short toast of code and message joined by a colon,
                // e.g. i = 5 and s = "x" show "5:x"; parentView is not cleared.
                Toast.makeText(mContext, i + ":" + s, Toast.LENGTH_SHORT).show();
            }

            // A timeout is ignored, so parentView keeps whatever it already held.
            @Override
            public void onTimeout() {
            }

            @Override
            public void onSplashAdLoad(TTSplashAd splashAd) {
                // A null ad is dropped without touching parentView.
                if (splashAd == null) {
                    return;
                }
                View splashView = splashAd.getSplashView();
                if (splashView != null) {
                    currSplashAdAddView = splashView;
                    // Clearing first leaves the splash view as the only child of parentView.
                    parentView.removeAllViews();
                    parentView.addView(splashView);
                    splashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                        }

                        @Override
                        public void onAdSkip() {
                            // Skipping and running out the countdown both clear the whole
                            // container through closeSplashAd.
                            closeSplashAd(parentView);
                        }

                        @Override
                        public void onAdTimeOver() {
                            closeSplashAd(parentView);
                        }
                    });
                } else {
                    // An ad without a view just empties the container.
                    closeSplashAd(parentView);
                }
            }
        }, 3000);
    }

    /**
     * 开屏广告回调
     */
    private void openSplashAdCallback(String openType){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventType",openType);
        }catch (Exception e){
        }
    }

    /**
     * Removes every child of group, not only a splash view, so anything else the caller put there
     * goes too.
     */
    public void closeSplashAd(ViewGroup group) {
        group.removeAllViews();
    }

    /**
     * 激励视频广告
     */
    public void openRewardedAd(Activity mContext, CallBackFunction callBackFunction) {
        // Same silent return as the splash ad: callBackFunction is never called before init
        // succeeds.
        if(mTTAdNative == null){
            return;
        }
        // Rewarded slot with one reward unit, orientation 1, and empty reward name, user ID and
        // extra data.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(REWARD_ID) // 广告位id
                .setRewardName("") // 奖励名称
                .setRewardAmount(1) // 奖励数量
                .setUserID("") // 我的用户ID
                .setMediaExtra("") //透传信息,非必要不传
                .setOrientation(1)
                .build();

        // Only errors and the loaded ad matter here; both cached callbacks are left empty, and the
        // ad is shown as soon as it loads.
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int err, String msg) {
                // A load error reaches the caller wrapped twice, e.g. err = 3 and msg = "x" give
                // eventType rewardedVideoAdDidPlayError with verify holding code 3 and msg x.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("code",err);
                    jsonObject.put("msg",msg);
                }catch (Exception e){
                }
                openRewardedAdCallback(callBackFunction, "rewardedVideoAdDidPlayError", jsonObject);
            }

            // 视频缓存到本地的回调
            @Override
            public void onRewardVideoCached() {
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                setRewardAdInteractionListener(mContext, callBackFunction, ttRewardVideoAd);
            }
        });
    }

    /**
     * Attaches the listener and then shows the ad; only onVideoError and onRewardVerify reach
     * callBackFunction, and every other playback event is ignored.
     */
    private void setRewardAdInteractionListener(Activity mContext, CallBackFunction callBackFunction, TTRewardVideoAd ttRewardVideoAd){
        ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdVideoBarClick() {
            }

            @Override
            public void onAdClose() {
            }

            // 视频播放完成回调
            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onVideoError() {
                JSONObject jsonObject = new JSONObject();
                // Sent with an empty verify object, which is what separates a playback error from
                // a load error that shares the same eventType.
                openRewardedAdCallback(callBackFunction, "rewardedVideoAdDidPlayError", jsonObject);
            }

            // 奖励验证回调
            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                // The reward result goes out under eventType rewardVerify, e.g. a verified reward
                // of 1 gives verify with rewardVerify true, rewardAmount 1, the reward name, code
                // and msg.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("rewardVerify",rewardVerify);
                    jsonObject.put("rewardAmount",rewardAmount);
                    jsonObject.put("rewardName",rewardName);
                    jsonObject.put("code",errorCode);
                    jsonObject.put("msg",errorMsg);
                }catch (Exception e){
                }
                openRewardedAdCallback(callBackFunction, "rewardVerify", jsonObject);
            }

            // 视频播放跳过回调
            @Override
            public void onSkippedVideo() {
            }
        });
        if (ttRewardVideoAd != null) {
            // Shown in the SDK's custom scene, labelled scenes_test.
            ttRewardVideoAd.showRewardVideoAd(mContext, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
        }
    }

    /**
     * Nests the event payload under verify beside eventType; a JSON exception is swallowed, so the
     * callback is still called with whatever keys were put before it.
     */
    private void openRewardedAdCallback(CallBackFunction callBackFunction, String sign, JSONObject obj){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventType",sign);
            jsonObject.put("verify",obj);
        }catch (Exception e){
        }
        callBackFunction.onCallBack(jsonObject.toString());
    }
    /**
     * 全屏视频广告
     */
    public void openFullScreenVideoAd(Activity mContext, CallBackFunction callBackFunction) {
        // Before init succeeds this returns silently and callBackFunction is never called.
        if(mTTAdNative == null){
            return;
        }
        // Full-screen slot allowing deep links, orientation 1.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(FULL_ID) // 广告位id
                .setSupportDeepLink(true)
                .setOrientation(1)
                .build();
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Only the message is forwarded and the error code is dropped, giving eventType
                // didError with that message.
                openFullScreenVideoAdCallback(callBackFunction, "didError", message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                // Shows the ad as soon as load returns and then attaches the event listener;
                // caching is reported separately through didDownLoadVideo.
                ttFullScreenVideoAd.showFullScreenVideoAd(mContext, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                setFullScreenVideoAdInteractionListener(callBackFunction, ttFullScreenVideoAd);
            }

            @Override
            public void onFullScreenVideoCached() {
                // Either cached overload sends the same didDownLoadVideo event with an empty
                // message.
                openFullScreenVideoAdCallback(callBackFunction, "didDownLoadVideo");
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                openFullScreenVideoAdCallback(callBackFunction, "didDownLoadVideo");
            }
        });
    }

    /**
     * Maps the five interaction events to didVisible, didClick, didClose, didPlayFinish and
     * didClickSkip.
     */
    private void setFullScreenVideoAdInteractionListener(CallBackFunction callBackFunction, TTFullScreenVideoAd ttFullScreenVideoAd){
        ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                openFullScreenVideoAdCallback(callBackFunction, "didVisible");
            }

            @Override
            public void onAdVideoBarClick() {
                openFullScreenVideoAdCallback(callBackFunction, "didClick");
            }

            @Override
            public void onAdClose() {
                openFullScreenVideoAdCallback(callBackFunction, "didClose");
            }

            @Override
            public void onVideoComplete() {
                openFullScreenVideoAdCallback(callBackFunction, "didPlayFinish");
            }

            @Override
            public void onSkippedVideo() {
                openFullScreenVideoAdCallback(callBackFunction, "didClickSkip");
            }
        });
    }

    /**
     * Events without detail carry an empty message string.
     */
    private void openFullScreenVideoAdCallback(CallBackFunction callBackFunction, String sign){
        openFullScreenVideoAdCallback(callBackFunction, sign, "");
    }

    /**
     * Builds a flat object, e.g. sign didClose gives eventType didClose and message "", and passes
     * it on as a string; unlike the rewarded format, nothing is nested.
     */
    private void openFullScreenVideoAdCallback(CallBackFunction callBackFunction, String sign, String obj){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventType",sign);
            jsonObject.put("message",obj);
        }catch (Exception e){
        }
        callBackFunction.onCallBack(jsonObject.toString());
    }
    /**
     * Must be called before init's callback fires, because success and fail call the stored
     * callback directly.
     */
    public void setADCallback(ADCallback callback) {
        this.mADCallback = callback;
    }
    /**
     * Receives the outcome of init: initSuccess once the loader exists, otherwise initFail with
     * the SDK's code and message.
     */
    public interface ADCallback {
        void initSuccess();
        void initFail(int code ,String msg);
    }

    /**
     * 插屏广告
     */
    public void openToastAd(Activity activity, ToastAdCallback toastAdCallback) {
        // Interstitial slot asking for a single ad with deep links allowed.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(TOAST_ID)
                .setSupportDeepLink(true).setAdCount(1).build();
        // Requires init to have succeeded, because mTTAdNative is dereferenced directly here.
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // A load error is logged under the tag message and finish is called, so the caller
                // is released even when no ad appears.
                Log.e("message", message);

                if (toastAdCallback != null) {
                    toastAdCallback.finish();
                }
            }
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Takes the first ad of the list, matching the single ad requested by
                // setAdCount(1).
                TTNativeExpressAd mTTInterstitialExpressAd = ads.get(0);
                // 30 * 1000 gives a 30000 ms slide interval.
                mTTInterstitialExpressAd.setSlideIntervalTime(30 * 1000);
                Log.e("onNativeExpressAdLoad", "set");
                // This first listener only watches rendering: showing waits for onRenderSuccess,
                // and a render failure ends the flow with finish.
                mTTInterstitialExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.e("onNativeExpressAdLoad", "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.e("onNativeExpressAdLoad", "onAdShow");
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Log.e("onNativeExpressAdLoad", "onRenderFail");
                        if (toastAdCallback != null) {
                            toastAdCallback.finish();
                        }
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        Log.e("onNativeExpressAdLoad", "onRenderSuccess");
                        // The ad is shown only after rendering succeeds; the listener is then
                        // replaced so that dismissing the ad calls finish, the last of the three
                        // ways the flow ends besides a load error and a render failure.
                        mTTInterstitialExpressAd.showInteractionExpressAd(activity);
                        mTTInterstitialExpressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                            @Override
                            public void onAdDismiss() {
                                if (toastAdCallback != null) {
                                    toastAdCallback.finish();
                                }
                            }

                            @Override
                            public void onAdClicked(View view, int type) {

                            }

                            @Override
                            public void onAdShow(View view, int type) {

                            }

                            @Override
                            public void onRenderFail(View view, String msg, int code) {

                            }

                            @Override
                            public void onRenderSuccess(View view, float width, float height) {

                            }
                        });
                    }
                });
                // Rendering starts only after the listener is attached, so onRenderSuccess or
                // onRenderFail can reach it.
                mTTInterstitialExpressAd.render();
            }
        });
    }
    /**
     * Called once the interstitial flow ends, on a load error, a render failure or dismissal.
     */
    public interface ToastAdCallback {
        void finish();
    }
}
