/*
 * Loads the Gali Desawar game list for the signed-in user and shows it through the timetable
 * adapter, while a GridLayout loader highlights one cell at a time. onCreate starts the loader on
 * the main-thread handler, then calls loadGaliDesawarTimetable, which sends the stored credentials
 * through RetrofitClient. The adapter is set only when the reply is successful, has a true status
 * and has a non-empty game list. The loader's Runnable reposts itself every 300 ms until the
 * activity is finishing or destroyed, and onDestroy removes it from the handler.
 */
package com.zenvetec.mahalagalidesaidss;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvetec.mahalagalidesaidss.ZENVETECAdapter.timetable;
import com.zenvetec.mahalagalidesaidss.api.RetrofitClient;
import com.zenvetec.mahalagalidesaidss.api.api;
import com.zenvetec.mahalagalidesaidss.model.Basic_SendData;
import com.zenvetec.mahalagalidesaidss.model.DashboardGame;
import com.zenvetec.mahalagalidesaidss.model.DashboardResponse;
import com.zenvetec.mahalagalidesaidss.storage.ShareprefManager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Timetable extends AppCompatActivity {

    private RecyclerView recyclerView;
    private RelativeLayout progressBar;
    /**
     * Bound to the main looper so the loader's view changes run on the UI thread; onDestroy
     * removes pending posts from this same handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept as a field so onDestroy can cancel this exact instance; it stays null when the grid is
     * missing or has no cells.
     */
    private Runnable loadingRunnable;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_timetable);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        ImageView backBtn = findViewById(R.id.back);
        backBtn.setOnClickListener(v -> finish());

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip a full
        // relayout when items update.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        progressBar = findViewById(R.id.progress);

        // Loader animation
        GridLayout grid = findViewById(R.id.loaderGrid);
        // Started before the request so the cells cycle while the request is in flight.
        startLoadingAnimation(grid);

        loadGaliDesawarTimetable();

    }

    private void loadGaliDesawarTimetable() {

        progressBar.setVisibility(View.VISIBLE);
        String username = ShareprefManager.getExamData("USERNAME", Timetable.this);
        String token = ShareprefManager.getExamData("TOKEN", Timetable.this);
        String subdomain = getString(R.string.subdomain);
        Basic_SendData data =
                new Basic_SendData(username, token, subdomain, "Galidisswar");

        api apiInterface =
                RetrofitClient.getRetrofit().create(api.class);
        Call<DashboardResponse> call =
                apiInterface.GaliDesawarGames(data);
        call.enqueue(new Callback<DashboardResponse>() {

            @Override
            public void onResponse(Call<DashboardResponse> call,
                                   Response<DashboardResponse> response) {

                // Hidden for every HTTP reply, error codes included, before the body is checked.
                progressBar.setVisibility(View.GONE);

                // A 2xx reply whose status flag is false falls to the else branch, so the code it
                // logs is a success code such as 200.
                if (response.isSuccessful() && response.body() != null
                        && response.body().isStatus()) {

                    List<DashboardGame> gameList =
                            response.body().getGame();

                    // A null or empty list leaves the RecyclerView with no adapter, so it shows no
                    // rows and only the toast tells the user.
                    if (gameList == null || gameList.isEmpty()) {
                        Toast.makeText(Timetable.this,
                                "No Gali Desawar games found",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }

                    timetable adapter =
                            new timetable(Timetable.this, gameList);
                    recyclerView.setAdapter(adapter);

                    Log.d("GALI_TIMETABLE",
                            "Gali Desawar games: " + gameList.size());

                } else {

                    Log.e("GALI_TIMETABLE",
                            "API Error: " + response.code());

                    Toast.makeText(Timetable.this,
                            "Failed to load timetable",
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<DashboardResponse> call,
                                  Throwable t) {

                // Network errors, replies the converter cannot parse and cancellations all land
                // here; each hides the progress layout and shows the same no-connection toast.
                progressBar.setVisibility(View.GONE);

                Log.e("GALI_TIMETABLE",
                        "Network Error", t);

                Toast.makeText(Timetable.this,
                        "No Internet connection",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The early returns for a null grid or a grid with no children keep getChildAt(index) and the
     * % childCount step away from an empty grid, where the modulo by zero would throw.
     */
    private void startLoadingAnimation(GridLayout grid) {
        if (grid == null) {
            return;
        }
        int childCount = grid.getChildCount();
        if (childCount == 0) {
            return;
        }

        loadingRunnable = new Runnable() {

            // Current highlighted cell index
            int index = 0;

            @Override
            public void run() {

                // Stop animation when activity is closing or destroyed
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                // Reset all grid cells to default color
                for (int i = 0; i < childCount; i++) {
                    // Every cell is reset on each tick, so only the cell at index ends up green
                    // and the previous highlight needs no separate tracking.
                    grid.getChildAt(i).setBackgroundColor(Color.parseColor("#D3D3D3"));
                }

                // Highlight only the active cell
                grid.getChildAt(index).setBackgroundColor(Color.parseColor("#0C8050"));

                // Move to next cell and loop from beginning
                index = (index + 1) % childCount;

                // Repeat animation
                handler.postDelayed(this, 300);
            }
        };

        // Start loading animation
        handler.post(loadingRunnable);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending tick so the Runnable, which holds the grid and this activity, does
        // not fire after destruction.
        if (loadingRunnable != null) {
            handler.removeCallbacks(loadingRunnable);
        }
    }
}
