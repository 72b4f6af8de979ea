/*
 * Robolectric tests for the registration form on MainActivity. setUp builds a fresh activity and
 * MockWebServer for each test. fill types the fields and taps gologin. The tests then read the
 * single JSON request, the stored TOKEN and USERNAME, the latest toast and the next started
 * activity. When validation should stop the request, they check the field errors instead.
 */
package com.zenvetec.mahalagalidesaidss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.zenvetec.mahalagalidesaidss.storage.ShareprefManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    private MockWebServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestHost.server();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * The email is always the same valid value, so only name, mobile and password vary between
     * tests.
     */
    private void fill(String name, String mobile, String password) {
        ((EditText) activity.findViewById(R.id.name)).setText(name);
        ((EditText) activity.findViewById(R.id.number)).setText(mobile);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        ((EditText) activity.findViewById(R.id.email)).setText("a@b.c");
        activity.findViewById(R.id.gologin).performClick();
    }

    @Test
    public void registeringStoresTokenAndOpensMainScreen() throws Exception {
        server.enqueue(TestHost.json("{\"status\":true,\"message\":\"ok\",\"token\":\"tok-1\"}"));
        fill("Asha", "9876543210", "secret");
        // The reply is handled asynchronously. The wait ends once TOKEN is stored, and the checks
        // below confirm its value.
        TestHost.waitFor(() -> ShareprefManager.getExamData("TOKEN", activity) != null);

        RecordedRequest request = server.takeRequest();
        assertTrue(request.getPath().endsWith("registration.php"));
        JSONObject sent = new JSONObject(request.getBody().readUtf8());
        assertEquals("9876543210", sent.getString("mobile"));
        assertEquals("secret", sent.getString("password"));
        assertEquals("tok-1", ShareprefManager.getExamData("TOKEN", activity));
        // USERNAME holds the mobile number typed into the form.
        assertEquals("9876543210", ShareprefManager.getExamData("USERNAME", activity));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Main_Screen.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void verifyButtonSendsTheTypedCode() throws Exception {
        server.enqueue(TestHost.json("{\"status\":true,\"message\":\"ok\",\"token\":\"tok-1\"}"));
        ((EditText) activity.findViewById(R.id.otp_input_visible)).setText("4821");
        activity.findViewById(R.id.verfy_btn).performClick();
        // The verify tap skips fill entirely. Only the otp field of the request body is checked.
        assertEquals("4821", new JSONObject(server.takeRequest().getBody().readUtf8()).getString("otp"));
    }

    @Test
    public void refusedRegistrationShowsServerMessage() {
        server.enqueue(TestHost.json("{\"status\":false,\"message\":\"Mobile number already registered\"}"));
        fill("Asha", "9876543210", "secret");
        TestHost.waitFor(() -> "Mobile number already registered".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("Mobile number already registered", ShadowToast.getTextOfLatestToast());
        // A refused reply leaves no token stored and starts no screen.
        assertNull(ShareprefManager.getExamData("TOKEN", activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void invalidFieldsAreRefusedBeforeAnyRequest() {
        // Each fill taps gologin again on the same activity. A one-letter name, a mobile with a
        // space in it and a whitespace-only password must each set their own field error.
        fill("A", "9876543210", "secret");
        assertEquals("Enter valid name", ((EditText) activity.findViewById(R.id.name)).getError().toString());
        fill("Asha", "98765 43210", "secret");
        assertEquals("Enter 10 digit mobile number", ((EditText) activity.findViewById(R.id.number)).getError().toString());
        fill("Asha", "9876543210", "   ");
        assertEquals("Enter password", ((EditText) activity.findViewById(R.id.password)).getError().toString());
        // Zero recorded requests proves that every refusal above happened before any network call.
        assertEquals(0, server.getRequestCount());
    }
}
