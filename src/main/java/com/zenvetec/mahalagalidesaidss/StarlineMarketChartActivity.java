/*
 * Shows a month-by-month table of Starline results for the market named in the "gamename" extra,
 * and closes at once when that extra is missing or blank. onCreate fills a month spinner and a
 * year spinner from the Asia/Kolkata calendar, then calls loadChart, which the search button also
 * calls. loadChart posts the chosen month, year, market and stored credentials to
 * starline_market_chart.php. When the reply has a true "status", it passes the "markets" and
 * "days" arrays to render, which rebuilds the whole TableLayout through addCell. The loads counter
 * is shared between loadChart and its callbacks, so only the newest request's reply reaches the
 * screen.
 */
package com.zenvetec.mahalagalidesaidss;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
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

public class StarlineMarketChartActivity extends AppCompatActivity {
    private Spinner monthSpinner, yearSpinner;
    private TableLayout table;
    private TextView heading;
    private ProgressBar progress;
    private String selectedMarket;
    /** Counts loads; only the newest one's reply is shown. */
    private int loads;
    /**
     * Two backgrounds alternate by column index, so market column i uses columnColors[i % 2]:
     * columns 0, 2 and 4 share the first colour and columns 1, 3 and 5 the second, while the Date
     * column has its own grey.
     */
    private final int[] columnColors = {0xFFD9F6E8, 0xFFE5F9EA};

    /**
     * The map becomes the POST body, and the reply is read as a raw Gson JsonObject whose fields
     * are pulled out one by one in the callback.
     */
    interface ChartApi {
        @POST("starline_market_chart.php")
        Call<JsonObject> monthChart(@Body Map<String, String> body);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_starline_market_chart);
        selectedMarket = getIntent().getStringExtra("gamename");
        // Without a market there is nothing to ask for, so the screen closes before any view is
        // wired, and the return keeps onCreate from reaching loadChart.
        if (selectedMarket == null || selectedMarket.trim().isEmpty()) {
            finish();
            return;
        }

        getWindow().setStatusBarColor(Color.WHITE);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        findViewById(R.id.star_chart_back).setOnClickListener(v -> finish());
        monthSpinner = findViewById(R.id.chart_month);
        yearSpinner = findViewById(R.id.chart_year);
        table = findViewById(R.id.chart_table);
        heading = findViewById(R.id.chart_heading);
        progress = findViewById(R.id.chart_progress);

