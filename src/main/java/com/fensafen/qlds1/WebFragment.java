package com.fensafen.qlds1;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;

import androidx.fragment.app.Fragment;

import com.fensafen.qlds1.webkit.BridgeWebView;
import com.fensafen.qlds1.webkit.DefaultHandler;

/**
 * One pager page showing a single URL. The URL is passed through arguments, so it is still there
 * after the FragmentManager recreates the fragment.
 */
public class WebFragment extends Fragment {

    private static final String ARG_URL = "URL";
    private BridgeWebView bridgeWebView;
    private String url = "";

    public static WebFragment newInstance(String url) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_web, container, false);
        bridgeWebView = view.findViewById(R.id.webview);
        // Reads the URL set in newInstance; a fragment created without arguments would get null
        // from getArguments().
        String url = getArguments().getString(ARG_URL);
        this.initWebview(url);

        return view;
    }

    protected void initWebview(final String url) {
        WebSettings settings = bridgeWebView.getSettings();
        settings.setUseWideViewPort(true);//关键点
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        // 1024 * 1024 * 8 = 8 MB app cache limit.
        settings.setAppCacheMaxSize(1024 * 1024 * 8);//设置缓冲大小，我设的是8M
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        bridgeWebView.setDefaultHandler(new DefaultHandler());
        WebViewUtils.init(getActivity(), bridgeWebView, AdModule.newInstance());

        bridgeWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

            }
        });

        bridgeWebView.loadUrl(url);
    }

    /**
     * Calls getTasks() in the loaded page; onCreateView must have run first, since bridgeWebView
     * is null until then.
     */
    public void refrshTask() {
        bridgeWebView.loadUrl("javascript:getTasks()");
    }

    public void webviewGoback() {
        bridgeWebView.goBack();
    }

    /**
     * Does nothing before the view exists; otherwise calls showWelfare() or hideWelfare() in the
     * page.
     */
    public void showMoneyTask(boolean isShow){
        if (bridgeWebView != null) {
            if (isShow) {
                bridgeWebView.loadUrl("javascript:showWelfare()");
            } else {
                bridgeWebView.loadUrl("javascript:hideWelfare()");
            }
        }
    }


}
