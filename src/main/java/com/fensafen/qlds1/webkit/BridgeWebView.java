/*
 * Lets a page's script call Java handlers by name and receive answers by callback id. The page
 * reaches callHandler through the object added under "WebViewJavascriptBridge". Each call is
 * posted to the main looper, where the handler is looked up and run. Names with no registered
 * handler go to defaultHandler. Every answer is sent back by loading a javascript: URL into this
 * same view.
 */
package com.fensafen.qlds1.webkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A WebView whose page calls handlers by name: WebViewJavascriptBridge.callHandler(name, data,
 * callbackId). The call runs on the UI thread, and an answer reaches the page as
 * onBridgeAnswer(callbackId, data).
 */
public class BridgeWebView extends WebView {

    /**
     * Calls read this map only from the main-looper task, never from the bridge thread itself.
     */
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private BridgeHandler defaultHandler = new DefaultHandler();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without JavaScript the page could neither reach the bridge object nor run the answer
        // URLs.
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(this, "WebViewJavascriptBridge");
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    /**
     * Called by the page on the bridge's own thread; the handler runs on the UI thread.
     */
    @JavascriptInterface
    public void callHandler(final String handlerName, final String data, final String callbackId) {
        // Methods marked @JavascriptInterface run off the UI thread. Posting moves the lookup and
        // the handler onto the main looper, in the order the page made its calls.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                BridgeHandler handler = handlers.get(handlerName);
                (handler != null ? handler : defaultHandler).handler(data, new CallBackFunction() {
                    @Override
                    public void onCallBack(String answer) {
                        // JSONObject.quote turns both values into JavaScript string literals,
                        // escaping quotes. For example, callbackId cb_7 and the answer {"a":1}
                        // give javascript:onBridgeAnswer("cb_7","{\"a\":1}"). A handler may call
                        // this many times, and each call loads a new URL.
                        loadUrl("javascript:onBridgeAnswer(" + JSONObject.quote(callbackId) + "," + JSONObject.quote(answer) + ")");
                    }
                });
            }
        });
    }
}
