/*
 * Drives the add-money flow under Robolectric against a local mock server. The home screen's
 * add-money tap routes by the payment settings reply. AddPoint checks the typed amount against
 * stored limits and then picks PointView, the web page or the UPI library, and a successful UPI
 * outcome posts the deposit. The dispatcher answers by request path and reads the mutable settings
 * field on every request, so a test reroutes the flow by reassigning that field before opening a
 * screen. Values stored in setUp stay in place across the steps of a test, and later steps store
 * new values to switch paths.
 */
package com.zenvetec.mahalagalidesaidss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import dev.shreyaspatil.easyupipayment.EasyUpiPayment;
import dev.shreyaspatil.easyupipayment.model.TransactionDetails;
import dev.shreyaspatil.easyupipayment.model.TransactionStatus;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class AddMoneyTest {
    private MockWebServer server;
    /**
     * The default reply enables only the UPI library path. paymentSettingsPickTheAddMoneyScreen
     * rewrites it per case, and the dispatcher reads it at request time.
     */
    private String settings = "{\"success\":true,\"easyUpi\":true,\"gateway\":false}";

    @Before
    public void setUp() throws Exception {
        server = TestHost.server();
        // Answers by a substring of the path rather than by queue order, so settings and deposit
        // requests get their replies however often or in whatever order screens send them; any
        // other path gets a status-false reply.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().contains("payment_settings")) return TestHost.json(settings);
                if (request.getPath().contains("add_fund")) return TestHost.json("{\"status\":true,\"message\":\"1000 points added (+50 bonus)\"}");
                return TestHost.json("{\"status\":false}");
            }
        });
        // The token and username appear in the deposit body and the web page extras; MD and MDA
        // are the limits the amount checks report, 100 and 50000 here.
        TestHost.store("TOKEN", "t1");
        TestHost.store("USERNAME", "9876543210");
        TestHost.store("MD", "100");
        TestHost.store("MDA", "50000");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // Clears the forced payment outcome so it cannot carry into the next test.
        EasyUpiPayment.setNextOutcomeForTest(null);
    }

    /**
     * Waits until the activity has started something, because the routing decision follows a
     * server reply, then pops that intent.
     */
    private static Intent next(Activity activity) {
        TestHost.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Builds a fresh AddPoint, types the amount and taps submit; the screen is returned so callers
     * can read the intent it starts.
     */
    private static AddPoint submit(String amount) {
        AddPoint screen = Robolectric.buildActivity(AddPoint.class).setup().get();
        ((EditText) screen.findViewById(R.id.amount)).setText(amount);
        screen.findViewById(R.id.submit).performClick();
        return screen;
    }

    @Test
    public void paymentSettingsPickTheAddMoneyScreen() {
        // Each row is easyUpi, gateway and expected screen: gateway true wins whether or not
        // easyUpi is set, and easyUpi alone leads to AddPoint.
        String[][] cases = {
                {"true", "false", AddPoint.class.getName()},
                {"false", "true", GatewayActivity.class.getName()},
                {"true", "true", GatewayActivity.class.getName()}};
        for (String[] c : cases) {
            settings = "{\"success\":true,\"easyUpi\":" + c[0] + ",\"gateway\":" + c[1] + "}";
            Main_Screen home = Robolectric.buildActivity(Main_Screen.class).setup().get();
            // Drops anything the home screen started during setup, so next() returns the target of
            // the add-money tap.
            shadowOf(home).clearNextStartedActivities();
            home.findViewById(R.id.addmoney).performClick();
            assertEquals(c[2], next(home).getComponent().getClassName());
        }
        // With both methods off nothing opens, and a toast says so instead.
        settings = "{\"success\":true,\"easyUpi\":false,\"gateway\":false}";
        Main_Screen home = Robolectric.buildActivity(Main_Screen.class).setup().get();
        home.findViewById(R.id.addmoney).performClick();
        assertTrue(TestHost.waitFor(() -> "No payment methods available right now".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void addPointRefusesAmountsOutsideTheLimitsAndPicksThePaymentPath() {
        // 99 is one below MD and 50001 one above MDA, so each lands just outside the allowed range
        // and hits its boundary message.
        submit("99");
        assertEquals("Minimum Deposit points  is 100 Rs", ShadowToast.getTextOfLatestToast());
        submit("50001");
        assertEquals("Maximum Deposit points  is 50000 Rs", ShadowToast.getTextOfLatestToast());

        // With extra1 set to on and the second payment option selected, submit opens PointView
        // with the amount and the option number 2 under the sssss extra.
        TestHost.store("extra1", "on");
        AddPoint screen = Robolectric.buildActivity(AddPoint.class).setup().get();
        ((EditText) screen.findViewById(R.id.amount)).setText("500");
        screen.findViewById(R.id.payy2).performClick();
        screen.findViewById(R.id.submit).performClick();
        Intent pointView = next(screen);
        assertEquals(PointView.class.getName(), pointView.getComponent().getClassName());
        assertEquals("500", pointView.getStringExtra("amount"));
        assertEquals("2", pointView.getStringExtra("sssss"));

        // Emptying extra1 switches submit to the web page, which receives the amount and the
        // stored username.
        TestHost.store("extra1", "");
        Intent web = next(submit("500"));
        assertEquals(WebViewActivityes.class.getName(), web.getComponent().getClassName());
        assertEquals("500", web.getStringExtra("amount"));
        assertEquals("9876543210", web.getStringExtra("username"));

        // Once a upi value is stored, submit takes the UPI library path; nothing in the bare test
        // environment can handle the payment, so it reports the missing app.
        TestHost.store("upi", "standin@upi");
        submit("500");
        assertEquals("No UPI app found, please install one to continue", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void upiSuccessPostsTheDepositAndShowsTheServerMessage() throws Exception {
        TestHost.store("upi", "standin@upi");
        // Registers a chooser activity that answers ACTION_CHOOSER, so the payment launch finds
        // something to start instead of reporting that no UPI app is installed.
        ComponentName chooser = new ComponentName("android", "ChooserActivity");
        shadowOf(TestHost.context().getPackageManager()).addActivityIfNotPresent(chooser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_CHOOSER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(TestHost.context().getPackageManager()).addIntentFilterForActivity(chooser, filter);
        // Makes the payment library report success for the next payment, which is what triggers
        // the deposit post.
        EasyUpiPayment.setNextOutcomeForTest(new TransactionDetails(TransactionStatus.SUCCESS));
        submit("1000");
        RecordedRequest request;
        // Skips the settings fetch and any other request until the add_fund.php post arrives.
        do {
            request = server.takeRequest(5, TimeUnit.SECONDS);
        } while (!request.getPath().endsWith("add_fund.php"));
        String body = request.getBody().readUtf8();
        // The body is compared only up to the TID prefix of the transaction id; upi_id and remark
        // are sent empty.
        assertTrue(body, body.startsWith("token=t1&username=9876543210&upi_id=&amount=1000&remark=&transaction_id=TID"));
        // The toast repeats the message text from the server reply.
        assertTrue(TestHost.waitFor(() -> "1000 points added (+50 bonus)".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void pointViewHandsTheUpiLinkToAUpiApp() {
        TestHost.store("payname", "Stand-in Payee");
        TestHost.store("payupi", "standin@upi");
        TestHost.store("paymc", "STANDIN0001");
        // Opens PointView directly with amount 500 and option 1; the payee name, UPI id and mc
        // value come from stored preferences.
        Intent intent = new Intent(TestHost.context(), PointView.class).putExtra("amount", "500").putExtra("sssss", "1");
        PointView screen = Robolectric.buildActivity(PointView.class, intent).setup().get();
        assertTrue(((TextView) screen.findViewById(R.id.details)).getText().toString().contains("standin@upi"));

        screen.findViewById(R.id.pay).performClick();
        Intent pay = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pay.getAction());
        Uri link = pay.getData();
        assertEquals("upi://pay", link.getScheme() + "://" + link.getAuthority());
        assertEquals("standin@upi", link.getQueryParameter("pa"));
        assertEquals("Stand-in Payee", link.getQueryParameter("pn"));
        assertEquals("500", link.getQueryParameter("am"));
        assertEquals("INR", link.getQueryParameter("cu"));
        assertEquals("STANDIN0001", link.getQueryParameter("mc"));

        // With Robolectric's activity checking on, starting an intent that nothing resolves
        // throws, so the second tap shows the missing-app toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        screen.findViewById(R.id.pay).performClick();
        assertEquals("No UPI app installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gatewayOpensTheAddMoneyPageAndHandsUpiLinksOn() {
        GatewayActivity gateway = Robolectric.buildActivity(GatewayActivity.class).setup().get();
        ((EditText) gateway.findViewById(R.id.amount)).setText("500");
        gateway.findViewById(R.id.submit).performClick();
        Intent page = next(gateway);
        assertEquals(WebViewActivityes.class.getName(), page.getComponent().getClassName());

        // Overwrites the username with a space and an ampersand to show that the page URL encodes
        // it: the space becomes %20 and the & becomes %26, so the value cannot split into another
        // query parameter.
        page.putExtra("username", "98765 43210&x");
        WebViewActivityes web = Robolectric.buildActivity(WebViewActivityes.class, page).setup().get();
        WebView webView = web.findViewById(R.id.webView);
        assertEquals("https://admin.payments.example/admin/api/add-money.php?username=98765%2043210%26x&amount=500",
                shadowOf(webView).getLastLoadedUrl());

        // A upi link is handed to another app and the WebView load is consumed, returning true.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link("upi://pay?pa=standin@upi&pn=Payee&am=500")));
        assertEquals("upi://pay?pa=standin@upi&pn=Payee&am=500", shadowOf(web).getNextStartedActivity().getDataString());
        // Links on the payment host stay inside the WebView: the method returns false and nothing
        // is started.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link("https://admin.payments.example/admin/api/done.php")));
        assertEquals(null, shadowOf(web).getNextStartedActivity());
        // Any other host is opened outside the app, and the WebView does not load it.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link("https://other.example/page")));
        assertEquals("https://other.example/page", shadowOf(web).getNextStartedActivity().getDataString());
    }

    /**
     * Builds a request for calling shouldOverrideUrlLoading directly, carrying the given URL as a
     * main-frame GET with a user gesture and no redirect.
     */
    private static WebResourceRequest link(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }
}
