/*
 * Binds market rows showing name, open and close times, result and a status worked out on the
 * device. onBindViewHolder compares the current time of day with the close time to mark a market
 * running or closed. It then wires the play button to either open GameStage or report the game
 * name through the listener with a short vibration, while the chart button always opens
 * MainMarketChartActivity. Attach, detach and recycle callbacks start, stop and reset a looping
 * glow on each row's highlight view, and allowPlay gates every play click.
 */
package com.zenvetec.mahalagalidesaidss.ZENVETECAdapter;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.VibrationEffect;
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
import com.zenvetec.mahalagalidesaidss.MainMarketChartActivity;
import com.zenvetec.mahalagalidesaidss.R;
import com.zenvetec.mahalagalidesaidss.api.api;
import com.zenvetec.mahalagalidesaidss.model.DashboardGame;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Referal extends RecyclerView.Adapter<Referal.UserViewHolder> {
    private final Context mCtx;
    /**
     * Called for holiday and closed markets without a null check, so it must be set before such a
     * play click can happen.
     */
    private OnItemClickListener mListener;

    /**
     * Only the value "0" lets play clicks do anything; any other value makes the play button
     * inert.
     */
    private final String allowPlay;
    private api api;

    public interface OnItemClickListener {
        void onViewClick(String imageurl);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }


    private List<DashboardGame> userList;

    public Referal(Context mCtx, List<DashboardGame> userList, String allowPlay) {
        this.mCtx = mCtx;
        this.userList = userList;
        this.allowPlay = allowPlay;

    }

    public void set_list(List<DashboardGame> userList) {
        this.userList = userList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public UserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.referal, parent, false);
        return new UserViewHolder(view);
    }

    /**
     * Normalises a time string to "hh:mm AM/PM", or returns it unchanged when it does not parse.
     * The first replace folds spacing and dots around the period marker, so "7.30 p.m." becomes
     * "7.30 pM"; that then matches as hour 7 and minute 30 and gives "07:30 PM". Seconds are
     * accepted but dropped.
     */
    private static String formatDisplayTime(String raw) {
        // Null gives a placeholder instead of throwing.
        if (raw == null) return "--:--";
        String cleaned = raw.trim()
                .replaceAll("(?i)\\s*([AP])\\.?M\\.?", " $1M")
                .trim();
        Pattern p = Pattern.compile("^(\\d{1,2})[\\s:.]+(\\d{2})(?:[\\s:.]+(\\d{2}))?\\s*(AM|PM)?$", Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(cleaned);
        if (!m.matches()) return raw;

        int hour = Integer.parseInt(m.group(1));
        int minute = Integer.parseInt(m.group(2));
        String ampm = m.group(4);

        // Minutes 60 to 99 pass the two-digit pattern, so they are rejected here.
        if (minute > 59) return raw;

        if (ampm != null) {
            // With a marker present the hour must already be 1 to 12, so "13:00 PM" is returned as
            // written.
            if (hour < 1 || hour > 12) return raw;
            return String.format(Locale.ENGLISH, "%02d:%02d %s", hour, minute, ampm.toUpperCase(Locale.ENGLISH));
        } else {
            if (hour > 23) return raw;
            // Maps 0 to 23 onto 1 to 12: hour 0 gives ((0+11)%12)+1 = 12 AM, 12 gives 12 PM, and
            // 18 gives 6 PM.
            int displayHour = ((hour + 11) % 12) + 1;
            String period = hour < 12 ? "AM" : "PM";
            return String.format(Locale.ENGLISH, "%02d:%02d %s", displayHour, minute, period);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull UserViewHolder holder, int position) {
        // Stays empty unless a close time is parsed; "1" means running and "2" means closed.
        String state = "";

        final DashboardGame game = userList.get(position);
        holder.TextName.setText(game.getGame_name());
        holder.TextStatus.setText(game.getMarket_status());
        holder.TextResult.setText(game.getResult());

        holder.TextChart.setOnClickListener(v -> {
            Intent intent = new Intent(mCtx, MainMarketChartActivity.class);
            intent.putExtra("gamename", game.getGame_name());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mCtx.startActivity(intent);
        });

        holder.TextTime1.setText("Open " + formatDisplayTime(game.getTime1()));
        holder.TextTime2.setText("Close " + formatDisplayTime(game.getTime2()));

        // Reset to the play icon on every bind, because a recycled holder may still show the pause
        // icon from a closed market.
        holder.imggggk.setBackgroundResource(R.drawable.playyy);

        if (!game.getMarket_status().equals("0")) {

            @SuppressLint("SimpleDateFormat") SimpleDateFormat time24HourFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
            time24HourFormat.setLenient(false);

            try {
                if (game.getClose_time() != null && !game.getClose_time().isEmpty()) {
                    Date webTime = time24HourFormat.parse(game.getClose_time());
                    Calendar useroCalander = Calendar.getInstance();
                    // Today's hour and minute go through the same HH:mm pattern as the close time,
                    // so both Dates fall on the same base day and before compares time of day
                    // only. At 14:05 with a close time of 14:05 the market counts as closed, since
                    // before is strict.
                    @SuppressLint("DefaultLocale") Date currentTime = time24HourFormat.parse(
                            String.format("%02d:%02d", useroCalander.get(Calendar.HOUR_OF_DAY), useroCalander.get(Calendar.MINUTE)));

                    if (currentTime.before(webTime)) {
                        state = "1";
                        holder.TextStatus.setText("Market is Running");
                        holder.TextStatus.setTextColor(Color.parseColor("#4CAF50"));
                    } else {
                        state = "2";
                        holder.imggggk.setBackgroundResource(R.drawable.pause);
                        holder.TextStatus.setText("Close For Today");
                        holder.TextStatus.setTextColor(Color.parseColor("#BD2014"));
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        } else {
            holder.TextStatus.setText("Holiday");
            holder.TextStatus.setTextColor(Color.parseColor("#BD2014"));
        }

        // Copied into an effectively final local so the lambda can capture it.
        String finalState = state;
        holder.plays.setOnClickListener(view -> {
            // Checks run in order: allowPlay first, then holiday, then closed. Anything else,
            // including an empty state, launches GameStage.
            if(!allowPlay.equals("0"))
            {
                return;
            }
            else if (game.getMarket_status().equals("0")) {
                // Market is not available (holiday)
                mListener.onViewClick(game.getGame_name());
                vibrateDevice();
            } else if (finalState.equals("2")) {
                // Market is closed
                vibrateDevice();
                mListener.onViewClick(game.getGame_name());
            } else {
                // Market is open for play
                Intent playIntent = new Intent(mCtx, GameStage.class);
                playIntent.putExtra("gamename", game.getGame_name());
                playIntent.putExtra("opentime", game.getOpen_time());
                playIntent.putExtra("closetime", game.getClose_time());
                playIntent.putExtra("para", "0");
                playIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mCtx.startActivity(playIntent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return userList.size();
    }
    @Override
    public long getItemId(int position) {
        // Position serves as the ID, so IDs follow row order rather than the market itself.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are reused only for the same position.
        return position;
    }


    public static class UserViewHolder extends RecyclerView.ViewHolder {

        /**
         * Created on a holder's first attach and reused on every later attach.
         */
        ObjectAnimator highlightAnimator;

        TextView TextName, TextTime1, TextTime2,TextResult,TextStatus;
        LinearLayout TextChart, plays;

        ImageView imggggk;
        View nameHighlight;

        public UserViewHolder(View itemView) {
            super(itemView);
            TextName = itemView.findViewById(R.id.gamename1);
            nameHighlight = itemView.findViewById(R.id.market_name_highlight);
            TextTime1 = itemView.findViewById(R.id.time1);
            TextTime2 = itemView.findViewById(R.id.time2);
            TextResult = itemView.findViewById(R.id.result);
            TextStatus = itemView.findViewById(R.id.availble);
            TextChart = itemView.findViewById(R.id.chart);
            plays = itemView.findViewById(R.id.play);
            imggggk = itemView.findViewById(R.id.imggggk);
        }
    }//userviewholder clss close

    @Override
    public void onViewAttachedToWindow(@NonNull UserViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Start the glow animation each time the item is attached
        if (holder.highlightAnimator == null) {
            // Fades the highlight between 35% and full opacity, 1.5 seconds each way, reversing
            // without end.
            holder.highlightAnimator = ObjectAnimator.ofFloat(holder.nameHighlight, "alpha", 0.35f, 1f);
            holder.highlightAnimator.setDuration(1500);
            holder.highlightAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            holder.highlightAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        }
        holder.highlightAnimator.start();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull UserViewHolder holder) {
        // Stop the animation when the view leaves the window
        if (holder.highlightAnimator != null) {
            // Cancelling ends the infinite loop so rows off screen stop animating.
            holder.highlightAnimator.cancel();
        }
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewRecycled(@NonNull UserViewHolder holder) {
        if (holder.highlightAnimator != null) {
            holder.highlightAnimator.cancel();
        }
        // A cancel can leave the view mid-fade, so alpha is restored to 1 before the holder is
        // reused.
        holder.nameHighlight.setAlpha(1f);
        super.onViewRecycled(holder);
    }

    private void vibrateDevice() {
        Vibrator vibrator = (Vibrator) mCtx.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // VibrationEffect exists only from API 26; older devices use the millisecond overload,
            // and both vibrate for 100 ms.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(100);
            }
        }
    }
}
