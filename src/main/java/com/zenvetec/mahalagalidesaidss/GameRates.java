/*
 * Displays payout rate pairs read from stored preferences, each label joining two stored values
 * with a hyphen, grouped under digit, star, panna and sangam keys. Nothing is fetched here, so the
 * labels show whatever was last stored. onCreate also applies the edge-to-edge insets padding and
 * sends the back button to Main_Screen.
 */
package com.zenvetec.mahalagalidesaidss;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.zenvetec.mahalagalidesaidss.storage.ShareprefManager;

public class GameRates extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_game_rates);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // The view ids do not follow the key order: put7 gets the sangam2 pair and put6 the
        // sangam1 pair, and the star3 pair goes to put111.
        TextView tv1 = findViewById(R.id.put1);
        TextView tv3 = findViewById(R.id.put7);
        TextView tv2 = findViewById(R.id.put6);

        ((TextView) findViewById(R.id.put11)).setText(ShareprefManager.getExamData("digit3", this) + "-" + ShareprefManager.getExamData("digit33", this));
        ((TextView) findViewById(R.id.put22)).setText(ShareprefManager.getExamData("digit4", this) + "-" + ShareprefManager.getExamData("digit44", this));
        ((TextView) findViewById(R.id.put33)).setText(ShareprefManager.getExamData("digit5", this) + "-" + ShareprefManager.getExamData("digit55", this));

        ((TextView) findViewById(R.id.put9)).setText(ShareprefManager.getExamData("star1", this) + "-" + ShareprefManager.getExamData("star11", this));
        ((TextView) findViewById(R.id.put10)).setText(ShareprefManager.getExamData("star2", this) + "-" + ShareprefManager.getExamData("star22", this));
        ((TextView) findViewById(R.id.put111)).setText(ShareprefManager.getExamData("star3", this) + "-" + ShareprefManager.getExamData("star33", this));
        ((TextView) findViewById(R.id.put12)).setText(ShareprefManager.getExamData("star4", this) + "-" + ShareprefManager.getExamData("star44", this));

        // digit1 and digit2 fill put1 and put2, while the digit3 to digit5 pairs above fill put11,
        // put22 and put33. GaliDesawar shows those same three pairs in its own put1 to put3.
        tv1.setText(ShareprefManager.getExamData("digit1", this) + "-" + ShareprefManager.getExamData("digit11", this));
        ((TextView) findViewById(R.id.put2)).setText(ShareprefManager.getExamData("digit2", this) + "-" + ShareprefManager.getExamData("digit22", this));

        ((TextView) findViewById(R.id.put3)).setText(ShareprefManager.getExamData("panna1", this) + "-" + ShareprefManager.getExamData("panna11", this));
        ((TextView) findViewById(R.id.put4)).setText(ShareprefManager.getExamData("panna2", this) + "-" + ShareprefManager.getExamData("panna22", this));
        ((TextView) findViewById(R.id.put5)).setText(ShareprefManager.getExamData("panna3", this) + "-" + ShareprefManager.getExamData("panna33", this));

        tv2.setText(ShareprefManager.getExamData("sangam1", this) + "-" + ShareprefManager.getExamData("sangam11", this));
        tv3.setText(ShareprefManager.getExamData("sangam2", this) + "-" + ShareprefManager.getExamData("sangam22", this));




        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GameRates.this, Main_Screen.class);
                // This clears back to an existing Main_Screen the same way as the back button in
                // GaliDesawar.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

    }
}
