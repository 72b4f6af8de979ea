/*
 * Same request and reply handling as activityfund, on the shared history layout with a "Passbook"
 * title, but the rows go to a PassbookAdapter. History.rows shows a Toast on a failed or refused
 * reply and leaves the list empty.
 */
package com.zenvetec.mahalagalidesaidss;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvetec.mahalagalidesaidss.ZENVETECAdapter.PassbookAdapter;
import com.zenvetec.mahalagalidesaidss.api.RetrofitClient;
import com.zenvetec.mahalagalidesaidss.api.api;
import com.zenvetec.mahalagalidesaidss.storage.ShareprefManager;

import java.util.ArrayList;

/**
 * The user's wallet transactions with the balance before and after each.
 */
public class activitypassbook extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        ((TextView) findViewById(R.id.title)).setText("Passbook");
        findViewById(R.id.back).setOnClickListener(v -> finish());

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty; set_list replaces the whole list once a reply with a true status arrives.
        PassbookAdapter adapter = new PassbookAdapter(this, new ArrayList<>());
        recyclerView.setAdapter(adapter);

        // Token and username are the values Login stored; the reply is handled exactly as for the
        // funds screen.
        RetrofitClient.getRetrofit().create(api.class).WALLETHISTORY(
                ShareprefManager.getExamData("TOKEN", this),
                ShareprefManager.getExamData("USERNAME", this)).enqueue(History.rows(this, adapter::set_list));
    }
}
