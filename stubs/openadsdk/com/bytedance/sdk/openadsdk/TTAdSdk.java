/*
 * Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), which no registry here serves; it has
 * only the members that AdModule calls.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Init always succeeds, reported on the main looper.
 */
public class TTAdSdk {
    private static final TTAdManager AD_MANAGER = new TTAdManager();

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    /**
     * Context and config are ignored here, where the real SDK initializes from them.
     */
    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        TTAdNative.post(() -> callback.success());
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }
}
