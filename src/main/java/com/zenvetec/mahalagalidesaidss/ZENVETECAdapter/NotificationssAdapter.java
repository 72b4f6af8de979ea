/*
 * Renders Notificationlist entries as rows in which the title, description and a second remark are
 * each parsed as HTML into the row's three text views. The list is fixed at construction, so
 * changes to its contents appear only after the caller notifies the adapter.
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
import com.zenvetec.mahalagalidesaidss.model.Notificationlist;

import java.util.List;

public class NotificationssAdapter extends RecyclerView.Adapter<NotificationssAdapter.UserViewHolder> {

    private final Context mCtx;
    /**
     * May be null; getItemCount then reports no rows, so onBindViewHolder is never called against
     * it.
     */
    private final List<Notificationlist> notificationss;

    public NotificationssAdapter(Context mCtx, List<Notificationlist> notificationss) {
        this.mCtx = mCtx;
        this.notificationss = notificationss;
    }

    @NonNull
    @Override
    public UserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        View view = inflater.inflate(R.layout.notification_data, parent, false);
        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull UserViewHolder holder, int position) {
        Notificationlist notification = notificationss.get(position);

        // Apply HTML formatting to all text views
        holder.TextRemark.setText(Html.fromHtml(notification.getNtitle()));
        holder.TextDate.setText(Html.fromHtml(notification.getNdesc()));
        holder.remark2.setText(Html.fromHtml(notification.getRemark2()));


    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, giving 0 rows rather than a crash while data has not
        // arrived.
        return notificationss != null ? notificationss.size() : 0;
    }

    /**
     * Static, so holders keep no reference to the adapter; the three lookups use IDs different
     * from NotificationsAdapter's even though both inflate notification_data.
     */
    public static class UserViewHolder extends RecyclerView.ViewHolder {
        TextView TextRemark, TextDate,remark2;

        public UserViewHolder(@NonNull View itemView) {
            super(itemView);
            TextRemark = itemView.findViewById(R.id.remarkkkk);
            TextDate = itemView.findViewById(R.id.dateee);
            remark2 = itemView.findViewById(R.id.remark2);
        }
    }
}
