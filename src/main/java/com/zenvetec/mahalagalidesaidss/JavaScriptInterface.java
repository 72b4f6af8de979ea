/*
 * Bridge object whose annotated methods a WebView makes callable from page scripts. It keeps only
 * the Activity, which serves as the Toast context and as the way onto the UI thread.
 */
package com.zenvetec.mahalagalidesaidss;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

/**
 * Object exposed to pages as window.AndroidInterface.
 */
public class JavaScriptInterface {

    private final Activity activity;

    public JavaScriptInterface(WebView webView, Activity activity) {
        this.activity = activity;
    }

    /**
     * Page scripts call this on a background thread, so the toast is posted to the UI thread.
     */
    @JavascriptInterface
    public void showToast(String message) {
        // Each call posts one short Toast that shows the text the page passed in.
        activity.runOnUiThread(() -> Toast.makeText(activity, message, Toast.LENGTH_SHORT).show());
    }
}
