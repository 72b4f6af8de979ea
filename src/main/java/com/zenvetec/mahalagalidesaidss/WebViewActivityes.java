/*
 * Opens the add-money page for the "username" and "amount" extras in a WebView, with JavaScript
 * and DOM storage on and a JavaScriptInterface exposed to page scripts as AndroidInterface. The
 * WebViewClient keeps navigation inside the view only for https pages on PAYMENT_HOST and hands
 * UPI links and every other URL to outside apps. It also hides the progress overlay one second
 * after a page finishes. Script alerts become toasts through the WebChromeClient.
 */
package com.zenvetec.mahalagalidesaidss;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class WebViewActivityes extends AppCompatActivity {
    /**
     * Compared case-insensitively in shouldOverrideUrlLoading; it matches the host of the starting
     * URL built at the end of onCreate, so the add-money page and its same-host https links stay
     * in the WebView.
     */
    private static final String PAYMENT_HOST = "admin.payments.example";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_activityes);

        RelativeLayout progressBar = findViewById(R.id.progress);
        ImageView logos = findViewById(R.id.logos);

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(logos, "rotationY", 0f, 360f);
        // Makes one full turn around the Y axis over 2 seconds, easing in and out; no repeat is
        // set, so it plays once.
        objectAnimator.setDuration(2000);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(objectAnimator);
        animatorSet.start();

        WebView webView = findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();

                // UPI payment links, those with an "am" or "pn" parameter, are handed to an
                // installed UPI app
                if (url.matches(".*[?&](am|pn)=.*")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        return true;
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), "UPI app not installed", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                }

                // Only https pages on the add-money host load inside the WebView, where scripts
                // reach AndroidInterface; other links open in an external app, or are dropped.
                Uri uri = request.getUrl();
                // An http link on the payment host also fails this check, since both the scheme
                // and the host must match.
                if (!"https".equalsIgnoreCase(uri.getScheme()) || !PAYMENT_HOST.equalsIgnoreCase(uri.getHost())) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (ActivityNotFoundException ignored) {
                    }
                    return true;
                }
                // The default returns false, so the WebView loads the allowed page itself.
                return super.shouldOverrideUrlLoading(view, request);
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                // Each finished page schedules a hide one second later, and nothing shows the
                // overlay again, so navigations after the first page run without it.
                Handler handler=new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                    }
                }, 1000);

            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                Toast.makeText(WebViewActivityes.this, message, Toast.LENGTH_SHORT).show();
                // confirm releases the script waiting on alert(), and returning true suppresses
                // the WebView's own dialog.
                result.confirm();
                return true;
            }
        });

        JavaScriptInterface jsInterface = new JavaScriptInterface(webView, this);
        webView.addJavascriptInterface(jsInterface, "AndroidInterface");


        // Both extras are percent-encoded, so values containing & or spaces stay within their own
        // parameter.
        String url = "https://admin.payments.example/admin/api/add-money.php?username=" +Uri.encode(getIntent().getStringExtra("username")) +"&amount="+Uri.encode(getIntent().getStringExtra("amount"));
        webView.loadUrl(url);
    }
}
