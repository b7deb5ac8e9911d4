/*
 * Caches a row's name and quantity text views when the holder is created, so an adapter in this
 * package can set them on each bind without searching the row again. Either stays null if the
 * layout lacks its id.
 */
package keto.weightloss.diet.plan.walking_files.orig_list;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import keto.weightloss.diet.plan.R;

/**
 * Holds an orig_items_list row: the name and quantity texts.
 */
public class OrigListViewHolder extends RecyclerView.ViewHolder {
    TextView origName;
    TextView origQuantity;

    public OrigListViewHolder(@NonNull View itemView) {
        super(itemView);
        origName = itemView.findViewById(R.id.origName);
        origQuantity = itemView.findViewById(R.id.origQuantity);
    }
}
