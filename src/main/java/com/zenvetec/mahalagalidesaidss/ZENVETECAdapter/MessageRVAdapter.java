/*
 * Shows chat messages in two row layouts chosen by sender. getItemViewType maps the sender "user"
 * to type 0, which uses user_msg. Every other sender, including null, maps to type 1, which uses
 * bot_msg. Binding casts the holder according to its view type and sets the message text, parsing
 * it as HTML when it contains both '<' and '>'.
 */
package com.zenvetec.mahalagalidesaidss.ZENVETECAdapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvetec.mahalagalidesaidss.R;
import com.zenvetec.mahalagalidesaidss.model.MessageModel;

import java.util.ArrayList;

public class MessageRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference and never null-checked, so changes to the caller's list appear after a
     * notify call.
     */
    private ArrayList<MessageModel> messageModalArrayList;
    private Context context;
    private static final int VIEW_TYPE_USER = 0;
    private static final int VIEW_TYPE_BOT = 1;

    public MessageRVAdapter(ArrayList<MessageModel> messageModalArrayList, Context context){

        this.messageModalArrayList = messageModalArrayList;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == VIEW_TYPE_USER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_msg, parent, false);
            return new UserViewHolder(view);
        }else if(viewType == VIEW_TYPE_BOT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bot_msg, parent, false);
            return new BotViewHolder(view);
        }
        // getItemViewType only returns 0 or 1, so this null return is reached only for a view type
        // it never produces.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MessageModel modal = messageModalArrayList.get(position);


        // The branch uses the holder's own type, not the message, so the cast always matches the
        // layout that was inflated.
        if (holder.getItemViewType() == VIEW_TYPE_USER) {
            UserViewHolder userViewHolder = (UserViewHolder) holder;
            String messageText = modal.getMessage();

            // Both '<' and '>' must be present for HTML parsing. "<b>Hi</b>" shows bold, while "a
            // > b" is set as plain text.
            if (messageText != null && messageText.contains("<") && messageText.contains(">")) {
                userViewHolder.userTV.setText(Html.fromHtml(messageText));
            } else {
                userViewHolder.userTV.setText(messageText);
            }
        } else {
            BotViewHolder botViewHolder = (BotViewHolder) holder;
            String messageText = modal.getMessage();

            if (messageText != null && messageText.contains("<") && messageText.contains(">")) {
                botViewHolder.botTV.setText(Html.fromHtml(messageText));
            } else {
                botViewHolder.botTV.setText(messageText);
            }
        }

    }

    @Override
    public int getItemCount() {
        return messageModalArrayList.size();
    }

    public static class UserViewHolder extends RecyclerView.ViewHolder{
        TextView userTV;

        public UserViewHolder(@NonNull View itemView) {
            super(itemView);
            userTV = itemView.findViewById(R.id.idTVUser);
        }
    }

    public static class BotViewHolder extends RecyclerView.ViewHolder{

        TextView botTV;
        public BotViewHolder(@NonNull View itemView) {
            super(itemView);
            botTV = itemView.findViewById(R.id.idTVBot);
        }
    }

    @Override
    public int getItemViewType(int position){
        // Only the exact string "user" yields type 0. The named bot sender and every other value
        // all yield type 1.
        String sender = messageModalArrayList.get(position).getSender();
        if(sender != null && sender.equals("user")){
            return 0;
        }else if(sender != null && sender.equals("Tellpals Bot")){
            return 1;
        }else{
            return 1;
        }
    }
}
