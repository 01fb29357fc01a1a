/*
 * Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), which no registry here serves; it has
 * only the members that AdModule calls.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public enum RitScenes {
        CUSTOMIZE_SCENES,
        GAME_GIFT_BONUS
    }
}
