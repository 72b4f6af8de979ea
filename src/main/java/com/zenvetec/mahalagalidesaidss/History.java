/*
 * Opens with an empty adapter, sends one BIDHISTORY request with the stored session and the
 * "types" extra, and fills the list when the reply arrives. The static rows factory holds the
 * reply handling shared by WithdrawPoint, activityfund and activitypassbook. Each of them passes
 * its own adapter's set_list as the consumer.
 */
package com.zenvetec.mahalagalidesaidss;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvetec.mahalagalidesaidss.ZENVETECAdapter.WalletHistoryAdapter;
import com.zenvetec.mahalagalidesaidss.api.RetrofitClient;
import com.zenvetec.mahalagalidesaidss.api.api;
import com.zenvetec.mahalagalidesaidss.model.PaymentResponse;
import com.zenvetec.mahalagalidesaidss.model.PaymentResponseData;
import com.zenvetec.mahalagalidesaidss.storage.ShareprefManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Bid or winning history: the "type" extra is the title, "types" (bid, gbid or gwinning) picks the
 * list.
 */
public class History extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("type"));
        findViewById(R.id.back).setOnClickListener(v -> finish());

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty so the screen draws at once; set_list replaces the contents when the reply
        // lands.
        WalletHistoryAdapter adapter = new WalletHistoryAdapter(this, new ArrayList<>());
        recyclerView.setAdapter(adapter);

        // RetrofitClient posts callbacks to the main thread, so the adapter can be updated
        // straight from the reply.
        RetrofitClient.getRetrofit().create(api.class).BIDHISTORY(
                ShareprefManager.getExamData("TOKEN", this),
                ShareprefManager.getExamData("USERNAME", this),
                getIntent().getStringExtra("types")).enqueue(rows(this, adapter::set_list));
    }

    /**
     * Hands the reply's rows to show, or shows the server's message or the error as a Toast.
     */
    static Callback<PaymentResponse> rows(Activity activity, Consumer<List<PaymentResponseData>> show) {
        // Each call gets its own callback, which captures the Activity for Toasts and the consumer
        // for rows.
        return new Callback<PaymentResponse>() {
            @Override
            public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> response) {
                // Non-2xx replies and bodies that did not convert both give the fixed message.
                // Only a 2xx body with a true status reaches the consumer.
                if (!response.isSuccessful() || response.body() == null) {
                    Toast.makeText(activity, "Failed to fetch data", Toast.LENGTH_SHORT).show();
                } else if (response.body().isStatus()) {
                    // The data list is passed straight through; what an empty list shows is up to
                    // the consumer's adapter.
                    show.accept(response.body().getData());
                } else {
                    // A false status shows the server's message instead, and the list keeps what
                    // it had.
                    Toast.makeText(activity, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<PaymentResponse> call, Throwable t) {
                // Network and conversion errors show the exception's own message as the Toast
                // text.
                Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        };
    }
}
