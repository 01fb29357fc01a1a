package com.fensafen.qlds1;

import androidx.fragment.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
    /**
     * Incremented in onResume and decremented in onPause; above zero means a subclass is resumed.
     */
    public static int sLiveActivity = 0;

    /**
     * 该Activity是否存活
     */
    public static boolean isActivtyLive() {
        return sLiveActivity > 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        sLiveActivity++;
    }

    @Override
    protected void onPause() {
        super.onPause();
        sLiveActivity--;
    }
}
