/*
 * Shows a web page inside a bridge-enabled WebView with two buttons whose clicks go to the
 * OnClickBottomListener, and touching outside does not cancel it. onCreate inflates the layout,
 * finds the views, sets the button labels, wires the clicks and then loads the page. show sets the
 * labels again each time it is called.
 */
package com.fensafen.qlds1;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.widget.Button;

import com.fensafen.qlds1.webkit.BridgeWebView;
import com.fensafen.qlds1.webkit.DefaultHandler;

public class FirstOpenDialog extends Dialog {

    private Button negtiveBn;
    private Button positiveBn;
    private BridgeWebView bridgeWebView;
    private String positive;//确定文字
    private String negtive;//取消文字

    public OnClickBottomListener onClickBottomListener;
    private boolean isSingle = false;


    public FirstOpenDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog_layout);
        setCanceledOnTouchOutside(false);
        // initView has to run first, because refreshView and initEvent use the button fields it
        // fills in.
        initView();
        refreshView();
        initEvent();
        initWebview("https://privacy.example/policy2.txt");
    }

    private void initEvent() {
        // The listener is read at click time, so it may be set after the dialog is shown; with
        // none set, clicks do nothing.
        positiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onPositiveClick();
                }
            }
        });
        negtiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onNegtiveClick();
                }
            }
        });
    }

    private void refreshView() {
        // An empty or null label falls back to the default text, e.g. positive null shows 确定.
        if (!TextUtils.isEmpty(positive)) {
            positiveBn.setText(positive);
        } else {
            positiveBn.setText("确定");
        }
        if (!TextUtils.isEmpty(negtive)) {
            negtiveBn.setText(negtive);
        } else {
            negtiveBn.setText("取消");
        }
    }

    @Override
    public void show() {
        // super.show runs onCreate on the first show, so the labels are set twice then; later
        // shows only refresh them.
        super.show();
        refreshView();
    }


    private void initView() {
        negtiveBn = findViewById(R.id.negtive);
        positiveBn = findViewById(R.id.positive);
        bridgeWebView = findViewById(R.id.webview);
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public FirstOpenDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public interface OnClickBottomListener {
        /**
         * 点击确定按钮事件
         */
        public void onPositiveClick();

        /**
         * 点击取消按钮事件
         */
        public void onNegtiveClick();
    }


    protected void initWebview(String url) {
        WebSettings webSeting = bridgeWebView.getSettings();
        webSeting.setUseWideViewPort(true);//设置此属性，可任意比例缩放
        webSeting.setLoadWithOverviewMode(true);//缩放至屏幕的大小

        //这句话启用了webview 的 DomStorage 特性
        webSeting.setDomStorageEnabled(true);
        // 1024 * 1024 * 8 is 8388608 bytes, an 8 MiB cache limit.
        webSeting.setAppCacheMaxSize(1024 * 1024 * 8);

        webSeting.setTextSize(WebSettings.TextSize.LARGEST);
        webSeting.setAllowFileAccess(true);
        webSeting.setAppCacheEnabled(true);
        bridgeWebView.setDefaultHandler(new DefaultHandler());
        // Download requests from the page do nothing, since the listener body is empty.
        bridgeWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            }
        });
        bridgeWebView.loadUrl(url);
    }
}
