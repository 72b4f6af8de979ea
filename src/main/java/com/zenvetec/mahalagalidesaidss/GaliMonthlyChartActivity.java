/*
 * Builds a table of daily results for each market in a chosen month from a JSON chart endpoint.
 * onCreate fills the month spinner with English month names and the year spinner with the current
 * year and the ten before it, preselects the current month and loads once. The search button
 * reloads using the current selections. loadChart posts the credentials, the period and an
 * optional market name, and the shared loads counter lets only the newest reply touch the screen.
 * render turns the "markets" array into column headers and each "days" entry into a row, and
 * addCell builds every sized, coloured cell.
 */
package com.zenvetec.mahalagalidesaidss;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenvetec.mahalagalidesaidss.api.RetrofitClient;
import com.zenvetec.mahalagalidesaidss.storage.ShareprefManager;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

public class GaliMonthlyChartActivity extends AppCompatActivity {

    private Spinner monthSpinner, yearSpinner;
    private TableLayout table;
    private TextView heading;
    private ProgressBar progress;
    private String selectedMarket;
    /** Counts loads; only the newest one's reply is shown. */
    private int loads;

    /**
     * Colours cycle by market index. With 8 markets, columns seven and eight reuse the first two
     * colours (6 % 6 = 0, 7 % 6 = 1).
     */
    private final int[] columnColors = {
            0xFFE4D5F5, 0xFFF2EED9, 0xFFCCE8D4,
            0xFFE8F3D0, 0xFFC7E9DB, 0xFFF1DFDF
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gali_monthly_chart);
        // The extra may be absent. A null or blank value makes the request omit game_name and the
        // heading read "All Markets".
        selectedMarket = getIntent().getStringExtra("gamename");

        getWindow().setStatusBarColor(0xFFFFFFFF);
        // The white status bar is paired with dark status-bar icons through the light-status-bar
        // flag.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        findViewById(R.id.gali_chart_back).setOnClickListener(v -> finish());
        monthSpinner = findViewById(R.id.chart_month);
        yearSpinner = findViewById(R.id.chart_year);
        table = findViewById(R.id.chart_table);
        heading = findViewById(R.id.chart_heading);
        progress = findViewById(R.id.chart_progress);

