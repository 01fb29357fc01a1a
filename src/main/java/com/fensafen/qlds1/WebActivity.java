package com.fensafen.qlds1;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;

import com.fensafen.qlds1.webkit.BridgeHandler;
import com.fensafen.qlds1.webkit.BridgeWebView;
import com.fensafen.qlds1.webkit.CallBackFunction;
import com.fensafen.qlds1.webkit.DefaultHandler;

/**
 * Shows the page named by the "url" intent extra in a BridgeWebView; the page can close this
 * activity through the "closeWindows" bridge handler.
 */
public class WebActivity extends BaseActivity {

    private BridgeWebView bridgeWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        bridgeWebView = findViewById(R.id.webview);
        Intent intent = getIntent();
        if (intent != null) {
            String url = intent.getStringExtra("url");
            initWebview(url);
        }
    }

    protected void initWebview(final String url){
        WebSettings settings = bridgeWebView.getSettings();
        settings.setUseWideViewPort(true);//关键点
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        // 1024 * 1024 * 8 = 8 MB app cache limit.
        settings.setAppCacheMaxSize(1024*1024*8);//设置缓冲大小，我设的是8M
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        bridgeWebView.setDefaultHandler(new DefaultHandler());

        // A call from the page to "closeWindows" finishes this activity; its data is ignored and
        // the callback is never invoked.
        bridgeWebView.registerHandler("closeWindows", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                finish();
            }
        });

        WebViewUtils.init(this,bridgeWebView,AdModule.newInstance());

        // Downloads the page starts are ignored.
        bridgeWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

            }
        });

        bridgeWebView.loadUrl(url);
    }

}
