/*
 * Lets a handler answer its caller's page, once or several times.
 */
package com.fensafen.qlds1.webkit;

/**
 * Answers a page's call; data reaches the page's callback as a string.
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
