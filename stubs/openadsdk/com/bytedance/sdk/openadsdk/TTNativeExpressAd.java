/*
 * Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), which no registry here serves; it has
 * only the members that AdModule calls.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * An interstitial: render reports its view, and showing puts the view in a dialog whose dismissal
 * reaches the listener set at that time.
 */
public class TTNativeExpressAd {
    private final View expressView;
    private ExpressAdInteractionListener listener;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    TTNativeExpressAd(View expressView) {
        this.expressView = expressView;
    }

    /**
     * Empty here, where the SDK sets the interval for rotating ads in a carousel.
     */
    public void setSlideIntervalTime(int intervalTime) {
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Always reports success with the view's current size, where the SDK renders a template and
     * can report a render failure instead.
     */
    public void render() {
        TTAdNative.post(() -> listener.onRenderSuccess(expressView, expressView.getWidth(), expressView.getHeight()));
    }

    public void showInteractionExpressAd(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(expressView);
        dialog.setOnDismissListener(dialogInterface -> {
            if (listener instanceof AdInteractionListener) {
                ((AdInteractionListener) listener).onAdDismiss();
            }
        });
        dialog.show();
    }
}
