/*
 * Lets a signed-in user pick or type a deposit amount and sends it down one of three payment
 * paths, while also showing support contacts, an optional video and a deposit-bonus offer. Nearly
 * every setting is read through ShareprefManager from stored values: deposit limits, payee UPI id,
 * contact numbers, notices, token and username. On submit, the amount is checked against the
 * stored limits and then passed to PointView, to WebViewActivityes, or to EasyUpiPayment in pay().
 * A SUCCESS callback reports the deposit to the server with the same transaction id that pay()
 * generated. Separately, loadDepositBonusSettings fetches remote labels, quick amounts and bonus
 * rules, and rewrites the quick-amount buttons to show the bonus each amount would earn.
 */
package com.zenvetec.mahalagalidesaidss;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.zenvetec.mahalagalidesaidss.api.RetrofitClient;
import com.zenvetec.mahalagalidesaidss.api.api;
import com.zenvetec.mahalagalidesaidss.model.LoginResponse;
import com.zenvetec.mahalagalidesaidss.storage.ShareprefManager;

import dev.shreyaspatil.easyupipayment.EasyUpiPayment;
import dev.shreyaspatil.easyupipayment.listener.PaymentStatusListener;
import dev.shreyaspatil.easyupipayment.model.PaymentApp;
import dev.shreyaspatil.easyupipayment.model.TransactionDetails;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as the PaymentStatusListener in pay(), so EasyUpiPayment results arrive in
 * onTransactionCompleted and onTransactionCancelled.
 */
public class AddPoint extends AppCompatActivity implements PaymentStatusListener{
    String ORDERID;
    /**
     * token and mobile are read once in onCreate from the stored TOKEN and USERNAME values and
     * later sent with the ADDFUND call; mobile is also passed as username to the web payment
     * screen.
     */
    String token;
    String mobile;
    String TAG = "ADD_POINT_TAG";
    EditText amount;
    String notifications;
    private static final String UPI = "demo.payee@examplebank";
    String status;

    /**
     * Set by pay() on each payment attempt and reused as the transaction reference in ADDFUND, so
     * the server record carries the same id the UPI app was given.
     */
    String transactionId;
    String transcId;
    String adminupi = "demo.admin@examplebank";
    /**
     * Shared and mutable: index i feeds the i-th id in both amount id arrays. The bonus settings
     * response may overwrite entries, and the click listeners see the new values because they read
     * the array at tap time.
     */
    private final int[] quickAmounts = {50, 100, 200, 500, 1000, 2000};

    @Override
    public void onBackPressed() {
        Intent addDetailIntent = new Intent(AddPoint.this, Main_Screen.class);
        addDetailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(addDetailIntent);
        finish();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_point);
        // Runs before the rest of setup: it writes labels synchronously and starts a network
        // request whose callback later updates the same quickAmounts array the buttons read.
        loadDepositBonusSettings();

        // web view
        if (!TextUtils.isEmpty(ShareprefManager.getExamData("yvideo", AddPoint.this))) {
            WebView webView =  findViewById(R.id.webview);
            webView.setVisibility(View.VISIBLE);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient());

            String URL = "<iframe width='100%' height='100%' src='https://www.youtube.com/embed/"+
                    ShareprefManager.getExamData("yvideo", AddPoint.this)+
                    "'></iframe>";
            Log.d("aaaaaaaaaa",""+URL);