        // getMonths can include a thirteenth slot for thirteen-month calendars. copyOf keeps the
        // first twelve, so spinner positions 0 to 11 map to months 1 to 12.
        String[] months = new DateFormatSymbols(Locale.ENGLISH).getMonths();
        monthSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, java.util.Arrays.copyOf(months, 12)));

        // The current year and month come from the Asia/Kolkata zone rather than the device zone.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Kolkata"));
        int currentYear = calendar.get(Calendar.YEAR);
        // The years run newest first. If the current year is Y, the entries are Y, Y-1 and so on
        // down to Y-10, and position 0, the current year, is the default selection.
        String[] years = new String[11];
        for (int i = 0; i < years.length; i++) years[i] = String.valueOf(currentYear - i);
        yearSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, years));
        // Calendar.MONTH is zero-based, matching the spinner position directly.
        monthSpinner.setSelection(calendar.get(Calendar.MONTH));

        Button search = findViewById(R.id.chart_search);
        search.setOnClickListener(v -> loadChart());
        loadChart();
    }

    private void loadChart() {
        int month = monthSpinner.getSelectedItemPosition() + 1;
        // The year is parsed from the spinner text, which only ever holds the numbers built in
        // onCreate.
        int year = Integer.parseInt(yearSpinner.getSelectedItem().toString());
        heading.setText((selectedMarket == null || selectedMarket.trim().isEmpty() ? "All Markets" : selectedMarket) + " - " + monthSpinner.getSelectedItem().toString() + " " + year);
        progress.setVisibility(View.VISIBLE);
        // Each call takes a new number, and a callback whose number no longer equals loads returns
        // without touching the progress bar or the table. Example: two quick searches take loads 1
        // and 2, so if reply 1 arrives late it is dropped, and the progress bar stays visible
        // until reply 2.
        int load = ++loads;

        Map<String, String> body = new HashMap<>();
        body.put("username", ShareprefManager.getExamData("USERNAME", this));
        body.put("token", ShareprefManager.getExamData("TOKEN", this));
        body.put("subdomain", getString(R.string.subdomain));
        body.put("month", String.valueOf(month));
        body.put("year", String.valueOf(year));
        if (selectedMarket != null && !selectedMarket.trim().isEmpty()) body.put("game_name", selectedMarket);

        RetrofitClient.getRetrofit().create(ChartApi.class).monthChart(body)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (load != loads) return;
                        progress.setVisibility(View.GONE);
                        JsonObject json = response.body();
                        // A reply counts as valid only with an HTTP success, a JSON body and a
                        // true "status". A missing "status" key is treated as failure.
                        if (!response.isSuccessful() || json == null || !json.has("status") || !json.get("status").getAsBoolean()) {
                            Toast.makeText(GaliMonthlyChartActivity.this, "Unable to load chart", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        JsonArray markets = json.getAsJsonArray("markets");
                        JsonArray days = json.getAsJsonArray("days");
                        // If either array is missing, the table keeps the grid from the previous
                        // load.
                        if (markets != null && days != null) render(markets, days);
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        if (load != loads) return;
                        progress.setVisibility(View.GONE);
                        Toast.makeText(GaliMonthlyChartActivity.this, "Chart unavailable. Try again.", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void render(JsonArray markets, JsonArray days) {
        table.removeAllViews();
        ArrayList<String> names = new ArrayList<>();
        // Null market entries are skipped, so the column count is the number of non-null names,
        // not the array length.
        for (JsonElement m : markets) if (!m.isJsonNull()) names.add(m.getAsString());
        if (names.isEmpty()) {
            TableRow empty = new TableRow(this);
            addCell(empty, "No active GaliDesawar markets", Color.WHITE, true, 180);
            table.addView(empty);
            return;
        }

        TableRow header = new TableRow(this);
        // The date column is 56 dp wide and each market column is 105 dp. Data rows use the same
        // widths, so the columns line up under the headers.
        addCell(header, "Date", 0xFFE7E7E7, true, 56);
        for (int i = 0; i < names.size(); i++) {
            addCell(header, names.get(i), columnColors[i % columnColors.length], true, 105);
        }
        table.addView(header);

        for (JsonElement e : days) {
            JsonObject day = e.getAsJsonObject();
            TableRow row = new TableRow(this);
            addCell(row, day.get("day").getAsString(), 0xFFEAEAEA, true, 56);
            JsonObject results = day.getAsJsonObject("results");
            for (int i = 0; i < names.size(); i++) {
                // A market that is missing from a day's results, or null there, shows "XX".
                // Example: names [A, B] and results {"A":"45"} give the row cells day, 45, XX.
                String value = results != null && results.has(names.get(i)) && !results.get(names.get(i)).isJsonNull() ? results.get(names.get(i)).getAsString() : "XX";
                addCell(row, value, columnColors[i % columnColors.length], false, 105);
            }
            table.addView(row);
        }
    }

    private void addCell(TableRow row, String text, int color, boolean header, int widthDp) {
        TextView cell = new TextView(this);
        cell.setText(text);
        cell.setTextColor(Color.BLACK);
        cell.setGravity(Gravity.CENTER);
        cell.setTextSize(11);
        cell.setMaxLines(2);
        if (header) cell.setTypeface(null, android.graphics.Typeface.BOLD);
        cell.setBackgroundColor(color);
        cell.setPadding(4, 8, 4, 8);
        // Converts dp to pixels with rounding. For example, 105 dp at density 1.5 gives 157.5 +
        // 0.5 = 158 px. The padding and margins in this method are raw pixels.
        int width = (int) (widthDp * getResources().getDisplayMetrics().density + 0.5f);
        TableRow.LayoutParams params = new TableRow.LayoutParams(width, TableRow.LayoutParams.WRAP_CONTENT);
        params.setMargins(1, 1, 1, 1);
        row.addView(cell, params);
    }

    /**
     * The request map is posted as the body to gali_monthly_chart.php relative to the shared
     * Retrofit base URL, and the reply is read as a generic JSON object.
     */
    interface ChartApi {
        @POST("gali_monthly_chart.php")
        Call<JsonObject> monthChart(@Body Map<String, String> body);
    }
}
