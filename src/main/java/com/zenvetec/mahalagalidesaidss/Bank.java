/*
 * Collects three payout fields from the form and sends them in one asynchronous BANK call,
 * together with the session token and username stored in ShareprefManager. The outcome is only
 * shown to the user as a Toast, and nothing is stored locally.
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
 * Saves the user's payout details (holder name, account number, UPI id) and shows the server's
 * message.
 */
public class Bank extends AppCompatActivity {

    /**
     * Bound once in onCreate; saveBank reads them when submit is tapped, so the values sent are
     * whatever the fields hold at that moment.
     */
    private EditText holderName, accountNumber, upiId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank);

        holderName = findViewById(R.id.holder_name);
        accountNumber = findViewById(R.id.account_number);
        upiId = findViewById(R.id.upi_id);
        findViewById(R.id.submit).setOnClickListener(v -> saveBank());
    }

    private void saveBank() {
        // Both session values are read on every tap rather than cached, so a login made after this
        // screen opened is still used.
        String token = ShareprefManager.getExamData("TOKEN", this);
        String user = ShareprefManager.getExamData("USERNAME", this);

        // Each field is trimmed before sending; empty fields are not checked here and go as empty
        // strings.
        RetrofitClient.getRetrofit().create(api.class)
                .BANK(token, user, holderName.getText().toString().trim(),
                        accountNumber.getText().toString().trim(), upiId.getText().toString().trim())
                .enqueue(new Callback<LoginResponse>() {
                    @Override
                    public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                        LoginResponse body = response.body();
                        // A reply whose body is null, as Retrofit gives for a non-2xx reply, shows
                        // the fixed failure text; otherwise the server's message is shown whatever
                        // its status.
                        Toast.makeText(Bank.this, body == null ? "Saving failed" : body.getMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFailure(Call<LoginResponse> call, Throwable t) {
                        // Network and conversion failures land here, and the Throwable's details
                        // are not shown.
                        Toast.makeText(Bank.this, "Saving failed. Check network.", Toast.LENGTH_LONG).show();
                    }
                });
    }
}
