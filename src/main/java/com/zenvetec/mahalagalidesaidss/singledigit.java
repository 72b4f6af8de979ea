/*
 * An Android screen for building a list of single-character bids, each with its points, for one
 * session ("Open" or "Close"), and sending them together in one Retrofit request. Each row is
 * checked against the stored wallet balance and the stored minimum and maximum bid. The whole list
 * is checked again against the same limits and against the session's closing time before it is
 * sent. addDigitRow and each row's delete handler keep three parallel lists, two running totals
 * and two on-screen copies of the row in step. The session spinner is locked while any row exists.
 * The intent extra "starlines" set to "yes" switches the screen to starline mode, which offers
 * only the Open session, shows the close countdown and checks time with a separate parser.
 */
package com.zenvetec.mahalagalidesaidss;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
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
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class singledigit extends AppCompatActivity {
    /**
     * relativeLayout is the confirmation panel: runs shows it and the clear view hides it. loco3
     * is hidden when that panel opens, and progress is visible only while the bid request is in
     * flight.
     */
    private RelativeLayout relativeLayout,progress,loco3;
    private Spinner sessionSpinner;
    /**
     * bidd/totalbidd both show the row count, and point/totalpointt both show the points sum, so
     * every update writes all four.
     */
    private TextView point,bidd,totalbidd,totalpointt;
    /**
     * parentLayout holds the editable rows with a delete icon. parentLayout1 holds a read-only
     * three-column copy of each row, added and removed together with it.
     */
    private LinearLayout parentLayout, parentLayout1;
    private AutoCompleteTextView text1;
    private EditText text2;
    private AppCompatButton button,runsButton;
    /**
     * Kept in fields so onDestroy can cancel them. Each stays null when its time had already
     * passed at creation.
     */
    private CountDownTimer openTimer;
    private CountDownTimer closeTimer;
    /**
     * startliness is either "" or "starline". It starts as "" so the equals checks on it cannot
     * hit null.
     */
    private String opentime, closetime,game,gamenames,startliness="";
    /**
     * totalCombinationsCount always equals the lists' size and totalPoints equals the sum of their
     * points, because only addDigitRow and its delete handler change them.
     */
    private int totalCombinationsCount = 0;
    private int totalPoints = 0;
    /**
     * Parallel lists: index i in all three describes the same row, in the order the rows were
     * added.
     */
    private List<String> digitsList = new ArrayList<>();
    private List<String> pointsList = new ArrayList<>();
    private List<String> typesList = new ArrayList<>();
    /**
     * Filled with the comma-joined digits and points just before the request is built.
     */
    private String values = "";
    private String amountss = "";

    /**
     * The intent supplies game, gamename, opentime and closetime (read as "HH:mm" outside starline
     * mode) and an optional "disable" flag that hides the Open session.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_singledigit);

        // Get intent data
        game = getIntent().getStringExtra("game");
        gamenames = getIntent().getStringExtra("gamename");
        opentime = getIntent().getStringExtra("opentime");
        closetime = getIntent().getStringExtra("closetime");
        String disableValue = getIntent().getStringExtra("disable");



        // The isEmpty guard keeps equals from running on a missing extra. Any value other than
        // exactly "yes" leaves starline mode off.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("starlines"))) {
            if (getIntent().getStringExtra("starlines").equals("yes")) {
                // Set before the setup calls below, because the spinner listener and
                // setupCountdownTimers read startliness. initializeViews must also run before the
                // others, since they all use the view fields.
                startliness = "starline";
            }
        }
        // Initialize views
        initializeViews();

        // Set game name
        setGameName();

        // Setup spinner
        setupSpinner(disableValue);

        // Set current date
        setCurrentDate();

        // Start countdown timers
        setupCountdownTimers();

        // Setup autocomplete for digits
        setupDigitAutocomplete();

        // Setup button listeners
        setupUIInteractions();
    }

    /**
     * A CountDownTimer keeps ticking until it is cancelled, so both are stopped here when the
     * screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (openTimer != null) openTimer.cancel();
        if (closeTimer != null) closeTimer.cancel();
    }

    /**
     * Needs setContentView to have run first, or every lookup returns null and later calls fail.
     */
    private void initializeViews() {
        progress = findViewById(R.id.progress);
        sessionSpinner = findViewById(R.id.spinner1);
        text1 = findViewById(R.id.edittext1);
        text2 = findViewById(R.id.edittext2);
        parentLayout = findViewById(R.id.parent_layout);
        parentLayout1 = findViewById(R.id.parent_layout1);
        relativeLayout = findViewById(R.id.visible1);
        button = findViewById(R.id.addbutton);
        runsButton = findViewById(R.id.runsbutton);
        bidd = findViewById(R.id.bid);
        point = findViewById(R.id.points);
        loco3 = findViewById(R.id.loco3);
        totalbidd = findViewById(R.id.totalbid);
        totalpointt = findViewById(R.id.totalpoint);
    }

    private void setGameName() {
        TextView gameNameTextView = findViewById(R.id.gnaam);
        gameNameTextView.setText(gamenames);
        TextView titleTextView = findViewById(R.id.namee);
        titleTextView.setText(gamenames);
    }

    /**
     * Starline with "yes" offers only Open. Otherwise "disable" leaves only Close, else both. For
     * example, starlines="no" with disable="disable" gives {"Close"}, the same as when starlines
     * is absent.
     */
    private void setupSpinner(String disableValue) {
        String[] data;

            if (!TextUtils.isEmpty(getIntent().getStringExtra("starlines"))) {
                if (getIntent().getStringExtra("starlines").equals("yes")) {
                    data = new String[]{"Open"};
                } else {
                    if ("disable".equals(disableValue)) {
                        data = new String[]{"Close"};
                    } else {
                        data = new String[]{"Open", "Close"};
                    }
                }
            } else {
                if ("disable".equals(disableValue)) {
                    data = new String[]{"Close"};
                } else {
                    data = new String[]{"Open", "Close"};
                }
            }




        // The closed spinner uses the app's own item layout, while the open list uses the platform
        // dropdown layout.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_text_item, data);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sessionSpinner.setAdapter(adapter);
        sessionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Exactly one timer is visible at a time, matching the selected session. Starline
                // keeps the close countdown, as setupCountdownTimers sets it.
                TextView timerTextView = findViewById(R.id.timer1);
                TextView timerTextView1 = findViewById(R.id.timer2);
                if (sessionSpinner.getSelectedItem().equals("Open") && !startliness.equals("starline")) {
                    timerTextView1.setVisibility(View.GONE);
                    timerTextView.setVisibility(View.VISIBLE);
                } else {
                    timerTextView.setVisibility(View.GONE);
                    timerTextView1.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing
            }
        });
    }

    /**
     * Builds day-month-year without zero padding: day 5 of month 3 gives "5-3-" followed by the
     * year. MONTH is zero-based, hence the +1.
     */
    private void setCurrentDate() {
        EditText dateEditText = findViewById(R.id.date);
        Calendar cal = Calendar.getInstance();
        String currentDate = cal.get(Calendar.DAY_OF_MONTH) +
                "-" + (cal.get(Calendar.MONTH) + 1) +
                "-" + cal.get(Calendar.YEAR);
        dateEditText.setText(currentDate);
        // Removes any click handler from the field, so tapping it does nothing beyond what the
        // EditText itself does.
        dateEditText.setOnClickListener(null);
    }

    /**
     * Parses the current time, open time and close time with the same "HH:mm" format, so all three
     * fall on the same base day. Each difference is then the milliseconds left until that time
     * today. For example, now 10:15 and open 11:30 gives 4,500,000 ms. If parsing fails, no timer
     * starts, a toast is shown and visibility is left as it was.
     */
    private void setupCountdownTimers() {
        TextView timerTextView = findViewById(R.id.timer1);
        TextView timerTextView1 = findViewById(R.id.timer2);

        // Get current time in HH:mm format
        Calendar cal = Calendar.getInstance();
        String currentTime = String.format(Locale.getDefault(), "%02d:%02d",
                cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));

        try {
            // Parse times in 24-hour format (HH:mm)
            SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
            Date currentTimeDate = format.parse(currentTime);
            Date openTimeDate = format.parse(opentime);
            Date closeTimeDate = format.parse(closetime);

            // Calculate time differences
            long openTimeDifference = openTimeDate.getTime() - currentTimeDate.getTime();
            long closeTimeDifference = closeTimeDate.getTime() - currentTimeDate.getTime();

            // Start or stop the open timer
            if (openTimeDifference > 0) {
                // Ticks once a second for the remaining time. A time already past (difference ≤ 0)
                // takes the else branch instead.
                openTimer = new CountDownTimer(openTimeDifference, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Hours need no modulo because the difference is under one day. 4,500,000
                        // ms gives 1 hour, 75 % 60 = 15 minutes and 4500 % 60 = 0 seconds, shown
                        // as 01:15:00.
                        long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
                        long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60;
                        long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60;
                        timerTextView.setText("लास्ट टाइम : " + String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds));
                    }

                    @Override
                    public void onFinish() {
                        timerTextView.setText("00:00:00 ! ");
                        timerTextView.setVisibility(View.GONE);
                    }
                };
                openTimer.start();
            } else {
                timerTextView.setText("00:00:00 ! ");
                timerTextView.setVisibility(View.GONE);
            }

            // Start or stop the close timer
            if (closeTimeDifference > 0) {
                closeTimer = new CountDownTimer(closeTimeDifference, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
                        long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60;
                        long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60;
                        timerTextView1.setText("लास्ट टाइम : " + String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds));
                    }

                    @Override
                    public void onFinish() {
                        timerTextView1.setText("00:00:00 ! ");
                        timerTextView1.setVisibility(View.GONE);
                    }
                };
                closeTimer.start();
            } else {
                timerTextView1.setText("00:00:00 ! ");
                timerTextView1.setVisibility(View.GONE);
            }

            // Control visibility based on spinner
            if (sessionSpinner.getSelectedItem().equals("Open")) {
                timerTextView1.setVisibility(View.GONE);
                timerTextView.setVisibility(View.VISIBLE);
            } else {
                timerTextView.setVisibility(View.GONE);
                timerTextView1.setVisibility(View.VISIBLE);
            }

            // Starline overrides the spinner and always shows the close countdown, as the spinner
            // listener also does.
            if ((startliness.equals("starline"))) {
                timerTextView.setVisibility(View.GONE);
                timerTextView1.setVisibility(View.VISIBLE);
            }

        } catch (ParseException e) {
            e.printStackTrace();
            Toast.makeText(this, "Error parsing time", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Threshold 1 shows suggestions after a single typed character.
     */
    private void setupDigitAutocomplete() {
        String[] digits = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, digits);
        text1.setAdapter(adapter);
        text1.setThreshold(1);
    }

    private void setupUIInteractions() {
        findViewById(R.id.clear).setOnClickListener(v -> relativeLayout.setVisibility(View.GONE));

        // Add the entered digit and points as a new bid row
        button.setOnClickListener(v -> {
            String digit = text1.getText().toString();
            String points = text2.getText().toString();

            if (!accepts(digit)) {
                Toast.makeText(this, "Fill Digit Properly", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(points) || points.equals("0")) {
                Toast.makeText(this, "Fill Amount", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    int pointsValue = Integer.parseInt(points);
                    // A non-numeric stored balance or limit throws here or below and lands in the
                    // NumberFormatException catch, showing "Invalid number format".
                    String walletBalance = ShareprefManager.getExamData("wallet",this);

                    // Check if wallet balance is valid
                    if (TextUtils.isEmpty(walletBalance)) {
                        Toast.makeText(this, "Wallet balance not available", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    int walletAmount = Integer.parseInt(walletBalance);
                    // This row, together with the rows already listed, must fit in the stored
                    // balance.
                    if (totalPoints + pointsValue > walletAmount) {
                        Toast.makeText(this, "Wallet Balance is low", Toast.LENGTH_SHORT).show();
                    } else {
                        String minBid = ShareprefManager.getExamData("MB",this);
                        String maxBid = ShareprefManager.getExamData("MAB",this);
                        // Check if min/max bid values are valid
                        if (TextUtils.isEmpty(minBid) || TextUtils.isEmpty(maxBid)) {
                            Toast.makeText(this, "Bid limits not available", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        int minimum = Integer.parseInt(minBid);
                        int maximum = Integer.parseInt(maxBid);

                        // The limits apply to each row here; the button method applies them again
                        // to the sum of all rows.
                        if (pointsValue < minimum) {
                            Toast.makeText(this, "Minimum Point Bid is " + minimum + " Rs", Toast.LENGTH_SHORT).show();
                        } else if (pointsValue > maximum) {
                            Toast.makeText(this, "Maximum Point Bid is " + maximum + " Rs", Toast.LENGTH_SHORT).show();
                        } else {
                            // Generate and append the row
                            addDigitRow(digit, points, pointsValue);

                            // Reset inputs
                            text1.setText("");
                            text2.setText("");
                        }
                    }
                } catch (NumberFormatException e) {
                    Toast.makeText(this, "Invalid number format", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Only the length is checked. The suggestion list offers 0 to 9 but does not restrict what
     * can be typed. The games built on this screen accept their own entries.
     */
    protected boolean accepts(String entry) {
        return entry.length() == 1;
    }

    /**
     * Builds two views for one bid: an editable row with a delete icon in parentLayout and a
     * read-only copy in parentLayout1. It then records the bid in the lists, locks the spinner,
     * updates the totals and refreshes the wallet display. The delete handler reverses all of
     * this.
     */
    private void addDigitRow(String digit, String points, int pointsValue) {
        // Create the first LinearLayout (digit, points, type, delete)
        LinearLayout linearLayout = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams.setMargins(25, 10, 25, 5);
        linearLayout.setLayoutParams(layoutParams);
        // A weight sum of 4 matches the four children that each get weight 1. The copy row below
        // uses 3 for its three children.
        linearLayout.setWeightSum(4);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setVisibility(View.VISIBLE);
        linearLayout.setElevation(5);
        linearLayout.setBackground(getResources().getDrawable(R.drawable.backgroundradious));
        linearLayout.setPadding(10, 10, 10, 10);

        // Create TextViews
        TextView textView1 = new TextView(this);
        textView1.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        textView1.setText(digit);
        textView1.setTextColor(getResources().getColor(R.color.black));
        textView1.setTextSize(15);
        textView1.setTypeface(null, Typeface.BOLD);
        textView1.setGravity(4);

        TextView textView2 = new TextView(this);
        textView2.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        textView2.setText(points);
        textView2.setTextColor(getResources().getColor(R.color.black));
        textView2.setTextSize(15);
        textView2.setTypeface(null, Typeface.BOLD);
        textView2.setGravity(4);

        TextView textView3 = new TextView(this);
        textView3.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        // The session is read from the spinner when the row is added. Since the spinner is locked
        // after the first row, every row in the list shares one session.
        String type = sessionSpinner.getSelectedItem().toString();
        textView3.setText(type);
        textView3.setTextColor(getResources().getColor(R.color.black));
        textView3.setTextSize(15);
        textView3.setTypeface(null, Typeface.BOLD);
        textView3.setGravity(4);

        // Create delete button
        RelativeLayout relativeLayout1 = new RelativeLayout(this);
        relativeLayout1.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        ImageView imageView = new ImageView(this);
        RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(40, 40);
        imageViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageView.setLayoutParams(imageViewParams);
        imageView.setBackgroundResource(R.drawable.delete);
        relativeLayout1.addView(imageView);

        // Add views to first LinearLayout
        linearLayout.addView(textView1);
        linearLayout.addView(textView2);
        linearLayout.addView(textView3);
        linearLayout.addView(relativeLayout1);

        parentLayout.addView(linearLayout);

        // Create the second LinearLayout (digit, points, type)
        LinearLayout linearLayout1 = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams1.setMargins(25, 10, 25, 5);
        linearLayout1.setLayoutParams(layoutParams1);
        linearLayout1.setWeightSum(3);
        linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout1.setVisibility(View.VISIBLE);
        linearLayout1.setElevation(5);
        linearLayout1.setBackground(getResources().getDrawable(R.drawable.backgroundradious));
        linearLayout1.setPadding(10, 10, 10, 10);

        // Create TextViews for the second LinearLayout
        TextView textView4 = new TextView(this);
        textView4.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        textView4.setText(digit);
        textView4.setTextColor(getResources().getColor(R.color.black));
        textView4.setTextSize(15);
        textView4.setTypeface(null, Typeface.BOLD);
        textView4.setGravity(4);

        TextView textView5 = new TextView(this);
        textView5.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        textView5.setText(points);
        textView5.setTextColor(getResources().getColor(R.color.black));
        textView5.setTextSize(15);
        textView5.setTypeface(null, Typeface.BOLD);
        textView5.setGravity(4);

        TextView textView6 = new TextView(this);
        textView6.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        textView6.setText(type);
        textView6.setTextColor(getResources().getColor(R.color.black));
        textView6.setTextSize(15);
        textView6.setTypeface(null, Typeface.BOLD);
        textView6.setGravity(4);

        // Add views to second LinearLayout
        linearLayout1.addView(textView4);
        linearLayout1.addView(textView5);
        linearLayout1.addView(textView6);

        parentLayout1.addView(linearLayout1);

        // Add digit, points, and type to lists
        digitsList.add(digit);
        pointsList.add(points);
        typesList.add(type);
        // One request carries one session, so the session stays as it is while rows are listed.
        sessionSpinner.setEnabled(false);

        // Update UI counters
        totalCombinationsCount++;
        totalPoints += pointsValue;
        bidd.setText(String.valueOf(totalCombinationsCount));
        point.setText(String.valueOf(totalPoints));
        totalbidd.setText(String.valueOf(totalCombinationsCount));
        totalpointt.setText(String.valueOf(totalPoints));

        // Refreshes the "after" figure so it reflects the new total.
        updateWalletBalance();

        // Removes both views, then the first list entry with the same digit, points and session.
        // With two identical rows, deleting either removes the first matching entry, which leaves
        // the same lists and totals. The spinner unlocks once no rows remain.
        relativeLayout1.setOnClickListener(v -> {
            parentLayout.removeView(linearLayout);
            parentLayout1.removeView(linearLayout1);

            // Remove digit, points, and type from lists
            int index = -1;
            for (int i = 0; i < digitsList.size(); i++) {
                if (digitsList.get(i).equals(digit) &&
                        pointsList.get(i).equals(points) &&
                        typesList.get(i).equals(type)) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                digitsList.remove(index);
                pointsList.remove(index);
                typesList.remove(index);
                sessionSpinner.setEnabled(typesList.isEmpty());

                // Update UI counters
                totalCombinationsCount--;
                // pointsValue is the value captured when this row was added, so the total drops by
                // exactly what it gained.
                totalPoints -= pointsValue;
                bidd.setText(String.valueOf(totalCombinationsCount));
                point.setText(String.valueOf(totalPoints));
                totalbidd.setText(String.valueOf(totalCombinationsCount));
                totalpointt.setText(String.valueOf(totalPoints));

                updateWalletBalance();
            }
        });
    }

    /**
     * Shows the stored balance and the balance minus totalPoints: a balance of 500 with rows
     * totalling 150 shows 350. The stored balance itself is not changed here.
     */
    private void updateWalletBalance() {
        try {
            String walletBalance = ShareprefManager.getExamData("wallet", this);

            // Check if wallet balance is valid
            if (TextUtils.isEmpty(walletBalance)) {
                Toast.makeText(this, "Wallet balance not available", Toast.LENGTH_SHORT).show();
                return;
            }

            int walletAmount = Integer.parseInt(walletBalance);

            TextView wallet = findViewById(R.id.wallet);
            wallet.setText(walletBalance);

            TextView after = findViewById(R.id.after);
            after.setText(String.valueOf(walletAmount - totalPoints));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Toast.makeText(this, "Invalid wallet amount", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A totalPoints of zero is taken to mean no rows, so the confirmation panel only opens with
     * something to confirm.
     */
    public void runs(View view) {
        if (totalPoints == 0) {
            Toast.makeText(this, "No Input", Toast.LENGTH_SHORT).show();
            return;
        }
        relativeLayout.setVisibility(View.VISIBLE);
        loco3.setVisibility(View.GONE);
    }

    /**
     * Sends all rows in one request after checking the total against the min/max limits, the
     * session time and the stored login data. For example, with limits 10 and 10000, rows of 5000
     * and 6000 each pass on their own, but the total of 11000 is refused here.
     */
    public void button(View view) {
        if (totalPoints == 0) {
            Toast.makeText(this, "No Input", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            String minBid = ShareprefManager.getExamData("MB",this);
            String maxBid = ShareprefManager.getExamData("MAB",this);

            // Check if min/max bid values are valid
            if (TextUtils.isEmpty(minBid) || TextUtils.isEmpty(maxBid)) {
                Toast.makeText(this, "Bid limits not available", Toast.LENGTH_SHORT).show();
                return;
            }

            int minimum = Integer.parseInt(minBid);
            int maximum = Integer.parseInt(maxBid);

            if (totalPoints < minimum) {
                Toast.makeText(this, "Minimum Point Bid is " + minimum + " Rs", Toast.LENGTH_SHORT).show();
            } else if (totalPoints > maximum) {
                Toast.makeText(this, "Maximum Point Bid is " + maximum + " Rs", Toast.LENGTH_SHORT).show();
            } else {
                // Checked at submit time rather than relying on the countdown text, since the
                // screen can stay open past the deadline.
                if (!isWithinBiddingTime()) {
                    Toast.makeText(this, "Time Up !", Toast.LENGTH_SHORT).show();
                } else {
                    // Get user data
                    String token = ShareprefManager.getExamData("TOKEN", this);
                    String username = ShareprefManager.getExamData("USERNAME", this);

                    // Check if token and username are valid
                    if (TextUtils.isEmpty(token) || TextUtils.isEmpty(username)) {
                        Toast.makeText(this, "User data not available", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    StringBuilder digitsStringBuilder = new StringBuilder();
                    StringBuilder pointsStringBuilder = new StringBuilder();

                    // Joins with commas and no trailing separator. Rows ("3", 100) and ("7", 50)
                    // give "3,7" and "100,50", with positions matching.
                    for (int i = 0; i < digitsList.size(); i++) {
                        if (i > 0) {
                            digitsStringBuilder.append(",");
                            pointsStringBuilder.append(",");
                        }

                        digitsStringBuilder.append(digitsList.get(i));
                        pointsStringBuilder.append(pointsList.get(i));

                    }
                    values = digitsStringBuilder.toString();
                    amountss = pointsStringBuilder.toString();

                    // sendData is protected, so a subclass can place the joined strings in other
                    // request fields.
                    GameResultSendData data = sendData(token, username, amountss, values);

                    // Show progress indicator
                    progress.setVisibility(View.VISIBLE);

                    // enqueue runs the call off the main thread. Retrofit on Android delivers the
                    // callbacks on the main thread, so the views can be changed inside them.
                    api apiInterface = RetrofitClient.getRetrofit().create(api.class);
                    Call<GameResultResponse> call = apiInterface.PLACEBID(data);

                    call.enqueue(new Callback<GameResultResponse>() {
                        @Override
                        public void onResponse(Call<GameResultResponse> call, Response<GameResultResponse> response) {
                            // Hide progress indicator
                            progress.setVisibility(View.GONE);

                            // Only a 2xx response with a body whose status is true counts as
                            // placed. Then the screen returns to Main_Screen with the back stack
                            // cleared and finishes. On any other outcome the rows stay listed so
                            // the user can try again.
                            if (response.isSuccessful() && response.body() != null) {
                                if (response.body().isStatus()) {
                                    Toast.makeText(singledigit.this, "Successfully Bid !", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(singledigit.this, Main_Screen.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    finish();

                                }else{
                                    Toast.makeText(singledigit.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                Toast.makeText(singledigit.this, "Error: " + response.code(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<GameResultResponse> call, Throwable t) {
                            // Hide progress indicator
                            progress.setVisibility(View.GONE);
                            Toast.makeText(singledigit.this, "Network Error: " + t.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        } catch (NumberFormatException e) {
            Toast.makeText(this, "Invalid number format", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The bid request for the joined rows: the digits go as open or close digits by the selected
     * session. GameFinal sends its pairs in other fields.
     */
    protected GameResultSendData sendData(String token, String username, String amountss, String values) {
        // Check if the selected item is "Open"
        if (sessionSpinner.getSelectedItem().toString().equals("Open")) {
            return new GameResultSendData(token, username, amountss, game, gamenames, "open", "", "", values, "",startliness);
        } else {
            return new GameResultSendData(token, username, amountss, game, gamenames, "close", "", "", "", values,startliness);
        }
    }

    /**
     * Outside starline mode, bidding is allowed only strictly before the selected session's time,
     * to the minute: open 11:30 with the clock at 11:30 returns false. A parse failure also
     * returns false, which shows "Time Up !".
     */
    private boolean isWithinBiddingTime() {
        if ("yes".equals(getIntent().getStringExtra("starlines"))) {
            return isStarlineMarketOpen(opentime, closetime);
        } else {
            SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
            try {
                Calendar cal = Calendar.getInstance();
                String currentTime = String.format(Locale.getDefault(), "%02d:%02d",
                        cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
                Date currentTimeDate = format.parse(currentTime);
                Date openTimeDate = format.parse(opentime);
                Date closeTimeDate = format.parse(closetime);

                if (sessionSpinner.getSelectedItem().toString().equals("Open")) {
                    return currentTimeDate.before(openTimeDate);
                } else {
                    return currentTimeDate.before(closeTimeDate);
                }
            } catch (ParseException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Compares minutes since midnight in the Asia/Kolkata zone, whatever the device zone is,
     * against the close time alone. For example, close "09:05 PM" is 1265, so 20:59 (1259) is open
     * and 21:05 is not. An unparseable close time closes the market and is logged.
     */
    private static boolean isStarlineMarketOpen(String startLineOpenTime, String startLineCloseTime) {
        if (parseStarlineTime(startLineCloseTime) < 0) {
            Log.e("StarlineTime", "Invalid close time: " + startLineCloseTime);
            return false;
        }

        // Get current time in India (IST).
        Calendar currentCalendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Kolkata"));
        int currentMinutes = currentCalendar.get(Calendar.HOUR_OF_DAY) * 60
                + currentCalendar.get(Calendar.MINUTE);

        int closeMinutes = parseStarlineTime(startLineCloseTime);

        return currentMinutes < closeMinutes;
    }

    /**
     * Returns minutes since midnight, or -1 for null or invalid input. Whitespace is collapsed and
     * the text is upper-cased with an English locale so "pm" matches. A third colon part is
     * allowed but never read, so any seconds are ignored.
     */
    private static int parseStarlineTime(String time) {
        if (time == null) {
            return -1; // Indicate an error
        }

        String cleaned = time.trim().replaceAll("\\s+", " ").toUpperCase(Locale.ENGLISH);

        try {
            boolean hasAm = cleaned.endsWith("AM");
            boolean hasPm = cleaned.endsWith("PM");
            if (hasAm || hasPm) {
                // The suffix is matched with or without a space before it: "1:30PM" and "1:30 pm"
                // both reduce to "1:30".
                cleaned = cleaned.substring(0, cleaned.length() - 2).trim();
            }
            String[] parts = cleaned.split(":");
            if (parts.length < 2 || parts.length > 3) {
                return -1;
            }
            int hour = Integer.parseInt(parts[0]);
            int minute = Integer.parseInt(parts[1]);
            if (minute < 0 || minute > 59) {
                return -1;
            }
            // With AM/PM, hours 1–12 map through % 12: "12:15 AM" gives 15, "12:15 PM" gives 735
            // and "1:30 PM" gives 810. "13:00 PM" is rejected. Without a suffix, the 24-hour range
            // 0–23 applies.
            if (hasAm || hasPm) {
                if (hour < 1 || hour > 12) {
                    return -1;
                }
                hour = hour % 12;
                if (hasPm) {
                    hour += 12;
                }
            } else if (hour < 0 || hour > 23) {
                return -1;
            }
            return hour * 60 + minute;
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
