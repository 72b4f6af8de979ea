/*
 * Lists withdrawal requests from PaymentResponseData: the remark, "date , time", the amount with a
 * leading "- ", and a badge holding the payment mode. The status picks the colour of the amount
 * and the divider: "success" is green, "pending" amber, and any other non-empty status red. A null
 * or empty status skips all of that, leaving the badge text and colours as inflated. The list must
 * be non-null, because getItemCount calls size() on it directly.
 */
package com.zenvetec.mahalagalidesaidss.ZENVETECAdapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvetec.mahalagalidesaidss.R;
import com.zenvetec.mahalagalidesaidss.api.api;
import com.zenvetec.mahalagalidesaidss.model.PaymentResponseData;

import java.util.List;

public class WithdrawAdapter extends RecyclerView.Adapter<WithdrawAdapter.UserViewHolder> {

    private Context mCtx;
    private List<PaymentResponseData> userList;
    private OnItemClickListener mListener;
    private api api;

    /**
     * No null check here; passing null breaks getItemCount on the next layout.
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


    public WithdrawAdapter(Context mCtx, List<PaymentResponseData> userList) {
        this.mCtx = mCtx;
        this.userList = userList;
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mCtx)
                .inflate(R.layout.withdraw_data, parent, false);
        return new UserViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, @SuppressLint("RecyclerView") int position) {
        PaymentResponseData user = userList.get(position);
        holder.TextRemark.setText(user.getRemark());
        holder.TextDate.setText(user.getDate() + " , " + user.getTime());
        // The minus is prepended to the raw value, so "500" shows as "- 500" and a null amount as
        // "- null".
        holder.TextAmount.setText("- " + user.getAmount());
        if (!TextUtils.isEmpty(user.getStatus())) {
            // Matches are exact and case-sensitive, so "Success" or "PENDING" take the red branch.
            if (user.getStatus().equals("success")) {
                // All three branches set the same badge background and mode text; only the colour
                // differs.
                holder.Texttype.setBackgroundResource(R.drawable.button_background);
                holder.Texttype.setText(user.getMode());
                holder.div.setBackgroundColor(Color.parseColor("#4bab43"));
                holder.TextAmount.setTextColor(Color.parseColor("#4bab43"));
            } else if (user.getStatus().equals("pending")) {
                holder.Texttype.setBackgroundResource(R.drawable.button_background);
                holder.Texttype.setText(user.getMode());
                holder.div.setBackgroundColor(Color.parseColor("#FFC107"));
                holder.TextAmount.setTextColor(Color.parseColor("#FFC107"));
            } else {
                holder.Texttype.setBackgroundResource(R.drawable.button_background);
                holder.Texttype.setText(user.getMode());
                holder.div.setBackgroundColor(Color.parseColor("#ea3333"));
                holder.TextAmount.setTextColor(Color.parseColor("#ea3333"));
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
        // Position as view type keeps each holder tied to its own row, so a status colour is never
        // reused across rows.
        return position;
    }

    class UserViewHolder extends RecyclerView.ViewHolder {

        TextView TextDate, TextAmount, TextRemark, Texttype;
        /**
         * A TextView used here only as a coloured bar.
         */
        TextView div;

        public UserViewHolder(View itemView, final OnItemClickListener listener) {
            super(itemView);
            TextRemark = itemView.findViewById(R.id.remark);
            TextDate = itemView.findViewById(R.id.date);
            Texttype = itemView.findViewById(R.id.type);
            TextAmount = itemView.findViewById(R.id.amount);
            div = itemView.findViewById(R.id.div);
        }

    }


}
