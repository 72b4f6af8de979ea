/*
 * Fills each card in a list of DashboardGame markets with the market name, two result boxes, an
 * open–close time range and an open/closed badge, and routes taps to a chart screen or a play
 * screen. On every bind it works out whether the market is open from the market status string and
 * the open and close times, checked against the current clock in India Standard Time. That one
 * flag drives the badge text and colour, the play button's background, and whether a play tap goes
 * anywhere. The para string given at construction picks the play screen: "1" goes to GameStage,
 * and any other value goes to NewGameFinal.
 */
package com.zenvetec.mahalagalidesaidss.ZENVETECAdapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvetec.mahalagalidesaidss.GaliMonthlyChartActivity;
import com.zenvetec.mahalagalidesaidss.GameStage;
import com.zenvetec.mahalagalidesaidss.NewGameFinal;
import com.zenvetec.mahalagalidesaidss.R;
import com.zenvetec.mahalagalidesaidss.model.DashboardGame;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GReferal extends RecyclerView.Adapter<GReferal.UserViewHolder> {
    /**
     * Fixed at construction; the play handler only compares it with "1", and it is passed on to
     * GameStage as the "para" extra.
     */
    private final String para;
    private List<DashboardGame> userList;
    private final Context mCtx;
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        public void onViewClick(String itemid);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public GReferal(Context mCtx, List<DashboardGame> userList, String para) {
        this.mCtx = mCtx;
        // A null list becomes an empty list, so binding and getItemCount can use userList without
        // null checks.
        this.userList = userList == null ? new ArrayList<>() : userList;
        this.para = para;
    }

    /**
     * Replaces the list reference instead of copying it. notifyDataSetChanged rebinds every
     * visible row, which also re-checks the open/closed state against the current time.
     */
    public void set_list(List<DashboardGame> userList) {
        this.userList = userList == null ? new ArrayList<>() : userList;
        notifyDataSetChanged();
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.greferal, parent, false);
        return new UserViewHolder(view);
    }

    /**
     * isMarketOpen is computed once per bind and captured by the play listener. A row that stays
     * on screen keeps the state from its last bind, even after the clock passes the close time,
     * until it is rebound.
     */
    @Override
    public void onBindViewHolder(final UserViewHolder holder, final int position) {
        final DashboardGame data = userList.get(position);

        // Upper-casing with Locale.ENGLISH keeps the case mapping the same whatever the device
        // locale is.
        holder.gameName.setText(safe(data.getGame_name()).toUpperCase(Locale.ENGLISH));

        // prev_result fills the open box and today_result fills the close box. Blank values show
        // as "**".
        String openResult = data.getPrev_result();
        String closeResult = data.getToday_result();

        holder.resultOpen.setText(emptyResult(openResult));
        holder.resultClose.setText(emptyResult(closeResult));
        holder.timeRange.setText(formatTimeRange(data.getTime1(), data.getTime2()));
        setMarketLogo(holder.marketLogo, data.getGame_name());

        final boolean isMarketOpen = isMarketOpen(data.getMarket_status(), data.getOpen_time(), data.getClose_time());
        // The label reads "Play ▷" when open and "Closed" when not. The same flag also picks the
        // accessibility description and the status badge below.
        holder.playText.setText(isMarketOpen ? "खेलें ▷" : "बंद");
        holder.playButton.setBackgroundResource(isMarketOpen ? R.drawable.dsg_play_blue : R.drawable.dsg_play_red);
        holder.playButton.setAlpha(1f);
        holder.playButton.setContentDescription(isMarketOpen ? "खेलें" : "मार्केट बंद है");
        holder.statusText.setText(isMarketOpen ? "खुला है" : "बंद है");
        holder.statusText.setTextColor(Color.parseColor(isMarketOpen ? "#087438" : "#C41628"));
        holder.statusText.setBackgroundResource(isMarketOpen ? R.drawable.dsg_status_open : R.drawable.dsg_status_closed);

        // FLAG_ACTIVITY_NEW_TASK lets the start succeed even when mCtx is not an Activity context.
        holder.chartContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mCtx, GaliMonthlyChartActivity.class);
                intent.putExtra("gamename", data.getGame_name());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mCtx.startActivity(intent);
            }
        });

        holder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A closed market only shows a "market is closed" toast and never starts a screen.
                if (!isMarketOpen) {
                    Toast.makeText(mCtx, "मार्केट बंद है", Toast.LENGTH_SHORT).show();
                    return;
                }

                // para "1" opens GameStage and forwards para. Every other value opens NewGameFinal
                // with fixed extras: game "1", disabled "enable", and empty maxtime and
                // gamenamehindi.
                if ("1".equals(para)) {
                    Intent intent = new Intent(mCtx, GameStage.class);
                    intent.putExtra("gamename", data.getGame_name());
                    intent.putExtra("opentime", data.getOpen_time());
                    intent.putExtra("closetime", data.getClose_time());
                    intent.putExtra("para", para);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mCtx.startActivity(intent);
                } else {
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

    /**
     * Each position gets its own view type. RecyclerView only reuses holders of the same type, so
     * holders are not shared between positions.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Looks up each row's views once when the row is inflated, so binding does not repeat
     * findViewById.
     */
    static class UserViewHolder extends RecyclerView.ViewHolder {
        final TextView gameName;
        final TextView resultOpen;
        final TextView resultClose;
        final TextView timeRange;
        final TextView statusText;
        final LinearLayout chartContainer;
        final LinearLayout playButton;
        final ImageView marketLogo;
        final TextView playText;

        UserViewHolder(View itemView) {
            super(itemView);
            gameName = itemView.findViewById(R.id.gamename1);
            resultOpen = itemView.findViewById(R.id.result_open);
            resultClose = itemView.findViewById(R.id.result_close);
            timeRange = itemView.findViewById(R.id.time_range);
            statusText = itemView.findViewById(R.id.availble);
            chartContainer = itemView.findViewById(R.id.chart);
            playButton = itemView.findViewById(R.id.play);
            marketLogo = itemView.findViewById(R.id.market_logo);
            playText = itemView.findViewById(R.id.play_text);
        }
    }

    /**
     * Null or whitespace-only results become "**", and anything else is trimmed. For example, " 45
     * " becomes "45".
     */
    private String emptyResult(String result) {
        if (result == null || result.trim().length() == 0) {
            return "**";
        }
        return result.trim();
    }

    /**
     * Splits one combined result string into open and close boxes. A value with ">" is split
     * there. Otherwise it is split on runs of characters that are not letters, digits or '*', so
     * "12-34" gives "12" and "34". A bare four-digit value such as "1234" gives "12" and "34".
     * Anything else shows whole as open, with "**" as close.
     */
    private void bindResultBoxes(UserViewHolder holder, String result) {
        String value = safe(result).trim();
        // Without a recognizable split the whole value is shown as the open result
        String open = value;
        String close = "**";

        if (value.contains(">")) {
            // String.split drops trailing empty pieces, so "12>" yields a single piece. In that
            // case the whole "12>" stays as the open value.
            String[] parts = value.split(">");
            if (parts.length >= 2) {
                open = parts[0].trim();
                close = parts[1].trim();
            }
        } else {
            // The -1 limit keeps empty pieces, which the loop below then discards.
            String[] parts = value.split("[^A-Za-z0-9*]+", -1);
            List<String> cleanParts = new ArrayList<>();
            for (String item : parts) {
                if (item != null && item.trim().length() > 0) {
                    cleanParts.add(item.trim());
                }
            }

            if (cleanParts.size() >= 2) {
                open = cleanParts.get(0);
                close = cleanParts.get(1);
            } else if (value.length() == 4 && value.matches("\\d{4}")) {
                open = value.substring(0, 2);
                close = value.substring(2, 4);
            } else {
                close = "**";
            }
        }

        // An empty piece, such as the open part of ">5", is shown as "**".
        holder.resultOpen.setText(open.length() == 0 ? "**" : open);
        holder.resultClose.setText(close.length() == 0 ? "**" : close);
    }

    private String formatTimeRange(String time1, String time2) {
        String openTime = safe(time1);
        String closeTime = safe(time2);

        // The placeholder is used only when both times are blank. If just one is blank,
        // readableTime returns "" for it, giving for example "09:00 AM | ".
        if (openTime.length() == 0 && closeTime.length() == 0) {
            return "--:-- | --:--";
        }

        return readableTime(openTime) + " | " + readableTime(closeTime);
    }

    /**
     * Accepts "H:MM" or "H MM" with an optional AM/PM and renders it in 12-hour form. For example,
     * "14:05" becomes "02:05 PM" and "0:30" becomes "12:30 AM". A value that does not match is
     * returned trimmed but otherwise unchanged.
     */
    private String readableTime(String value) {
        String time = safe(value).trim();
        Matcher matcher = Pattern.compile("(?i)^(\\d{1,2})[ :](\\d{2})\\s*(AM|PM)?$").matcher(time);

        if (!matcher.matches()) {
            return time;
        }

        int hour = Integer.parseInt(matcher.group(1));
        int minute = Integer.parseInt(matcher.group(2));
        // Out-of-range values such as "25:00" fall back to the raw text.
        if (hour > 23 || minute > 59) {
            return time;
        }

        String suffix = matcher.group(3);
        // When a suffix is present the hour is only zero-padded and the suffix upper-cased, so
        // "9:30 pm" becomes "09:30 PM" with no conversion.
        if (suffix != null) {
            return String.format(Locale.ENGLISH, "%02d:%02d %s", hour, minute, suffix.toUpperCase(Locale.ENGLISH));
        }

        boolean pm = hour >= 12;
        int hour12 = hour % 12;
        if (hour12 == 0) {
            hour12 = 12;
        }
        return String.format(Locale.ENGLISH, "%02d:%02d %s", hour12, minute, pm ? "PM" : "AM");
    }

    /**
     * A status of "0", "closed" or "holiday" (case-insensitive) forces closed. Any other status,
     * including an empty one, falls through to the time window. A time that cannot be parsed, or
     * equal open and close times, also count as closed.
     */
    private boolean isMarketOpen(String marketStatus, String openTime, String closeTime) {
        String status = safe(marketStatus).trim();
        if ("0".equals(status) || "closed".equalsIgnoreCase(status) || "holiday".equalsIgnoreCase(status)) {
            return false;
        }

        int openMinutes = parseMinutes(openTime);
        int closeMinutes = parseMinutes(closeTime);
        if (openMinutes < 0 || closeMinutes < 0) {
            return false;
        }

        // The time zone is fixed instead of taken from the device, so market times are always read
        // as India Standard Time.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Kolkata"));
        int nowMinutes = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);

        if (openMinutes == closeMinutes) {
            return false;
        }
        if (openMinutes < closeMinutes) {
            return nowMinutes >= openMinutes && nowMinutes < closeMinutes;
        }
        // When open is later than close, the window wraps past midnight. For example, with open
        // 22:00 (1320) and close 02:00 (120), 23:30 (1410) and 01:00 (60) count as open, but 12:00
        // (720) does not.
        return nowMinutes >= openMinutes || nowMinutes < closeMinutes;
    }

    /**
     * Returns minutes since midnight, or -1 if the value cannot be parsed. Dots become colons
     * first so "9.30" parses, and an optional seconds part is ignored. Examples: "7:05 pm" gives
     * 1145, "12:15 AM" gives 15, and "13:00 PM" gives -1.
     */
    private int parseMinutes(String value) {
        String safeValue = safe(value).trim().replace('.', ':');
        Matcher matcher = Pattern.compile("(?i)^(\\d{1,2})[:\\s](\\d{2})(?:[:\\s]\\d{2})?\\s*(AM|PM)?$")
                .matcher(safeValue);

        if (!matcher.matches()) {
            return -1;
        }

        int hour = Integer.parseInt(matcher.group(1));
        int minute = Integer.parseInt(matcher.group(2));
        String suffix = matcher.group(3);

        if (minute > 59) {
            return -1;
        }

        if (suffix != null) {
            if (hour < 1 || hour > 12) {
                return -1;
            }
            // hour % 12 maps 12 AM to 0, and maps 12 PM to 0 before the +12 restores it to 12.
            hour = hour % 12;
            if ("PM".equalsIgnoreCase(suffix)) {
                hour += 12;
            }
        } else if (hour > 23) {
            return -1;
        }

        return hour * 60 + minute;
    }

    /**
     * The name is upper-cased through safe(), so matching is case-insensitive and a null name is
     * allowed. Each branch sets R.drawable.chart.
     */
    private void setMarketLogo(ImageView imageView, String marketName) {
        String name = safe(marketName).toUpperCase(Locale.ENGLISH);
        if (name.contains("DESAWAR") || name.contains("DISAWAR")) {
            imageView.setImageResource(R.drawable.chart);
        } else if (name.contains("GALI")) {
            imageView.setImageResource(R.drawable.chart);
        } else if (name.contains("FARIDABAD") || name.contains("GHAZIABAD")) {
            imageView.setImageResource(R.drawable.chart);
        } else {
            imageView.setImageResource(R.drawable.chart);
        }
    }

    /**
     * Turns null into "" so callers can trim, upper-case and check length without null checks.
     */
    private String safe(String value) {
        return value == null ? "" : value;
    }
}
