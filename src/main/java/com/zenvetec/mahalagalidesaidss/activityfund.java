/*
 * Reuses the history layout with a fixed "Funds" title and fills a WalletHistoryAdapter from one
 * WALLETHISTORY request. Reply handling comes from History.rows, so a failed or refused reply
 * shows a Toast and leaves the list empty. activitypassbook sends the same request and differs
 * only in its title and adapter.
 */
package com.zenvetec.mahalagalidesaidss;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvetec.mahalagalidesaidss.ZENVETECAdapter.WalletHistoryAdapter;
import com.zenvetec.mahalagalidesaidss.api.RetrofitClient;
import com.zenvetec.mahalagalidesaidss.api.api;
import com.zenvetec.mahalagalidesaidss.storage.ShareprefManager;

import java.util.ArrayList;

/**
 * The user's wallet transactions as credits and debits.
 */
public class activityfund extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        ((TextView) findViewById(R.id.title)).setText("Funds");
        findViewById(R.id.back).setOnClickListener(v -> finish());

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty; History.rows calls set_list only after a reply with a true status, and
        // that call replaces the whole list.
        WalletHistoryAdapter adapter = new WalletHistoryAdapter(this, new ArrayList<>());
        recyclerView.setAdapter(adapter);

        // The session values are those saved at login; RetrofitClient posts the callback to the
        // main thread, so the adapter can be updated from it.
        RetrofitClient.getRetrofit().create(api.class).WALLETHISTORY(
                ShareprefManager.getExamData("TOKEN", this),
                ShareprefManager.getExamData("USERNAME", this)).enqueue(History.rows(this, adapter::set_list));
    }
}
