/*
 * Robolectric tests for the funds, passbook, history and withdraw screens. They run against a
 * MockWebServer that answers by path, with preferences seeded with a token and username. Each test
 * launches an activity and reads the form-encoded body the screen sent. It then waits for
 * RecyclerView rows and compares their text with the canned JSON. Recorded requests are consumed
 * in order, so each test must ask for endpoints in the order the screen sends them.
 */
package com.zenvetec.mahalagalidesaidss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class WalletScreensTest {
    /**
     * Two wallet rows: a received 1000 that takes the balance from 500 to 1500, then a paid 30
     * that takes it from 1500 to 1470. The tests expect them shown as Credit 1000.00 and Debit
     * 30.00.
     */
    private static final String ROWS = "{\"status\":true,\"data\":["
            + "{\"remark\":\"Points added\",\"date\":\"16-12-2026\",\"time\":\"10:00 AM\",\"amount\":\"1000\","
            + "\"bamount\":\"500\",\"aamount\":\"1500\",\"type\":\"received\",\"mode\":\"deposit\"},"
            + "{\"remark\":\"2 bid(s) on Sunrise Day\",\"date\":\"16-12-2026\",\"time\":\"10:05 AM\",\"amount\":\"30\","
            + "\"bamount\":\"1500\",\"aamount\":\"1470\",\"type\":\"paid\",\"mode\":\"bid\"}]}";
    /**
     * One pending withdraw of 600, which the withdraw list shows as "- 600".
     */
    private static final String REQUESTS = "{\"status\":true,\"data\":[{\"remark\":\"Withdraw request\","
            + "\"date\":\"16-12-2026\",\"time\":\"10:10 AM\",\"amount\":\"600\",\"status\":\"pending\",\"mode\":\"withdraw\"}]}";

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.server();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // withdraw_history is tested before withdraw because its path also contains
                // "withdraw". Every other path, including wallet_history.php and bid_history.php,
                // gets ROWS.
                String path = request.getPath();
                if (path.contains("withdraw_history")) return TestHost.json(REQUESTS);
                if (path.contains("withdraw")) return TestHost.json("{\"status\":true,\"message\":\"Withdraw request of 600 points received\"}");
                return TestHost.json(ROWS);
            }
        });
        TestHost.store("TOKEN", "t1");
        TestHost.store("USERNAME", "9876543210");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Takes recorded requests, waiting up to 5 s for each, and discards those whose path does not
     * end with endpoint; null means none matched in time. Discarded requests are gone, which is
     * why the order of calls matters.
     */
    private RecordedRequest request(String endpoint) throws InterruptedException {
        RecordedRequest request;
        do {
            request = server.takeRequest(5, TimeUnit.SECONDS);
        } while (request != null && !request.getPath().endsWith(endpoint));
        return request;
    }

    private static String row(RecyclerView list, int position, int id) {
        // Rows bind only after the response is handled on the main looper, so the holder can be
        // missing at first. If it never appears, the next line throws NullPointerException.
        TestHost.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void fundsListTheWalletTransactionsAsCreditsAndDebits() throws Exception {
        activityfund funds = Robolectric.buildActivity(activityfund.class).setup().get();
        assertEquals("token=t1&username=9876543210", request("wallet_history.php").getBody().readUtf8());
        RecyclerView list = funds.findViewById(R.id.recycler_view);
        assertEquals("Points added", row(list, 0, R.id.remark));
        assertEquals("Credit 1000.00", row(list, 0, R.id.amounts));
        assertEquals("Debit 30.00", row(list, 1, R.id.amounts));
    }

    @Test
    public void passbookListsBalancesBeforeAndAfter() throws Exception {
        activitypassbook passbook = Robolectric.buildActivity(activitypassbook.class).setup().get();
        assertEquals("token=t1&username=9876543210", request("wallet_history.php").getBody().readUtf8());
        RecyclerView list = passbook.findViewById(R.id.recycler_view);
        assertEquals("16-12-2026 , 10:00 AM", row(list, 0, R.id.tvDateTime));
        assertEquals("500", row(list, 0, R.id.tvPreviousBalance));
        assertEquals("+1000", row(list, 0, R.id.tvTransactionAmount));
        assertEquals("Current Balence : 1500", row(list, 0, R.id.tvCurrentBalance));
        assertEquals("Debit : 30", row(list, 1, R.id.tvCredit));
        assertEquals("Current Balence : 1470", row(list, 1, R.id.tvCurrentBalance));
    }

    @Test
    public void historyShowsWinningsOfTheChosenKind() throws Exception {
        Intent intent = new Intent(TestHost.context(), History.class)
                .putExtra("type", "Winning History").putExtra("types", "gwinning").putExtra("para", "1");
        History history = Robolectric.buildActivity(History.class, intent).setup().get();
        assertEquals("Winning History", ((TextView) history.findViewById(R.id.title)).getText().toString());
        // The types extra is sent as a form field after the token and username, while the title
        // comes from the type extra.
        assertEquals("token=t1&username=9876543210&types=gwinning", request("bid_history.php").getBody().readUtf8());
        // bid_history.php falls through the dispatcher to ROWS, so the first row is the same
        // credit.
        assertEquals("Credit 1000.00", row(history.findViewById(R.id.recycler_view), 0, R.id.amounts));
    }

    /**
     * These keys are stored before the activity is built. The limit test shows that MW and MAW act
     * as the minimum and maximum amounts and that WOPEN and WCLOSE set the hours. The submit test
     * relies on the window from 00:00 to 24:00 to accept the request.
     */
    private WithdrawPoint withdrawScreen() {
        TestHost.store("wbalance", "1470");
        TestHost.store("wterms", "Withdrawals are processed between 09:00 and 21:00.");
        TestHost.store("MW", "500");
        TestHost.store("MAW", "25000");
        TestHost.store("WOPEN", "00:00");
        TestHost.store("WCLOSE", "24:00");
        return Robolectric.buildActivity(WithdrawPoint.class).setup().get();
    }

    @Test
    public void withdrawSendsTheAmountAndListsTheRequests() throws Exception {
        WithdrawPoint screen = withdrawScreen();
        assertEquals("1470", ((TextView) screen.findViewById(R.id.wbalance)).getText().toString());
        assertTrue(((TextView) screen.findViewById(R.id.wterms)).getText().toString().startsWith("Withdrawals"));
        // Opening the screen fetches the withdraw requests before any submit.
        assertEquals("token=t1&username=9876543210", request("withdraw_history.php").getBody().readUtf8());
        assertEquals("- 600", row(screen.findViewById(R.id.recycler_view), 0, R.id.amount));

        ((EditText) screen.findViewById(R.id.amount)).setText("600");
        screen.findViewById(R.id.submit).performClick();
        assertEquals("token=t1&username=9876543210&amount=600", request("withdraw.php").getBody().readUtf8());
        // The toast carries the server's message and only appears once the asynchronous response
        // is handled, hence waitFor.
        assertTrue(TestHost.waitFor(() -> "Withdraw request of 600 points received".equals(ShadowToast.getTextOfLatestToast())));
        // A successful withdraw makes the screen fetch the request list again.
        assertNotNull(request("withdraw_history.php"));
    }

    @Test
    public void withdrawRefusesAmountsOutsideTheLimitsAndHours() throws Exception {
        WithdrawPoint screen = withdrawScreen();
        EditText amount = screen.findViewById(R.id.amount);
        // 499 and 25001 lie just outside 500 and 25000, so each is refused with its own toast.
        amount.setText("499");
        screen.findViewById(R.id.submit).performClick();
        assertEquals("Minimum Withdraw points is 500 Rs", ShadowToast.getTextOfLatestToast());
        amount.setText("25001");
        screen.findViewById(R.id.submit).performClick();
        assertEquals("Maximum Withdraw points is 25000 Rs", ShadowToast.getTextOfLatestToast());
        // WCLOSE changes after the screen has opened, yet the refusal reports 00:00, so the hours
        // are read at submit time. A window from 00:00 to 00:00 admits no time.
        TestHost.store("WCLOSE", "00:00");
        amount.setText("600");
        screen.findViewById(R.id.submit).performClick();
        assertEquals("Withdraw is open from 00:00 to 00:00", ShadowToast.getTextOfLatestToast());
        // The opening withdraw_history request is skipped and no withdraw.php arrives, so
        // request() returns null after 5 s.
        assertEquals(null, request("withdraw.php"));
    }
}
