/*
 * Shows the main markets cached under "gamelist" in a vertical list, and passes the adapter a play
 * flag taken from the cached dashboard.
 */
package com.zenvetec.mahalagalidesaidss;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvetec.mahalagalidesaidss.ZENVETECAdapter.Referal;
import com.zenvetec.mahalagalidesaidss.model.DashboardResponse;
import com.zenvetec.mahalagalidesaidss.storage.ShareprefManager;

/**
 * Lists the main markets the dashboard stored under "gamelist". Play is allowed as on Main_Screen:
 * "1" for an inactive account in the last dashboard reply, otherwise "0".
 */
public class bidd extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bidd);

        // There may be no cached dashboard yet, for example before the first dashboard reply, so
        // this can be null.
        DashboardResponse dashboard = MarketDisplayCache.load(this, "Market");
        String account = dashboard == null ? null : dashboard.getAccount();
        // The comparison ignores case. A missing dashboard, a missing account or any other value
        // gives "0".
        String allowPlay = account != null && account.equalsIgnoreCase("Inactive") ? "1" : "0";

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // When "gamelist" was never stored, getDashboardList returns an empty list, so the screen
        // opens with no rows instead of failing.
        Referal adapter = new Referal(this, ShareprefManager.getDashboardList("gamelist", this), allowPlay);
        adapter.setOnItemClickListener(msg -> Toast.makeText(this, "Market closed: " + msg, Toast.LENGTH_SHORT).show());
        recyclerView.setAdapter(adapter);
    }
}
