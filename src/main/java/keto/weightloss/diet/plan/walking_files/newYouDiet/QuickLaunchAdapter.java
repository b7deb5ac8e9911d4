/*
 * Builds a fixed row of four quick launch tiles: favourites with a recipe count from the database
 * held by BaseValues, water with today's total from shared preferences, a shopping list, and
 * settings. onBindViewHolder picks each tile's label, optional count line and icon by position,
 * and the listener set in the same bind maps that position to its destination: MainActivity with a
 * deeplinkURL extra for positions 0 and 2, WaterTracking for 1 and SettingsActivity for 3.
 * getItemCount returns 4, which keeps positions within those branches. Counts are read when a tile
 * is bound, so they show the values as of that bind.
 */
package keto.weightloss.diet.plan.walking_files.newYouDiet;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.SettingsActivity;
import keto.weightloss.diet.plan.walking_files.water_tracking.WaterTracking;

public class QuickLaunchAdapter extends RecyclerView.Adapter<QuickLaunchAdapter.QuickLaunchViewHolder> {
    Context mContext;
    SharedPreferences sharedPreferences;
    BaseValues mBaseValues;
    View view;

    /**
     * BaseValues supplies the collections database used for the favourites count, and "prefs.xml"
     * supplies the todaysTotal value shown on the water tile.
     */
    public QuickLaunchAdapter(Context mContext, BaseValues baseValues) {
        this.mContext = mContext;
        this.mBaseValues = baseValues;
        sharedPreferences = mContext.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
    }

    @NonNull
    @Override
    public QuickLaunchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view = LayoutInflater.from(mContext).inflate(R.layout.quick_launch_content, parent, false);
        QuickLaunchViewHolder gridItem = new QuickLaunchViewHolder(view);
        return gridItem;
    }

    @Override
    public void onBindViewHolder(@NonNull QuickLaunchViewHolder holder, final int position) {


        // The outer catch prints any failure from the labels or icons so that the click listener
        // below is still attached.
        try {
            if (position == 0) {
                holder.quick_type_text.setText(mContext.getString(R.string.fav_tiles));

                // The inner catch keeps a failing count query from skipping the icon load that
                // follows. The count view is made visible before the query runs.
                try {
                    holder.quick_count_text.setVisibility(View.VISIBLE);
                    // With 12 stored recipes the line reads 12, a space, then the recipes string.
                    holder.quick_count_text.setText(mBaseValues.db_sqlite_operations_collections.getAllRecipeCount() + " " + mContext.getResources().getString(R.string.recipes));

                } catch (Exception e) {
                    e.printStackTrace();
                }


                Glide.with(mContext)
                        .load(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.quick_fav_icon, null))
                        .fitCenter()
                        .placeholder(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.quick_fav_icon, null))
                        .into(holder.quick_image_view);


            } else if (position == 1) {
                holder.quick_type_text.setText(mContext.getString(R.string.keep_drinking));

                try {
                    holder.quick_count_text.setVisibility(View.VISIBLE);
                    // getInt returns 0 when todaysTotal was never stored. The number is turned
                    // into a string and passed as the format argument of total_water_text.
                    holder.quick_count_text.setText(mContext.getResources().getString(R.string.total_water_text, sharedPreferences.getInt("todaysTotal", 0) + ""));

                } catch (Exception e) {
                    e.printStackTrace();
                }


                Glide.with(mContext)
                        .load(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.quick_water_icon, null))
                        .fitCenter()
                        .placeholder(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.quick_water_icon, null))
                        .into(holder.quick_image_view);


            } else if (position == 2) {
                holder.quick_type_text.setText(mContext.getString(R.string.shopping_label_long));
                // Positions 2 and 3 hide the count with GONE, so a holder recycled from tile 0 or
                // 1 does not keep its count line, and the space it took collapses.
                holder.quick_count_text.setVisibility(View.GONE);


                Glide.with(mContext)
                        .load(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.quick_shoping_icon, null))
                        .fitCenter()
                        .placeholder(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.quick_shoping_icon, null))
                        .into(holder.quick_image_view);


            } else if (position == 3) {
                holder.quick_type_text.setText(mContext.getString(R.string.Settings));
                holder.quick_count_text.setVisibility(View.GONE);

                Glide.with(mContext)
                        .load(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.quick_settings_icon, null))
                        .fitCenter()
                        .placeholder(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.quick_settings_icon, null))
                        .into(holder.quick_image_view);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The listener is replaced on each bind, so the captured final position always matches the
        // tile currently shown.
        holder.quickHomeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position == 0) {
                    try {
                        Intent gotoCollections = new Intent(mContext, MainActivity.class);
                        // CLEAR_TOP reuses a MainActivity already in the task and removes the
                        // activities above it, and NEW_TASK allows the start from a context that
                        // is not an activity.
                        gotoCollections.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        gotoCollections.putExtra("deeplinkURL", "thecookbk.com/viewCollections");
                        // The two MainActivity routes differ only in the deeplinkURL value; both
                        // pass BaseValues.forksTitle as the tag.
                        gotoCollections.putExtra("tag", BaseValues.forksTitle);
                        mContext.startActivity(gotoCollections);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (position == 1) {
                    try {
                        // Water tracking and settings are started without flags, so they open on
                        // top of the current stack.
                        Intent gotoWaterTracking = new Intent(mContext, WaterTracking.class);
                        mContext.startActivity(gotoWaterTracking);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (position == 2) {
                    try {
                        Intent gotoShoppingList = new Intent(mContext, MainActivity.class);
                        // Same flags as the favourites route, so both MainActivity routes leave
                        // the back stack in the same state.
                        gotoShoppingList.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        gotoShoppingList.putExtra("deeplinkURL", "thecookbk.com/shoppinglist");
                        gotoShoppingList.putExtra("tag", BaseValues.forksTitle);
                        mContext.startActivity(gotoShoppingList);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (position == 3) {
                    try {
                        Intent gotoSettings = new Intent(mContext, SettingsActivity.class);
                        mContext.startActivity(gotoSettings);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }


            }
        });
    }

    @Override
    public int getItemCount() {
        // Four tiles, matching the four bind and click branches.
        return 4;
    }

    /**
     * Caches the label, count, card and icon views of one quick_launch_content item so binding
     * does not search the layout again.
     */
    public static class QuickLaunchViewHolder extends RecyclerView.ViewHolder {

        public TextView quick_type_text, quick_count_text;
        public CardView quickHomeCard;
        public ImageView quick_image_view;

        public QuickLaunchViewHolder(@NonNull View itemView) {
            super(itemView);
            quick_type_text = itemView.findViewById(R.id.quick_type_text);
            quick_count_text = itemView.findViewById(R.id.quick_count_text);
            quickHomeCard = itemView.findViewById(R.id.quickHomeCard);
            quick_image_view = itemView.findViewById(R.id.quick_image_view);

        }
    }
}
