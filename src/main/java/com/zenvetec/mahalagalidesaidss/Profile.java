/*
 * Fills three labels from local storage only. The mobile shown is the USERNAME saved at login, and
 * a missing value shows as an empty label.
 */
package com.zenvetec.mahalagalidesaidss;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvetec.mahalagalidesaidss.storage.ShareprefManager;

/**
 * Shows the stored name, mobile and email. Name and email come from the last dashboard reply.
 */
public class Profile extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        ((TextView) findViewById(R.id.name)).setText(ShareprefManager.getExamData("name", this));
        ((TextView) findViewById(R.id.number)).setText(ShareprefManager.getExamData("USERNAME", this));
        ((TextView) findViewById(R.id.email)).setText(ShareprefManager.getExamData("useremail", this));
    }
}
