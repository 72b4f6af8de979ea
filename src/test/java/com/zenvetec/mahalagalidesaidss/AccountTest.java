/*
 * Robolectric tests that drive the account screens against a MockWebServer from TestHost. Each
 * test queues canned JSON replies, types into fields and clicks, then checks the recorded request,
 * the latest toast, the stored preferences and the next started activity. Checks that depend on a
 * server reply go through TestHost.waitFor.
 */
package com.zenvetec.mahalagalidesaidss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvetec.mahalagalidesaidss.storage.ShareprefManager;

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
public class AccountTest {
    /**
     * A new server is made for each test, so replies queued in one test never reach another.
     */
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.server();
    }

    @After
    public void tearDown() throws Exception {
        // Shutting down releases the server so the next test can start its own.
        server.shutdown();
    }

    /**
     * Puts text straight into the field, with no key events, so any input filters on the field
     * still apply.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Only the latest toast is compared, so each check must come after the click that should
     * produce its toast.
     */
    private static boolean toastShows(String text) {
        return TestHost.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loginStoresSessionAndOpensMainScreenAlone() throws Exception {
        // The reply is queued before the click because the server answers requests in queue order.
        server.enqueue(TestHost.json("{\"status\":true,\"message\":\"Login successful\",\"token\":\"t9\"}"));
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.number, "9876543210");
        type(login, R.id.password, "secret");
        login.findViewById(R.id.login).performClick();

        // Waiting until the screen is finishing shows the reply was handled before anything below
        // is checked.
        assertTrue(TestHost.waitFor(login::isFinishing));
        assertEquals("mobile=9876543210&password=secret", server.takeRequest().getBody().readUtf8());
        assertEquals("t9", ShareprefManager.getExamData("TOKEN", login));
        // The typed mobile number is what gets stored as USERNAME.
        assertEquals("9876543210", ShareprefManager.getExamData("USERNAME", login));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(Main_Screen.class.getName(), next.getComponent().getClassName());
        // Exact equality also proves no other flags were added, and these two flags leave no
        // screen behind Main_Screen.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    }

    @Test
    public void loginRefusesEmptyFieldsAndShowsServerOrNetworkMessage() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.login).performClick();
        // The mobile number is checked before the password, so only its error shows on the first
        // click.
        assertEquals("Enter mobile number", ((EditText) login.findViewById(R.id.number)).getError());
        type(login, R.id.number, "9876543210");
        login.findViewById(R.id.login).performClick();
        assertEquals("Enter password", ((EditText) login.findViewById(R.id.password)).getError());
        // A request count of zero proves that failed checks never reach the network.
        assertEquals(0, server.getRequestCount());

        type(login, R.id.password, "wrong");
        server.enqueue(TestHost.json("{\"status\":false,\"message\":\"Wrong mobile number or password\"}"));
        login.findViewById(R.id.login).performClick();
        // On a false status, the server's own message is shown as the toast.
        assertTrue(toastShows("Wrong mobile number or password"));

        // A reply that is not valid JSON fails to decode and ends in the same toast as a network
        // failure.
        server.enqueue(TestHost.json("not json"));
        login.findViewById(R.id.login).performClick();
        assertTrue(toastShows("Login failed. Check network."));
        // After both failures no token is stored and the login screen stays open.
        assertNull(ShareprefManager.getExamData("TOKEN", login));
        assertFalse(login.isFinishing());
    }

    @Test
    public void registerLinkPrefillsTypedMobile() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.number, "9876543210");
        login.findViewById(R.id.register).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        // The register screen is built from the started intent, so the extras Login put in it
        // reach MainActivity.
        MainActivity register = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("9876543210", ((EditText) register.findViewById(R.id.number)).getText().toString());
    }

    @Test
    public void logoutOpensLoginAndLaunchShowsRegistrationAgain() {
        TestHost.store("TOKEN", "t1");
        TestHost.store("USERNAME", "9876543210");
        Main_Screen home = Robolectric.buildActivity(Main_Screen.class).setup().get();
        // Clicking section15 logs out.
        home.findViewById(R.id.section15).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());

        // After logout the token reads back as "" rather than null.
        assertEquals("", ShareprefManager.getExamData("TOKEN", home));
        // The launcher finishes only when it forwards a stored session to Main_Screen.
        assertFalse(Robolectric.buildActivity(MainActivity.class).setup().get().isFinishing());
    }

    @Test
    public void profileShowsStoredValues() {
        // The profile screen reads these three keys.
        TestHost.store("name", "Asha");
        TestHost.store("USERNAME", "9876543210");
        TestHost.store("useremail", "asha@example.com");
        Profile profile = Robolectric.buildActivity(Profile.class).setup().get();
        assertEquals("Asha", ((TextView) profile.findViewById(R.id.name)).getText().toString());
        assertEquals("9876543210", ((TextView) profile.findViewById(R.id.number)).getText().toString());
        assertEquals("asha@example.com", ((TextView) profile.findViewById(R.id.email)).getText().toString());
    }

    @Test
    public void passwordSendsCurrentAndNewWithSessionAndShowsMessage() throws Exception {
        // The session must be stored before the screen is built, because the request is sent from
        // the stored values.
        TestHost.store("TOKEN", "t1");
        TestHost.store("USERNAME", "9876543210");
        server.enqueue(TestHost.json("{\"status\":false,\"message\":\"Current password is wrong\"}"));
        Password screen = Robolectric.buildActivity(Password.class).setup().get();
        type(screen, R.id.old_password, "old1");
        type(screen, R.id.new_password, "new1");
        screen.findViewById(R.id.submit).performClick();

        assertTrue(toastShows("Current password is wrong"));
        RecordedRequest sent = server.takeRequest();
        assertEquals("/change_password.php", sent.getPath());
        // Token and username come first, then the two passwords, in the order PASSWORD declares
        // them.
        assertEquals("token=t1&username=9876543210&old_password=old1&new_password=new1", sent.getBody().readUtf8());
    }

    @Test
    public void bankSendsPayoutDetailsWithSessionAndShowsMessage() throws Exception {
        TestHost.store("TOKEN", "t1");
        TestHost.store("USERNAME", "9876543210");
        server.enqueue(TestHost.json("{\"status\":true,\"message\":\"Bank details saved for Asha\"}"));
        Bank screen = Robolectric.buildActivity(Bank.class).setup().get();
        type(screen, R.id.holder_name, "Asha");
        type(screen, R.id.account_number, "12345");
        type(screen, R.id.upi_id, "asha@upi");
        screen.findViewById(R.id.submit).performClick();

        // The toast repeats the server's message word for word.
        assertTrue(toastShows("Bank details saved for Asha"));
        RecordedRequest sent = server.takeRequest();
        assertEquals("/bank_details.php", sent.getPath());
        // The '@' in the UPI id is sent as %40 by form encoding.
        assertEquals("token=t1&username=9876543210&holder_name=Asha&account_number=12345&upi_id=asha%40upi", sent.getBody().readUtf8());
    }
}
