/*
 * Shows each NewsResponseData as a row of the referal layout, filling only the gamename1 text view
 * with the item's team1 value. A null list produces no rows.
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
import com.zenvetec.mahalagalidesaidss.model.NewsResponseData;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsViewHolder> {
    Context context;
    List<NewsResponseData> list;

    public NewsAdapter(Context context, List<NewsResponseData> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public NewsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(this.context).inflate(R.layout.referal,parent,false);

        return new NewsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull NewsViewHolder holder, int position) {
        // Only team1 is bound, so the other views in the row keep their layout defaults.
        holder.title.setText(list.get(position).getTeam1());
    }

    @Override
    public int getItemCount() {
        if(list!=null){
            return list.size();
        }
        return 0;
    }

    public static class NewsViewHolder extends RecyclerView.ViewHolder{
        TextView title;

        public NewsViewHolder(@NonNull View itemView) {
            super(itemView);
            title=itemView.findViewById(R.id.gamename1);
        }
    }
}
