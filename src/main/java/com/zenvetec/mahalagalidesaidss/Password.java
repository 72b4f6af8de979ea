/*
 * Reads the session values at tap time and sends one PASSWORD request with both fields as typed.
 * The reply is only shown; nothing is stored and the screen stays open.
 */
package com.zenvetec.mahalagalidesaidss;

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
 * Changes the password: sends the current and new one with the session, and shows the server's
 * message.
 */
public class Password extends AppCompatActivity {

    private EditText oldPassword, newPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);

        oldPassword = findViewById(R.id.old_password);
        newPassword = findViewById(R.id.new_password);
        findViewById(R.id.submit).setOnClickListener(v -> changePassword());
    }

    /**
     * No client-side checks are made, so empty or identical passwords are sent as they are and
     * left to the server.
     */
    private void changePassword() {
        String token = ShareprefManager.getExamData("TOKEN", this);
        String user = ShareprefManager.getExamData("USERNAME", this);

        RetrofitClient.getRetrofit().create(api.class)
                .PASSWORD(token, user, oldPassword.getText().toString(), newPassword.getText().toString())
                .enqueue(new Callback<LoginResponse>() {
                    @Override
                    public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                        LoginResponse body = response.body();
                        // The server's message is shown whatever its status; only a null body uses
                        // the fixed text.
                        Toast.makeText(Password.this, body == null ? "Password change failed" : body.getMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFailure(Call<LoginResponse> call, Throwable t) {
                        // Network and conversion failures show a fixed message, and the fields
                        // keep their text for another try.
                        Toast.makeText(Password.this, "Password change failed. Check network.", Toast.LENGTH_LONG).show();
                    }
                });
    }
}
