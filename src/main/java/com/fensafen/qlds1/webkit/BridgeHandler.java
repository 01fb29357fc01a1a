/*
 * Implemented once per name and run by BridgeWebView on the UI thread.
 */
package com.fensafen.qlds1.webkit;

/**
 * Handles one named call from a page; function answers the page's callback.
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
