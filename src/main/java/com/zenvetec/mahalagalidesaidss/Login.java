/*
 * Checks the two fields, sends LOGIN, and on a true status writes the token and the mobile (as
 * USERNAME) into ShareprefManager, which the other screens read for their requests. The register
 * button goes to MainActivity instead and carries the typed mobile. Both paths finish this screen,
 * so it does not stay behind them.
 */
package com.zenvetec.mahalagalidesaidss;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvetec.mahalagalidesaidss.api.RetrofitClient;
import com.zenvetec.mahalagalidesaidss.api.api;
import com.zenvetec.mahalagalidesaidss.model.LoginResponse;
import com.zenvetec.mahalagalidesaidss.storage.ShareprefManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Login screen. On success it stores the token and mobile as registration does and opens
 * Main_Screen as the only screen in the task.
 */
public class Login extends AppCompatActivity {

    /**
     * Read when login is tapped, and the mobile field also when register is tapped.
     */
    private EditText number, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        number = findViewById(R.id.number);
        password = findViewById(R.id.password);

        findViewById(R.id.login).setOnClickListener(v -> validateAndLogin());
        // Registration opens with the typed mobile prefilled.
        findViewById(R.id.register).setOnClickListener(v -> {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("number", number.getText().toString().trim());
            startActivity(intent);
            // Finishing removes login from the back stack, so Back from registration does not
            // return here.
            finish();
        });
    }

    /**
     * Checks run in field order and stop at the first empty one, which gets the error and the
     * focus. The network call is made only when both pass.
     */
    private void validateAndLogin() {
        if (number.getText().toString().trim().isEmpty()) {
            number.setError("Enter mobile number");
            number.requestFocus();
            return;
        }
        // Whitespace-only passwords count as empty here, but the password is sent untrimmed, so
        // leading or trailing spaces are kept.
        if (password.getText().toString().trim().isEmpty()) {
            password.setError("Enter password");
            password.requestFocus();
            return;
        }
        // Captured before the call, so the callback stores exactly the mobile that was sent even
        // if the field is edited while the reply is pending.
        String mobile = number.getText().toString().trim();

        RetrofitClient.getRetrofit().create(api.class)
                .LOGIN(mobile, password.getText().toString())
                .enqueue(new Callback<LoginResponse>() {
                    @Override
                    public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                        LoginResponse body = response.body();
                        // A null body shows the fixed text; a false status shows the server's
                        // message. In both cases nothing is stored.
                        if (body == null || !body.isStatus()) {
                            Toast.makeText(Login.this, body == null ? "Login failed" : body.getMessage(), Toast.LENGTH_LONG).show();
                            return;
                        }
                        ShareprefManager.setExamData("TOKEN", body.getToken(), Login.this);
                        // The stored username is the typed mobile, not a value taken from the
                        // reply.
                        ShareprefManager.setExamData("USERNAME", mobile, Login.this);
                        Intent intent = new Intent(Login.this, Main_Screen.class);
                        // NEW_TASK with CLEAR_TASK drops every activity in the task, so Back from
                        // Main_Screen leaves the app instead of returning to login.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onFailure(Call<LoginResponse> call, Throwable t) {
                        // Network or conversion failures store nothing and leave the user on this
                        // screen to try again.
                        Toast.makeText(Login.this, "Login failed. Check network.", Toast.LENGTH_LONG).show();
                    }
                });
    }
}
