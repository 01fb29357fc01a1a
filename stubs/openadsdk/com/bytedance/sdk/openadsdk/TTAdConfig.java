/*
 * Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), which no registry here serves; it has
 * only the members that AdModule calls.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {

    public static class Builder {
        public Builder appId(String appId) {
            return this;
        }

        public Builder useTextureView(boolean useTextureView) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder titleBarTheme(int theme) {
            return this;
        }

        public Builder allowShowNotify(boolean allowShowNotify) {
            return this;
        }

        public Builder directDownloadNetworkType(int... networkTypes) {
            return this;
        }

        public Builder supportMultiProcess(boolean supportMultiProcess) {
            return this;
        }

        public Builder asyncInit(boolean asyncInit) {
            return this;
        }

        /**
         * Gives an empty config, while the SDK's builder carries every setting above into it.
         */
        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}
