/*
 * Binds the names a page may call on a BridgeWebView to app actions, through one init call made
 * for each web view. The ad handlers hand the page's CallBackFunction to AdModule, so the page can
 * get several answers to one call. The tab and refresh names answer nothing and only post a shared
 * event object on the default EventBus. "openWindows" starts a new activity from the given
 * Activity, so that Activity must be able to start others.
 */
package com.fensafen.qlds1;

import android.app.Activity;
import android.content.Intent;

import com.fensafen.qlds1.webkit.BridgeHandler;
import com.fensafen.qlds1.webkit.BridgeWebView;
import com.fensafen.qlds1.webkit.CallBackFunction;
import com.fensafen.qlds1.webkit.event.NofifyGoHomeEvent;
import com.fensafen.qlds1.webkit.event.NofifyGoTaskEvent;
import com.fensafen.qlds1.webkit.event.NofifyGoUserCenterEvent;
import com.fensafen.qlds1.webkit.event.NofifyRefrshTaskEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers the handlers that every app page may call: the video ads, which answer the page with
 * their JSON events, the tab changes and the task refresh, which MainActivity receives through
 * EventBus, and "openWindows", which shows the URL given as data in WebActivity.
 */
public class WebViewUtils {

    /**
     * Registering a name a second time on the same web view replaces the earlier handler, since
     * BridgeWebView keeps one handler per name.
     */
    public static void init(final Activity activity, BridgeWebView bridgeWebView, final AdModule adModule) {
        // The page's data is ignored. The callback is passed on, so the ad module decides how many
        // answers the page gets; BridgeTest sees one for the rewarded ad and four for the
        // full-screen ad.
        bridgeWebView.registerHandler("rewardVideoAd", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                adModule.openRewardedAd(activity, function);
            }
        });
        bridgeWebView.registerHandler("fullScreenVideoAd", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                adModule.openFullScreenVideoAd(activity, function);
            }
        });
        // Each name gets one event instance, created here, and that same object is posted on every
        // call.
        registerEvent(bridgeWebView, "goHome", new NofifyGoHomeEvent());
        registerEvent(bridgeWebView, "goTask", new NofifyGoTaskEvent());
        registerEvent(bridgeWebView, "goUserCenter", new NofifyGoUserCenterEvent());
        registerEvent(bridgeWebView, "refreshTask", new NofifyRefrshTaskEvent());
        bridgeWebView.registerHandler("openWindows", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The page's data goes through unchanged as the "url" extra, and BridgeTest shows
                // WebActivity loading exactly that string.
                Intent intent = new Intent(activity, WebActivity.class);
                intent.putExtra("url", data);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * The page's callback is never used, so a page calling these names never receives an
     * onBridgeAnswer for them.
     */
    private static void registerEvent(BridgeWebView bridgeWebView, String handlerName, final Object event) {
        bridgeWebView.registerHandler(handlerName, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                EventBus.getDefault().post(event);
            }
        });
    }
}
