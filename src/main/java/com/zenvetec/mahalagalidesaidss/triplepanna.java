/*
 * Lets the user list triple panna bets, each one a three-digit number with all digits equal, and
 * send them in one bid request. onCreate reads the game, session times and flags from the intent,
 * then builds the session spinner, countdowns and input fields. Each add runs
 * processTriplePannaInput, which checks the entry, the wallet balance and the per-entry limits
 * before addTriplePannaLayout draws the rows and updates the three index-aligned lists and the
 * running totals. runs shows the confirmation panel, and button(View) checks the totals and the
 * time again before it joins the lists into comma-separated strings and posts them with Retrofit.
 */
package com.zenvetec.mahalagalidesaidss;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.zenvetec.mahalagalidesaidss.api.RetrofitClient;
import com.zenvetec.mahalagalidesaidss.api.api;
import com.zenvetec.mahalagalidesaidss.model.GameResultResponse;
import com.zenvetec.mahalagalidesaidss.model.GameResultSendData;
import com.zenvetec.mahalagalidesaidss.storage.ShareprefManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class triplepanna extends AppCompatActivity {
    // UI Components
    private AutoCompleteTextView text1;
    /**
     * Amount field, read as a string for display and parsed as an int for the checks and totals.
     */
    private EditText text2;
    /**
     * Holds the editable rows, each with a delete icon; a row is removed from here and from
     * parentLayout1 together.
     */
    private LinearLayout parentLayout;
    /**
     * Holds a copy of each row without a delete icon, added and removed alongside the matching row
     * in parentLayout.
     */
    private LinearLayout parentLayout1;
    /**
     * Confirmation panel, shown by runs and hidden by the clear button; hiding it leaves the
     * listed entries in place.
     */
    private RelativeLayout relativeLayout;
    /**
     * Hidden when the confirmation panel is shown.
     */
    private RelativeLayout loco3;
    private AppCompatButton button;
    /**
     * Enabled once the first entry is added; it is null-checked before use.
     */
    private AppCompatButton runsButton;
    /**
     * Shown while the bid request is in flight and hidden again in both Retrofit callbacks.
     */
    private RelativeLayout progress;

    // Spinners and Countdown Timers
    private Spinner sessionSpinner;
    /**
     * Kept so onDestroy can cancel the countdowns; stays null when the time has already passed or
     * parsing failed.
     */
    private CountDownTimer openTimer;
    private CountDownTimer closeTimer;

    // Text Views
    private TextView totalbidd;
    /**
     * The count and points totals are each written to two views, which are always updated
     * together.
     */
    private TextView totalpointt;
    private TextView point;
    private TextView bidd;

    // Game Details
    private String game;
    /**
     * Shown in two title views and sent with the bid.
     */
    private String gamenames;
    /**
     * Expected as HH:mm for the countdowns and the regular time check; the starline check reads
     * only closetime, through parseStarlineTime, which also accepts an AM/PM suffix.
     */
    private String opentime;
    private String closetime;
    /**
     * Comma-joined amounts, built in button(View) just before the request.
     */
    private String amountss = "";
    /**
     * "starline" when the starlines extra is "yes", otherwise empty; it is sent as the request's
     * last field and decides which countdown is shown.
     */
    private String startliness = "";

    // Bid data
    private String values = "";
    /**
     * Sum of the amounts of the listed entries. Every amount is at least 1, so zero means the list
     * is empty; runs and button(View) rely on that.
     */
    private int totalPoints = 0;
    private int totalCombinationsCount = 0;
    /**
     * digitsList, pointsList and typesList are appended and removed at the same index, so position
     * i in all three describes one entry.
     */
    private List<String> digitsList = new ArrayList<>();
    private List<String> pointsList = new ArrayList<>();
    private List<String> typesList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_triplepanna);

        // Initialize game parameters from intent
        game = getIntent().getStringExtra("game");
        String disable = getIntent().getStringExtra("disable");
        gamenames = getIntent().getStringExtra("gamename");
        opentime = getIntent().getStringExtra("opentime");
        closetime = getIntent().getStringExtra("closetime");

        // The emptiness check comes before equals, so a missing starlines extra cannot cause a
        // null dereference.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("starlines"))) {
            if (getIntent().getStringExtra("starlines").equals("yes")) {
                startliness = "starline";
            }
        }

        // Initialize UI components
        progress = findViewById(R.id.progress);
        sessionSpinner = findViewById(R.id.spinner1);
        TextView timer1 = findViewById(R.id.timer1);
        TextView timer2 = findViewById(R.id.timer2);

        // The spinner must be filled before the countdowns are set up, because
        // setupCountdownTimers reads its selected item. initializeViews must run before the
        // autocomplete and button setup, which use text1, button and relativeLayout.
        setupSpinner(disable);
        setupCountdownTimers(timer1, timer2);
        setupDateField();
        initializeViews();
        setupAutoCompleteTextView();
        setupButtonListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the timers from ticking and writing to views after the activity is
        // gone.
        if (openTimer != null) {
            openTimer.cancel();
        }
        if (closeTimer != null) {
            closeTimer.cancel();
        }
    }

    private void setupSpinner(String disable) {
        String[] options;
        // The disable extra leaves only Close. A starline game then replaces the options with only
        // Open, whatever disable said, so a starline game never offers Close.
        if ("disable".equals(disable)) {
            options = new String[]{"Close"};
        } else {
            options = new String[]{"Open", "Close"};
        }

        if (!TextUtils.isEmpty(getIntent().getStringExtra("starlines"))) {
            if (getIntent().getStringExtra("starlines").equals("yes")) {
                options = new String[]{"Open"};
            }
        }

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, options);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sessionSpinner.setAdapter(arrayAdapter);

        // Switches between the open and close countdowns to match the session. A starline game
        // always shows the second countdown, even though its only option is Open.
        sessionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TextView textViewTimer1 = findViewById(R.id.timer1);
                TextView textViewTimer2 = findViewById(R.id.timer2);

                if ("starline".equals(startliness)) {
                    textViewTimer1.setVisibility(View.GONE);
                    textViewTimer2.setVisibility(View.VISIBLE);
                } else {
                    if (sessionSpinner.getSelectedItem().equals("Open")) {
                        textViewTimer2.setVisibility(View.GONE);
                        textViewTimer1.setVisibility(View.VISIBLE);
                    } else {
                        textViewTimer1.setVisibility(View.GONE);
                        textViewTimer2.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void setupCountdownTimers(TextView textTimer1, TextView textTimer2) {
        Calendar currentCalendar = Calendar.getInstance();
        // Now is cut to HH:mm and parsed with the same format as the session times, so all three
        // dates fall on the same day and their difference is just the time of day. With now 14:05
        // and open 15:00, the open countdown is 3,300,000 ms. Seconds are dropped, so the count
        // runs from the start of the current minute.
        String currentTime = String.format(Locale.getDefault(), "%02d:%02d", currentCalendar.get(Calendar.HOUR_OF_DAY), currentCalendar.get(Calendar.MINUTE));

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
            Date currentTimeDate = sdf.parse(currentTime);
            Date openTimeDate = sdf.parse(opentime);
            Date closeTimeDate = sdf.parse(closetime);

            // Countdown timer for Open
            long openTimeInMillis = openTimeDate.getTime() - currentTimeDate.getTime();
            // A result of zero or less means the open time has passed for today, so no timer is
            // started and its view is hidden.
            if (openTimeInMillis > 0) {
                openTimer = new CountDownTimer(openTimeInMillis, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Hours are not reduced modulo 24 but minutes and seconds are, so
                        // 3,725,000 ms shows as 01:02:05.
                        long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
                        String formattedTime = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours,
                                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60,
                                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60);
                        textTimer1.setText("लास्ट टाइम : " + formattedTime);
                    }

                    @Override
                    public void onFinish() {
                        textTimer1.setText("00:00:00 ! ");
                        textTimer1.setVisibility(View.GONE);
                    }
                }.start();
            } else {
                textTimer1.setVisibility(View.GONE);
            }

            // Countdown timer for Close
            long closeTimeInMillis = closeTimeDate.getTime() - currentTimeDate.getTime();
            // Same handling as the open countdown, measured to the close time.
            if (closeTimeInMillis > 0) {
                closeTimer = new CountDownTimer(closeTimeInMillis, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
                        String formattedTime = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours,
                                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60,
                                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60);
                        textTimer2.setText("लास्ट टाइम : " + formattedTime);
                    }

                    @Override
                    public void onFinish() {
                        textTimer2.setText("00:00:00 ! ");
                        textTimer2.setVisibility(View.GONE);
                    }
                }.start();
            } else {
                textTimer2.setVisibility(View.GONE);
            }

            // Initial setup based on selected spinner item
            if (sessionSpinner.getSelectedItem().equals("Open")) {
                textTimer2.setVisibility(View.GONE);
                textTimer1.setVisibility(View.VISIBLE);
            } else {
                textTimer1.setVisibility(View.GONE);
                textTimer2.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(startliness)) {
                textTimer1.setVisibility(View.GONE);
                textTimer2.setVisibility(View.VISIBLE);
            }

        } catch (ParseException e) {
            e.printStackTrace();
            Toast.makeText(this, "Error parsing time", Toast.LENGTH_SHORT).show();
        }
    }

    private void setupDateField() {
        EditText date = findViewById(R.id.date);
        Calendar calendar = Calendar.getInstance();
        // Day, month and year are joined with dashes and not zero-padded. Month is zero-based in
        // Calendar, so 1 is added.
        String currentDate = calendar.get(Calendar.DAY_OF_MONTH) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.YEAR);
        date.setText(currentDate);

        // Removes any click listener on the date field.
        date.setOnClickListener(null);
    }

    private void initializeViews() {
        text1 = findViewById(R.id.edittext1);
        text2 = findViewById(R.id.edittext2);
        parentLayout = findViewById(R.id.parent_layout);
        relativeLayout = findViewById(R.id.visible1);
        button = findViewById(R.id.addbutton);
        totalbidd = findViewById(R.id.totalbid);
        totalpointt = findViewById(R.id.totalpoint);
        bidd = findViewById(R.id.bid);
        loco3 = findViewById(R.id.loco3);
        runsButton = findViewById(R.id.runsbutton);
        parentLayout1 = findViewById(R.id.parent_layout1);
        point = findViewById(R.id.points);

        // Set game name on various TextViews
        TextView gameNameTextView = findViewById(R.id.gnaam);
        gameNameTextView.setText(gamenames);
        TextView nameTextView = findViewById(R.id.namee);
        nameTextView.setText(gamenames);
    }

    private void setupAutoCompleteTextView() {
        String[] data = new String[]{
                "000", "111", "222", "333", "444", "555", "666", "777", "888", "999"
        };

        Arrays.sort(data);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, data);
        text1.setAdapter(adapter);
        // A threshold of 1 offers suggestions after the first typed character.
        text1.setThreshold(1);
    }

    private void setupButtonListeners() {
        // Clear only hides the confirmation panel; the entries, lists and totals stay as they are.
        findViewById(R.id.clear).setOnClickListener(v -> relativeLayout.setVisibility(View.GONE));

        button.setOnClickListener(v -> processTriplePannaInput());
    }

    private void processTriplePannaInput() {
        String val1 = text1.getText().toString();
        String val2 = text2.getText().toString();

        // The checks run in order: length, list membership, empty or "0" amount, parsed amount,
        // wallet, then bid limits. The first failure shows a toast and nothing is added.
        if (!accepts(val1)) {
            Toast.makeText(getApplicationContext(), "Fill Panna Properly", Toast.LENGTH_SHORT).show();
        } else if (rows(val1).isEmpty()) {
            Toast.makeText(getApplicationContext(), "Invalid Panna", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(val2) || val2.equals("0")) {
            Toast.makeText(getApplicationContext(), "Fill Amount", Toast.LENGTH_SHORT).show();
        } else {
            try {
                final int amount = Integer.parseInt(val2);
                if (amount <= 0) {
                    Toast.makeText(this, "Enter valid amount", Toast.LENGTH_SHORT).show();
                    return;
                }

                String walletBalance = ShareprefManager.getExamData("wallet", this);
                if (TextUtils.isEmpty(walletBalance)) {
                    Toast.makeText(getApplicationContext(), "Wallet balance not available", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Example: with 200 points already listed, an amount of 50, one panna from rows
                // and a balance of 240, 200 + 50 × 1 = 250 exceeds 240 and the entry is refused.
                final int walletAmount = Integer.parseInt(walletBalance);
                // The pannas this entry adds, together with the entries already listed, must fit
                // in the balance.
                if (totalPoints + amount * rows(val1).size() > walletAmount) {
                    Toast.makeText(getApplicationContext(), "Wallet Balance is low", Toast.LENGTH_SHORT).show();
                    return;
                }

                String mbValue = ShareprefManager.getExamData("MB", this);
                String mabValue = ShareprefManager.getExamData("MAB", this);

                if (TextUtils.isEmpty(mbValue) || TextUtils.isEmpty(mabValue)) {
                    Toast.makeText(getApplicationContext(), "Bid limits not available", Toast.LENGTH_SHORT).show();
                    return;
                }

                final int mb = Integer.parseInt(mbValue);
                final int mab = Integer.parseInt(mabValue);

                // These limits apply to each entry's amount; button(View) checks the same limits
                // again against the whole total.
                if (amount < mb) {
                    Toast.makeText(this, "Minimum Point Bid is " + mb + " Rs", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (amount > mab) {
                    Toast.makeText(this, "Maximum Point Bid is " + mab + " Rs", Toast.LENGTH_SHORT).show();
                    return;
                }

                // rows is called again here and gives the same result as in the checks above: one
                // panna for a valid entry.
                for (String panna : rows(val1)) {
                    addTriplePannaLayout(panna, val2, amount);
                }
                updateWalletDisplay();

                // The inputs are cleared only after the entries were added, so a rejected entry
                // stays in the fields for correction.
                text1.setText("");
                text2.setText("");

            } catch (NumberFormatException e) {
                Toast.makeText(getApplicationContext(), "Invalid amount format", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * This rejects anything that isn't exactly three characters before the list lookup in rows.
     * The games built on this screen accept their own entries.
     */
    protected boolean accepts(String entry) {
        return entry.length() == 3;
    }

    /**
     * The pannas one entry is placed as, each with the entry's points: here the entry itself when
     * it is a triple panna, and none otherwise.
     */
    protected List<String> rows(String entry) {
        String[] data = new String[]{
                "000", "111", "222", "333", "444", "555", "666", "777", "888", "999"
        };
        // For example, "555" gives a one-item list and "556" gives an empty list, which
        // processTriplePannaInput reports as Invalid Panna.
        return Arrays.asList(data).contains(entry) ? Arrays.asList(entry) : new ArrayList<>();
    }

    private void addTriplePannaLayout(String pannaValue, String amountValue, int amount) {
        // Create first row, with delete button
        LinearLayout linearLayout = new LinearLayout(this);
        // This one params object is used for both rows built below.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(25, 10, 25, 5);
        linearLayout.setLayoutParams(params);
        linearLayout.setWeightSum(4);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setVisibility(View.VISIBLE);
        linearLayout.setElevation(5);
        linearLayout.setBackground(getResources().getDrawable(R.drawable.backgroundradious));
        linearLayout.setPadding(10, 10, 10, 10);

        // TextView for Panna value
        TextView textView = new TextView(this);
        textView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
        textView.setText(pannaValue);
        textView.setTextColor(getResources().getColor(R.color.black));
        textView.setTextSize(15);
        textView.setTypeface(null, Typeface.BOLD);
        textView.setGravity(4);

        // TextView for Amount value
        TextView textView1 = new TextView(this);
        textView1.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
        textView1.setText(amountValue);
        textView1.setTextColor(getResources().getColor(R.color.black));
        textView1.setTextSize(15);
        textView1.setTypeface(null, Typeface.BOLD);
        textView1.setGravity(4);

        // TextView for the output type (Open/Close)
        TextView textView2 = new TextView(this);
        textView2.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
        // The session is captured when the row is built; it is shown in both rows, stored in
        // typesList and used to match this entry on delete.
        String selectedItem = sessionSpinner.getSelectedItem().toString();
        textView2.setText(selectedItem);
        textView2.setTextColor(getResources().getColor(R.color.black));
        textView2.setTextSize(15);
        textView2.setTypeface(null, Typeface.BOLD);
        textView2.setGravity(4);

        // Delete button
        RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));

        ImageView imageView = new ImageView(this);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(40, 40);
        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        imageView.setLayoutParams(imageParams);
        imageView.setBackgroundResource(R.drawable.delete);
        relativeLayout.addView(imageView);

        // Add views to linear layout
        linearLayout.addView(textView);
        linearLayout.addView(textView1);
        linearLayout.addView(textView2);
        linearLayout.addView(relativeLayout);
        // The three text cells and the delete cell each take weight 1 of the row's weight sum of
        // 4.
        parentLayout.addView(linearLayout);

        // Create second row, without delete button
        LinearLayout linearLayout1 = new LinearLayout(this);
        linearLayout1.setLayoutParams(params);
        linearLayout1.setWeightSum(3);
        linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout1.setVisibility(View.VISIBLE);
        linearLayout1.setElevation(5);
        linearLayout1.setBackground(getResources().getDrawable(R.drawable.backgroundradious));
        linearLayout1.setPadding(10, 10, 10, 10);

        TextView textView5 = new TextView(this);
        textView5.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
        textView5.setText(pannaValue);
        textView5.setTextColor(getResources().getColor(R.color.black));
        textView5.setTextSize(15);
        textView5.setTypeface(null, Typeface.BOLD);
        textView5.setGravity(4);

        TextView textView6 = new TextView(this);
        textView6.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
        textView6.setText(amountValue);
        textView6.setTextColor(getResources().getColor(R.color.black));
        textView6.setTextSize(15);
        textView6.setTypeface(null, Typeface.BOLD);
        textView6.setGravity(4);

        TextView textView7 = new TextView(this);
        textView7.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
        textView7.setText(selectedItem);
        textView7.setTextColor(getResources().getColor(R.color.black));
        textView7.setTextSize(15);
        textView7.setTypeface(null, Typeface.BOLD);
        textView7.setGravity(4);

        linearLayout1.addView(textView5);
        linearLayout1.addView(textView6);
        linearLayout1.addView(textView7);
        parentLayout1.addView(linearLayout1);

        // Track data
        digitsList.add(pannaValue);
        pointsList.add(amountValue);
        typesList.add(selectedItem);
        // One request carries one session, so the session stays as it is while entries are listed.
        sessionSpinner.setEnabled(false);
        // The int amount goes into the total while pointsList keeps the amount text as typed,
        // which is what the request sends.
        totalPoints += amount;
        totalCombinationsCount++;

        bidd.setText(String.valueOf(totalCombinationsCount));
        point.setText(String.valueOf(totalPoints));
        totalbidd.setText(String.valueOf(totalCombinationsCount));
        totalpointt.setText(String.valueOf(totalPoints));

        // Enable the "Runs" button
        if (runsButton != null) {
            runsButton.setEnabled(true);
        }

        // Setup delete functionality
        imageView.setOnClickListener(v -> {
            parentLayout.removeView(linearLayout);
            parentLayout1.removeView(linearLayout1);

            // Remove data from lists
            for (int i = 0; i < digitsList.size(); i++) {
                // Removes the first list entry that matches all three values at the same index.
                // Entries with identical values are interchangeable, so which of them goes does
                // not change the joined strings.
                if (digitsList.get(i).equals(pannaValue) &&
                        pointsList.get(i).equals(amountValue) &&
                        typesList.get(i).equals(selectedItem)) {
                    digitsList.remove(i);
                    pointsList.remove(i);
                    typesList.remove(i);
                    break;
                }
            }
            // The session can be changed again only once every entry has been deleted.
            sessionSpinner.setEnabled(typesList.isEmpty());

            totalPoints -= amount;
            totalCombinationsCount--;

            bidd.setText(String.valueOf(totalCombinationsCount));
            point.setText(String.valueOf(totalPoints));
            totalbidd.setText(String.valueOf(totalCombinationsCount));
            totalpointt.setText(String.valueOf(totalPoints));
            // Refreshes the balance-after figure for the lower total.
            updateWalletDisplay();
        });
    }

    private void updateWalletDisplay() {
        try {
            String walletBalance = ShareprefManager.getExamData("wallet", this);
            if (TextUtils.isEmpty(walletBalance)) {
                Toast.makeText(this, "Wallet balance not available", Toast.LENGTH_SHORT).show();
                return;
            }

            TextView wallet = findViewById(R.id.wallet);
            wallet.setText(walletBalance);

            int walletAmount = Integer.parseInt(walletBalance);
            TextView after = findViewById(R.id.after);
            // The stored balance is only read here, not changed. For example, a balance of 500
            // with 150 points listed shows 350.
            after.setText(String.valueOf(walletAmount - totalPoints));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Toast.makeText(this, "Invalid wallet amount", Toast.LENGTH_SHORT).show();
        }
    }

    public void runs(View view) {
        // A total of zero means no entries, because every added amount is at least 1.
        if (totalPoints == 0) {
            Toast.makeText(this, "No Input", Toast.LENGTH_SHORT).show();
        } else {
            relativeLayout.setVisibility(View.VISIBLE);
            loco3.setVisibility(View.GONE);
        }
    }

    public void button(View view) {
        // The checks run in order: entries exist, limits are known, the total is within them, the
        // time is open and the user data is present. Only then is the request built.
        if (totalPoints == 0) {
            Toast.makeText(this, "No Input", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            String mbValue = ShareprefManager.getExamData("MB", this);
            String mabValue = ShareprefManager.getExamData("MAB", this);

            if (TextUtils.isEmpty(mbValue) || TextUtils.isEmpty(mabValue)) {
                Toast.makeText(this, "Bid limits not available", Toast.LENGTH_SHORT).show();
                return;
            }

            final int mb = Integer.parseInt(mbValue);
            final int mab = Integer.parseInt(mabValue);

            // Unlike the per-entry check, these limits apply to the total. With a minimum of 10
            // and a maximum of 1000, entries of 600 and 500 pass one at a time, but their total of
            // 1100 is refused here.
            if (totalPoints < mb) {
                Toast.makeText(this, "Minimum Point Bid is " + mb + " Rs", Toast.LENGTH_SHORT).show();
                return;
            }

            if (totalPoints > mab) {
                Toast.makeText(this, "Maximum Point Bid is " + mab + " Rs", Toast.LENGTH_SHORT).show();
                return;
            }

            if (!isWithinBiddingTime()) {
                Toast.makeText(this, "Time Up !", Toast.LENGTH_SHORT).show();
                return;
            }

            String token = ShareprefManager.getExamData("TOKEN", this);
            String userName = ShareprefManager.getExamData("USERNAME", this);

            if (TextUtils.isEmpty(token) || TextUtils.isEmpty(userName)) {
                Toast.makeText(this, "User data not available", Toast.LENGTH_SHORT).show();
                return;
            }

            // Joins the lists in index order, so ["111","555"] with ["20","30"] becomes "111,555"
            // and "20,30".
            StringBuilder value = new StringBuilder();
            StringBuilder amount = new StringBuilder();

            for (int i = 0; i < digitsList.size(); i++) {
                if (i > 0) { // Adds a comma before each element except the first one
                    value.append(",");
                    amount.append(",");
                }
                value.append(digitsList.get(i));
                amount.append(pointsList.get(i));
            }

            this.values = value.toString();
            this.amountss = amount.toString();

            GameResultSendData gameResultSendData;
            // Every entry is sent under the selected session, which each entry was added under. The
            // Open and Close constructors put the panna string in different argument positions.
            if (sessionSpinner.getSelectedItem().toString().equals("Open")) {
                gameResultSendData = new GameResultSendData(token, userName, amountss, game, gamenames, "open", values, "", "", "", startliness);
            } else {
                gameResultSendData = new GameResultSendData(token, userName, amountss, game, gamenames, "close", "", values, "", "", startliness);
            }

            // Both Retrofit callbacks hide the progress view, whatever the outcome.
            progress.setVisibility(View.VISIBLE);
            RetrofitClient.getRetrofit()
                    .create(api.class)
                    .PLACEBID(gameResultSendData)
                    .enqueue(new Callback<GameResultResponse>() {
                        @Override
                        public void onResponse(Call<GameResultResponse> call, Response<GameResultResponse> response) {
                            progress.setVisibility(View.GONE);

                            if (response.isSuccessful() && response.body() != null) {
                                GameResultResponse res = response.body();

                                if (res.isStatus()) {
                                    Toast.makeText(triplepanna.this, "Successfully Bid !", Toast.LENGTH_SHORT).show();
                                    // On success the task is cleared and replaced by Main_Screen,
                                    // so the back button cannot return to this screen.
                                    Intent intent = new Intent(triplepanna.this, Main_Screen.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    // A rejection sent by the server is shown as its message; the
                                    // entries stay listed so the user can send them again.
                                    Toast.makeText(triplepanna.this, res.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // Non-2xx responses and empty bodies show only the HTTP status
                                // code.
                                Toast.makeText(triplepanna.this, "Error: " + response.code(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<GameResultResponse> call, Throwable t) {
                            progress.setVisibility(View.GONE);
                            Toast.makeText(triplepanna.this, "Network Error: " + t.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
        } catch (NumberFormatException e) {
            Toast.makeText(this, "Invalid number format", Toast.LENGTH_SHORT).show();
        }
    }

    private boolean isWithinBiddingTime() {
        // Starline games are checked against the close time on the Asia/Kolkata clock. Other games
        // use the device clock with HH:mm parsing and check the selected session's time.
        if ("yes".equals(getIntent().getStringExtra("starlines"))) {
            return isStarlineMarketOpen(opentime, closetime);
        } else {
            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
                Calendar calendar = Calendar.getInstance();
                String currentTime = String.format(Locale.getDefault(), "%02d:%02d",
                        calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));

                Date currentDate = dateFormat.parse(currentTime);
                Date openTimeDate = dateFormat.parse(opentime);
                Date closeTimeDate = dateFormat.parse(closetime);

                // The check is strictly before: with an open time of 15:00, a bid at 14:59 is
                // allowed and one at 15:00 is not.
                if (sessionSpinner.getSelectedItem().toString().equals("Open")) {
                    return currentDate.before(openTimeDate);
                } else {
                    return currentDate.before(closeTimeDate);
                }
            } catch (ParseException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    private static boolean isStarlineMarketOpen(String openTime, String closeTime) {
        // A negative value means the close time could not be parsed, which counts as closed.
        int closeMinutes = parseStarlineTime(closeTime);
        if (closeMinutes < 0) return false;

        // Uses Asia/Kolkata whatever the device's time zone is, so the result does not change with
        // the phone's settings.
        final TimeZone istZone = TimeZone.getTimeZone("Asia/Kolkata");
        Calendar istCal = Calendar.getInstance(istZone);

        // Minutes since midnight: 21:30 gives 21 × 60 + 30 = 1290, compared with the close time in
        // the same units.
        int now = istCal.get(Calendar.HOUR_OF_DAY) * 60 + istCal.get(Calendar.MINUTE);
        return now < closeMinutes;
    }

    /**
     * Returns minutes since midnight for a 24-hour or AM/PM time, or -1 when the time is null,
     * badly shaped or out of range.
     */
    private static int parseStarlineTime(String timeString) {
        if (timeString == null) return -1;

        // Runs of whitespace are collapsed and the text is upper-cased, so "09:30  pm" becomes
        // "09:30 PM" before the suffix test.
        String time = timeString.trim().replaceAll("\\s+", " ").toUpperCase(Locale.ENGLISH);
        try {
            boolean hasAmPm = time.endsWith("AM") || time.endsWith("PM");
            String value = hasAmPm ? time.substring(0, time.length() - 2).trim() : time;
            String[] parts = value.split(":");

            // A seconds part is allowed but ignored; anything with fewer than two or more than
            // three parts is rejected.
            if (parts.length < 2 || parts.length > 3) return -1;

            int hour = Integer.parseInt(parts[0]);
            int minute = Integer.parseInt(parts[1]);

            if (minute < 0 || minute > 59) return -1;

            if (hasAmPm) {
                if (hour < 1 || hour > 12) return -1;
                // 12 AM becomes 0 and 12 PM stays 12, so "01:15 PM" gives 13 × 60 + 15 = 795.
                hour %= 12;
                if (time.endsWith("PM")) hour += 12;
            } else {
                if (hour < 0 || hour > 23) return -1;
            }

            return hour * 60 + minute;
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
