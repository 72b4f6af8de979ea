/*
 * Shows wallet transactions, one row per PaymentResponseData, with the remark, a "date , time"
 * line and the amount, coloured by transaction type. A type of "received" is drawn green as a
 * credit and any other non-empty type red as a debit. A null or empty type leaves the amount texts
 * and colours as the layout inflated them. The list is used as given, so it must not be null.
 */
package com.zenvetec.mahalagalidesaidss.ZENVETECAdapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvetec.mahalagalidesaidss.R;
import com.zenvetec.mahalagalidesaidss.api.api;
import com.zenvetec.mahalagalidesaidss.model.PaymentResponseData;

import java.util.List;

public class WalletHistoryAdapter extends RecyclerView.Adapter<WalletHistoryAdapter.UserViewHolder> {

    private Context mCtx;
    private List<PaymentResponseData> userList;
    private OnItemClickListener mListener;
    private api api;

    /**
     * No null guard: a null list makes getItemCount throw, so pass an empty list instead.
     */
    public void set_list(List<PaymentResponseData> userList) {
        this.userList = userList;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onViewClick(int position, String mobile, int status);

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Same non-null rule as set_list; the reference is stored, so later changes to that list show
     * up after a notify.
     */
    public WalletHistoryAdapter(Context mCtx, List<PaymentResponseData> userList) {
        this.mCtx = mCtx;
        this.userList = userList;
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mCtx)
                .inflate(R.layout.wallet_data, parent, false);
        return new UserViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, @SuppressLint("RecyclerView") int position) {
        PaymentResponseData user = userList.get(position);
        holder.TextRemark.setText(user.getRemark());
        // The parts are joined directly, so a missing date or time prints as "null".
        holder.TextDate.setText(user.getDate() + " , " + user.getTime());
        if (!TextUtils.isEmpty(user.getType())) {
            // Exact, case-sensitive match: "Received" falls to the debit branch.
            if (user.getType().equals("received")) {
                Log.d("bbbbbbbbbb", "Aaaa" + user.getAmount());
                // The same amount fills both texts, and the second adds a fixed ".00", so "250"
                // shows as "Credit 250.00".
                holder.TextAmount.setText("Current Balance : " + user.getAmount());
                holder.TextAmounts.setText("Credit " + user.getAmount() + ".00");
                holder.TextAmount.setTextColor(Color.parseColor("#4CAF50"));
                holder.TextAmounts.setTextColor(Color.parseColor("#4CAF50"));
                holder.colorrr.setBackgroundColor(Color.parseColor("#4CAF50"));
            } else {
                holder.TextAmount.setText("Current Balance : " + user.getAmount());
                holder.TextAmounts.setText("Debit " + user.getAmount() + ".00");
                holder.TextAmount.setTextColor(Color.parseColor("#ff0000"));
                holder.TextAmounts.setTextColor(Color.parseColor("#ff0000"));
                holder.colorrr.setBackgroundColor(Color.parseColor("#ff0000"));
            }
        }
    }

    @Override
    public int getItemCount() {
        return userList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only reused for the same row and
        // colours from another row never carry over.
        return position;
    }

    class UserViewHolder extends RecyclerView.ViewHolder {

        TextView TextDate, TextAmount, TextRemark, TextAmounts;
        LinearLayout colorrr;

        public UserViewHolder(View itemView, final OnItemClickListener listener) {
            super(itemView);
            TextRemark = itemView.findViewById(R.id.remark);
            TextDate = itemView.findViewById(R.id.date);
            TextAmount = itemView.findViewById(R.id.amount);
            TextAmounts = itemView.findViewById(R.id.amounts);
            colorrr = itemView.findViewById(R.id.colorrr);
        }

    }


}
