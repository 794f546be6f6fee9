package com.seltetor.fragments;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.seltetor.R;

/** A screen that shows a web page (the WebView MainActivity's back key steps back in), with its views below. */
public abstract class WebFragment extends BaseFragment {
    @Override
    protected int layout() { return R.layout.web; }

    /**
     * Called for every use. Each call sets up the same WebView again: links stay inside it, and
     * JavaScript runs.
     */
    protected WebView web() {
        WebView web = root.findViewById(R.id.webview);
        web.setWebViewClient(new WebViewClient());
        web.getSettings().setJavaScriptEnabled(true);
        return web;
    }

    protected void load(String url) { web().loadUrl(url); }
}
