/*
 * Lists wallet transactions as passbook rows showing description, date and time, previous balance,
 * signed amount and current balance. The transaction type decides the sign, wording and colour of
 * the amount, and the mode can then recolour only the current-balance line. set_list replaces the
 * list and redraws all rows. Each position gets its own view type, and its position doubles as its
 * item ID.
 */
package com.zenvetec.mahalagalidesaidss.ZENVETECAdapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvetec.mahalagalidesaidss.R;
import com.zenvetec.mahalagalidesaidss.model.PaymentResponseData;

import java.util.List;

public class PassbookAdapter extends RecyclerView.Adapter<PassbookAdapter.UserViewHolder> {
    private final Context mCtx;

    private List<PaymentResponseData> userList;

    public PassbookAdapter(Context mCtx, List<PaymentResponseData> userList) {
        this.mCtx = mCtx;
        this.userList = userList;
    }

    /**
     * Swaps the list reference and rebinds every visible row, with no diffing against the old
     * list.
     */
    public void set_list(List<PaymentResponseData> userList) {
        this.userList = userList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public UserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        View view = inflater.inflate(R.layout.activity_mainpassbook, parent, false);
        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        PaymentResponseData data = userList.get(position);

        holder.TextRemark.setText(data.getRemark());
        // Joins the date text and the time text with a space, a comma and a space between them.
        holder.TextDate.setText(data.getDate() + " , " + data.getTime());
        holder.Textprevious.setText(data.getBamount());
       holder.tvCurrentBalance.setText("Current Balence : "+data.getAamount());


        // getType() must be non-null. A type other than "paid" or "received" shows the amount
        // unsigned and uncoloured, so a reused holder keeps nothing of an earlier transaction.
        if (data.getType().equals("paid")) {
            // A paid amount of 50 shows "-50" and "Debit : 50", with the amount, label, balance
            // text and colorrr strip all in red.
            holder.Textcurrent.setText("-" + data.getAmount());
            holder.Textcurrent.setTextColor(Color.parseColor("#ff0000"));
            holder.Texttransaction.setText("Debit : " + data.getAmount());
            holder.Texttransaction.setTextColor(Color.parseColor("#ff0000"));
            holder.tvCurrentBalance.setTextColor(Color.parseColor("#ff0000"));
            holder.colorrr.setBackgroundColor(Color.parseColor("#ff0000"));
        } else if (data.getType().equals("received")) {
            // Mirrors the paid branch in green, so an amount of 50 becomes "+50" and "Credit :
            // 50".
            holder.Textcurrent.setText("+" + data.getAmount());
            holder.Textcurrent.setTextColor(Color.parseColor("#4CAF50"));
            holder.Texttransaction.setText("Credit : " + data.getAmount());
            holder.Texttransaction.setTextColor(Color.parseColor("#4CAF50"));
            holder.tvCurrentBalance.setTextColor(Color.parseColor("#4CAF50"));
            holder.colorrr.setBackgroundColor(Color.parseColor("#4CAF50"));
        } else {
            holder.Textcurrent.setText(data.getAmount());
            holder.Textcurrent.setTextColor(Color.BLACK);
            holder.Texttransaction.setText(data.getAmount());
            holder.Texttransaction.setTextColor(Color.BLACK);
            holder.tvCurrentBalance.setTextColor(Color.BLACK);
            holder.colorrr.setBackgroundColor(Color.TRANSPARENT);
        }
        // Runs after the type branch, so the mode has the last word on the balance colour: a paid
        // row with mode deposit ends with a green balance line while its amount stays red. Only
        // these two modes override; any other mode keeps the type's colour.
        if("withdraw".equals(data.getMode())){
            holder.tvCurrentBalance.setTextColor(Color.parseColor("#ff0000"));
        }
        if("deposit".equals(data.getMode())){
            holder.tvCurrentBalance.setTextColor(Color.parseColor("#4CAF50"));
        }
    }

    @Override
    public int getItemCount() {
        return userList.size();
    }

    @Override
    public long getItemId(int position) {
        // IDs equal positions, so after set_list the same ID may refer to a different transaction.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so a holder is reused only for the same position
        // and never shares a recycle pool with other rows.
        return position;
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {
        TextView TextRemark, TextDate, Textprevious, Texttransaction, Textcurrent,tvCurrentBalance;
         LinearLayout colorrr;

        public UserViewHolder(View itemView) {
            super(itemView);
            TextRemark = itemView.findViewById(R.id.tvDescription);
            TextDate = itemView.findViewById(R.id.tvDateTime);
            Textprevious = itemView.findViewById(R.id.tvPreviousBalance);
            Texttransaction = itemView.findViewById(R.id.tvCredit);
            Textcurrent = itemView.findViewById(R.id.tvTransactionAmount);
            tvCurrentBalance = itemView.findViewById(R.id.tvCurrentBalance);
            colorrr = itemView.findViewById(R.id.colorrr);
        }
    }
}
