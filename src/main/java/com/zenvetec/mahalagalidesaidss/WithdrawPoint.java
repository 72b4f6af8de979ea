/*
 * Shows the stored withdraw balance and terms, and lists past requests through the shared
 * History.rows handler. On submit, it checks the amount and the time against limits saved from the
 * dashboard before sending WITHDRAW. After a successful request it clears the amount and reloads
 * the list. The fields are shared by onCreate, withdraw and loadRequests.
 */
package com.zenvetec.mahalagalidesaidss;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvetec.mahalagalidesaidss.ZENVETECAdapter.WithdrawAdapter;
import com.zenvetec.mahalagalidesaidss.api.RetrofitClient;
import com.zenvetec.mahalagalidesaidss.api.api;
import com.zenvetec.mahalagalidesaidss.model.LoginResponse;
import com.zenvetec.mahalagalidesaidss.storage.ShareprefManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Withdraw request within the stored limits (MW..MAW) and hours (WOPEN..WCLOSE), and the list of
 * the user's requests.
 */
public class WithdrawPoint extends AppCompatActivity {
    /**
     * Read once in onCreate and reused by both requests, so a new login only applies after the
     * screen is opened again.
     */
    String token;
    String mobile;
    EditText amount;
    /**
     * Must be set before loadRequests runs, because adapter::set_list binds to the adapter at that
     * moment.
     */
    WithdrawAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_point);
        findViewById(R.id.back).setOnClickListener(v -> finish());

        token = ShareprefManager.getExamData("TOKEN", this);
        mobile = ShareprefManager.getExamData("USERNAME", this);
        ((TextView) findViewById(R.id.wbalance)).setText(ShareprefManager.getExamData("wbalance", this));
        ((TextView) findViewById(R.id.wterms)).setText(ShareprefManager.getExamData("wterms", this));
        amount = findViewById(R.id.amount);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WithdrawAdapter(this, new ArrayList<>());
        recyclerView.setAdapter(adapter);
        // Runs right after the adapter exists, so past requests load without waiting for a submit.
        loadRequests();

        findViewById(R.id.submit).setOnClickListener(v -> {
            String am = amount.getText().toString();
            // Only emptiness is checked before the text is parsed as a number.
            if (am.isEmpty()) {
                Toast.makeText(this, "Fill points", Toast.LENGTH_SHORT).show();
                return;
            }
            // The limits are read again on each tap, so values saved by a newer dashboard reply
            // apply without reopening the screen.
            int min = Integer.parseInt(ShareprefManager.getExamData("MW", this));
            int max = Integer.parseInt(ShareprefManager.getExamData("MAW", this));
            String open = ShareprefManager.getExamData("WOPEN", this);
            String close = ShareprefManager.getExamData("WCLOSE", this);
            // "HH:mm" texts compare in time order; the close minute itself is already closed.
            String now = new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
            // Checks run min, then max, then hours. With min 500, an amount of 400 shows the
            // minimum message even outside the open hours.
            if (Integer.parseInt(am) < min) {
                Toast.makeText(this, "Minimum Withdraw points is " + min + " Rs", Toast.LENGTH_SHORT).show();
            } else if (Integer.parseInt(am) > max) {
                Toast.makeText(this, "Maximum Withdraw points is " + max + " Rs", Toast.LENGTH_SHORT).show();
            } else if (now.compareTo(open) < 0 || now.compareTo(close) >= 0) {
                Toast.makeText(this, "Withdraw is open from " + open + " to " + close, Toast.LENGTH_SHORT).show();
            } else {
                withdraw(am);
            }
        });
    }

    private void withdraw(String am) {
        RetrofitClient.getRetrofit().create(api.class).WITHDRAW(token, mobile, am).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                // A non-2xx reply or a null body gives the fixed text. Otherwise the server's
                // message is shown, and only a true status clears the field and refreshes the
                // list.
                if (response.isSuccessful() && response.body() != null) {
                    Toast.makeText(WithdrawPoint.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    if (response.body().isStatus()) {
                        amount.setText("");
                        // Reloads so the new request shows in the list.
                        loadRequests();
                    }
                } else {
                    Toast.makeText(WithdrawPoint.this, "Failed to send request", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                Toast.makeText(WithdrawPoint.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void loadRequests() {
        // Each load replaces the whole list through set_list; a failure only shows a Toast and
        // keeps the old rows.
        RetrofitClient.getRetrofit().create(api.class).WITHDRAWHISTORY(token, mobile)
                .enqueue(History.rows(this, adapter::set_list));
    }
}
