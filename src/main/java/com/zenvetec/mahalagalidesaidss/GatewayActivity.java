/*
 * Runs the deposit screen. It shows the stored wallet balance, optional notices and an optional
 * embedded video, and offers quick-fill amount buttons and call and chat contact cards. Nearly
 * every value comes from ShareprefManager.getExamData under string keys such as "wallet", "MD" and
 * "MDA", so the screen depends on those keys having been stored earlier. Submitting reads the
 * amount field and checks it against the stored minimum and maximum. Only then does it start
 * WebViewActivityes with the amount and the stored username.
 */
package com.zenvetec.mahalagalidesaidss;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.zenvetec.mahalagalidesaidss.storage.ShareprefManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class GatewayActivity extends AppCompatActivity {
    /**
     * The stored username, read in onCreate and sent as the "username" extra on submit.
     */
    String mobile;
    String token;

    /**
     * The points field, written by the quick-fill buttons and read by the submit handler.
     */
    EditText amount;
    String TAG = "GATEWAY_LOG";
    String  notifications;
    String adminupi = "0000000001@paytm";
    String output = "NULL";
    private static final String UPI = "0000000000@ybl";
    String status;
    String ORDERID;

    @Override
    public void onBackPressed() {
        // CLEAR_TOP together with SINGLE_TOP reuses a main screen already in the back stack
        // instead of creating another, and then this screen finishes.
        Intent intent = new Intent(GatewayActivity.this,Main_Screen.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gateway);



        // The video block appears only when a "yvideo" id is stored. The id is placed into an
        // embed iframe loaded as inline HTML. JavaScript is enabled for the player, and a plain
        // WebViewClient keeps navigation inside the view.
        if(!TextUtils.isEmpty(ShareprefManager.getExamData("yvideo",GatewayActivity.this))){
            WebView view = findViewById(R.id.webview);
            view.setVisibility(View.VISIBLE);
            view.getSettings().setJavaScriptEnabled(true);
            view.setWebViewClient(new WebViewClient());
            String url ="<iframe width='100%' height='100%' src='https://www.youtube.com/embed/"+ShareprefManager.getExamData("yvideo",GatewayActivity.this)+"'></iframe>";
            Log.d("aaaaaaaaaa",""+url);
            view.loadData(url, "text/html", "utf-8");
        }

        TextView points = findViewById(R.id.pointss);

        // Shows the stored wallet string unchanged.
        points.setText(ShareprefManager.getExamData("wallet",GatewayActivity.this));
        String texts = ShareprefManager.getExamData("notification123",GatewayActivity.this);
        TextView textView = findViewById(R.id.mtextt);

        // An empty or missing notice hides the banner; otherwise the stored HTML is rendered as
        // styled text.
        if(TextUtils.isEmpty(texts)){
            textView.setVisibility(View.GONE);
        }
        else {
            textView.setText(Html.fromHtml(texts));

        }

        amount = findViewById(R.id.amount);



        CardView call = findViewById(R.id.button2);
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials the stored "call" number directly when CALL_PHONE is already granted.
                // Otherwise the tap only requests the permission with request code 1 and places no
                // call.
                Intent phone = new Intent(Intent.ACTION_CALL);
                phone.setData(Uri.parse("tel:"+ShareprefManager.getExamData("call",GatewayActivity.this)));
                if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(phone);
                } else {
                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
                }
            }
        });
        CardView whatsappbtn = findViewById(R.id.button1);
        whatsappbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Builds a chat link from the stored number with a +91 prefix and a
                    // URL-encoded greeting that includes the stored name and user phone. UTF-8 is
                    // always available in Java, so the catch below only prints.
                    Intent whatsapp = new Intent(Intent.ACTION_VIEW, Uri.parse(
                            "https://api.whatsapp.com/send?phone=+91"+ ShareprefManager.getExamData("whatsapp",GatewayActivity.this) + "&text=" + URLEncoder.encode("Hello, " + "\n" +"My Name is " + ShareprefManager.getExamData("name",GatewayActivity.this)+"\n" +" My Number is " + ShareprefManager.getExamData("usercall",GatewayActivity.this), "UTF-8")));
                    // Sends the intent to the primary package when it is installed; otherwise it
                    // pins the intent to the second package.
                    if (isAppInstalled("com.whatsapp", getPackageManager())) {
                        whatsapp.setPackage("com.whatsapp");
                        startActivity(whatsapp);
                    } else {
                        whatsapp.setPackage("com.whatsapp.w4b");
                        startActivity(whatsapp);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });





        TextView yload=findViewById(R.id.payment1);
        yload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Quick-fill buttons overwrite the field; the value still goes through the minimum
                // and maximum check on submit.
                amount.setText("500");
            }
        });
        TextView nload=findViewById(R.id.payment2);
        nload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                amount.setText("1000");
            }
        });
        TextView ndload=findViewById(R.id.payment3);
        ndload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                amount.setText("2000");
            }
        });
        TextView rdload=findViewById(R.id.payment4);
        rdload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                amount.setText("5000");
            }
        });
        TextView adload=findViewById(R.id.payment5);
        adload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                amount.setText("10000");
            }
        });
        TextView bbbload=findViewById(R.id.payment6);
        bbbload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                amount.setText("20000");
            }
        });

        // When "extra1" is stored, the extra2 block replaces extra3; otherwise the layout's
        // default visibility stays.
        LinearLayout extra = findViewById(R.id.extra3);
        LinearLayout extra2 = findViewById(R.id.extra2);

        if(!TextUtils.isEmpty( ShareprefManager.getExamData("extra1",GatewayActivity.this))){
            extra2.setVisibility(View.VISIBLE);
            extra.setVisibility(View.GONE);
        }

        token = ShareprefManager.getExamData("TOKEN",GatewayActivity.this);

        mobile = ShareprefManager.getExamData("USERNAME",GatewayActivity.this);
        RelativeLayout backButton = findViewById(R.id.back);
        // A second notice, stored under "notification1", shows its container only when it is not
        // empty.
        if (!TextUtils.isEmpty(ShareprefManager.getExamData("notification1", GatewayActivity.this))) {

            findViewById(R.id.mtextdiv).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.mtext)).setText(Html.fromHtml("" +ShareprefManager.getExamData("notification1", GatewayActivity.this)));


        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Uses CLEAR_TOP without SINGLE_TOP, so a main screen below this one in the stack
                // is recreated rather than reused, and this activity is not finished here.
                Intent i = new Intent(GatewayActivity.this, Main_Screen.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });

        AppCompatButton submitButton = findViewById(R.id.submit);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field gives a toast. Otherwise the amount, the stored "MD" minimum and
                // the stored "MDA" maximum are parsed as ints and compared, with both limits
                // inclusive. Example: with min 500 and max 20000, 500 and 20000 pass, while 499
                // and 20001 get a toast naming the limit.
                String   am = amount.getText().toString();
                if(am.isEmpty()){
                    Toast.makeText(GatewayActivity.this,"Fill points",Toast.LENGTH_SHORT).show();
                }
                else {

                    int amount_int = Integer.parseInt(am);
                    int min_amount = Integer.parseInt(ShareprefManager.getExamData("MD",GatewayActivity.this));
                    int max_amount = Integer.parseInt(ShareprefManager.getExamData("MDA",GatewayActivity.this));


            if (amount_int < min_amount) {
                Toast.makeText(GatewayActivity.this,"Minimum Deposit points is "+min_amount+" Rs",Toast.LENGTH_SHORT).show();

            }
                    else if (amount_int > max_amount) {

                        Toast.makeText(GatewayActivity.this,"Maximum Deposit points is "+max_amount+" Rs",Toast.LENGTH_SHORT).show();
                    }
                    else{
                // Only an amount within the limits reaches the web checkout, which receives the
                // raw text and the stored username.
                Intent browserIntent = new Intent(GatewayActivity.this, WebViewActivityes.class);
                browserIntent.putExtra("amount",am);
                browserIntent.putExtra("username",mobile);
                startActivity(browserIntent);
                    }
                }

            }
        });




    }
    /**
     * Returns true when the package manager can find the package; NameNotFoundException means it
     * is not installed. The returned info is discarded, so the flag does not affect the result.
     */
    private boolean isAppInstalled(String packageName, PackageManager pm) {
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
