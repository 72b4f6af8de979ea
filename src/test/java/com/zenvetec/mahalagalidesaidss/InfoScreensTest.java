/*
 * Robolectric tests for the app's information screens: how-to-play text, contact links, the
 * support chat, the notification bell, the alerts list, the timetable and game rates. Each test
 * either stores values with TestHost.store or queues JSON replies on the MockWebServer from
 * TestHost.server. It then builds the activity through its full lifecycle and reads the views it
 * filled or the intent it started. setUp stores a TOKEN and USERNAME pair before every test, and
 * the alerts test later checks that this username reaches the request body.
 */
package com.zenvetec.mahalagalidesaidss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.server();
        TestHost.store("TOKEN", "t1");
        TestHost.store("USERNAME", "9876543210");
    }

    @After
    public void tearDown() throws Exception {
        // Only the support test sets app.botUrl. Clearing it here stops a later test from picking
        // up the address of a server that has already been shut down.
        System.clearProperty("app.botUrl");
        server.shutdown();
    }

    /**
     * Casts the found view to TextView, so it throws if the id is missing or names another kind of
     * view.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * getChildAt counts the row views currently attached to the list. It only matches adapter
     * positions when every row is on screen, as with the one or two rows these tests load.
     */
    private static String rowText(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void howPlayShowsStoredHtml() {
        TestHost.store("htp", "<b>Pick</b> a market");
        // The stored value is HTML and the screen shows it with the tags removed, so "<b>Pick</b>
        // a market" reads "Pick a market".
        assertEquals("Pick a market", text(Robolectric.buildActivity(HowPlay.class).setup().get(), R.id.text));
    }

    @Test
    public void contactUsOpensEachContactAndSupport() {
        TestHost.store("call", "9000000001");
        TestHost.store("call2", "9000000002");
        TestHost.store("whatsapp", "9000000003");
        TestHost.store("email", "support@example.com");
        TestHost.store("telegram", "https://t.me/example");
        TestHost.store("name", "Asha");
        Contactus contact = Robolectric.buildActivity(Contactus.class).setup().get();
        assertEquals("Call: 9000000002", text(contact, R.id.call2));
        assertEquals("Email: support@example.com", text(contact, R.id.email));

        // CALL_PHONE is not yet granted, so the first tap on call starts the permission-request
        // activity instead of a dial intent. Reading it here removes it from the queue, so the
        // loop below sees only contact intents.
        contact.findViewById(R.id.call).performClick();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(contact).getNextStartedActivity().getAction());
        shadowOf(contact.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Each row holds the view id as a string, the expected intent action and a prefix its data
        // URI must start with. startsWith rather than equals leaves room for anything after the
        // prefix, such as the WhatsApp link whose message already carries the stored name.
        String[][] opens = {
                {"" + R.id.call, Intent.ACTION_CALL, "tel:9000000001"},
                {"" + R.id.call2, Intent.ACTION_CALL, "tel:9000000002"},
                {"" + R.id.whatsapp, Intent.ACTION_VIEW, "https://api.whatsapp.com/send?phone=+919000000003&text=Hello%2C%0AMy+Name+is+Asha"},
                {"" + R.id.email, Intent.ACTION_SENDTO, "mailto:support@example.com"},
                {"" + R.id.telegram, Intent.ACTION_VIEW, "https://t.me/example"}};
        // getNextStartedActivity removes one intent per call. Each tap must therefore start
        // exactly one activity, or every later row would compare against the wrong intent.
        for (String[] open : opens) {
            contact.findViewById(Integer.parseInt(open[0])).performClick();
            Intent intent = shadowOf(contact).getNextStartedActivity();
            assertEquals(open[1], intent.getAction());
            assertTrue(intent.getDataString(), intent.getDataString().startsWith(open[2]));
        }
        contact.findViewById(R.id.support).performClick();
        assertEquals(Support.class.getName(), shadowOf(contact).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void supportSendsPickedQuestionToBotAndShowsAnswer() throws Exception {
        // Before any dashboard stored questions, only the placeholder is offered.
        assertEquals(1, ((Spinner) Robolectric.buildActivity(Support.class).setup().get().findViewById(R.id.idEdtMessage)).getCount());
        // With one stored question under questions in the Login preferences, position 1 in the
        // spinner is that question, right after the placeholder counted above.
        TestHost.context().getSharedPreferences("Login", Context.MODE_PRIVATE).edit()
                .putStringSet("questions", new HashSet<>(Arrays.asList("How do I add points?"))).commit();
        // The question is appended after msg=, and the recorded path shows it percent-encoded: %20
        // for each space and %3F for the question mark.
        System.setProperty("app.botUrl", server.url("/get?msg=").toString());
        server.enqueue(TestHost.json("{\"cnt\":\"Tap Add Points.\"}"));
        Support support = Robolectric.buildActivity(Support.class).setup().get();
        ((Spinner) support.findViewById(R.id.idEdtMessage)).setSelection(1);
        // The chat fills in asynchronously. Index 0 is the picked question, and index 1 is the cnt
        // field of the bot's reply.
        assertTrue(TestHost.waitFor(() -> support.messageModalArrayList.size() == 2));
        assertEquals("How do I add points?", support.messageModalArrayList.get(0).getMessage());
        assertEquals("Tap Add Points.", support.messageModalArrayList.get(1).getMessage());
        assertEquals("/get?msg=How%20do%20I%20add%20points%3F", server.takeRequest().getPath());
    }

    @Test
    public void bellShowsStoredNotificationHtml() {
        TestHost.store("Notification", "<b>Notice:</b> markets open");
        // A dispatcher answers every request, whatever its path, with status false. This means
        // Main_Screen's start-up calls all get a reply without queuing one response per call.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return TestHost.json("{\"status\":false}");
            }
        });
        Main_Screen home = Robolectric.buildActivity(Main_Screen.class).setup().get();
        home.findViewById(R.id.notifications).performClick();
        Intent bell = shadowOf(home).getNextStartedActivity();
        // The intent started by the bell is replayed into TransferPoint, which shows the stored
        // Notification HTML with its tags removed.
        assertEquals("Notice: markets open", text(Robolectric.buildActivity(TransferPoint.class, bell).setup().get(), R.id.text));
    }

    @Test
    public void alertsListServerNotificationsOrSayThereAreNone() throws Exception {
        // Two alerts are sent. The test waits for two rows and checks that the first row's ntitle
        // lands in remarkkkk.
        server.enqueue(TestHost.json("{\"status\":true,\"list\":[{\"ntitle\":\"Welcome\",\"ndesc\":\"Thanks\",\"remark2\":\"2026-12-01\"},"
                + "{\"ntitle\":\"Holiday\",\"ndesc\":\"Open\",\"remark2\":\"2026-11-28\"}]}"));
        MainActivityTransferPoint alerts = Robolectric.buildActivity(MainActivityTransferPoint.class).setup().get();
        RecyclerView list = alerts.findViewById(R.id.recycler_view);
        assertTrue(TestHost.waitFor(() -> list.getChildCount() == 2));
        assertEquals("Welcome", rowText(list, 0, R.id.remarkkkk));
        // The request body is JSON that carries the USERNAME stored in setUp.
        assertTrue(server.takeRequest().getBody().readUtf8().contains("\"username\":\"9876543210\""));

        // A fresh activity gets a second reply with status true but an empty list. It must answer
        // with the toast instead of silently showing no rows.
        server.enqueue(TestHost.json("{\"status\":true,\"list\":[]}"));
        Robolectric.buildActivity(MainActivityTransferPoint.class).setup();
        assertTrue(TestHost.waitFor(() -> "No notifications available".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void timetableShowsGaliMarketTimes() throws Exception {
        // time1 and time2 arrive in 24-hour form and the row shows 12-hour form, so 00:30 becomes
        // 12:30 AM and 23:30 becomes 11:30 PM.
        server.enqueue(TestHost.json("{\"status\":true,\"game\":[{\"game_name\":\"Gali North\",\"time1\":\"00:30\",\"time2\":\"23:30\"}]}"));
        RecyclerView list = Robolectric.buildActivity(Timetable.class).setup().get().findViewById(R.id.recycler_view);
        assertTrue(TestHost.waitFor(() -> list.getChildCount() == 1));
        assertEquals("Gali North", rowText(list, 0, R.id.gamename));
        assertEquals("12:30 AM", rowText(list, 0, R.id.jodis));
        assertEquals("11:30 PM", rowText(list, 0, R.id.panels));
        // The timetable request must ask for the Galidisswar mode.
        assertTrue(server.takeRequest().getBody().readUtf8().contains("\"mode\":\"Galidisswar\""));
    }

    @Test
    public void gameRatesShowStoredRates() {
        // Each rate uses two keys, a base name and the same name with its last character doubled,
        // shown as "first-second". For example, digit1 = 10 and digit11 = 95 show as "10-95".
        TestHost.store("digit1", "10");
        TestHost.store("digit11", "95");
        TestHost.store("sangam1", "10");
        TestHost.store("sangam11", "10000");
        TestHost.store("star4", "10");
        TestHost.store("star44", "7000");
        GameRates rates = Robolectric.buildActivity(GameRates.class).setup().get();
        assertEquals("10-95", text(rates, R.id.put1));
        assertEquals("10-10000", text(rates, R.id.put6));
        assertEquals("10-7000", text(rates, R.id.put12));
    }
}
