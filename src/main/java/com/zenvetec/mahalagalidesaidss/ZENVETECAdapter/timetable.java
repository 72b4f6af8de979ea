/*
 * Shows a timetable in which each DashboardGame row gives a game name and two times, and
 * formatTime turns each time into an "hh:mm AM/PM" string where it can. Tapping a row reports its
 * position and the displayed name to the OnItemClickListener. A null list is replaced by an empty
 * one both in the constructor and in set_list.
 */
package com.zenvetec.mahalagalidesaidss.ZENVETECAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvetec.mahalagalidesaidss.R;
import com.zenvetec.mahalagalidesaidss.model.DashboardGame;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class timetable extends RecyclerView.Adapter<timetable.UserViewHolder> {

    private final Context mCtx;
    private List<DashboardGame> userList;
    /**
     * Each holder captures the listener when it is created. Call setOnItemClickListener before the
     * list is first shown, because holders built earlier keep the old listener.
     */
    private OnItemClickListener mListener;

    /**
     * Null becomes an empty list so binding and counting never meet null.
     */
    public void set_list(List<DashboardGame> userList) {
        this.userList = userList == null ? new ArrayList<>() : userList;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onViewClick(int position, String mobile, int status);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public timetable(Context mCtx, List<DashboardGame> userList) {
        this.mCtx = mCtx;
        this.userList = userList == null ? new ArrayList<>() : userList;
    }

    @NonNull
    @Override
    public UserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mCtx)
                .inflate(R.layout.timetableshow, parent, false);
        return new UserViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(@NonNull UserViewHolder holder, int position) {
        DashboardGame user = userList.get(position);
        holder.TextDate.setText(user.getGame_name());
        holder.Textone.setText(formatTime(user.getTime1()));
        holder.Texttwo.setText(formatTime(user.getTime2()));
    }

    /**
     * Null or blank input gives the "--:--" placeholder.
     */
    private String formatTime(String rawTime) {
        if (rawTime == null || rawTime.trim().isEmpty()) {
            return "--:--";
        }

        // Upper-casing and collapsing runs of whitespace let "7.05  pm" reach the pattern as "7.05
        // PM".
        String clean = rawTime.trim().toUpperCase(Locale.ENGLISH).replaceAll("\\s+", " ");

        // 12-hour form, with hour and minute split by spaces, colons or dots and then AM or PM.
        // "7.05 PM" becomes "07:05 PM", while hour 0 or 13 is returned unconverted.
        Matcher ampmMatcher = Pattern.compile("^(\\d{1,2})[\\s:.]+(\\d{2})\\s*(AM|PM)$")
                .matcher(clean);
        if (ampmMatcher.matches()) {
            int hour = Integer.parseInt(ampmMatcher.group(1));
            int minute = Integer.parseInt(ampmMatcher.group(2));
            if (hour < 1 || hour > 12 || minute < 0 || minute > 59) {
                return clean;
            }
            return String.format(Locale.ENGLISH, "%02d:%02d %s", hour, minute, ampmMatcher.group(3));
        }

        // 24-hour form with optional seconds, which are dropped: "18:30:00" gives "06:30 PM" and
        // "00:15" gives "12:15 AM".
        Matcher twentyFourHourMatcher = Pattern.compile("^(\\d{1,2}):(\\d{2})(?::\\d{2})?$")
                .matcher(clean);
        if (twentyFourHourMatcher.matches()) {
            int hour = Integer.parseInt(twentyFourHourMatcher.group(1));
            int minute = Integer.parseInt(twentyFourHourMatcher.group(2));
            if (hour < 0 || hour > 23 || minute < 0 || minute > 59) {
                return clean;
            }
            return String.format(Locale.ENGLISH, "%02d:%02d %s",
                    hour % 12 == 0 ? 12 : hour % 12,
                    minute,
                    hour >= 12 ? "PM" : "AM");
        }

        // Anything else is shown as the cleaned, upper-cased text.
        return clean;
    }

    @Override
    public int getItemCount() {
        return userList != null ? userList.size() : 0;
    }

    public static class UserViewHolder extends RecyclerView.ViewHolder {

        TextView TextDate, Textone, Texttwo;

        public UserViewHolder(View itemView, final OnItemClickListener listener) {
            super(itemView);
            TextDate = itemView.findViewById(R.id.gamename);
            Textone = itemView.findViewById(R.id.jodis);
            Texttwo = itemView.findViewById(R.id.panels);

            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    // NO_POSITION comes back while the row's removal or a data refresh is still
                    // waiting for layout, and the tap is ignored then.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        // The third argument repeats the position, and the name is read from the
                        // displayed text rather than from the data list.
                        listener.onViewClick(position, TextDate.getText().toString(), position);
                    }
                }
            });
        }
    }
}
