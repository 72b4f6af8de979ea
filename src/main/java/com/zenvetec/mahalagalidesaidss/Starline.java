/*
 * Builds the list from the stored Starline markets without a network call, so it shows what the
 * last dashboard reply saved. Opening play is left to the adapter; this screen only supplies the
 * reaction for taps the adapter reports as closed.
 */
package com.zenvetec.mahalagalidesaidss;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvetec.mahalagalidesaidss.ZENVETECAdapter.StarlineReferal;
import com.zenvetec.mahalagalidesaidss.storage.ShareprefManager;

/**
 * Lists the Starline markets the dashboard stored under "gamelist2"; para "1" makes play open
 * GameStage in Starline mode.
 */
public class Starline extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_starline);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        StarlineReferal adapter = new StarlineReferal(this, ShareprefManager.getDashboardList("gamelist2", this), "1");
        // The adapter passes its own message for a closed market, which is shown after the "Market
        // closed: " prefix.
        adapter.setOnItemClickListener(msg -> Toast.makeText(this, "Market closed: " + msg, Toast.LENGTH_SHORT).show());
        recyclerView.setAdapter(adapter);
    }
}
