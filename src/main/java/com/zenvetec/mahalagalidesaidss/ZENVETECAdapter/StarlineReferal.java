/*
 * Binds starline market rows: each DashboardGame supplies a name, a result and open/close times,
 * and onBindViewHolder turns them into text, a running or closed status and two click targets.
 * isMarketOpen decides the status from the status flag and the current India time. That one
 * decision drives both the status colour and what the play button does. A closed market only
 * reports the game name to the OnItemClickListener and vibrates, while an open one starts
 * GameStage or NewGameFinal, chosen by the para string fixed at construction. The chart area opens
 * StarlineMarketChartActivity for the row's game whatever the status.
 */
package com.zenvetec.mahalagalidesaidss.ZENVETECAdapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvetec.mahalagalidesaidss.GameStage;
import com.zenvetec.mahalagalidesaidss.NewGameFinal;
import com.zenvetec.mahalagalidesaidss.R;
import com.zenvetec.mahalagalidesaidss.StarlineMarketChartActivity;
import com.zenvetec.mahalagalidesaidss.model.DashboardGame;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StarlineReferal extends RecyclerView.Adapter<StarlineReferal.UserViewHolder> {

    private Context mCtx;
    private List<DashboardGame> userList;
    /**
     * Selects the play target: "1" opens GameStage, and any other value, null included, opens
     * NewGameFinal. It is fixed for the adapter's life.
     */
    private final String para;
    /**
     * Optional and may stay null, in which case a tap on a closed market only vibrates.
     */
    private OnItemClickListener mListener;

    /**
     * A null list is replaced by an empty one so getItemCount and onBindViewHolder never see null.
     * The whole list is redrawn because no finer change is reported.
     */
    public void set_list(List<DashboardGame> userList) {
        this.userList = userList == null ? new ArrayList<>() : userList;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onViewClick(String data);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Same null-to-empty rule as set_list; no notify is needed because nothing has been bound yet.
     */
    public StarlineReferal(Context mCtx, List<DashboardGame> userList, String para) {
        this.mCtx = mCtx;
        this.userList = userList == null ? new ArrayList<>() : userList;
        this.para = para;
    }

    @NonNull
    @Override
    public UserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mCtx)
                .inflate(R.layout.starline_market_item, parent, false);
        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull UserViewHolder holder, int position) {
        DashboardGame data = userList.get(position);

        // The upper-cased name goes through formatTime, so a name that reads as a bare time, such
        // as "21 05", shows as "09:05 PM", while any other name comes back only trimmed.
        holder.gameName.setText(formatTime(safe(data.getGame_name()).toUpperCase(Locale.ENGLISH)));
        // Only the open box carries the result, with a blank result shown as "**". The close box
        // is cleared so a reused holder shows nothing stale.
        holder.resultOpen.setText(emptyResult(data.getResult()));
        holder.resultClose.setText("");

        // Computed once per bind and captured by the play-button lambda, so a tap acts on the
        // state shown on screen, not on the time of the tap.
        final boolean isOpen = isMarketOpen(data.getMarket_status(),
                data.getOpen_time(), data.getClose_time());

        if (isOpen) {
            holder.statusText.setText("Market is Running");
            holder.statusText.setTextColor(Color.parseColor("#158448"));
            holder.playButton.setAlpha(1f);
        } else {
            holder.statusText.setText("Close For Today");
            holder.statusText.setTextColor(Color.parseColor("#FF6B6B"));
            // The dimmed button stays clickable; the closed branch in its listener handles the tap
            // instead.
            holder.playButton.setAlpha(0.65f);
        }

        // Listeners are set again on every bind so a recycled holder acts on its current row's
        // data.
        holder.chartContainer.setOnClickListener(v -> {
            Intent intent = new Intent(mCtx, StarlineMarketChartActivity.class);
            intent.putExtra("gamename", data.getGame_name());
            // NEW_TASK lets startActivity work when mCtx is an application or other non-Activity
            // context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mCtx.startActivity(intent);
        });

        holder.playButton.setOnClickListener(v -> {
            // Closed market: report the game name, give a 100 ms vibration where a vibrator
            // exists, and return without opening any screen.
            if (!isOpen) {
                if (mListener != null) {
                    mListener.onViewClick(data.getGame_name());
                }
                Vibrator vib = (Vibrator) mCtx.getSystemService(Context.VIBRATOR_SERVICE);
                if (vib != null) {
                    vib.vibrate(100);
                }
                return;
            }

            // Constant-first equals, so a null para falls to the NewGameFinal branch instead of
            // throwing.
            if ("1".equals(para)) {
                Intent intent = new Intent(mCtx, GameStage.class);
                intent.putExtra("gamename", data.getGame_name());
                intent.putExtra("opentime", data.getOpen_time());
                intent.putExtra("closetime", data.getClose_time());
                intent.putExtra("para", para);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mCtx.startActivity(intent);
            } else {
                // NewGameFinal gets fixed extras here: game "1", disabled "enable", and an empty
                // maxtime and gamenamehindi.
                Intent intent = new Intent(mCtx, NewGameFinal.class);
                intent.putExtra("game", "1");
                intent.putExtra("gamename", data.getGame_name());
                intent.putExtra("opentime", data.getOpen_time());
                intent.putExtra("closetime", data.getClose_time());
                intent.putExtra("disabled", "enable");
                intent.putExtra("maxtime", "");
                intent.putExtra("gamenamehindi", "");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mCtx.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return userList == null ? 0 : userList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Null or whitespace-only input becomes "**"; anything else is trimmed, e.g. " 45 " shows as
     * "45".
     */
    private String emptyResult(String value) {
        return value == null || value.trim().length() == 0 ? "**" : value.trim();
    }

    private void bindResultBoxes(UserViewHolder holder, String result) {
        String cleanResult = safe(result).trim();
        String open = cleanResult;
        String close = "**";

        if (cleanResult.contains(">")) {
            String[] parts = cleanResult.split(">");
            if (parts.length >= 2) {
                open = parts[0].trim();
                close = parts[1].trim();
            }
        } else {
            String[] basicParts = cleanResult.split("[^A-Za-z0-9*]+", -1);
            List<String> allParts = new ArrayList<>();

            for (String part : basicParts) {
                if (part != null && part.trim().length() > 0) {
                    allParts.add(part.trim());
                }
            }

            if (allParts.size() >= 2) {
                open = allParts.get(0);
                close = allParts.get(1);
            } else if (cleanResult.length() == 4 && cleanResult.matches("\\d{4}")) {
                open = cleanResult.substring(0, 2);
                close = cleanResult.substring(2, 4);
            } else if (cleanResult.length() == 2) {
                open = cleanResult;
                close = "**";
            }
        }

        holder.resultOpen.setText(open.length() == 0 ? "**" : open);
        holder.resultClose.setText(close.length() == 0 ? "**" : close);
    }

    private String formatTimeRange(String open, String close) {
        String cleanOpen = safe(open);
        String cleanClose = safe(close);

        if (cleanOpen.length() == 0 && cleanClose.length() == 0) {
            return "--:-- | --:--";
        }
        return formatTime(cleanOpen) + " | " + formatTime(cleanClose);
    }

    /**
     * Returns the input trimmed unless it is a single time of day. An AM or PM word first gets a
     * space put before it, and the \s* in the pattern absorbs any doubled space this leaves.
     */
    private String formatTime(String value) {
        String cleanTime = safe(value)
                .trim()
                .replaceAll("(?i)\\b(AM|PM)\\b", " $1")
                .trim();

        // Accepts H:MM or H MM with an optional AM/PM in any case. Seconds, dots or extra text
        // make the value fall through unchanged.
        Matcher matcher = Pattern.compile("(?i)^(\\d{1,2})[ :](\\d{2})\\s*(AM|PM)?$")
                .matcher(cleanTime);

        if (!matcher.matches()) {
            return cleanTime;
        }

        int hour = Integer.parseInt(matcher.group(1));
        int minute = Integer.parseInt(matcher.group(2));
        String suffix = matcher.group(3);

        // Out-of-range values such as "25:10" are shown as written rather than converted.
        if (minute > 59 || hour > 23) {
            return cleanTime;
        }

        // With a suffix the hour is kept as given, so "7:05 pm" becomes "07:05 PM" and "15:00 PM"
        // stays "15:00 PM".
        if (suffix != null) {
            return String.format(Locale.ENGLISH, "%02d:%02d %s", hour, minute, suffix.toUpperCase(Locale.ENGLISH));
        }

        // Without a suffix the value is read as 24-hour time: "21:05" gives "09:05 PM", "0:30"
        // gives "12:30 AM", and "12:00" gives "12:00 PM".
        return String.format(Locale.ENGLISH, "%02d:%02d %s",
                hour % 12 == 0 ? 12 : hour % 12, minute, hour >= 12 ? "PM" : "AM");
    }

    /**
     * Status "0" forces closed before any parsing; every other status, null included, is decided
     * by the clock.
     */
    private boolean isMarketOpen(String status, String openTime, String closeTime) {
        if ("0".equals(status)) {
            return false;
        }
        try {
            SimpleDateFormat parser = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
            // Non-lenient, so an hour such as 25 throws instead of rolling over. parse(String)
            // reads only the leading HH:mm, and a value it cannot start on, an empty one included,
            // throws ParseException, which makes the market count as open.
            parser.setLenient(false);
            TimeZone indiaTime = TimeZone.getTimeZone("Asia/Kolkata");
            // The times are India times, so they are parsed in the zone they are read back in.
            parser.setTimeZone(indiaTime);

            Date openParsed = parser.parse(safe(openTime));
            Date closeParsed = parser.parse(safe(closeTime));
            if (openParsed == null || closeParsed == null) {
                return true;
            }

            // Each parsed time is a date in 1970. Only its hour and minute, read in India time,
            // are copied onto today's date in calendars that share that zone.
            Calendar now = Calendar.getInstance(indiaTime);
            Calendar openCal = Calendar.getInstance(indiaTime);
            Calendar closeCal = Calendar.getInstance(indiaTime);

            Calendar temp = Calendar.getInstance(indiaTime);
            temp.setTime(openParsed);
            openCal.set(Calendar.HOUR_OF_DAY, temp.get(Calendar.HOUR_OF_DAY));
            openCal.set(Calendar.MINUTE, temp.get(Calendar.MINUTE));
            openCal.set(Calendar.SECOND, 0);
            openCal.set(Calendar.MILLISECOND, 0);

            temp.setTime(closeParsed);
            closeCal.set(Calendar.HOUR_OF_DAY, temp.get(Calendar.HOUR_OF_DAY));
            closeCal.set(Calendar.MINUTE, temp.get(Calendar.MINUTE));
            closeCal.set(Calendar.SECOND, 0);
            closeCal.set(Calendar.MILLISECOND, 0);

            // A close that is not after the open means the window crosses midnight. The close
            // moves to tomorrow, and a now before today's open is moved a day as well, so it lands
            // in the early part of that window. E.g. with open 22:00 and close 02:00, at 01:00 now
            // becomes tomorrow 01:00, which is inside the window, while at 15:00 it becomes
            // tomorrow 15:00, which is past the close. Equal open and close times therefore always
            // count as open.
            if (!closeCal.after(openCal)) {
                closeCal.add(Calendar.DATE, 1);
                if (now.before(openCal)) {
                    now.add(Calendar.DATE, 1);
                }
            }

            // Both ends are inclusive: at exactly the close minute the market still counts as
            // running.
            return !now.before(openCal) && !now.after(closeCal);
        } catch (ParseException ignored) {
            return true;
        }
    }

    private void setMarketLogo(ImageView logoView, String gameName) {
        String clean = safe(gameName).toUpperCase(Locale.ENGLISH);
        if (clean.contains("DESAWAR") || clean.contains("DISAWAR")) {
            logoView.setImageResource(R.drawable.galiideswar);
        } else if (clean.contains("GALI")) {
            logoView.setImageResource(R.drawable.galiimg);
        } else if (clean.contains("FARIDABAD") || clean.contains("GHAZIABAD")) {
            logoView.setImageResource(R.drawable.galidesawar);
        } else {
            logoView.setImageResource(R.drawable.galiideswar);
        }
    }

    /**
     * Null becomes "" so callers can trim, upper-case and parse without null checks.
     */
    private String safe(String value) {
        return value == null ? "" : value;
    }

    static class UserViewHolder extends RecyclerView.ViewHolder {
        final TextView gameName;
        final TextView resultOpen;
        final TextView resultClose;
        final TextView timeRange;
        final TextView statusText;
        final LinearLayout chartContainer;
        final LinearLayout playButton;
        final ImageView marketLogo;

        UserViewHolder(@NonNull View itemView) {
            super(itemView);
            gameName = itemView.findViewById(R.id.gamename1);
            resultOpen = itemView.findViewById(R.id.result_open);
            resultClose = itemView.findViewById(R.id.result_close);
            timeRange = itemView.findViewById(R.id.time_range);
            statusText = itemView.findViewById(R.id.availble);
            chartContainer = itemView.findViewById(R.id.chart);
            playButton = itemView.findViewById(R.id.play);
            marketLogo = itemView.findViewById(R.id.market_logo);
        }
    }
}
