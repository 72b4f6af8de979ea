/*
 * Displays the stored "how to play" text as HTML. It reads only local storage and never calls the
 * network, so the text is whatever the last dashboard reply saved.
 */
package com.zenvetec.mahalagalidesaidss;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvetec.mahalagalidesaidss.storage.ShareprefManager;

/**
 * Shows the "how to play" HTML stored from the dashboard reply under "htp".
 */
public class HowPlay extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_play);

        findViewById(R.id.back).setOnClickListener(v -> finish());

        // TextUtils.isEmpty treats both null and "" as empty, so a missing key also keeps the
        // layout's text.
        String htp = ShareprefManager.getExamData("htp", this);
        // Until a dashboard reply stored the text, the layout's own text stays.
        if (!TextUtils.isEmpty(htp)) {
            ((TextView) findViewById(R.id.text)).setText(Html.fromHtml(htp));
        }
    }
}
