/*
 * Shows a list of PaymentResponseData entries as notification rows, with the remark rendered from
 * HTML and the date as plain text. The list is held by reference; set_list swaps it and redraws
 * every row. onCreateViewHolder, onBindViewHolder and getItemCount all read that same field, so it
 * must be non-null before the RecyclerView first asks for a count.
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
import com.zenvetec.mahalagalidesaidss.model.PaymentResponseData;

import java.util.List;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.UserViewHolder> {
    private Context mCtx;
    private OnItemClickListener mListener;



    /**
     * Replaced wholesale by set_list; the adapter never copies or edits it.
     */
    private List<PaymentResponseData> userList;

    public NotificationsAdapter(Context mCtx, List<PaymentResponseData> userList) {
        this.mCtx = mCtx;
        this.userList = userList;
    }

    /**
     * notifyDataSetChanged makes every visible row rebind from the new list, so callers need not
     * report individual changes.
     */
    public void set_list(List<PaymentResponseData> userList) {
        this.userList = userList;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onViewClick(int temp, String a, int type);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }




    @NonNull
    @Override
    public UserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        View view = inflater.inflate(R.layout.notification_data, parent, false);


        return new UserViewHolder(view,mListener);
    }

    @Override
    public void onBindViewHolder(@NonNull UserViewHolder holder, int position) {



        PaymentResponseData user = userList.get(position);
        // Html.fromHtml turns markup in the remark into styled text, so tags such as bold show as
        // formatting rather than as literal characters.
        holder.TextRemark.setText(Html.fromHtml(user.getRemark()));
        holder.TextDate.setText(user.getDate());


    }

    @Override
    public int getItemCount() {
        return userList.size();
    }

    class UserViewHolder extends RecyclerView.ViewHolder {
        TextView TextRemark,TextDate;

        public UserViewHolder(View itemView, final OnItemClickListener listener) {
            super(itemView);
            TextRemark = itemView.findViewById(R.id.remark);
            TextDate = itemView.findViewById(R.id.date);
        }

    }


}