        // getMonths can return a thirteenth slot, so only the first twelve English names are
        // copied; spinner positions 0 to 11 then line up with Calendar.MONTH.
        String[] fullMonths = new DateFormatSymbols(Locale.ENGLISH).getMonths();
        String[] months = new String[12];
        System.arraycopy(fullMonths, 0, months, 0, 12);
        monthSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, months));

        Calendar indianCalendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Kolkata"));
        int currentYear = indianCalendar.get(Calendar.YEAR);
        // Eleven entries count down from the current Kolkata year Y, as Y, Y-1 … Y-10; position 0,
        // the current year, stays selected by default.
        String[] years = new String[11];
        for (int i = 0; i < years.length; i++) years[i] = String.valueOf(currentYear - i);
        yearSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, years));
        // Calendar.MONTH is zero-based, the same as the spinner positions, so March (2) selects
        // the third entry.
        monthSpinner.setSelection(indianCalendar.get(Calendar.MONTH));

        findViewById(R.id.chart_search).setOnClickListener(v -> loadChart());
        loadChart();
    }

    private void loadChart() {
        // The spinner position is zero-based, so adding 1 gives the 1 to 12 month number sent to
        // the server; position 0 (January) sends "1".
        int month = monthSpinner.getSelectedItemPosition() + 1;
        int year = Integer.parseInt(yearSpinner.getSelectedItem().toString());
        heading.setText("STARLINE • " + selectedMarket + " • " + monthSpinner.getSelectedItem().toString() + " " + year);
        progress.setVisibility(View.VISIBLE);
        // Tags this request. If search is pressed again before a reply arrives, loads moves on, so
        // the older callback's check fails and it neither hides the progress bar nor draws a stale
        // month.
        int load = ++loads;

        Map<String, String> data = new HashMap<>();
        data.put("username", ShareprefManager.getExamData("USERNAME", this));
        data.put("token", ShareprefManager.getExamData("TOKEN", this));
        data.put("subdomain", getString(R.string.subdomain));
        data.put("month", String.valueOf(month));
        data.put("year", String.valueOf(year));
        data.put("gamename", selectedMarket);
        RetrofitClient.getRetrofit().create(ChartApi.class).monthChart(data).enqueue(new Callback<JsonObject>() {
            @Override public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (load != loads) return;
                progress.setVisibility(View.GONE);
                JsonObject body = response.body();
                // A table is drawn only for a 2xx reply whose body has a true "status". A true
                // status that lacks either array just hides the progress bar and leaves the
                // previous table in place, with no toast.
                if (response.isSuccessful() && body != null && body.has("status") && body.get("status").getAsBoolean()) {
                    JsonArray markets = body.getAsJsonArray("markets");
                    JsonArray days = body.getAsJsonArray("days");
                    if (markets != null && days != null) render(markets, days);
                } else {
                    Toast.makeText(StarlineMarketChartActivity.this, "Unable to load Starline results", Toast.LENGTH_SHORT).show();
                }
            }
            @Override public void onFailure(Call<JsonObject> call, Throwable t) {
                if (load != loads) return;
                progress.setVisibility(View.GONE);
                Toast.makeText(StarlineMarketChartActivity.this, "Chart unavailable. Try again.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void render(JsonArray markets, JsonArray days) {
        table.removeAllViews();
        ArrayList<String> visibleMarkets = new ArrayList<>();
        // JSON nulls in "markets" are skipped, and the order of the remaining names fixes the
        // column order and colours.
        for (JsonElement market : markets) if (!market.isJsonNull()) visibleMarkets.add(market.getAsString());
        // When the array is empty or every entry is null, a single 180 dp notice cell is shown and
        // no day rows are drawn, even if "days" has entries.
        if (visibleMarkets.isEmpty()) {
            TableRow empty = new TableRow(this);
            addCell(empty, "No chart results", 0xFFFFFFFF, true, 180);
            table.addView(empty);
            return;
        }

        TableRow header = new TableRow(this);
        addCell(header, "Date", 0xFFE7E7E7, true, 56);
        for (int i = 0; i < visibleMarkets.size(); i++) addCell(header, visibleMarkets.get(i) + " Result", columnColors[i % columnColors.length], true, 120);
        table.addView(header);

        for (JsonElement day : days) {
            JsonObject row = day.getAsJsonObject();
            TableRow tr = new TableRow(this);
            addCell(tr, row.get("day").getAsString(), 0xFFEAEAEA, true, 56);
            JsonObject results = row.getAsJsonObject("results");
            for (int i = 0; i < visibleMarkets.size(); i++) {
                // Each day's "results" object is keyed by market name. A missing object, a missing
                // key or a JSON null shows "XXX-X", so every row keeps one cell under each header
                // column.
                String value = results != null && results.has(visibleMarkets.get(i)) && !results.get(visibleMarkets.get(i)).isJsonNull()
                    ? results.get(visibleMarkets.get(i)).getAsString()
                    : "XXX-X";
                addCell(tr, value, columnColors[i % columnColors.length], false, 120);
            }
            table.addView(tr);
        }
    }

    private void addCell(TableRow row, String value, int background, boolean bold, int widthDp) {
        TextView cell = new TextView(this);
        cell.setText(value);
        cell.setTextColor(0xFF000000);
        cell.setGravity(Gravity.CENTER);
        cell.setTextSize(11);
        cell.setMaxLines(2);
        if (bold) cell.setTypeface(null, Typeface.BOLD);
        cell.setBackgroundColor(background);
        cell.setPadding(4, 8, 4, 8);
        // Converts dp to pixels, rounded to the nearest pixel: 120 dp at density 1.33 gives 159.6
        // + 0.5 = 160.1, which casts to 160 px.
        int width = (int) (widthDp * getResources().getDisplayMetrics().density + 0.5f);
        TableRow.LayoutParams params = new TableRow.LayoutParams(width, TableRow.LayoutParams.WRAP_CONTENT);
        params.setMargins(1, 1, 1, 1);
        row.addView(cell, params);
    }
}
