/*
 * Reads five contact values that an earlier dashboard reply stored in ShareprefManager, shows them
 * as labels and makes each label a launcher. Phone numbers go through callNumber, the WhatsApp
 * entry builds a prefilled chat link, and email and Telegram open through implicit intents. The
 * support entry starts Support. Nothing is fetched here, so the screen only reflects what was
 * stored before it opened.
 */
package com.zenvetec.mahalagalidesaidss;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.zenvetec.mahalagalidesaidss.storage.ShareprefManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Shows the contact values stored from the dashboard reply; each one opens its app, and the last
 * entry opens the support chat.
 */
public class Contactus extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactus);

        findViewById(R.id.back).setOnClickListener(v -> finish());

        // Read once in onCreate and captured by the click lambdas, so later changes to the stored
        // values are not seen until the screen is created again.
        String call = ShareprefManager.getExamData("call", this);
        String call2 = ShareprefManager.getExamData("call2", this);
        String whatsapp = ShareprefManager.getExamData("whatsapp", this);
        String email = ShareprefManager.getExamData("email", this);
        String telegram = ShareprefManager.getExamData("telegram", this);

        ((TextView) findViewById(R.id.call)).setText("Call: " + call);
        ((TextView) findViewById(R.id.call2)).setText("Call: " + call2);
        ((TextView) findViewById(R.id.whatsapp)).setText("WhatsApp: " + whatsapp);
        ((TextView) findViewById(R.id.email)).setText("Email: " + email);
        ((TextView) findViewById(R.id.telegram)).setText("Telegram: " + telegram);

        findViewById(R.id.call).setOnClickListener(v -> callNumber(call));
        findViewById(R.id.call2).setOnClickListener(v -> callNumber(call2));
        findViewById(R.id.whatsapp).setOnClickListener(v -> {
            try {
                // The greeting carries the stored name and mobile. URLEncoder then turns spaces
                // into "+" and newlines into "%0A", so the message survives as a single query
                // value.
                String rawMessage = "Hello,\nMy Name is " + ShareprefManager.getExamData("name", this) + "\nMy Number is " + ShareprefManager.getExamData("usercall", this);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The stored number gets +91 put in front, so it is expected without a country
                // code; a stored ten-digit number n becomes phone=+91n.
                intent.setData(Uri.parse("https://api.whatsapp.com/send?phone=+91" + whatsapp + "&text=" + URLEncoder.encode(rawMessage, "UTF-8")));
                // Pinning the package sends the link straight to the consumer app first, then the
                // business app. When neither is found the intent stays unpinned, and any handler
                // of https links opens it.
                if (isAppInstalled("com.whatsapp")) {
                    intent.setPackage("com.whatsapp");
                } else if (isAppInstalled("com.whatsapp.w4b")) {
                    intent.setPackage("com.whatsapp.w4b");
                }
                startActivity(intent);
            } catch (UnsupportedEncodingException e) {
                // Java guarantees UTF-8 support, so this branch is not expected to run; if it did,
                // the tap would simply do nothing.
                e.printStackTrace();
            }
        });
        // The mailto: scheme with ACTION_SENDTO limits the choice to apps that handle mail
        // addresses.
        findViewById(R.id.email).setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email))));
        // The stored Telegram value is parsed as a full URI, so it has to include its scheme.
        findViewById(R.id.telegram).setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(telegram))));
        findViewById(R.id.support).setOnClickListener(v -> startActivity(new Intent(this, Support.class)));
    }

    /**
     * Calls the number once CALL_PHONE is granted; until then the tap asks for the permission.
     */
    private void callNumber(String number) {
        // ACTION_CALL places the call at once, unlike ACTION_DIAL, which is why the CALL_PHONE
        // permission is checked before starting it.
        Intent callintent = new Intent(Intent.ACTION_CALL);
        callintent.setData(Uri.parse("tel:" + number));
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(callintent);
        } else {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
        }
    }

    /**
     * Used only to pick which WhatsApp package to pin. GET_ACTIVITIES only shapes the returned
     * info; what matters here is whether the lookup succeeds.
     */
    private boolean isAppInstalled(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
