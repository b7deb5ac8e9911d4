/*
 * Lists a day's tip strings, one tips_data row per string with the text in goalTextView.
 * PackListAdapter creates one for each day that has supplementary data.
 */
package keto.weightloss.diet.plan.walking_files.pack_list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import keto.weightloss.diet.plan.R;

public class TipsAdapter  extends RecyclerView.Adapter<TipsAdapter.TipsViewHolder> {
    Context mContext;
    /**
     * Tip strings from that day's keto_tips array, in the order PackListActivity read them.
     */
    ArrayList<String> goals;
    View view;

    public TipsAdapter(Context mContext, ArrayList<String> goals){
        this.mContext = mContext;
        this.goals = goals;
    }
    @NonNull
    @Override
    public TipsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view = LayoutInflater.from(mContext).inflate(R.layout.tips_data, parent, false);
        return new TipsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TipsViewHolder holder, int position) {
        // Positions stay below the capped count, so only the first five strings are ever read.
        holder.textView.setText(goals.get(position));
    }

    /**
     * Example: eight tips show the first five, and an empty list shows no rows.
     */
    @Override
    public int getItemCount() {
        // Show at most five tips
        return Math.min(goals.size(), 5);
    }

    public static class TipsViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public TipsViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.goalTextView);
        }
    }
}