            webView.loadData(URL, "text/html", "utf-8");
        }

        // getting point value
        TextView point=findViewById(R.id.pointss);
        point.setText(ShareprefManager.getExamData("wallet", AddPoint.this));

        // getting notifications
        final String notification123=ShareprefManager.getExamData("notification123",AddPoint.this);
        TextView mtextt=findViewById(R.id.mtextt);

        // Notice text is rendered as HTML through Html.fromHtml; with no stored value the view is
        // hidden instead.
        if(TextUtils.isEmpty(notification123)){
            mtextt.setVisibility(View.GONE);
        } else {
            mtextt.setText(Html.fromHtml(notification123));
        }

        amount=findViewById(R.id.amount);

        findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dials the stored call number only when CALL_PHONE is already granted; otherwise
                // it requests the permission with request code 1 and does not dial on this tap.
                final String myuri = ShareprefManager.getExamData("call", AddPoint. this);
                Intent callintent = new Intent(Intent. ACTION_CALL);
                callintent.setData(Uri. parse( "tel:" + myuri));
                if (ContextCompat.checkSelfPermission(getApplicationContext(),
                        Manifest.permission.CALL_PHONE) ==
                        PackageManager.PERMISSION_GRANTED) {
                    startActivity(callintent);
                } else {
                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE},1);

                }
            }
        });

        findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Intent i = new Intent(Intent. ACTION_VIEW);
                    // Builds a WhatsApp link to the stored number with a +91 prefix; the greeting
                    // holding the stored name and user number is URL-encoded so its newlines and
                    // spaces survive in the query.
                    String url = "https://api.whatsapp.com/send?phone=" + "+91" +
                            ShareprefManager.getExamData("whatsapp", AddPoint.this) +
                            "&text=" + URLEncoder.encode("Hello, \nMy Name is "+
                            ShareprefManager.getExamData("name", AddPoint.this) + "\n My Number is "+
                            ShareprefManager.getExamData("usercall", AddPoint.this) , "UTF-8");
                    i.setData(Uri.parse(url));
                    // Prefers the regular WhatsApp package and falls back to the business package
                    // when the regular one is not installed.
                    if(isAppInstalled("com.whatsapp", getPackageManager()))
                    {
                        i.setPackage("com.whatsapp");
                        startActivity(i);
                    }
                    else
                    {
                        i.setPackage("com.whatsapp.w4b");
                        startActivity(i);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });


        int min = Integer.parseInt(ShareprefManager.getExamData("MD", AddPoint.this));

        int max = Integer.parseInt(ShareprefManager.getExamData("MDA", AddPoint.this));

        setupQuickAmountButtons();


        LinearLayout ex4 = findViewById(R.id.extra3);
        LinearLayout ex3 = findViewById(R.id.extra2);

        // When an extra1 value is stored, the extra2 layout replaces extra3; the same stored value
        // later sends submit to PointView.
        if(!TextUtils.isEmpty(ShareprefManager.getExamData("extra1", AddPoint.this))){
            ex3.setVisibility(View.VISIBLE);
            ex4.setVisibility(View.GONE);
        }

        // initializing two parameter
        token = ShareprefManager.getExamData("TOKEN", AddPoint.this);
        mobile = ShareprefManager.getExamData("USERNAME", AddPoint.this);

        // back button on the screen
        RelativeLayout relativeLayout = findViewById(R.id.back);


        ShareprefManager.getExamData("notification1", AddPoint.this);
        if(!TextUtils.isEmpty(ShareprefManager.getExamData("notification1", AddPoint.this))){
            findViewById(R.id.mtextdiv).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.mtext)).setText(Html.fromHtml(""+ShareprefManager.getExamData("notification1", AddPoint.this)));
        }

        // on click listener of back button
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the system back handler, this button clears only the top of the stack and
                // leaves this activity unfinished.
                Intent intent = new Intent(AddPoint.this, Main_Screen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });




        // Read once here; the submit listener chooses between the web and UPI flows from this
        // captured value.
        final String paymethod=ShareprefManager.getExamData("upi", AddPoint.this);
        Log.d("aaaaaaaaa"     ,""+paymethod);


        // on click listener
        final AppCompatButton submitButton=findViewById(R.id.submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: empty field, then below the MD bound, then above the MDA
                // bound, then routing. Example with MD 100 and MDA 5000: 50 shows the minimum
                // toast, 6000 shows the maximum toast, and 500 goes on to routing.
                if(amount.getText().toString().isEmpty())
                {
                    Toast.makeText(AddPoint.this, "Fill points", Toast.LENGTH_SHORT).show();
                }
                else {

                    // Bounds are parsed again from stored values on every tap, so they reflect the
                    // values at click time.
                    int min = Integer.parseInt(ShareprefManager.getExamData("MD", AddPoint.this));

                    int max = Integer.parseInt(ShareprefManager.getExamData("MDA", AddPoint.this));
                    if (Integer.parseInt(amount.getText().toString()) < min) {
                        Toast.makeText(AddPoint.this, "Minimum Deposit points  is " + min + " Rs", Toast.LENGTH_SHORT).show();
                    }

                    else if (Integer.parseInt(amount.getText().toString()) > max) {
                        Toast.makeText(AddPoint.this, "Maximum Deposit points  is " + max + " Rs", Toast.LENGTH_SHORT).show();
                    }

                    else {
                        // With extra1 set, PointView receives the amount, plus payment type "2"
                        // under the extra key sssss when payy2 is checked and "1" otherwise.
                        if (!TextUtils.isEmpty(ShareprefManager.getExamData("extra1", AddPoint.this))) {
                            String paymentType = "1";
                            if (((RadioButton) findViewById(R.id.payy2)).isChecked()) {
                                paymentType = "2";
                            }
                                Intent pointView = new Intent(AddPoint.this, PointView.class);
                                pointView.putExtra("amount", amount.getText().toString());
                                pointView.putExtra("sssss", paymentType);
                                pointView.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(pointView);
                        } else {
                            // Without a stored UPI id the deposit goes to WebViewActivityes with
                            // the amount and username; with one, the in-app UPI flow runs.
                            if(TextUtils.isEmpty(paymethod))
                            {
                                Intent intent=new Intent(AddPoint.this,WebViewActivityes.class);
                                intent.putExtra("amount", amount.getText().toString());
                                intent.putExtra("username", mobile);
                                startActivity(intent);
                            }
                            else {
                                pay();
                            }
                        }
                    }
                }


            }
        });
    }


    /**
     * Starts an EasyUpiPayment to the stored UPI payee for the entered amount, using one fresh
     * transaction id as id, reference and description.
     */
    public void pay() {

        Random rand = new Random();
        int  n = rand.nextInt(1800001);

        Calendar rightNow = Calendar.getInstance();
        int offset = rightNow.get(Calendar.MILLISECOND );
        // The id is "TID", then the current millisecond times 216000, then an 11-digit random
        // number, joined as text. For millisecond 7 it starts "TID1512000" followed by the 11
        // digits; the product is at most 215784000, so it fits in an int.
        transactionId =  "TID" + offset*216000 + generateID();

        EasyUpiPayment.Builder builder = new EasyUpiPayment.Builder(this)
                .with(PaymentApp.ALL)
                .setPayeeVpa(ShareprefManager.getExamData("upi", AddPoint.this))
                .setPayeeName(getResources().getString(R.string.app_name))
                .setPayeeMerchantCode("001")
                .setTransactionId(transactionId)
                .setTransactionRefId(transactionId)
                .setDescription(transactionId)
                .setAmount(amount.getText().toString() + ".00");

        try {
            Uri uri = new Uri.Builder().build();
            Intent upiPayIntent = new Intent(Intent.ACTION_VIEW);
            upiPayIntent.setData(uri);
            Intent chooser = Intent.createChooser(upiPayIntent, "Pay with");
            // The payment starts only when the chooser built from an ACTION_VIEW intent resolves
            // to some activity; otherwise the user is asked to install a UPI app.
            if (null != chooser.resolveActivity(getPackageManager())) {
                easyUpiPayment = builder.build();
                easyUpiPayment.setPaymentStatusListener(this);
                easyUpiPayment.startPayment();

            } else {
                Toast.makeText(this, "No UPI app found, please install one to continue", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Holds the payment built in pay() and stays null until a payment has been started.
     */
    EasyUpiPayment easyUpiPayment=null;

    @Override
    public void onTransactionCompleted(TransactionDetails transactionDetails) {
        // Maps the library status to the three handlers; only SUCCESS contacts the server.
        switch (transactionDetails.getTransactionStatus()) {
            case FAILURE:
                onTransactionFailed();
                break;
            case SUBMITTED:
                onTransactionSubmitted();
                break;
            case SUCCESS:
                onTransactionSuccess();
                break;
        }
    }

    @Override
    public void onTransactionCancelled() {
        toast("Cancelled by user");
    }

    /**
     * Records the deposit through ADDFUND with the token, mobile, the amount still in the field
     * and the transactionId from pay(). The field must keep the paid amount between starting the
     * payment and this call.
     */
    private void onTransactionSuccess() {

        api api = RetrofitClient.getRetrofit().create(api.class);
        Call<LoginResponse> call = api.ADDFUND(token, mobile, "",amount.getText().toString(), "", transactionId);

        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {

                // The server message is shown whether its status is true or false. Only then is
                // the field cleared and output reset, so an HTTP error leaves the entered amount
                // in place.
                if(response.isSuccessful() && response.body() != null) {

                    if (response.body() != null) {
                        if (response.body().isStatus()) {
                            Toast.makeText(AddPoint.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(AddPoint.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }

                        output="NULL";
                        amount.setText("");

                    }
                } else {
                    Toast.makeText(AddPoint.this, "Error: " + response.code(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                Toast.makeText(AddPoint.this, t.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });

    }

    private void onTransactionSubmitted() {
        toast("Pending | Submitted");
    }

    private void onTransactionFailed() {
        toast("Failed");
    }


    /**
     * Building the number from characters keeps the leading digit from being zero. The largest
     * result, 99999999999, fits in a long but not in an int.
     */
    public long generateID() {
        // Generates an 11-digit random number whose first digit is non-zero.
        Random rnd = new Random();
        char[] digits = new char[11];
        digits[0] = (char) (rnd.nextInt(9) + '1');
        for (int i = 1; i < 11; i++) {
            digits[i] = (char) (rnd.nextInt(10) + '0');
        }

        return Long.parseLong(new String(digits));
    }


    private void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * output is reset after a recorded deposit; txnref holds the last txnRef value parsed from a
     * UPI response, lowercased.
     */
    String output = "NULL";
    String txnref = "";

    @Override
    public void onActivityResult(int requestCode, int resultcode, Intent data) {
        super.onActivityResult(requestCode, resultcode, data);
        switch (requestCode) {
            case 0:
                if ((RESULT_OK == resultcode) || (resultcode == 11)) {
                    if (data != null) {
                        String trxt = data.getStringExtra("response");
                        Log.e("UPI", "onActivityResult: " + trxt);
                        ArrayList<String> dataList = new ArrayList<>();
                        dataList.add(trxt);
                        upiPaymentDataOperation(dataList);
                    } else {
                        Toast.makeText(this, "bye", Toast.LENGTH_SHORT).show();
                        Log.e("UPI", "onActivityResult: " + "Return data is null");
                        ArrayList<String> dataList = new ArrayList<>();
                        dataList.add("nothing");
                        upiPaymentDataOperation(dataList);
                    }
                } else {
                    Toast.makeText(this, "hi", Toast.LENGTH_SHORT).show();
                    Log.e("UPI", "onActivityResult: " + "Return data is null"); //when user simply back without payment
                    ArrayList<String> dataList = new ArrayList<>();
                    dataList.add("nothing");
                    upiPaymentDataOperation(dataList);
                }
                break;
        }
    }

    /**
     * Splits the first list entry into ampersand-separated key=value pairs, matches keys
     * case-insensitively and shows one outcome toast. Example:
     * "txnId=abc&Status=SUCCESS&ApprovalRefNo=123" sets status to success and approvalRefNo to
     * 123, so the success toast appears; "nothing" has no '=' and is marked cancelled.
     */
    private void upiPaymentDataOperation(ArrayList<String> data) {
        if (isConnectionAvailable(AddPoint.this)) {
            String str = data.get(0);
            Log.e("UPIPAY", "upiPaymentDataOperation: " + str);
            // A null response becomes "discard", which contains no pair and so takes the cancelled
            // path.
            if (str == null) str = "discard";
            String paymentCancel = "";
            String status = "";
            String approvalRefNo = "";
            String response[] = str.split("&");
            // This exact response string is treated as a user cancellation and skips pair parsing.
            if(str.equals("txnId=&responseCode=ZD&Status=FAILURE&txnRef=")){
                Toast.makeText(AddPoint.this, "Payment cancelled by user.", Toast.LENGTH_SHORT).show();

            }else {
                for (int i = 0; i < response.length; i++) {
                    String equalStr[] = response[i].split("=");
                    String responseee[] = response[0].split("=");
                    // A part without both a key and a value marks the payment cancelled, but a
                    // Status of success found in another part still wins in the checks below.
                    if (equalStr.length >= 2) {
                        String stry = String.valueOf(responseee[1]);
                        if (equalStr[0].toLowerCase().equals("Status".toLowerCase())) {
                            status = equalStr[1].toLowerCase();
                        }
                        if (equalStr[0].toLowerCase().equals("txnRef".toLowerCase())) {
                            txnref = equalStr[1].toLowerCase();
                        }

                        else if (equalStr[0].toLowerCase().equals("ApprovalRefNo".toLowerCase()) || equalStr[0].toLowerCase().equals("txnRef".toLowerCase())) {
                            approvalRefNo = equalStr[1];
                        }
                    } else {
                        paymentCancel = "Payment cancelled by user.";
                    }
                }
            }

            // Outcomes are checked in priority order: success status first, then cancellation,
            // then failure for anything else, including a missing Status.
            if (status.equals("success")) {
                Toast.makeText(AddPoint.this, "Transaction successful.", Toast.LENGTH_SHORT).show();
                Log.e("UPI", "payment successfull: " + approvalRefNo);
            } else if ("Payment cancelled by user.".equals(paymentCancel)) {
                Toast.makeText(AddPoint.this, "Payment cancelled by user.", Toast.LENGTH_SHORT).show();
                Log.e("UPI", "Cancelled by user: " + approvalRefNo);
            } else {
                Toast.makeText(AddPoint.this, "Transaction failed.Please try again", Toast.LENGTH_SHORT).show();
                Log.e("UPI", "failed payment: " + approvalRefNo);
            }
        } else {
            Log.e("UPI", "Internet issue: ");
            Toast.makeText(AddPoint.this, "Internet connection is not available. Please check and try again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true only when an active network exists and reports itself connected and available;
     * a missing ConnectivityManager or no active network gives false.
     */
    public static boolean isConnectionAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected() && netInfo.isConnectedOrConnecting() && netInfo.isAvailable()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    /**
     * Treats the NameNotFoundException from getPackageInfo as the sign that the package is not
     * installed.
     */
    public boolean isAppInstalled(String packageName, PackageManager pm) {
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Wires six amount views, in the order payment4, payment5, payment6, payment1, payment2,
     * payment3, to quickAmounts indices 0 to 5. With the defaults, payment4 fills 50 and payment3
     * fills 2000.
     */
    private void setupQuickAmountButtons() {
        int[] amountIds = {
                R.id.payment4,
                R.id.payment5,
                R.id.payment6,
                R.id.payment1,
                R.id.payment2,
                R.id.payment3
        };

        for (int index = 0; index < amountIds.length; index++) {
            final int selectedIndex = index;
            TextView amountView = findViewById(amountIds[index]);
            amountView.setOnClickListener(view -> amount.setText(String.valueOf(quickAmounts[selectedIndex])));
        }
    }

    /**
     * Upper bound that validAmount accepts for server-supplied quick amounts.
     */
    private static final int BONUS_MAX_AMOUNT = 999999;

    /**
     * Only non-blank strings replace a view's text; nulls, numbers and blank values leave the
     * current text, and a missing view is ignored.
     */
    private static void applyText(Activity activity, int viewId, Object value) {
        if (value instanceof String) {
            String text = (String) value;
            if (!text.trim().isEmpty()) {
                TextView view = activity.findViewById(viewId);
                if (view != null) {
                    view.setText(text);
                }
            }
        }
    }

    /**
     * Accepts whole numbers from 1 to BONUS_MAX_AMOUNT, given as numbers or numeric text. "250"
     * gives 250, while 250.5, 0 or "abc" return fallback.
     */
    private static int validAmount(Object value, int fallback) {
        double amount = bonusNum(value);
        if (amount >= 1 && amount <= BONUS_MAX_AMOUNT && amount == Math.floor(amount)) {
            return (int) amount;
        }
        return fallback;
    }

    /**
     * Fills the limit and quick-amount labels at once from stored values and defaults, then
     * fetches the bonus settings. On a valid response it overwrites labels, quick amounts and
     * bonus texts.
     */
    private void loadDepositBonusSettings() {
        View offerCard = findViewById(R.id.depositBonusCard);
        TextView titleView = findViewById(R.id.depositBonusTitle);
        TextView subtitleView = findViewById(R.id.depositBonusSubtitle);
        int[] amountIds = {
                R.id.payment4, R.id.payment5, R.id.payment6,
                R.id.payment1, R.id.payment2, R.id.payment3
        };
        int[] previewLabelIds = {
                R.id.depositBonus500, R.id.depositBonus1000,
                R.id.depositBonus2000
        };
        applyText(this, R.id.minDepositValue, "₹" +
                ShareprefManager.getExamData("MD", AddPoint.this));
        applyText(this, R.id.maxDepositValue, "₹" +
                ShareprefManager.getExamData("MDA", AddPoint.this));
        for (int index = 0; index < amountIds.length; index++) {
            ((TextView) findViewById(amountIds[index]))
                    .setText("₹" + quickAmounts[index]);
        }

        api api = RetrofitClient.getRetrofit().create(api.class);
        api.getDepositBonusSettings().enqueue(new Callback<Map<String, Object>>() {
            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(Call<Map<String, Object>> call,
                                   Response<Map<String, Object>> response) {
                // The response can arrive after the screen has closed; in that case the views are
                // left alone.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                Map<String, Object> data = response.body();
                // success must be a JSON boolean true; a string, false or a missing value drops
                // the whole response.
                if (!response.isSuccessful() || data == null ||
                        !Boolean.TRUE.equals(data.get("success"))) {
                    return;
                }

                Map<String, Object> ui = data.get("ui") instanceof Map ?
                        (Map<String, Object>) data.get("ui") : null;
                if (ui != null) {
                    applyText(AddPoint.this, R.id.minDepositLabel, ui.get("min_label"));
                    applyText(AddPoint.this, R.id.maxDepositLabel, ui.get("max_label"));
                    applyText(AddPoint.this, R.id.amountEntryLabel,
                            ui.get("amount_label"));
                    applyText(AddPoint.this, R.id.paymentMethodLabel,
                            ui.get("payment_method_label"));
                    applyText(AddPoint.this, R.id.paymentChannelLabel,
                            ui.get("payment_channel_label"));
                    applyText(AddPoint.this, R.id.mtexttt, ui.get("quick_title"));
                    applyText(AddPoint.this, R.id.supportMessage,
                            ui.get("support_text"));
                    applyText(AddPoint.this, R.id.whatsappLabel,
                            ui.get("whatsapp_text"));
                    applyText(AddPoint.this, R.id.callLabel, ui.get("call_text"));
                    applyText(AddPoint.this, R.id.submit, ui.get("pay_text"));
                    applyText(AddPoint.this, R.id.depositBonusTitle,
                            ui.get("bonus_title"));
                    applyText(AddPoint.this, R.id.depositBonusSubtitle,
                            ui.get("bonus_subtitle"));
                    // Quick amounts are replaced only when the list has exactly six entries, and
                    // each invalid entry keeps its current value.
                    if (ui.get("quick_amounts") instanceof List) {
                        List<Object> configuredAmounts =
                                (List<Object>) ui.get("quick_amounts");
                        if (configuredAmounts.size() == quickAmounts.length) {
                            for (int index = 0; index < quickAmounts.length; index++) {
                                quickAmounts[index] = validAmount(
                                        configuredAmounts.get(index),
                                        quickAmounts[index]);
                            }
                        }
                    }
                }

                // Missing or non-numeric numbers become 0 through bonusNum. A missing mode becomes
                // the text "null", which takes the percentage branch in bonusCompute.
                boolean enabled = Boolean.TRUE.equals(data.get("enabled"));
                String mode = String.valueOf(data.get("mode"));
                double percent = bonusNum(data.get("percentage"));
                double minimumDeposit = bonusNum(data.get("min_deposit"));
                double maximumBonus = bonusNum(data.get("max_bonus"));
                Map<Integer, Double> slabs = new HashMap<>();
                Object rawSlabs = data.get("slabs");
                if (rawSlabs instanceof List) {
                    for (Object rawSlab : (List<?>) rawSlabs) {
                        if (rawSlab instanceof Map) {
                            Map<?, ?> slab = (Map<?, ?>) rawSlab;
                            // Slab amounts are truncated to int keys, so 1000.0 and 1000 both key
                            // 1000; when an amount repeats, the last bonus listed wins.
                            slabs.put((int) bonusNum(slab.get("amount")),
                                    bonusNum(slab.get("bonus")));
                        }
                    }
                }

                offerCard.setVisibility(enabled ? View.VISIBLE : View.GONE);
                // The default title is used only when no bonus_title key was sent. A blank
                // bonus_title value leaves the layout's existing title untouched.
                if (ui == null || !ui.containsKey("bonus_title")) {
                    titleView.setText("slab".equals(mode) ?
                            "राशि अनुसार बोनस" :
                            "जमा बोनस (" + bonusFmt(percent) + "%)");
                }
                // Each quick-amount label shows the amount and, when the bonus is positive, a
                // second line with that bonus.
                for (int index = 0; index < amountIds.length; index++) {
                    int bonus = bonusCompute(enabled, mode, quickAmounts[index],
                            minimumDeposit, percent, maximumBonus, slabs);
                    TextView amountText = findViewById(amountIds[index]);
                    amountText.setText("₹" + quickAmounts[index] +
                            (bonus > 0 ? "\n+₹" + bonus + " बोनस" : ""));
                }
                // The preview amounts are fixed at 500, 1000 and 2000, independent of the quick
                // amounts; a zero bonus shows "--".
                int[] previewAmounts = {500, 1000, 2000};
                for (int index = 0; index < previewLabelIds.length; index++) {
                    int bonus = bonusCompute(enabled, mode, previewAmounts[index],
                            minimumDeposit, percent, maximumBonus, slabs);
                    TextView previewText = findViewById(previewLabelIds[index]);
                    previewText.setText(bonus > 0 ? "+₹" + bonus + " बोनस" : "--");
                }
            }

            @Override
            public void onFailure(Call<Map<String, Object>> call, Throwable t) {
                // On failure only a warning is logged; the labels set before the request stay as
                // they are.
                Log.w("AddPoint", "Settings API unavailable", t);
            }
        });
    }

    /**
     * Numbers are widened to double; anything else is parsed from its text, so "12.5" gives 12.5,
     * and null or non-numeric text give 0.
     */
    private static double bonusNum(Object value) {
        if (value instanceof Number) return ((Number) value).doubleValue();
        try { return Double.parseDouble(String.valueOf(value)); }
        catch (Exception ignored) { return 0; }
    }

    /**
     * Whole values print without decimals and others with two decimals in US format: 5.0 gives "5"
     * and 2.5 gives "2.50".
     */
    private static String bonusFmt(double value) {
        return value == Math.floor(value) ? String.valueOf((int) value) :
                String.format(Locale.US, "%.2f", value);
    }

    /**
     * Returns 0 when the offer is disabled or the amount is below the minimum deposit. Slab mode
     * needs an exact amount match; any other mode takes a percentage. Example: percent 5, minimum
     * 500, cap 40 and amount 1000 give 50, capped to 40, while amount 400 gives 0; slab {1000:
     * 75.5} at 1000 gives 75.
     */
    private static int bonusCompute(boolean enabled, String mode, int amount,
                                    double minimumDeposit, double percent, double maximumBonus,
                                    Map<Integer, Double> slabs) {
        if (!enabled || amount < minimumDeposit) return 0;

        double bonus = "slab".equals(mode) ?
                (slabs.containsKey(amount) ? slabs.get(amount) : 0) :
                (amount * percent / 100.0);
        // A cap of 0 or less means no cap is applied.
        if (maximumBonus > 0) bonus = Math.min(maximumBonus, bonus);
        // Rounds down to whole rupees and turns any negative result into 0.
        return Math.max(0, (int) Math.floor(bonus));
    }
}
