/*
 * Shows a month's results chart for the game named in the "gamename" extra. Month and year
 * spinners default to the current date in Asia/Kolkata and offer the last eleven years. load posts
 * a JSON request to main_market_chart.php under the Retrofit base URL on a background thread over
 * HttpURLConnection. The reply is handed back to the UI thread, where showResults builds the table
 * rows in code. The loads counter makes sure only the most recent request's reply or error is
 * displayed.
 */
package com.zenvetec.mahalagalidesaidss;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenvetec.mahalagalidesaidss.api.RetrofitClient;
import com.zenvetec.mahalagalidesaidss.storage.ShareprefManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainMarketChartActivity extends Activity {
    /**
     * Spinner position i becomes month i+1 in the request, matching the zero-based Calendar.MONTH
     * used for the default selection.
     */
    private final String[] months = {"January","February","March","April","May","June","July","August","September","October","November","December"};
    private Spinner month;
    private Spinner year;
    private TextView message;
    private LinearLayout rows;
    private String game;
    /** Counts loads; only the newest one's reply is shown. */
    private int loads;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_market_chart);
        game = getIntent().getStringExtra("gamename");
        // A missing or blank game name closes the screen, and the return skips the rest of setup.
        if (game == null || game.trim().isEmpty()) { finish(); return; }
        ((TextView) findViewById(R.id.chart_title)).setText(game + " Chart");
        findViewById(R.id.chart_back).setOnClickListener(v -> finish());
        month = findViewById(R.id.chart_month);
        year = findViewById(R.id.chart_year);
        message = findViewById(R.id.chart_message);
        rows = findViewById(R.id.chart_rows);

        month.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, months));
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("Asia/Kolkata"));
        month.setSelection(now.get(Calendar.MONTH));

        ArrayList<String> years = new ArrayList<>();
        // Eleven entries from the current year downward, so position 0 is the current year and the
        // default selection.
        for (int y = now.get(Calendar.YEAR); y >= now.get(Calendar.YEAR) - 10; y--) {
            years.add(String.valueOf(y));
        }
        year.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, years));
        findViewById(R.id.chart_load).setOnClickListener(v -> load());
        load();
    }

    private void load() {
        // The position is zero-based, so June at position 5 is sent as 6.
        int m = month.getSelectedItemPosition() + 1;
        int y = Integer.parseInt(year.getSelectedItem().toString());
        message.setText("Loading " + game + " results...");
        // Removes the old table at once so stale rows are not shown while the new request runs.
        rows.removeAllViews();
        // Incremented on the UI thread and compared there in runOnUiThread, so a slower earlier
        // reply finds load != loads and is dropped.
        int load = ++loads;
        new Thread(() -> {
            HttpURLConnection connection = null;
            try {
                // Retrofit requires its base URL to end in "/", so plain concatenation yields a
                // valid path.
                String baseUrl = RetrofitClient.getRetrofit().baseUrl().toString();
                URL url = new URL(baseUrl + "main_market_chart.php");
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(12000);
                connection.setReadTimeout(18000);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                connection.setDoOutput(true);
                JSONObject payload = new JSONObject();
                payload.put("username", ShareprefManager.getExamData("USERNAME", this));
                payload.put("token", ShareprefManager.getExamData("TOKEN", this));
                payload.put("subdomain", getString(R.string.subdomain));
                payload.put("game_name", game);
                payload.put("month", m);
                payload.put("year", y);
                byte[] body = payload.toString().getBytes(StandardCharsets.UTF_8);
                try (OutputStream output = connection.getOutputStream()) { output.write(body); }

                // A non-2xx reply is read from the error stream so the server's JSON message can
                // still be parsed.
                InputStream input = connection.getResponseCode() >= 200 && connection.getResponseCode() < 300
                    ? connection.getInputStream() : connection.getErrorStream();
                StringBuilder response = new StringBuilder();
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8))) {
                    String line;
                    while ((line = reader.readLine()) != null) response.append(line);
                }
                // A body that is not JSON throws here and reaches the catch, which shows the
                // exception message.
                JSONObject json = new JSONObject(response.toString());
                // A false or missing status becomes an exception carrying the server message, or
                // "Unable to load chart" when it has none.
                if (!json.optBoolean("status")) throw new Exception(json.optString("message", "Unable to load chart"));
                JSONArray results = json.optJSONArray("results");
                // results is null when the key is absent, and showResults handles that.
                runOnUiThread(() -> { if (load == loads) showResults(results); });
            } catch (Exception e) {
                String reason = e.getMessage();
                // A null exception message is shown as "Please retry".
                runOnUiThread(() -> { if (load == loads) message.setText("Chart unavailable: " + (reason == null ? "Please retry" : reason)); });
            } finally {
                // Runs on success and on every failure, releasing the connection.
                if (connection != null) connection.disconnect();
            }
        }).start();
    }

    private void showResults(JSONArray results) {
        rows.removeAllViews();
        // The header is added even when there are no results, above the empty-month message.
        addRow("DATE", "OPEN PANNA", "JODI", "CLOSE PANNA", true);
        if (results == null || results.length() == 0) {
            message.setText("No results found for this month");
            return;
        }
        int publishedDays = 0;
        for (int index = 0; index < results.length(); index++) {
            JSONObject item = results.optJSONObject(index);
            if (item == null) continue;
            String open = item.optString("open_panna", "XX");
            String jodi = item.optString("jodi", "XX");
            String close = item.optString("close_panna", "XX");
            // A day counts as published when any field differs from "XX", and missing keys default
            // to "XX". So open "123" with jodi and close "XX" counts, while a day with all three
            // "XX" still gets a row but is not counted.
            if (!"XX".equals(open) || !"XX".equals(jodi) || !"XX".equals(close)) publishedDays++;
            addRow(item.optString("date", ""), open, jodi, close, false);
        }
        message.setText(publishedDays + " result days • " + game);
    }

    private void addRow(String date, String open, String jodi, String close, boolean header) {
        LinearLayout row = new LinearLayout(this);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // Striping uses the child count, which includes the header. The first data row sees count
        // 1 and gets the green tint, and the second sees 2 and is white.
        row.setBackgroundColor(header ? Color.rgb(19, 128, 76) : rows.getChildCount() % 2 == 0
            ? Color.WHITE : Color.rgb(232, 248, 237));
        String[] values = {date, open, jodi, close};
        // Column widths in dp, totalling 372dp, each converted to pixels by dp.
        int[] widths = {94, 105, 68, 105};
        for (int i = 0; i < values.length; i++) {
            TextView cell = new TextView(this);
            cell.setLayoutParams(new LinearLayout.LayoutParams(dp(widths[i]), dp(42)));
            cell.setGravity(Gravity.CENTER);
            cell.setText(values[i]);
            cell.setTextColor(header ? Color.WHITE : Color.rgb(17, 74, 44));
            cell.setTextSize(header ? 11 : 13);
            cell.setTypeface(null, android.graphics.Typeface.BOLD);
            row.addView(cell);
        }
        rows.addView(row);
    }
    /**
     * Rounds to the nearest pixel. At density 2.75, 42dp gives 115.5 + 0.5 = 116 px.
     */
    private int dp(int value) { return (int) (value * getResources().getDisplayMetrics().density + 0.5f); }
}
