/*
 * Shows the "list" extra rendered as HTML, with a back button that closes the screen.
 */
package com.zenvetec.mahalagalidesaidss;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class TransferPoint extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_point);

        ImageView backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView textView = findViewById(R.id.text);
        // With a null or empty extra, the TextView keeps the text the layout gives it; otherwise
        // tags such as <b> or <br> are rendered as styling.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("list"))) {
            textView.setText(Html.fromHtml(""+getIntent().getStringExtra("list")));
        }
    }
}
