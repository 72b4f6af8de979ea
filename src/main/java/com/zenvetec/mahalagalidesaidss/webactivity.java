package com.zenvetec.mahalagalidesaidss;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.common.util.concurrent.ExecutionError;

public class webactivity extends AppCompatActivity {
    private static final String TAG = "DebugLog";
    /**
     * Compared case-insensitively with the host of each navigation to decide whether the WebView
     * keeps it.
     */
    private static final String RESULTS_HOST = "results.example";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webactivity);
        Log.d(TAG, "Activity started");

        RelativeLayout relativeLayout = findViewById(R.id.progress);

        WebView webView = findViewById(R.id.webVieww);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are on for the pages' scripts. Wide viewport plus overview
        // mode fits the page to the screen width, and pinch zoom works with the on-screen zoom
        // buttons hidden.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                // UPI payment links are handed to an installed UPI app
                if (url.startsWith("upi://")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        return true;
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), "UPI app not installed", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                }
                // Pages outside the results site are opened in an external app, not in this WebView
                Uri uri = request.getUrl();
                if (!"https".equalsIgnoreCase(uri.getScheme()) || !RESULTS_HOST.equalsIgnoreCase(uri.getHost())) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (ActivityNotFoundException e) {
                        Log.e("ErrorLog", "No app to open URL: " + url);
                    }
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The overlay is hidden on each finished page load.
                relativeLayout.setVisibility(View.GONE);
                Log.d(TAG, "Page loaded successfully: " + url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(webactivity.this, "Failed to load page. Please try again.", Toast.LENGTH_SHORT).show();
                relativeLayout.setVisibility(View.GONE);
                Log.e("ErrorLog", "Error loading page: " + description);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                Toast.makeText(webactivity.this, message, Toast.LENGTH_SHORT).show();
                result.confirm();
                return true;
            }
        });

        // Page scripts reach this object as window.AndroidInterface.
        webView.addJavascriptInterface(new JavaScriptInterface(webView, webactivity.this), "AndroidInterface");

        // The presence of "gamename" picks the jodi page. If "gamenames" is also missing,
        // getStringExtra returns null and the URL ends in "market=null".
        if (!TextUtils.isEmpty(getIntent().getStringExtra("gamename"))) {
            try {
                // The market name is appended exactly as received from the extra.
                webView.loadUrl("https://results.example/jodi0b8c.php?market=" + getIntent().getStringExtra("gamename"));
                Log.d(TAG, "Loading URL: " + webView.getUrl());
            } catch (ExecutionError e) {
                Log.e("ErrorLog", "Error loading URL: " + e.getMessage());
            }
        } else {
            try {
                webView.loadUrl("https://results.example/pana0b8c.php?market=" + getIntent().getStringExtra("gamenames"));
                Log.d(TAG, "Loading URL: " + webView.getUrl());
            } catch (ExecutionError e) {
                Log.e("ErrorLog", "Error loading URL: " + e.getMessage());
            }
        }
    }
}
