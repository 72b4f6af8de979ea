package com.zenvetec.mahalagalidesaidss;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvetec.mahalagalidesaidss.storage.ShareprefManager;

/**
 * Shows the amount and the stored payee (payname, payupi, paymc) for the channel AddPoint chose
 * ("sssss" 1 or 2), and hands a UPI pay link for them to a UPI app.
 */
public class PointView extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_view);

        String amount = getIntent().getStringExtra("amount");
        String name = ShareprefManager.getExamData("payname", this);
        String upi = ShareprefManager.getExamData("payupi", this);
        // The merchant code is optional: when it is empty or missing, it is left out of both the
        // text and the link.
        String mc = ShareprefManager.getExamData("paymc", this);

        ((TextView) findViewById(R.id.amount)).setText("Amount : " + amount + " Rs");
        ((TextView) findViewById(R.id.details)).setText("Channel " + getIntent().getStringExtra("sssss")
                + "\nName : " + name + "\nUPI : " + upi + (TextUtils.isEmpty(mc) ? "" : "\nMerchant code : " + mc));

        findViewById(R.id.pay).setOnClickListener(v -> {
            Uri.Builder link = new Uri.Builder().scheme("upi").authority("pay")
                    .appendQueryParameter("pa", upi)
                    .appendQueryParameter("pn", name)
                    .appendQueryParameter("am", amount)
                    .appendQueryParameter("cu", "INR");
            if (!TextUtils.isEmpty(mc)) {
                link.appendQueryParameter("mc", mc);
            }
            try {
                // With no handler, startActivity throws ActivityNotFoundException, which is caught
                // below; with several handlers, the system lets the user pick one.
                startActivity(new Intent(Intent.ACTION_VIEW, link.build()));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "No UPI app installed", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
