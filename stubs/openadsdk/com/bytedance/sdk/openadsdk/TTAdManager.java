/*
 * Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), which no registry here serves; it has
 * only the members that AdModule calls.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
