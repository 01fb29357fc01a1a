/*
 * Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), which no registry here serves; it has
 * only the members that AdModule calls.
 */
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Once its listener is set, a click on the view skips the ad, else its time runs out after five
 * seconds.
 */
public class TTSplashAd {
    private final View splashView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdInteractionListener listener;
    private final Runnable timeOver = () -> listener.onAdTimeOver();

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    TTSplashAd(View splashView) {
        this.splashView = splashView;
        // Any click on the view counts as a skip here, where the SDK reports clicks on the ad
        // through onAdClicked.
        splashView.setOnClickListener(view -> {
            handler.removeCallbacks(timeOver);
            listener.onAdSkip();
        });
    }

    public View getSplashView() {
        return splashView;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
        handler.postDelayed(timeOver, 5000);
    }
}
