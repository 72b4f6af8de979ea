/*
 * Registration screen that collects a name, 10-digit mobile number, password and optional email,
 * referral and verification code, then posts them through Retrofit. On success it stores the
 * returned token and the mobile number in ShareprefManager and opens Main_Screen as a fresh task.
 * onStart sends an already registered user straight on by checking for that stored token.
 * initFirebase fills fcmToken asynchronously, and register sends it with the form. The submitting
 * flag allows one request at a time, and both Retrofit callbacks reset it.
 */
package com.zenvetec.mahalagalidesaidss;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.zenvetec.mahalagalidesaidss.api.RetrofitClient;
import com.zenvetec.mahalagalidesaidss.api.api;
import com.zenvetec.mahalagalidesaidss.model.RegistrationResponse;
import com.zenvetec.mahalagalidesaidss.model.Registration_SendData;
import com.zenvetec.mahalagalidesaidss.storage.ShareprefManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {

    private EditText name, number, password, refer, email, otp;
    private RelativeLayout progress, cardLogin;
    /**
     * Stays empty until the Firebase token task succeeds, so a registration sent before then
     * carries the empty string.
     */
    private String fcmToken = "";
    private boolean showPassword = false;
    /**
     * Set while a registration request is in flight and cleared in onResponse and onFailure, so
     * taps in between are ignored.
     */
    private boolean submitting = false;

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including right after onCreate, so a stored token skips this
        // screen. The flags clear the back stack so Back cannot return here.
        if (!TextUtils.isEmpty(ShareprefManager.getExamData("TOKEN", this))) {
            Intent intent = new Intent(this, Main_Screen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(Color.rgb(5, 49, 34));
        getWindow().setNavigationBarColor(Color.rgb(5, 49, 34));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_main);

        name = findViewById(R.id.name);
        number = findViewById(R.id.number);
        password = findViewById(R.id.password);
        refer = findViewById(R.id.refer);
        email = findViewById(R.id.email);
        otp = findViewById(R.id.otp_input_visible);
        progress = findViewById(R.id.progress);
        cardLogin = findViewById(R.id.card_login);

        // Prefills the mobile field when the launching intent supplies a number.
        if (getIntent().hasExtra("number")) {
            number.setText(getIntent().getStringExtra("number"));
        }

        findViewById(R.id.backlog).setOnClickListener(v -> openLogin());
        findViewById(R.id.gologin).setOnClickListener(v -> validateAndRegister());
        ImageView eyeToggle = findViewById(R.id.eyeToggle);
        eyeToggle.setOnClickListener(v -> {
            showPassword = !showPassword;
            password.setTransformationMethod(showPassword
                    ? HideReturnsTransformationMethod.getInstance()
                    : PasswordTransformationMethod.getInstance());
            eyeToggle.setImageResource(showPassword ? R.drawable.ml_ic_eye : R.drawable.ml_ic_eye_off);
            eyeToggle.setContentDescription(showPassword ? "Hide password" : "Show password");
            // Puts the cursor back at the end of the text after the transformation method is
            // swapped.
            password.setSelection(password.length());
        });
        // Only hides the card and sends nothing.
        findViewById(R.id.cancel).setOnClickListener(v -> cardLogin.setVisibility(View.GONE));
        findViewById(R.id.verfy_btn).setOnClickListener(v -> {
            // Requires exactly four characters after trimming, then calls register directly, so
            // the name, number and password checks in validateAndRegister do not run on this path.
            if (otp.getText().toString().trim().length() != 4) {
                Toast.makeText(this, "Fill Verification Code", Toast.LENGTH_SHORT).show();
                return;
            }
            register();
        });
        initFirebase();
    }

    private void initFirebase() {
        // Initializes Firebase only when no app instance exists yet, so recreating the activity
        // does not initialize it twice.
        if (FirebaseApp.getApps(this).isEmpty()) FirebaseApp.initializeApp(this);
        // Notification channels exist only from API 26, so older devices skip channel creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    "mahalagalidesaidss",
                    "mahalagalidesaidss Notifications",
                    NotificationManager.IMPORTANCE_HIGH);
            NotificationManager manager = getSystemService(NotificationManager.class);
            if (manager != null) manager.createNotificationChannel(channel);
        }
        FirebaseMessaging.getInstance().subscribeToTopic("mahalagalidesaidss");
        // The token arrives asynchronously. On failure it is only logged and fcmToken stays empty.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (task.isSuccessful() && task.getResult() != null) fcmToken = task.getResult();
            else Log.w("Register", "FCM token unavailable", task.getException());
        });
    }

    /**
     * Checks name, then mobile, then password, stopping at the first failure with an error and
     * focus on that field. For example "98765" fails because the pattern needs exactly ten digits.
     */
    private void validateAndRegister() {
        String userName = name.getText().toString().trim();
        String mobile = number.getText().toString().trim();
        String pass = password.getText().toString();
        if (userName.length() < 2) {
            name.setError("Enter valid name");
            name.requestFocus();
            return;
        }
        if (!mobile.matches("[0-9]{10}")) {
            number.setError("Enter 10 digit mobile number");
            number.requestFocus();
            return;
        }
        // The password is trimmed only for this emptiness check and is sent untrimmed.
        if (pass.trim().isEmpty()) {
            password.setError("Enter password");
            password.requestFocus();
            return;
        }
        register();
    }

    private void register() {
        if (submitting) return;
        submitting = true;
        progress.setVisibility(View.VISIBLE);
        // Re-reads every field at send time, so email, referral and code may be empty strings.
        Registration_SendData data = new Registration_SendData(
                name.getText().toString().trim(),
                number.getText().toString().trim(),
                email.getText().toString().trim(),
                refer.getText().toString().trim(),
                password.getText().toString(),
                getString(R.string.subdomain),
                otp.getText().toString().trim(),
                fcmToken);

        RetrofitClient.getRetrofit().create(api.class)
                .REGISTRATION_RESPONSE_CALL(data)
                .enqueue(new Callback<RegistrationResponse>() {
                    @Override
                    public void onResponse(Call<RegistrationResponse> call, Response<RegistrationResponse> response) {
                        submitting = false;
                        progress.setVisibility(View.GONE);
                        RegistrationResponse body = response.body();
                        // Treats a non-2xx code, a null body or a false status as failure. A null
                        // body with code 500 shows "Server response error (500)", otherwise the
                        // server message is shown, and a null message falls back to "Registration
                        // failed".
                        if (!response.isSuccessful() || body == null || !body.isStatus()) {
                            String message = body == null
                                    ? "Server response error (" + response.code() + ")"
                                    : body.getMessage();
                            Toast.makeText(MainActivity.this, message == null ? "Registration failed" : message, Toast.LENGTH_LONG).show();
                            return;
                        }
                        // TOKEN is what onStart checks. USERNAME holds the mobile number, which
                        // other screens read back as the username.
                        ShareprefManager.setExamData("TOKEN", body.getToken(), MainActivity.this);
                        ShareprefManager.setExamData("USERNAME", number.getText().toString().trim(), MainActivity.this);
                        Toast.makeText(MainActivity.this, "Successfully Registered!", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(MainActivity.this, Main_Screen.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onFailure(Call<RegistrationResponse> call, Throwable t) {
                        submitting = false;
                        progress.setVisibility(View.GONE);
                        Toast.makeText(MainActivity.this, "Registration failed. Check network.", Toast.LENGTH_LONG).show();
                        Log.e("Register", "Registration request failed", t);
                    }
                });
    }

    private void openLogin() {
        startActivity(new Intent(this, Login.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open card and only otherwise asks before leaving.
        if (cardLogin.getVisibility() == View.VISIBLE) {
            cardLogin.setVisibility(View.GONE);
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage("Exit registration?")
                .setPositiveButton("Exit", (dialog, which) -> finish())
                .setNegativeButton("Cancel", null)
                .show();
    }
}
