/*
 * Shows the list of game markets for one fixed mode key, "Galidisswar", sending the stored
 * username and token plus the app's subdomain string to the server. onCreate sets up the insets
 * padding, pull-to-refresh, a back button to Main_Screen and two buttons that open History with
 * different extras. It also fills three rate labels from pairs of stored values, then calls
 * loadGames. loadGames first shows any cached response for the same key, then enqueues the network
 * call, and a successful non-empty reply replaces the adapter and refreshes the cache. Every
 * outcome of the call clears the progress overlay and the refresh spinner.
 */
package com.zenvetec.mahalagalidesaidss;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenvetec.mahalagalidesaidss.ZENVETECAdapter.GReferal;
import com.zenvetec.mahalagalidesaidss.api.RetrofitClient;
import com.zenvetec.mahalagalidesaidss.api.api;
import com.zenvetec.mahalagalidesaidss.model.Basic_SendData;
import com.zenvetec.mahalagalidesaidss.model.DashboardGame;
import com.zenvetec.mahalagalidesaidss.model.DashboardResponse;
import com.zenvetec.mahalagalidesaidss.storage.ShareprefManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GaliDesawar extends AppCompatActivity {
    /**
     * Held as a field because both the refresh listener and the network callback in loadGames have
     * to stop its spinner.
     */
    SwipeRefreshLayout pullToRefresh;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_gali_desawar);
        // EdgeToEdge lets content draw under the system bars, so the root is padded by their
        // insets to keep views clear of the status and navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        pullToRefresh = findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner set here is cleared in every branch of loadGames' callback,
                // including the empty-list early return.
                pullToRefresh.setRefreshing(true);
                loadGames();
            }
        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GaliDesawar.this, Main_Screen.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, if Main_Screen is already in the task, the
                // activities above it, this one included, are removed instead of a new copy being
                // stacked on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        ((TextView) findViewById(R.id.put1)).setText(ShareprefManager.getExamData("digit3", this) + "-" + ShareprefManager.getExamData("digit33", this));
        ((TextView) findViewById(R.id.put2)).setText(ShareprefManager.getExamData("digit4", this) + "-" + ShareprefManager.getExamData("digit44", this));
        ((TextView) findViewById(R.id.put3)).setText(ShareprefManager.getExamData("digit5", this) + "-" + ShareprefManager.getExamData("digit55", this));

        // The winning and bid buttons open the same History screen and differ only in the "type"
        // title and the "types" key; "para" is "1" for both.
        findViewById(R.id.win).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(GaliDesawar.this, History.class);
                intent.putExtra("type", "Winning History");
                intent.putExtra("types", "gwinning");
                intent.putExtra("para", "1");
                startActivity(intent);

            }
        });
        findViewById(R.id.bid).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(GaliDesawar.this, History.class);
                intent.putExtra("type", "Bid History");
                intent.putExtra("types", "gbid");
                intent.putExtra("para", "1");
                startActivity(intent);

            }
        });

        loadGames();
    }

    public void loadGames(){
        // Credentials are read again on each call, so a pull-to-refresh uses whatever values are
        // stored at that moment.
        final String token = ShareprefManager.getExamData("TOKEN",this);
        final String username = ShareprefManager.getExamData("USERNAME",this);


        RecyclerView recyclerView = findViewById(R.id.recycler_view);

        // The layout manager is attached before either adapter, so the cached list and the fresh
        // list both lay out vertically.
        final LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);

        final RelativeLayout progress = findViewById(R.id.progress);
        // The cache is keyed by the same mode string that is sent to the server. A stored response
        // with a game list is shown at once and the overlay is hidden, but the network call below
        // still runs and may replace it.
        DashboardResponse cached = MarketDisplayCache.load(this, "Galidisswar");
        if (cached != null && cached.getGame() != null) {
            GReferal cachedAdapter = new GReferal(this, cached.getGame(), "2");
            // The adapter hands a message to this listener, which turns it into a "Market closed"
            // toast.
            cachedAdapter.setOnItemClickListener(msg -> Toast.makeText(this, "Market closed: " + msg, Toast.LENGTH_SHORT).show());
            recyclerView.setAdapter(cachedAdapter);
            progress.setVisibility(View.GONE);
        }
        api api = RetrofitClient.getRetrofit().create(api.class);
        Call<DashboardResponse> call = api.GaliDesawarGames(new Basic_SendData(username,token,getString(R.string.subdomain),"Galidisswar"));

        call.enqueue(new Callback<DashboardResponse>() {
            @Override
            public void onResponse(Call<DashboardResponse> call, Response<DashboardResponse> response) {
                // Success needs an HTTP 2xx, a parsed body and the body's own status flag. Any
                // other reply leaves the cached or earlier list on screen and only hides the
                // overlay.
                if (response.isSuccessful() && response.body() != null && response.body().isStatus()) {
                    List<DashboardGame> data = response.body().getGame();
                    // A null game list is treated as empty, so the size log and the empty check
                    // below never see null.
                    if (data == null) data = new ArrayList<>();
                    Log.d("GaliDesawar", "Mode=Galidisswar, game count=" + data.size());
                    if (data.isEmpty()) {
                        Log.w("GaliDesawar", "Empty game list");
                    }
                    // The early return skips the save, so the cache keeps the last non-empty
                    // response. It also skips the end of onResponse, which is why refreshing is
                    // stopped here as well.
                    if (data.isEmpty()) {
                        progress.setVisibility(View.GONE);
                        pullToRefresh.setRefreshing(false);
                        return;
                    }
                    // Only non-empty replies reach the save, so a later launch starts from the
                    // last list that actually held games.
                    MarketDisplayCache.save(GaliDesawar.this, "Galidisswar", response.body());
                    GReferal adapter = new GReferal(GaliDesawar.this, data, "2");
                    adapter.setOnItemClickListener(msg -> Toast.makeText(GaliDesawar.this, "Market closed: " + msg, Toast.LENGTH_SHORT).show());
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                    recyclerView.setHasFixedSize(true);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    progress.setVisibility(View.GONE);
                } else {
                    progress.setVisibility(View.GONE);
                }
                pullToRefresh.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<DashboardResponse> call, Throwable t) {

                // On a network error the cached or previous list stays visible, and only the
                // loading indicators are cleared.
                progress.setVisibility(View.GONE);
                pullToRefresh.setRefreshing(false);
            }
        });


    }
}
