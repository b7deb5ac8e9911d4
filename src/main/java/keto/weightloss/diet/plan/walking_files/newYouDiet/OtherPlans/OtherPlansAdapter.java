/*
 * Binds a list of plans to rows inflated from other_plans_row, each showing a plan's name,
 * description and image. A tap stores that plan's app id under currentDataPlan in prefs.xml, sets
 * RESULT_OK on the owning PlanListActivity and finishes it. The list is kept as given and read by
 * position, so its contents at bind time decide what each row shows and picks. The activity is
 * kept apart from the context because the result and finish calls go to that activity.
 */
package keto.weightloss.diet.plan.walking_files.newYouDiet.OtherPlans;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.R;

/**
 * One row per diet plan. Tapping a plan makes it the current plan ("currentDataPlan" in prefs.xml),
 * whose app id the launcher and the stories send as appname, and goes back with RESULT_OK.
 */
public class OtherPlansAdapter extends RecyclerView.Adapter<OtherPlansAdapter.PlanViewHolder> {

    private final Context context;
    private final PlanListActivity activity;
    private final ArrayList<OtherAppPlansData> plans;

    public OtherPlansAdapter(Context context, PlanListActivity activity, ArrayList<OtherAppPlansData> plans, BaseValues mBaseValues, ProgressBar loadingBar, RecyclerView recyclerView) {
        this.context = context;
        this.activity = activity;
        this.plans = plans;
        // The loading bar is hidden as soon as the adapter is built, before any row is bound.
        loadingBar.setVisibility(View.GONE);
    }

    @NonNull
    @Override
    public PlanViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PlanViewHolder(LayoutInflater.from(context).inflate(R.layout.other_plans_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PlanViewHolder holder, int position) {
        final OtherAppPlansData plan = plans.get(position);
        holder.planName.setText(plan.getName());
        holder.planDesc.setText(plan.getDesc());
        // tile_default shows while the image loads, so a recycled row never keeps showing the
        // previous plan's picture.
        Glide.with(context).load(plan.getImg()).placeholder(R.drawable.tile_default).into(holder.planImage);
        holder.itemView.setOnClickListener(v -> {
            // apply() updates the in-memory preferences at once, so code reading prefs.xml after
            // this activity finishes sees the new plan even while the disk write is pending.
            context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).edit().putString("currentDataPlan", plan.getApp()).apply();
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        });
    }

    @Override
    public int getItemCount() {
        return plans.size();
    }

    static class PlanViewHolder extends RecyclerView.ViewHolder {
        final TextView planName;
        final TextView planDesc;
        final ImageView planImage;

        PlanViewHolder(View itemView) {
            super(itemView);
            planName = itemView.findViewById(R.id.planName);
            planDesc = itemView.findViewById(R.id.planDesc);
            planImage = itemView.findViewById(R.id.planImage);
        }
    }
}
