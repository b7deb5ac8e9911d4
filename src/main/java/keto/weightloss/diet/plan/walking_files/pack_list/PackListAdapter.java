/*
 * Renders the pack screen as vertical rows, one per ImageData entry. Each row carries its day
 * label, optionally that day's short text, introduction and tips, and a horizontal strip of the
 * day's recipes from PackPlanAdapter. Rows are matched to imageData, dailyDietSupData and dayValue
 * purely by position, so the three lists must share the same day order. Every bind creates fresh
 * nested adapters and layout managers, so a recycled row never keeps another day's content.
 */
package keto.weightloss.diet.plan.walking_files.pack_list;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.ImageData;
import keto.weightloss.diet.plan.walking_files.carnival.CarnivalActivity;

public class PackListAdapter extends RecyclerView.Adapter<PackListAdapter.PackListViewHolder> {
    Context mContext;
    ArrayList<ImageData> imageData;
    ArrayList<DailyDietSupData> dailyDietSupData;
    ArrayList<Integer> dayValue;
    SharedPreferences sharedPreferences;
    View view;

    public PackListAdapter(Context mContext, ArrayList<ImageData> imageData, ArrayList<DailyDietSupData> dailyDietSupData, ArrayList<Integer> dayValue) {
        this.mContext = mContext;
        this.imageData = imageData;
        this.dailyDietSupData = dailyDietSupData;
        this.dayValue = dayValue;
        sharedPreferences = mContext.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
    }

    @NonNull
    @Override
    public PackListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view = LayoutInflater.from(mContext).inflate(R.layout.pack_list_content, parent, false);
        return new PackListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PackListViewHolder holder, int position) {

        try {
            // Position 0 is the day the activity started from, so its label puts the today text
            // before the day label and number.
            if (position == 0) {
                holder.dayNameText.setText(mContext.getResources().getString(R.string.today_text) + " - " + mContext.getResources().getString(R.string.day_text) + " " + String.valueOf(dayValue.get(position)));
            } else {
                holder.dayNameText.setText(mContext.getResources().getString(R.string.day_text) + " " + String.valueOf(dayValue.get(position)));
            }
        } catch (Exception e) {
            holder.dayNameText.setText(mContext.getResources().getString(R.string.your_diet));
            e.printStackTrace();
        }

        try {
            // A null list and a null entry for a day without data both end in the catch below,
            // which hides the three views.
            if (dailyDietSupData.size() != 0 && dailyDietSupData != null && position < dailyDietSupData.size()) {
                holder.shortTextView.setText(dailyDietSupData.get(position).short_text);
                holder.descriptionTextView.setText(dailyDietSupData.get(position).introduction);
                // Shown again on a row recycled from a day without them
                holder.shortTextView.setVisibility(View.VISIBLE);
                holder.descriptionTextView.setVisibility(View.VISIBLE);
                holder.tipsRecyclerView.setVisibility(View.VISIBLE);
                holder.tipsRecyclerView.setHasFixedSize(true);
                holder.tipsRecyclerView.setItemViewCacheSize(20);
                holder.tipsRecyclerView.setDrawingCacheEnabled(true);
                holder.tipsRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                // A new layout manager and TipsAdapter are created on each bind because the
                // recycled holder may have shown another day's tips.
                LinearLayoutManager tipsLayoutManager = new LinearLayoutManager(mContext);
                holder.tipsRecyclerView.setLayoutManager(tipsLayoutManager);
                TipsAdapter tipsAdapter = new TipsAdapter(mContext, dailyDietSupData.get(position).keto_tips);
                holder.tipsRecyclerView.setAdapter(tipsAdapter);
            } else {
                holder.shortTextView.setVisibility(View.GONE);
                holder.descriptionTextView.setVisibility(View.GONE);
                holder.tipsRecyclerView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            holder.shortTextView.setVisibility(View.GONE);
            holder.descriptionTextView.setVisibility(View.GONE);
            holder.tipsRecyclerView.setVisibility(View.GONE);
            e.printStackTrace();
        }

        holder.packPlanRV.setHasFixedSize(true);
        holder.packPlanRV.setItemViewCacheSize(20);
        holder.packPlanRV.setDrawingCacheEnabled(true);
        holder.packPlanRV.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // Horizontal strip of the day's recipes; the pack's premium string decides the lock icon
        // and which extras a tap sends.
        LinearLayoutManager packListLayout = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        holder.packPlanRV.setLayoutManager(packListLayout);
        PackPlanAdapter packPlanAdapter = new PackPlanAdapter(mContext, imageData.get(position).getExercises(), imageData.get(position).getIsPremium());
        holder.packPlanRV.setAdapter(packPlanAdapter);
        holder.recipes_text.setText(mContext.getResources().getString(R.string.recipe));
        // The listener is replaced on every bind and opens CarnivalActivity whatever the position.
        holder.searchCarnival.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(mContext, CarnivalActivity.class);
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // The row count follows imageData, which PackListActivity fills with exactly seven
        // entries.
        return imageData.size();
    }

    /**
     * Looks up the row's views once, so each bind avoids repeated findViewById calls.
     */
    public static class PackListViewHolder extends RecyclerView.ViewHolder {
        public TextView dayNameText;
        public TextView shortTextView, descriptionTextView;
        public LinearLayout topLayout;
        public CardView packListCard;
        public TextView recipes_text;
        public RecyclerView packPlanRV;
        public RecyclerView tipsRecyclerView;
        public LinearLayout searchCarnival;

        public PackListViewHolder(@NonNull View itemView) {
            super(itemView);
            dayNameText = itemView.findViewById(R.id.dayNameText);
            descriptionTextView = itemView.findViewById(R.id.descriptionTextView);
            shortTextView = itemView.findViewById(R.id.shortTextView);
            packListCard = itemView.findViewById(R.id.packListCard);
            recipes_text = itemView.findViewById(R.id.recipes_text);
            packPlanRV = itemView.findViewById(R.id.packPlanRV);
            tipsRecyclerView = itemView.findViewById(R.id.tipsRecyclerView);
            topLayout = itemView.findViewById(R.id.topLayout);
            searchCarnival = itemView.findViewById(R.id.searchCarnival);
        }
    }


}
