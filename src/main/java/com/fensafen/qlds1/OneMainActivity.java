/*
 * Shows one interstitial ad as soon as it is created and finishes itself when the ad's callback
 * reports the end. It keeps no state of its own. Because it finishes from that callback, it lives
 * only as long as the ad: OutsideAdTest dismisses the ad's dialog and then finds this activity
 * finishing.
 */
package com.fensafen.qlds1;

import android.os.Bundle;

/**
 * Started by MainActivity.showOutsideAd in a new task: shows the interstitial ad and finishes once
 * it ends.
 */
public class OneMainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdModule.newInstance().openToastAd(this, new AdModule.ToastAdCallback() {
            @Override
            public void finish() {
                OneMainActivity.this.finish();
            }
        });
    }
}
