/*
 * Each test builds webactivity with one market extra and reads the URL its WebView loaded through
 * Robolectric's shadow. It then calls the WebView's own WebViewClient directly with hand-made
 * requests, to see which links the page keeps and which it passes on in an ACTION_VIEW intent.
 */
package com.zenvetec.mahalagalidesaidss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

/** webactivity loads a market's results page and sends links off the results host to another app. */
@RunWith(RobolectricTestRunner.class)
public class WebResultsTest {

    /**
     * The extra's key picks the page: gamenames loads the pana page and gamename the jodi page, as
     * the expected URLs show.
     */
    private static WebView page(String extra, String market) {
        webactivity activity = Robolectric.buildActivity(webactivity.class,
                new Intent(TestHost.context(), webactivity.class).putExtra(extra, market)).setup().get();
        return activity.findViewById(R.id.webVieww);
    }

    /**
     * Only the URL varies; the other methods describe a main-frame GET from a user tap.
     */
    private static WebResourceRequest link(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void loadsJodiOrPanelPageAndHandsOutsideLinksOn() {
        // The market name is appended as given, space included.
        assertEquals("https://results.example/pana0b8c.php?market=Star Morning",
                shadowOf(page("gamenames", "Star Morning")).getLastLoadedUrl());
        WebView jodi = page("gamename", "Sunrise Day");
        assertEquals("https://results.example/jodi0b8c.php?market=Sunrise Day", shadowOf(jodi).getLastLoadedUrl());

        WebViewClient client = shadowOf(jodi).getWebViewClient();
        webactivity activity = (webactivity) jodi.getContext();
        while (shadowOf(activity).getNextStartedActivity() != null) ;
        // An https link on the results host returns false, so the WebView loads it itself and
        // starts nothing.
        assertFalse(client.shouldOverrideUrlLoading(jodi, link("https://results.example/pana0b8c.php?market=Sunrise Day")));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Another host, or the results host over http, counts as outside: the client returns true
        // and starts ACTION_VIEW for that exact URL.
        for (String outside : new String[]{"https://other.example/page", "http://results.example/x"}) {
            assertTrue(client.shouldOverrideUrlLoading(jodi, link(outside)));
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(outside, view.getDataString());
        }
    }
}
