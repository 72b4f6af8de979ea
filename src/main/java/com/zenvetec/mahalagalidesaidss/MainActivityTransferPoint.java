/*
 * Lists notifications for the stored user. onCreate binds a RecyclerView to an adapter over
 * dataList, then fetchNotifications posts the stored USERNAME and subdomain with a blank game name
 * and blank dates. On success it refills dataList from the response's list.
 */
package com.zenvetec.mahalagalidesaidss;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvetec.mahalagalidesaidss.ZENVETECAdapter.NotificationssAdapter;
import com.zenvetec.mahalagalidesaidss.api.RetrofitClient;
import com.zenvetec.mahalagalidesaidss.api.api;
import com.zenvetec.mahalagalidesaidss.model.Notificationlist;
import com.zenvetec.mahalagalidesaidss.model.RegistrationResponse;
import com.zenvetec.mahalagalidesaidss.model.TransferSendData;
import com.zenvetec.mahalagalidesaidss.storage.ShareprefManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivityTransferPoint extends AppCompatActivity {
    RecyclerView recyclerView;
    ImageView backButton;
    RelativeLayout progressBar;
    NotificationssAdapter adapter;
    /**
     * The same list instance the adapter holds, so it is refilled in place rather than replaced.
     */
    List<Notificationlist> dataList = new ArrayList<>();

    @Override
    public void onBackPressed() {
        // With CLEAR_TOP, an existing Main_Screen in the task is brought forward and the
        // activities above it, including this one, are removed. The toolbar back button instead
        // just finishes.
        Intent intent = new Intent(MainActivityTransferPoint.this, Main_Screen.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_transfer_point);

        recyclerView = findViewById(R.id.recycler_view);
        progressBar = findViewById(R.id.progress);
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(v -> finish()); // Close activity on back button click
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Tells RecyclerView that content changes do not alter its own size, so it can skip
        // relayout of the view itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new NotificationssAdapter(this, dataList);
        recyclerView.setAdapter(adapter);

        fetchNotifications();
    }

    private void fetchNotifications() {
        progressBar.setVisibility(View.VISIBLE);
        String sharednumber = ShareprefManager.getExamData("USERNAME", this);
        String subdomain = getString(R.string.subdomain);
        String gamename = "";
        String date = "";
        // The same blank date string fills both date arguments.
        TransferSendData emailData = new TransferSendData(gamename, sharednumber, subdomain, date, date);
        RetrofitClient.getRetrofit().create(api.class).NOTIFICATIONS(emailData).enqueue(new Callback<RegistrationResponse>() {
            @Override
            public void onResponse(Call<RegistrationResponse> call, Response<RegistrationResponse> response) {
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful() && response.body() != null) {
                    List<Notificationlist> notifications = response.body().getList();
                    // A null or empty list leaves any earlier rows in place and only shows a
                    // toast.
                    if (notifications == null || notifications.isEmpty()) {
                        Toast.makeText(MainActivityTransferPoint.this, "No notifications available", Toast.LENGTH_SHORT).show();
                    } else {
                        // Clearing and refilling keeps the adapter's reference valid, and the
                        // notify call makes it redraw every row.
                        dataList.clear();
                        dataList.addAll(notifications);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(MainActivityTransferPoint.this, "Failed to fetch data", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<RegistrationResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(MainActivityTransferPoint.this, "Error: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
