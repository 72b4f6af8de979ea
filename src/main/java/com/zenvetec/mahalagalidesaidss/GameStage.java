/*
 * Shows the game menu for one market. It reads the market name, open and close times and a
 * Starline flag from the launching intent, then wires each game button to a launcher that checks
 * the time on each click. A click first applies the Starline restriction, which allows only game
 * codes 1, 3, 4 and 5. It then compares the current minute of day with the parsed open or close
 * time. If the game is allowed, openGame forwards the market fields, a game code and an
 * enable/disable flag to the chosen game screen. parseMarketTime reduces every time to minutes
 * since midnight and returns -1 when it cannot parse one; every caller treats -1 as closed.
 */
package com.zenvetec.mahalagalidesaidss;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class GameStage extends AppCompatActivity {

    private static final String TAG = "GameStageTime";
    private static final int BEFORE_OPEN = 1;   // allowed until open time
    private static final int UNTIL_CLOSE = 2;   // allowed until close time

    private String marketName = "";
    private String openTime = "";
    private String closeTime = "";
    /**
     * The "yes"/"no" form of isStarline, set once in onCreate and forwarded as the "starlines"
     * extra.
     */
    private String startlines = "no";
    private boolean isStarline = false;

    /**
     * Intent extras pass through here so later code never sees null: null becomes "" and anything
     * else is trimmed. An empty time then parses to -1 and is treated as closed.
     */
    private static String safe(String value) {
        return value == null ? "" : value.trim();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_game_stage);

        View root = findViewById(R.id.main);
        if (root != null) {
            // Pads the root by the system-bar insets so content drawn edge to edge is not hidden
            // under the status or navigation bar; returning insets unchanged still passes them on
            // to children.
            ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
                return insets;
            });
        }

        marketName = safe(getIntent().getStringExtra("gamename"));
        openTime = safe(getIntent().getStringExtra("opentime"));
        closeTime = safe(getIntent().getStringExtra("closetime"));
        // Only the exact string "1", after trimming, turns on Starline mode; a missing extra or
        // any other value means a main market.
        isStarline = "1".equals(safe(getIntent().getStringExtra("para")));
        startlines = isStarline ? "yes" : "no";

        TextView nameTxt = findViewById(R.id.namee);
        if (nameTxt != null) {
            nameTxt.setText(marketName);
        }

        // setupStarlineLayout reads isStarline at once, so it must run after the extras above are
        // read.
        setupStarlineLayout();
        setupGameButtons();

        Log.d(TAG,
                "Market=" + marketName +
                        ", Starline=" + isStarline +
                        ", Open=" + openTime +
                        ", Close=" + closeTime);
    }

    private void setupStarlineLayout() {
        if (!isStarline) return;

        // Hide games that are not used for Starline.
        hideView(R.id.img5);
        hideView(R.id.img6);
        hideView(R.id.img7);
        hideView(R.id.extra);
        hideView(R.id.extra2);
    }

    /**
     * The lookup tolerates null, so a layout without one of these IDs is skipped instead of
     * crashing.
     */
    private void hideView(int id) {
        View view = findViewById(id);
        if (view != null) view.setVisibility(View.GONE);
    }

    /**
     * Each entry pairs a button, the screen to open, the code sent as the "game" extra, and which
     * main-market cut-off applies. Codes repeat across screens ("2" is used by three buttons), so
     * the code alone does not identify the screen. In Starline mode the cut-off kind is ignored.
     */
    private void setupGameButtons() {
        setGameClick(R.id.single, singledigit.class, "1", UNTIL_CLOSE);
        setGameClick(R.id.img2, singlepanna.class, "3", UNTIL_CLOSE);
        setGameClick(R.id.img3, doublepanna.class, "4", UNTIL_CLOSE);
        setGameClick(R.id.img4, triplepanna.class, "5", UNTIL_CLOSE);

        setGameClick(R.id.img5, GameFinal.class, "6", BEFORE_OPEN);
        setGameClick(R.id.img6, GameFinal.class, "7", BEFORE_OPEN);
        setGameClick(R.id.img7, jodidigit.class, "2", BEFORE_OPEN);
        setGameClick(R.id.img12, jodibulk.class, "2", BEFORE_OPEN);

        setGameClick(R.id.img13, spdptp3.class, "2", BEFORE_OPEN);
        setGameClick(R.id.img14, spdptp2.class, "5", UNTIL_CLOSE);
        setGameClick(R.id.img9, spmotor.class, "3", UNTIL_CLOSE);
        setGameClick(R.id.img10, dpmotor.class, "4", UNTIL_CLOSE);
        setGameClick(R.id.img11, spdptp.class, "5", UNTIL_CLOSE);

        setGameClick(R.id.img15, singlepanabulk.class, "3", UNTIL_CLOSE);
        setGameClick(R.id.img16, doublepanabulk.class, "4", UNTIL_CLOSE);
        setGameClick(R.id.img8, singledigitbulk.class, "1", UNTIL_CLOSE);
    }

    /**
     * The time check runs when the button is clicked, not when it is bound, so a menu left open
     * past the cut-off still refuses launches. A missing view is logged and skipped.
     */
    private void setGameClick(int viewId, Class<?> targetActivity, String gameValue, int marketType) {
        View view = findViewById(viewId);
        if (view == null) {
            Log.w(TAG, "Missing view ID: " + viewId);
            return;
        }

        view.setOnClickListener(v -> {
            boolean allowed;

            if (isStarline) {
                // Starline only allows Single Digit, SP, DP and TP.
                if (!"1".equals(gameValue) && !"3".equals(gameValue) && !"4".equals(gameValue) && !"5".equals(gameValue)) {
                    show("Game unavailable in Starline");
                    return;
                }
                // Starline ignores marketType and checks only the close time.
                allowed = isStarlineMarketOpen(openTime, closeTime);
            } else {
                allowed = isMainMarketAllowed(marketType);
            }

            if (!allowed) {
                show("Time Up !");
                return;
            }

            openGame(targetActivity, gameValue);
        });
    }

    private void openGame(Class<?> activity, String gameValue) {
        Intent intent = new Intent(GameStage.this, activity);
        intent.putExtra("game", gameValue);
        intent.putExtra("gamename", marketName);
        intent.putExtra("opentime", openTime);
        intent.putExtra("closetime", closeTime);
        intent.putExtra("starlines", startlines);

        // The "disable" extra becomes "disable" only for a main market whose open time parses and
        // has already been reached on the device clock. Starline markets and unparsable open times
        // always send "enable". Example: open "10:30 AM" (630) at 11:00 (660) gives "disable".
        String disable = "enable";
        if (!isStarline) {
            int openMin = parseMarketTime(openTime);
            int nowMin = currentMinutesLocal();
            if (openMin >= 0 && nowMin >= openMin) disable = "disable";
        }

        intent.putExtra("disable", disable);
        startActivity(intent);
    }

    /**
     * This check uses India Standard Time, while the main-market checks use the device's zone;
     * open is only logged. Example: close "9:00 PM" gives 1260, so 20:59 (1259) passes and 21:00
     * is refused.
     */
    private static boolean isStarlineMarketOpen(String open, String close) {
        int closeTime = parseMarketTime(close);
        if (closeTime < 0) {
            Log.e(TAG, "Invalid Starline Close Time: " + close);
            return false;
        }

        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Kolkata"));
        int currentTime = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);

        // Starline games are allowed only until the close time.
        boolean allowed = currentTime < closeTime;

        Log.d(TAG,
                "Starline timing check: Open=" + open +
                        ", Close=" + close +
                        ", Current=" + currentTime +
                        ", Cutoff=" + closeTime +
                        ", Allowed=" + allowed);

        return allowed;
    }

    /**
     * Both times must parse even though each game uses only one; if either fails, the result is
     * false. Example: open 630, close 750, now 700. A BEFORE_OPEN game is refused because 700 ≥
     * 630, while an UNTIL_CLOSE game passes because 700 < 750.
     */
    private boolean isMainMarketAllowed(int marketType) {
        int openMin = parseMarketTime(openTime);
        int closeMin = parseMarketTime(closeTime);

        if (openMin < 0 || closeMin < 0) {
            Log.e(TAG, "Invalid Main Market times: " + openTime + " / " + closeTime);
            return false;
        }

        int currentMin = currentMinutesLocal();

        // BEFORE_OPEN games are allowed until open time, all others until close time.
        return marketType == BEFORE_OPEN ? currentMin < openMin : currentMin < closeMin;
    }

    /**
     * Turns "H:MM" or "H:MM:SS", with an optional AM/PM in any case and with any spacing, into
     * minutes since midnight. It returns -1 when a time is unparsable or out of range; seconds are
     * checked but dropped. Examples: " 12:05 am " becomes "12:05 AM", then hour 0, giving 5; "1:30
     * PM" gives 810; "24:00" gives -1.
     */
    private static int parseMarketTime(String rawTime) {
        if (rawTime == null) return -1;

        String t = rawTime.trim()
                .replaceAll("\\s+", " ")
                .toUpperCase(Locale.ENGLISH);

        try {
            boolean hasAmPm = t.endsWith("AM") || t.endsWith("PM");
            if (hasAmPm) {
                // Cutting the suffix and then trimming treats "10:30PM" and "10:30 PM" the same.
                t = t.substring(0, t.length() - 2).trim();
            }

            String[] parts = t.split(":");
            if (parts.length < 2 || parts.length > 3) return -1;

            int hour = Integer.parseInt(parts[0]);
            int minute = Integer.parseInt(parts[1]);
            int second = parts.length == 3 ? Integer.parseInt(parts[2]) : 0;

            if (minute < 0 || minute > 59 || second < 0 || second > 59) return -1;

            if (hasAmPm) {
                if (hour < 1 || hour > 12) return -1;
                // Reads the raw input again because t has already lost its suffix.
                boolean pm = rawTime.trim().toUpperCase(Locale.ENGLISH).endsWith("PM");
                // hour % 12 maps 12 to 0, so 12 AM becomes midnight and 12 PM becomes 12, which is
                // noon.
                hour = hour % 12 + (pm ? 12 : 0);
            } else if (hour < 0 || hour > 23) {
                return -1;
            }

            return hour * 60 + minute;
        } catch (NumberFormatException e) {
            Log.e(TAG, "Time parsing failed: " + rawTime, e);
            return -1;
        }
    }

    /**
     * Uses the device's default time zone, so the main-market checks and the disable flag follow
     * the phone's clock setting.
     */
    private int currentMinutesLocal() {
        Calendar cal = Calendar.getInstance();
        return cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
    }

    private void show(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        // Clears the whole task and starts the main screen fresh, so back never returns to an
        // earlier game screen.
        Intent intent = new Intent(GameStage.this, Main_Screen.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
