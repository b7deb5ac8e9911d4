/*
 * Binds a list of origCategory entries to rows of the orig_items_list layout, each row showing the
 * entry's name and quantity.
 */
package keto.weightloss.diet.plan.walking_files.orig_list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import keto.weightloss.diet.plan.R;

public class OrigListAdapter extends RecyclerView.Adapter<OrigListViewHolder> {
    Context mContext;
    ArrayList<origCategory> origCategories;
    int unselected = 999, selectedItem = 999, expandPosition=0;
    RecyclerView recyclerView;
    View view;

    public OrigListAdapter(Context mContext,ArrayList<origCategory> origCategories,RecyclerView recyclerView){
        this.mContext = mContext;
        this.origCategories = origCategories;
        this.recyclerView = recyclerView;
    }
    @NonNull
    @Override
    public OrigListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view field keeps only the most recently inflated row.
        view = LayoutInflater.from(mContext).inflate(R.layout.orig_items_list,parent,false);
        return new OrigListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final OrigListViewHolder holder, final int position) {
        try {
            // A failure while binding is caught and printed, so that row keeps whatever text its
            // recycled views last held.
            holder.origName.setText(origCategories.get(position).getOrigName());
            holder.origQuantity.setText(origCategories.get(position).getOrigQuantity());
        } catch (Exception e){
            e.printStackTrace();
        }
    }



    @Override
    public int getItemCount() {
        // The count follows the list size, so changes to origCategories appear only after the
        // adapter is notified.
        return origCategories.size();
    }


}
