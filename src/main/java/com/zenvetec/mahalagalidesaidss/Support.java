/*
 * Runs a canned-question chat. The spinner lists the questions saved under "questions" in the
 * "Login" preferences, behind a "Select Query" entry, and choosing one calls sendMessage.
 * sendMessage appends the question to messageModalArrayList and sends it in a Volley GET; the
 * reply, or an error line, is appended when the callback runs. The list and messageRVAdapter are
 * shared by the listener and both Volley callbacks, and each of them calls notifyDataSetChanged
 * after adding. onDestroy stops the queue created in onCreate.
 */
package com.zenvetec.mahalagalidesaidss;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.zenvetec.mahalagalidesaidss.ZENVETECAdapter.MessageRVAdapter;
import com.zenvetec.mahalagalidesaidss.model.MessageModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class Support extends AppCompatActivity {
    public RecyclerView chatsRV;
    public Spinner questionSpinner;
    private ImageButton sendMsgIB;
    /**
     * Sender tags passed to each MessageModel: one for bot replies and one for the user's
     * questions.
     */
    private final String BOT_KEY = "Tellpals Bot";
    private final String USER_KEY = "user";
    public ArrayList<MessageModel> messageModalArrayList;
    public MessageRVAdapter messageRVAdapter;
    private RequestQueue mRequestQueue;
    private boolean isDataload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_support);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        chatsRV = findViewById(R.id.idRVChats);
        questionSpinner = findViewById(R.id.idEdtMessage);
        SharedPreferences sharedPreferences=getSharedPreferences("Login",MODE_PRIVATE);
        // A StringSet has no defined order, so the question order in the spinner can differ
        // between runs; when the set is absent, the spinner holds only the placeholder.
        Set<String> questions = sharedPreferences.getStringSet("questions", new HashSet<>());
        ArrayList<String> modifiedQuestions = new ArrayList<>(questions.size() + 1);
        modifiedQuestions.add("Select Query");
        modifiedQuestions.addAll(questions);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, modifiedQuestions);
        adapter.setDropDownViewResource(R.layout.spinner_item_deisgn);
        questionSpinner.setAdapter(adapter);
        mRequestQueue = Volley.newRequestQueue(Support.this);
        // Drops entries left in Volley's disk cache before any request is made.
        mRequestQueue.getCache().clear();
        messageModalArrayList = new ArrayList<>();
        Log.d("list is", modifiedQuestions.toString());
        questionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The placeholder test filters out two selections that send nothing: the automatic
                // selection of position 0 when the adapter is first laid out, and the one caused
                // by setSelection(0) below.
                if (!parent.getSelectedItem().toString().equals("Select Query")){
                    sendMessage(parent.getSelectedItem().toString());
                    // Resetting to the placeholder lets the same question be picked again, because
                    // choosing the item that is already selected raises no selection event.
                    questionSpinner.setSelection(0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        messageRVAdapter = new MessageRVAdapter(messageModalArrayList, this);
        LinearLayoutManager manager = new LinearLayoutManager(Support.this, RecyclerView.VERTICAL, false);
        // Stacking from the end keeps the newest messages in view at the bottom.
        manager.setStackFromEnd(true);
        chatsRV.setLayoutManager(manager);
        chatsRV.setAdapter(messageRVAdapter);

    }
    public void sendMessage(String user_msg){
        // Hides the R.id.query view once the first message is sent; later calls set GONE again
        // with no further effect.
        TextView msg=findViewById(R.id.query);
        msg.setVisibility(View.GONE);
        messageModalArrayList.add(new MessageModel(user_msg, USER_KEY));
        messageRVAdapter.notifyDataSetChanged();
        LinearLayoutManager manager = new LinearLayoutManager(Support.this, RecyclerView.VERTICAL, false);
        manager.setStackFromEnd(true);
        chatsRV.setLayoutManager(manager);


        // The system property "app.botUrl", when set, replaces the bot's URL up to the msg value.
        String url = System.getProperty("app.botUrl", "http://api.brainshop.ai/get?bid=YOUR_BID&key=YOUR_API_KEY&uid=[uid]&msg=") + Uri.encode(user_msg);
        // in this case using Volley library

        JsonObjectRequest jsonObjectRequest =new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The reply text is read from the "cnt" field; a reply without that field
                    // throws JSONException and shows "No response" instead.
                    String botResponse = response.getString("cnt");
                    // Replies are appended in the order they arrive. With several questions in
                    // flight, a reply follows whatever was added before it, which is not
                    // necessarily its own question.
                    messageModalArrayList.add(new MessageModel(botResponse, BOT_KEY));
                    LinearLayoutManager manager = new LinearLayoutManager(Support.this, RecyclerView.VERTICAL, false);
                    manager.setStackFromEnd(true);
                    chatsRV.setLayoutManager(manager);
                    messageRVAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    messageModalArrayList.add(new MessageModel("No response", BOT_KEY));
                    messageRVAdapter.notifyDataSetChanged();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error){
                // Every Volley error, including timeouts and HTTP error codes, produces the same
                // "No Internet Connection" line.
                messageModalArrayList.add(new MessageModel("No Internet Connection", BOT_KEY));
                messageRVAdapter.notifyDataSetChanged();
                Log.d("abc", String.valueOf(error.getMessage()));
            }
        });
        // on below line we are adding
        // our request to our queue.

        mRequestQueue.add(jsonObjectRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the dispatcher threads that Volley.newRequestQueue started, once the screen goes
        // away.
        mRequestQueue.stop();
    }
}
