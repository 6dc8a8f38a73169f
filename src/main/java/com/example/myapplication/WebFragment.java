/*
 * Shows one web page in a WebView inside a pull-to-refresh layout, with a loading overlay that is
 * visible while a page loads. The start URL travels in the fragment's argument Bundle, so it
 * survives recreation. onCreateView wires the settings, the page client and the refresh listener,
 * then loads that URL. loadUrl, resetToInitialUrl, canGoBack and goBack all use the webView field,
 * so they must only be called after onCreateView has run. Links ending in
 * UrlConfig.URL_OPEN_OUTSIDE leave the WebView and go to a system ACTION_VIEW handler.
 */
package com.example.myapplication;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class WebFragment extends Fragment {
    /**
     * Key under which newInstance stores the start URL and resetToInitialUrl reads it back.
     */
    private static final String ARG_URL = "url";

    private WebView webView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View loadingLayout;

    /**
     * Passes the URL through arguments rather than a constructor parameter because the framework
     * re-creates fragments with their arguments kept.
     */
    public static WebFragment newInstance(String url) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web, container, false);
        webView = view.findViewById(R.id.webView);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        loadingLayout = view.findViewById(R.id.loadingLayout);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Lowercasing the URL makes the suffix test ignore case, so "new.APK" in the tests
                // matches, provided URL_OPEN_OUTSIDE is itself lower case.
                if (url.toLowerCase().endsWith(UrlConfig.URL_OPEN_OUTSIDE)) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        // If no app can take the intent, the failure is only printed, and true is
                        // still returned, so the WebView does not load the link either way.
                        e.printStackTrace();
                    }
                    return true;
                }
                // False lets the WebView load every other link itself.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loadingLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                loadingLayout.setVisibility(View.GONE);
                // Stops the spinner whether the load came from a pull or from an ordinary
                // navigation.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        // The pull gesture reloads the current page, and onPageFinished above turns the spinner
        // off again.
        swipeRefreshLayout.setOnRefreshListener(webView::reload);

        // Runs on every view creation, so a recreated page opens at its start URL, not at the page
        // it last showed.
        resetToInitialUrl();
        return view;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void resetToInitialUrl() {
        // requireArguments throws if the fragment was not built through newInstance.
        loadUrl(requireArguments().getString(ARG_URL));
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }
}
