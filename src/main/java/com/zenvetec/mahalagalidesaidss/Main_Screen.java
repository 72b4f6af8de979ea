/*
 * Builds the home screen after sign-in and keeps it in step with the backend. onCreate styles the
 * status bar, sets up push messaging (topic, channel, token), wires the drawer and every
 * navigation click, and starts two independent network loads. The dashboard load caches the
 * response, copies many fields into shared preferences, sets accountFlag and visibility for the
 * account state, and shows an update panel on a version mismatch. The second load fills the game
 * list, first from cache and then from the network. The update panel drives a DownloadManager
 * download, and a receiver matched on downloadId checks the package and launches the installer.
 */
package com.zenvetec.mahalagalidesaidss;

import android.Manifest;
import android.app.DownloadManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.zenvetec.mahalagalidesaidss.ZENVETECAdapter.GReferal;
import com.zenvetec.mahalagalidesaidss.api.RetrofitClient;
import com.zenvetec.mahalagalidesaidss.api.api;
import com.zenvetec.mahalagalidesaidss.model.Basic_SendData;
import com.zenvetec.mahalagalidesaidss.model.DashboardGame;
import com.zenvetec.mahalagalidesaidss.model.DashboardPayment;
import com.zenvetec.mahalagalidesaidss.model.DashboardResponse;
import com.zenvetec.mahalagalidesaidss.model.DashboardResponseData;
import com.zenvetec.mahalagalidesaidss.model.PaymentSettings;
import com.zenvetec.mahalagalidesaidss.storage.ShareprefManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Main_Screen extends AppCompatActivity {

    /**
     * Only setupRecyclerView assigns this field; showGaliGames builds its own local adapter and
     * leaves this one untouched.
     */
    private GReferal adapter;
    private RecyclerView recyclerView;
    private RelativeLayout progressBar, popuuuuu, updateDiv;
    LinearLayout addmoney;
    private SwipeRefreshLayout pullToRefresh;
    private TextView refreshButton, updateButton, newVersionText, currentVersionText, addpointtext, gamesss;
    private ImageView walliconn;
    private AppCompatButton buttonOk;
    private AlphaAnimation blinkAnimation;

    /**
     * Set by setupUIComponents to "1" for an inactive account and "0" otherwise. setupRecyclerView
     * also passes it to the list adapter.
     */
    private String accountFlag = null;
    public ProgressDialog progressDialog;
    /**
     * Both request codes are echoed back to onRequestPermissionsResult, which tells the two
     * requests apart by them.
     */
    private static final int REQUEST_NOTIFICATION_PERMISSION = 100;
    private static final int REQUEST_STORAGE_PERMISSION = 101;
    /**
     * Holds the id returned by DownloadManager.enqueue. The receiver compares each completion
     * broadcast against it, so completions of unrelated downloads are ignored.
     */
    public long downloadId;
    private DownloadManager downloadManager;
    public String apkUrl = "https://apps.example/app/update.apk";
    /**
     * tokens is filled asynchronously by the token callback in onCreate, so it stays null until
     * that task succeeds; the other two are copied from each successful dashboard response.
     */
    private String tokens, whatsAppValue = null, callValue = null;


    /**
     * super is not called, so Back never closes the screen directly; it only finishes through the
     * Yes button. Because the dialog is cancelable, Back or an outside tap just dismisses it.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        // The root is null because the dialog, not this activity, becomes the parent of the
        // inflated view.
        View dialogView = getLayoutInflater().inflate(R.layout.exit_dialog, null);
        builder.setView(dialogView);

        AlertDialog dialog = builder.create();

        AppCompatButton btnYes = dialogView.findViewById(R.id.btn_yes);
        AppCompatButton btnNo = dialogView.findViewById(R.id.btn_no);

        btnYes.setOnClickListener(v -> {
            // The dialog is dismissed before finish so its window closes while the activity still
            // exists.
            dialog.dismiss();
            finish();
        });

        btnNo.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come first because every findViewById below, including those in the
        // helper methods, depends on the inflated layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_screen);
        // ✅ Marquee setup ↓ ↓ ↓
        TextView marqueeText = findViewById(R.id.mtext);

        if (marqueeText != null) {
            marqueeText.setSingleLine(true);
            marqueeText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            // A repeat limit of -1 makes the marquee scroll forever.
            marqueeText.setMarqueeRepeatLimit(-1); // Infinite scrolling
            marqueeText.setHorizontallyScrolling(true);
            marqueeText.setSelected(true); // Auto start marquee

            // Selection is set again after the first layout pass, because a marquee only starts
            // once the view is both selected and laid out.
            marqueeText.post(() -> marqueeText.setSelected(true));
        }
        // ✅ Desawar Status Bar Theme setup
        applyDesawarStatusBar();

        // NotificationChannel exists only from API 26, so topic subscription and channel creation
        // are limited to those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 1. Ek hi baar FirebaseApp.initializeApp() check kar lein
            if (FirebaseApp.getApps(getApplicationContext()).isEmpty()) {
                FirebaseApp.initializeApp(getApplicationContext());
            }

            // 2. Topic subscribe karein
            FirebaseMessaging.getInstance().subscribeToTopic("mahalagalidesaidss")
                    .addOnCompleteListener(task -> {
                        // The subscription outcome is only logged; failure does not affect the
                        // rest of startup.
                        if (task.isSuccessful()) {
                            Log.d("FCM_TOPIC", "Subscribed to topic successfully");
                        } else {
                            Log.e("FCM_TOPIC_ERROR", "Topic subscription failed", task.getException());
                        }
                    });

            // 3. Notification channel banayein
            NotificationChannel channel = new NotificationChannel(
                    "mahalagalidesaidss",                    // channelId
                    "mahalagalidesaidss Notifications",      // channel name
                    NotificationManager.IMPORTANCE_HIGH      // importance level
            );
            channel.setDescription("Channel for mahalagalidesaidss App");

            // 4. Notification manager system service se lein aur channel create karein
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                // The channel id matches the topic name; creating a channel that already exists
                // with this id does not add a duplicate.
                notificationManager.createNotificationChannel(channel);
            }
        }

        // 5. FCM Token fetch karein
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        String token = task.getResult();
                        Log.d("FCM_TOKEN", "Token received");
                        tokens = token;
                    } else {
                        Log.e("FCM_TOKEN_ERROR", "Token fetch failed", task.getException());
                    }
                });

        // Initialize UI Components
        initializeViews();

        // Setup Animations
        setupAnimations();

        // Setup Toolbar and Drawer
        setupToolbarAndDrawer();

        // Setup Click Listeners
        setupClickListeners();

        // Check and request permissions if needed
        requestPermissions();
        // The two loads run in parallel, and each clears the pull-to-refresh indicator when it
        // completes, so whichever finishes first stops the spinner.
        loadDashboard();
        loadGaliDesawarGames();

        // addmoney is looked up here rather than in initializeViews, so it is only available after
        // this point in onCreate.
        addmoney = findViewById(R.id.addmoney);
        addmoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetch payment settings from backend to pick the payment screen
                fetchPaymentSettings();
            }
        });
    }

    /**
     * Runs in onCreate and again in every onResume, so the colour is restored when the user
     * returns from another screen.
     */
    private void applyDesawarStatusBar() {
        Window window = getWindow();
        // setStatusBarColor only takes effect when the window draws the system bar backgrounds and
        // the translucent-status flag is cleared, so these two lines must come before the colour
        // call.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(Color.parseColor("#0754D1")); // Desawar Theme Color

        // Light status bar icons for visibility on dark blue
        new WindowInsetsControllerCompat(window, window.getDecorView())
                .setAppearanceLightStatusBars(false);
    }

    /**
     * Caches the views used across methods. The update panel starts hidden, and the list, refresh
     * and popup listeners are attached here.
     */
    private void initializeViews() {
        recyclerView = findViewById(R.id.recycler_view);
        pullToRefresh = findViewById(R.id.pullToRefresh);
        progressBar = findViewById(R.id.progress);
        addpointtext = findViewById(R.id.addpointtext);
        walliconn = findViewById(R.id.walliconn);
        popuuuuu = findViewById(R.id.popuuuuu);
        gamesss = findViewById(R.id.gamesss);
        buttonOk = findViewById(R.id.buttonOk);

        updateDiv = findViewById(R.id.updatediv);
        currentVersionText = findViewById(R.id.updatetext1);
        newVersionText = findViewById(R.id.updatetext2);
        updateButton = findViewById(R.id.updatebutton);
        refreshButton = findViewById(R.id.refresh);

        // Default hide update view
        updateDiv.setVisibility(View.GONE);

        // Setup RecyclerView efficiently
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Fixed size tells the RecyclerView that adapter changes do not alter its own dimensions,
        // so it can skip a full relayout.
        recyclerView.setHasFixedSize(true);
        // Keeps up to 20 off-screen item views ready to reattach without rebinding.
        recyclerView.setItemViewCacheSize(20);

        // Modern Lambdas for listeners
        pullToRefresh.setOnRefreshListener(() -> {
            pullToRefresh.setRefreshing(true);
            loadDashboard();
            loadGaliDesawarGames();
        });
        // The OK button is the only place here that hides the popup shown by showCustomPopup.
        buttonOk.setOnClickListener(view -> popuuuuu.setVisibility(View.GONE));
        // Tapping update goes through startDownload, which does nothing at all when storage
        // permission is not granted.
        updateButton.setOnClickListener(view -> startDownload());
        // The refresh button only hides the update panel; it triggers no reload.
        refreshButton.setOnClickListener(view -> updateDiv.setVisibility(View.GONE));
    }


    /**
     * Alpha runs from 0 to 1 over 500 ms and then reverses, so one full fade-out-and-in blink
     * takes 1 second and repeats forever.
     */
    private void setupAnimations() {
        // ✅ Add-points text blinking animation
        blinkAnimation = new AlphaAnimation(0.0f, 1.0f);
        blinkAnimation.setDuration(500);
        blinkAnimation.setStartOffset(0);
        blinkAnimation.setRepeatMode(Animation.REVERSE);
        blinkAnimation.setRepeatCount(Animation.INFINITE);
        addpointtext.startAnimation(blinkAnimation);

        // ✅ Rotation animation setup
        startInfiniteRotation();
    }

    /**
     * Puts the toolbar in the action bar slot with its title hidden, and links it to the drawer
     * through a toggle.
     */
    private void setupToolbarAndDrawer() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);

        // The toggle must be registered as a drawer listener, and syncState called after that, so
        // the hamburger icon tracks the drawer's open and closed states.
        drawerLayout.addDrawerListener(toggle);
        // The drawer icon is tinted black.
        toggle.getDrawerArrowDrawable().setColor(ContextCompat.getColor(this, android.R.color.black));
        toggle.syncState();
    }

    /**
     * Wires every navigation control on the home layout and in the drawer. Most controls simply
     * start an activity.
     */
    private void setupClickListeners() {
        // Navigation layout clicks
        findViewById(R.id.starlineBanner).setOnClickListener(v -> startActivity(new Intent(this, GaliDesawar.class)));
        findViewById(R.id.starline).setOnClickListener(v -> startActivity(new Intent(this, GameRates.class)));
        findViewById(R.id.galidesawar).setOnClickListener(v -> startActivity(new Intent(this, Starline.class)));
        findViewById(R.id.Withdraw).setOnClickListener(v -> startActivity(new Intent(this, WithdrawPoint.class)));

        // The intent is copied from the one that launched this screen, so its extras are kept.
        // With CLEAR_TOP and no SINGLE_TOP, the running instance is finished and recreated, which
        // reloads the home screen.
        findViewById(R.id.section1).setOnClickListener(v -> {
            // Is screen ko dobara kholo, upar ki activities clear karke
            Intent intent = new Intent(getIntent());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });

        findViewById(R.id.section2).setOnClickListener(v -> startActivity(new Intent(this, Profile.class)));
        findViewById(R.id.section16).setOnClickListener(v -> startActivity(new Intent(this, Password.class)));
        // Passes the notification text that storeAllData saved under the key "Notification", or an
        // empty string when nothing has been stored yet.
        findViewById(R.id.notifications).setOnClickListener(view -> {
            Intent intent = new Intent(this, TransferPoint.class);
            String notificationData = ShareprefManager.getExamData("Notification",this);
            intent.putExtra("list", notificationData == null ? "" : notificationData);
            startActivity(intent);
        });

        findViewById(R.id.timetables).setOnClickListener(v -> {
            Intent intent = new Intent(this, Timetable.class);
            // Upar ki activities ko stack se saaf karo
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });

        findViewById(R.id.section3).setOnClickListener(v -> {
            // accountFlag is "0" only after a dashboard response with an account status other than
            // inactive. Until the first response arrives it is null and the tap does nothing.
            if ("0".equals(accountFlag)) {
                startActivity(new Intent(this, activitypassbook.class));
            }
        });

        findViewById(R.id.section9).setOnClickListener(v -> startActivity(new Intent(this, Bank.class)));
        findViewById(R.id.section10).setOnClickListener(v -> startActivity(new Intent(this, HowPlay.class)));

        // History takes its title, its type and a paging value as extras; here it opens on bid
        // history starting at "0".
        findViewById(R.id.section8).setOnClickListener(v -> {
            Intent intent = new Intent(this, History.class);
            intent.putExtra("type", "Bid History");
            intent.putExtra("types", "bid");
            intent.putExtra("para", "0");
            startActivity(intent);
        });

        // The "games" extra set to "0" tells GameRates which view to show, unlike the plain
        // starline click above, which sends no extra.
        findViewById(R.id.section12).setOnClickListener(v -> {
            Intent intent = new Intent(this, GameRates.class);
            intent.putExtra("games", "0");
            startActivity(intent);
        });

        // Shares plain text through the system chooser, so the user picks any app that accepts
        // ACTION_SEND.
        findViewById(R.id.section13).setOnClickListener(v -> {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT,
                    "Download Desawar Satta King and earn coins at home!\nDownload now: https://share.example/");
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, "Share via"));
        });

        findViewById(R.id.section11).setOnClickListener(v -> startActivity(new Intent(this, Contactus.class)));
        findViewById(R.id.b1).setOnClickListener(v -> {
            Intent resultIntent = new Intent(this, bidd.class);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(resultIntent);
        });


        findViewById(R.id.b2).setOnClickListener(v -> {
            Intent resultIntent = new Intent(this, activitypassbook.class);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(resultIntent);
        });
        findViewById(R.id.b3).setOnClickListener(v -> {
            Intent resultIntent = new Intent(this, activityfund.class);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(resultIntent);
        });
        findViewById(R.id.homme).setOnClickListener(v -> {
            Intent resultIntent = new Intent(getIntent());
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(resultIntent);
        });
        findViewById(R.id.yogesh).setOnClickListener(v -> {
            Intent resultIntent = new Intent(this, MainActivityTransferPoint.class);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(resultIntent);
        });
        // Opens a chat with the support number stored by storeAllData under "whatsapp", prefilled
        // with the user's stored name and phone.
        findViewById(R.id.b4).setOnClickListener(v -> {
            String whatsappNumber = ShareprefManager.getExamData("whatsapp", this);
            try {
                String rawMessage = "Hello,\nMy Name is " + ShareprefManager.getExamData("name", this) + "\nMy Number is " + ShareprefManager.getExamData("usercall", this);
                // Encoding turns the newlines and spaces in the message into URL-safe form so they
                // survive inside the query string.
                String encodedMessage = URLEncoder.encode(rawMessage, "UTF-8");
                String url = "https://api.whatsapp.com/send?phone=+91" + whatsappNumber + "&text=" + encodedMessage;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                // The intent is pinned to whichever of the two messaging packages is installed,
                // checked in order. When neither is present it stays open to any handler of the
                // URL.
                if (isAppInstalled("com.whatsapp")) {
                    intent.setPackage("com.whatsapp");
                } else if (isAppInstalled("com.whatsapp.w4b")) {
                    intent.setPackage("com.whatsapp.w4b");
                }
                startActivity(intent);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        });

        // Logs out by blanking the stored token and username, which later requests read back as
        // empty strings.
        findViewById(R.id.section15).setOnClickListener(view -> {
            Intent intent = new Intent(this, Login.class);
            // Saari stored session data clean karein
            ShareprefManager.setExamData("TOKEN", "", this);
            ShareprefManager.setExamData("USERNAME", "", this);

            // Naya task banaya hai aur purane saare tasks (History) ko clear kar diya hai.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            startActivity(intent);
        });

    }

    /**
     * Notification permission is requested only on API 33 and above, where it exists. Storage
     * permission is requested on every version, and startDownload checks it again when the update
     * button is tapped.
     */
    private void requestPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQUEST_NOTIFICATION_PERMISSION);
            }
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION);
        }
    }

    /**
     * Spins the wallet icon about its own centre (0.5, 0.5 relative) at one turn per 2000 ms. The
     * linear interpolator keeps the speed constant across loops.
     */
    private void startInfiniteRotation() {
        RotateAnimation rotate = new RotateAnimation(
                0, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(2000);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);
        walliconn.startAnimation(rotate);
    }


    /**
     * A cache entry only decides whether the loader shows; the network request always runs. The
     * cached dashboard itself is not drawn here.
     */
    private void loadDashboard() {
        // 1. Cache mil gaya to loader mat dikhao
        DashboardResponse cachedData = MarketDisplayCache.load(this, "Market");
        if (cachedData != null) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }

        // Both values are written at login and blanked to empty strings by logout.
        String token = ShareprefManager.getExamData("TOKEN", this);
        String user = ShareprefManager.getExamData("USERNAME",this);

        api apis = RetrofitClient.getRetrofit().create(api.class);
        // The last argument is empty here, whereas the Gali request passes "Galidisswar".
        Call<DashboardResponse> dashboard = apis.Dashboard(new Basic_SendData(user, token, getString(R.string.subdomain), ""));

        dashboard.enqueue(new Callback<DashboardResponse>() {
            @Override
            public void onResponse(Call<DashboardResponse> call, Response<DashboardResponse> response) {
                // Loading dono khatam karein
                progressBar.setVisibility(View.GONE);
                pullToRefresh.setRefreshing(false);

                // A response with HTTP success but a false status flag is handled like an error,
                // and only the HTTP code is logged.
                if (response.isSuccessful() && response.body() != null && response.body().isStatus()) {
                    DashboardResponse dashboardResponse = response.body();

                    // 2. Naya data aate hi Cache ko update karein
                    MarketDisplayCache.save(Main_Screen.this, "Market", dashboardResponse);

                    // The three game lists are stored under separate keys so other screens can
                    // read them without another request.
                    ShareprefManager.setDashboardList("gamelist", dashboardResponse.getGame(),Main_Screen.this);
                    ShareprefManager.setDashboardList("gamelist2", dashboardResponse.getGame2(),Main_Screen.this);
                    ShareprefManager.setDashboardList("gamelist3", dashboardResponse.getGame3(),Main_Screen.this);
                    ShareprefManager.setExamData("wbalance", dashboardResponse.getWbalance(),Main_Screen.this);
                    ShareprefManager.setExamData("wterms", dashboardResponse.getWterms(),Main_Screen.this);

                    // setupUIComponents runs first because it sets accountFlag, which the section3
                    // click handler reads.
                    setupUIComponents(dashboardResponse);
                    // storeAllData skips null fields, so a field missing from this response keeps
                    // its previously stored value.
                    storeAllData(dashboardResponse);
                    // Runs on every successful refresh, so the update panel reappears after being
                    // dismissed while versions still differ.
                    checkForUpdates(dashboardResponse);
                } else {
                    Log.e("HomeDashboard", "Dashboard refresh failed: HTTP=" + response.code());
                }

            }

            @Override
            public void onFailure(Call<DashboardResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                pullToRefresh.setRefreshing(false);
                Log.e("HomeDashboard", "Dashboard refresh network failure", t);
            }
        });

    }


    /**
     * Applies the dashboard to visible state: wallet text, the optional counter card, and the
     * account-dependent views and flag.
     */
    private void setupUIComponents(DashboardResponse dashboardResponse) {
        ((TextView) findViewById(R.id.points)).setText(dashboardResponse.getWallet());

        CardView counterCard = findViewById(R.id.counter);
        TextView counter = findViewById(R.id.countervalue);

        // The card is only ever made visible here; a later empty counter value leaves it in
        // whatever state it already had.
        if (!TextUtils.isEmpty(dashboardResponse.getCountervalue())) {
            counter.setText(dashboardResponse.getCountervalue());
            counterCard.setVisibility(View.VISIBLE);
        }

        String accountStatus = dashboardResponse.getAccount();
        // Matching ignores case, and a null status is treated as active, so it yields accountFlag
        // "0".
        if (accountStatus != null && accountStatus.equalsIgnoreCase("inactive")) {
            findViewById(R.id.extraa).setVisibility(View.GONE);
            findViewById(R.id.rules).setVisibility(View.GONE);
            findViewById(R.id.points).setVisibility(View.GONE);
            findViewById(R.id.notifications).setVisibility(View.GONE);
            accountFlag = "1";
        } else {
            findViewById(R.id.extraa).setVisibility(View.VISIBLE);
            findViewById(R.id.rules).setVisibility(View.VISIBLE);
            findViewById(R.id.points).setVisibility(View.VISIBLE);
            findViewById(R.id.notifications).setVisibility(View.VISIBLE);
            accountFlag = "0";
        }

        whatsAppValue = dashboardResponse.getWhatsapp();
        callValue = dashboardResponse.getCall();


    }

    /**
     * Compares the installed versionName with the server's version string by exact equality, not
     * by order. For example, installed "2.0" with server "2.1" shows the panel, and so does
     * installed "2.1" with server "2.0".
     */
    private void checkForUpdates(DashboardResponse dashboardResponse) {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String currentVersion = packageInfo.versionName;
            String serverVersion = dashboardResponse.getVersions();

            // An empty or null server version hides the panel instead of counting as a mismatch.
            if (!TextUtils.isEmpty(serverVersion) && !serverVersion.equals(currentVersion)) {
                updateDiv.setVisibility(View.VISIBLE);
                currentVersionText.setText("Current Version is : " + currentVersion);
                newVersionText.setText("New Version is : " + serverVersion);

            } else {
                updateDiv.setVisibility(View.GONE);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            updateDiv.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the name and wallet header (wallet text gets a "₹ " prefix) and installs a game
     * adapter that takes the current accountFlag. Item clicks toast a closed-market message.
     */
    private void setupRecyclerView(DashboardResponse dashboardResponse) {
        TextView userName = findViewById(R.id.names);
        TextView userWallet = findViewById(R.id.numbers);

        userName.setText(dashboardResponse.getName());
        userWallet.setText("₹ " + dashboardResponse.getWallet());

        if (dashboardResponse.getGame() != null) {
            adapter = new GReferal(Main_Screen.this, dashboardResponse.getGame(), accountFlag);
            adapter.setOnItemClickListener(item -> {
                Toast.makeText(this, "Market Closed: " + item, Toast.LENGTH_SHORT).show();
            });
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, and that exception
     * is what produces the false result.
     */
    private boolean isAppInstalled(String packageName) {
        PackageManager packageManager = getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Copies dashboard values into shared preferences for other screens. Null values are skipped
     * by storePref, and only the first element of the data and payment lists is read.
     */
    private void storeAllData(DashboardResponse dashboardResponse) {
        // Store dashboard values into SharedPreferences
        storePref("video1", dashboardResponse.getVideo1());
        storePref("video2", dashboardResponse.getVideo2());
        storePref("video3", dashboardResponse.getVideo3());
        storePref("video4", dashboardResponse.getVideo4());
        storePref("yvideo", dashboardResponse.getYvideo());
        storePref("usercall", dashboardResponse.getUsercall());
        storePref("upi", dashboardResponse.getPaytm());

        List<DashboardResponseData> dashboardResponseData = dashboardResponse.getData();
        if (dashboardResponseData != null && !dashboardResponseData.isEmpty()) {
            DashboardResponseData responseData = dashboardResponseData.get(0);
            storePref("MB", responseData.getMbt());
            storePref("MAB", responseData.getMabt());
            storePref("WOPEN", responseData.getWot());
            storePref("WCLOSE", responseData.getWct());
            storePref("MW", responseData.getMw());
            storePref("MAW", responseData.getMaw());
            storePref("MD", responseData.getMd());
            storePref("MDA", responseData.getMad());
            storePref("MT", responseData.getMt());
            storePref("MAT", responseData.getMat());
        }

        storePref("digit1", dashboardResponse.getDigit1());
        storePref("digit2", dashboardResponse.getDigit2());
        storePref("digit11", dashboardResponse.getDigit11());
        storePref("digit22", dashboardResponse.getDigit22());

        storePref("panna1", dashboardResponse.getPanna1());
        storePref("panna11", dashboardResponse.getPanna11());
        storePref("panna2", dashboardResponse.getPanna2());
        storePref("panna22", dashboardResponse.getPanna22());
        storePref("panna3", dashboardResponse.getPanna3());
        storePref("panna33", dashboardResponse.getPanna33());

        storePref("sangam1", dashboardResponse.getSangam1());
        storePref("sangam2", dashboardResponse.getSangam2());
        storePref("sangam11", dashboardResponse.getSangam11());
        storePref("sangam22", dashboardResponse.getSangam22());

        storePref("digit3", dashboardResponse.getDigit3());
        storePref("digit4", dashboardResponse.getDigit4());
        storePref("digit5", dashboardResponse.getDigit5());
        storePref("digit33", dashboardResponse.getDigit33());
        storePref("digit44", dashboardResponse.getDigit44());
        storePref("digit55", dashboardResponse.getDigit55());

        storePref("star1", dashboardResponse.getStar1());
        storePref("star11", dashboardResponse.getStar11());
        storePref("star2", dashboardResponse.getStar2());
        storePref("star22", dashboardResponse.getStar22());
        storePref("star3", dashboardResponse.getStar3());
        storePref("star33", dashboardResponse.getStar33());
        storePref("star4", dashboardResponse.getStar4());
        storePref("star44", dashboardResponse.getStar44());

        storePref("htp", dashboardResponse.getHtp());
        storePref("notification1", dashboardResponse.getNotification1());
        storePref("notification2", dashboardResponse.getNotification2());
        storePref("extra1", dashboardResponse.getExtra1());
        storePref("extra2", dashboardResponse.getExtra2());
        storePref("call2", dashboardResponse.getCall2());
        storePref("call", dashboardResponse.getCall());
        storePref("email", dashboardResponse.getEmail());
        storePref("whatsapp", dashboardResponse.getWhatsapp());
        storePref("telegram", dashboardResponse.getTelegram());
        storePref("name", dashboardResponse.getName());
        storePref("useremail", dashboardResponse.getUseremail());
        storePref("Notification", dashboardResponse.getNotifications());
        storePref("notification123", dashboardResponse.getNotification123());
        storePref("wallet", dashboardResponse.getWallet());
        // Support reads its questions as a string set from the "Login" preferences.
        if (dashboardResponse.getQuestions() != null) {
            // The set is built fresh each time, so duplicate questions collapse and their order is
            // not kept. apply writes asynchronously.
            getSharedPreferences("Login", MODE_PRIVATE).edit().putStringSet("questions", new HashSet<>(dashboardResponse.getQuestions())).apply();
        }

        List<DashboardPayment> dashboardPayment = dashboardResponse.getPayment();
        if (dashboardPayment != null && !dashboardPayment.isEmpty()) {
            DashboardPayment data = dashboardPayment.get(0);
            storePref("payname", data.getAhn());
            storePref("payupi", data.getUpi());
            storePref("paymc", data.getAn());
        }
    }

    /**
     * A null value leaves any earlier stored value in place, but an empty string overwrites it.
     */
    private void storePref(String key, String value) {
        if (value != null) {
            ShareprefManager.setExamData(key, value, this);
        }
    }

    /**
     * Returns without feedback when storage permission is missing.
     */
    private void startDownload() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        downloadApk();
    }

    /**
     * Queues the update download into the public Downloads folder under a fixed file name, then
     * shows a blocking dialog. The receiver registered at the end closes that dialog when the
     * matching download completes.
     */
    private void downloadApk() {
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
        request.setTitle("Downloading APK");
        request.setDescription("Please wait...");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // installApk rebuilds this exact path, so the folder and file name must stay identical in
        // both places.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "Matka.apk");

        downloadId = downloadManager.enqueue(request);

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("psmatka MATKA Update");
        progressDialog.setMessage("Download in progress...");
        // The dialog cannot be cancelled by the user; only the receiver dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // The receiver is registered only after enqueue, so downloadId already holds the new id
        // when the broadcast arrives.
        registerReceiver(downloadReceiver, filter);
    }

    private final BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra defaults to -1 when missing, and that never equals an id returned by
            // enqueue.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (id == downloadId) {
                progressDialog.dismiss();
                installApk();
                Toast.makeText(context, "Download complete", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Installs only after confirming that the downloaded archive carries this app's package name;
     * otherwise it shows a failure toast and stops.
     */
    private void installApk() {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Matka.apk");
        if (!isUpdateForThisApp(file)) {
            Log.e("Main_Screen", "Downloaded APK does not belong to this app");
            Toast.makeText(this, "Failed to install APK", Toast.LENGTH_SHORT).show();
            return;
        }
        Uri apkUri;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            apkUri = FileProvider.getUriForFile(this, "com.zenvetec.psmatka.fileprovider", file);
        } else {
            apkUri = Uri.fromFile(file);
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        // The read grant lets the package installer open the content URI, and NEW_TASK is set on
        // the installer intent.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            startActivity(intent);
        } catch (Exception e) {
            Log.e("Main_Screen", "Error installing APK", e);
            Toast.makeText(this, "Failed to install APK", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns false when the file is missing, cannot be parsed as an archive
     * (getPackageArchiveInfo gives null), or names a different package.
     */
    private boolean isUpdateForThisApp(File file) {
        if (!file.isFile()) {
            return false;
        }
        PackageInfo info = getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), 0);
        return info != null && getPackageName().equals(info.packageName);
    }

    /**
     * Fetches payment settings and opens the matching payment screen.
     */
    private void fetchPaymentSettings() {
        api apis = RetrofitClient.getRetrofit().create(api.class);
        Call<PaymentSettings> dashboard = apis.getPaymentSettings();

        dashboard.enqueue(new Callback<PaymentSettings>() {
            @Override
            public void onResponse(Call<PaymentSettings> call, Response<PaymentSettings> response) {
                // A non-success HTTP response, an empty body, and a false success flag all lead to
                // the same failure toast.
                if (response.isSuccessful() && response.body() != null) {
                    PaymentSettings settings = response.body();

                    if (settings.isSuccess()) {

                        // Decision table: easy UPI alone opens AddPoint; the gateway, alone or
                        // together with easy UPI, opens GatewayActivity; neither shows a toast.
                        // Each launch also finishes this screen.
                        if (settings.isEasyUpi() && !settings.isGateway()) {
                            startActivity(new Intent(Main_Screen.this, AddPoint.class));
                            finish();
                        }
                        else if (!settings.isEasyUpi() && settings.isGateway()) {
                            startActivity(new Intent(Main_Screen.this, GatewayActivity.class));
                            finish();
                        }
                        else if (settings.isEasyUpi() && settings.isGateway()) {
                            startActivity(new Intent(Main_Screen.this, GatewayActivity.class));
                            finish();
                        }
                        else{
                            Toast.makeText(Main_Screen.this, "No payment methods available right now", Toast.LENGTH_LONG).show();
                        }
                    }
                    else{
                        Toast.makeText(Main_Screen.this, "Failed to fetch settings", Toast.LENGTH_SHORT).show();
                    }
                }
                else{
                    Toast.makeText(Main_Screen.this, "Failed to fetch settings", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<PaymentSettings> call, Throwable t) {
                Toast.makeText(Main_Screen.this, "Network Error: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }

        });

    }
    /**
     * Both branches take no action. Storage permission is checked again when the update button is
     * tapped.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_NOTIFICATION_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Notification permission granted
            }
        }
        else if (requestCode == REQUEST_STORAGE_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Storage permission granted
            }
        }
    }


    /**
     * Animations are cleared while the screen is not visible; onResume starts them again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (walliconn != null) walliconn.clearAnimation();
        if (addpointtext != null) addpointtext.clearAnimation();

    }

    /**
     * On first launch, onCreate has already started both animations; this call starts them again,
     * and a fresh rotation object is created on each resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        applyDesawarStatusBar();
        startInfiniteRotation();
        if (blinkAnimation != null) addpointtext.startAnimation(blinkAnimation);


    }

    /**
     * Unregistering throws IllegalArgumentException when no download was ever started in this
     * instance, so that case is caught and ignored.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(downloadReceiver);
        } catch (IllegalArgumentException e) {
            // Receiver was not registered
        }
    }

    /**
     * Shows the popup overlay with the given message; the OK button set in initializeViews hides
     * it again.
     */
    private void showCustomPopup(String message) {
        popuuuuu.setVisibility(View.VISIBLE);
        gamesss.setText(message);
    }

    /**
     * Shows any cached Gali game list at once, then replaces it with the network result, which is
     * saved to cache first. The refresh spinner is cleared in every outcome.
     */
    private void loadGaliDesawarGames() {
        String token = ShareprefManager.getExamData("TOKEN", this);
        String user = ShareprefManager.getExamData("USERNAME", this);
        DashboardResponse cachedData = MarketDisplayCache.load(this, "Galidisswar");

        if (cachedData != null && cachedData.getGame() != null) {
            showGaliGames(cachedData.getGame());
        }

        api apis = RetrofitClient.getRetrofit().create(api.class);
        Call<DashboardResponse> gali = apis.GaliDesawarGames(new Basic_SendData(user, token, getString(R.string.subdomain), "Galidisswar"));

        gali.enqueue(new Callback<DashboardResponse>() {
            @Override
            public void onResponse(Call<DashboardResponse> call, Response<DashboardResponse> response) {
                // A response that succeeds but carries no game list is treated as an error, so the
                // cache and the shown list keep their previous content.
                if (response.isSuccessful() && response.body() != null && response.body().isStatus() && response.body().getGame() != null) {
                    MarketDisplayCache.save(Main_Screen.this, "Galidisswar", response.body());
                    showGaliGames(response.body().getGame());
                } else {
                    Log.e("MainGali", "Gali API Error: " + response.code());
                }
                pullToRefresh.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<DashboardResponse> call, Throwable t) {
                Log.e("MainGali", "Network Error", t);
                pullToRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Each call builds a new adapter with the fixed flag "2", not accountFlag, and replaces
     * whatever adapter the list had before. A null list returns early and leaves the current list
     * in place.
     */
    private void showGaliGames(List<DashboardGame> game) {
        if (game == null) return;

        GReferal adapter = new GReferal(Main_Screen.this, game, "2");
        adapter.setOnItemClickListener(item -> {
            Toast.makeText(this, "Market Closed: " + item, Toast.LENGTH_SHORT).show();
        });
        recyclerView.setAdapter(adapter);
    }
}
