/*
 * Lists market names, each with two tappable labels that open webactivity for that market. The
 * first label passes the name under "gamename" and the second under "gamenames", and webactivity
 * loads a different page depending on which extra it finds. After starting the activity, an
 * optional listener receives the position, the name and a type of 1 or 2.
 */
package com.zenvetec.mahalagalidesaidss.ZENVETECAdapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvetec.mahalagalidesaidss.R;
import com.zenvetec.mahalagalidesaidss.model.DashboardGame;
import com.zenvetec.mahalagalidesaidss.webactivity;

import java.util.List;

public class GameResult extends RecyclerView.Adapter<GameResult.UserViewHolder> {
    private OnItemClickListener mListener;
    private final Context mCtx;
    /**
     * May be null, in which case getItemCount reports 0.
     */
    private List<DashboardGame> userList;

    public interface OnItemClickListener {
        void onViewClick(int position, String gameName, int type);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public GameResult(Context mCtx, List<DashboardGame> userList) {
        this.mCtx = mCtx;
        this.userList = userList;
    }

    /**
     * Replaces the reference rather than copying it, then rebinds every row.
     */
    public void setList(List<DashboardGame> list) {
        userList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public UserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.chart_new, parent, false);
        return new UserViewHolder(view);
    }

    @SuppressLint({"WrongConstant"})
    @Override
    public void onBindViewHolder(@NonNull UserViewHolder holder, @SuppressLint({"RecyclerView"}) int position) {
        final DashboardGame data = userList.get(position);
        holder.TextDate.setText(data.getGame_name());


        holder.Textone.setOnClickListener(view -> {
            Intent intent = new Intent(mCtx, webactivity.class);
            intent.putExtra("gamename", data.getGame_name());
            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK (0x10000000), which is needed when mCtx
            // is not an Activity.
            intent.setFlags(268435456);
            mCtx.startActivity(intent);
            // The listener is optional and is called only after the activity has been started.
            if (mListener != null) {
                mListener.onViewClick(position, data.getGame_name(), 1);
            }
        });

        holder.Texttwo.setOnClickListener(view -> {
            Intent intent = new Intent(mCtx, webactivity.class);
            // Using "gamenames" instead of "gamename" is what sends webactivity to its pana-page
            // branch.
            intent.putExtra("gamenames", data.getGame_name());
            intent.setFlags(268435456);
            mCtx.startActivity(intent);
            if (mListener != null) {
                mListener.onViewClick(position, data.getGame_name(), 2);
            }
        });

    }


    @Override
    public int getItemCount() {
        if (userList != null) {
            return userList.size();
        }
        return 0;
    }

    public static class UserViewHolder extends RecyclerView.ViewHolder {
        TextView TextDate;
        TextView Textone;
        TextView Texttwo;

        public UserViewHolder(@NonNull View view) {
            super(view);
            TextDate = view.findViewById(R.id.gamename);
            Textone = view.findViewById(R.id.jodis);
            Texttwo = view.findViewById(R.id.panels);
        }
    }
}
