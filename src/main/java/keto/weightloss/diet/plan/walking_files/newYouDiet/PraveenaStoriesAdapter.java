/*
 * Shows story tiles from a list given by the caller, each drawn as a white rounded card with a
 * border in the item's own colour, a title, an icon and a corner image loaded through Glide. The
 * first position gets view type 1 and a separate start layout, and every other position uses the
 * regular layout. Tapping a tile opens StoriesActivity with the tile's displayed name as the
 * dietData extra.
 */
package keto.weightloss.diet.plan.walking_files.newYouDiet;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import keto.weightloss.diet.plan.R;

public class PraveenaStoriesAdapter extends RecyclerView.Adapter<PraveenaStoriesViewHolder> {
    Context mContext;
    SharedPreferences sharedPreferences;
    ArrayList<PraveenaStoriesData> praveenaStoriesData;
    int categoryPositon = 0;
    String categoryName, youOrAll;
    ArrayList<String> subSetData;

    /**
     * The list is stored as given and read on every count and bind, so later changes to it show
     * only after the adapter is notified.
     */
    public PraveenaStoriesAdapter(Context mContext, ArrayList<PraveenaStoriesData> praveenaStoriesData) {
        this.mContext = mContext;
        this.praveenaStoriesData = praveenaStoriesData;
        sharedPreferences = mContext.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
    }

    @NonNull
    @Override
    public PraveenaStoriesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        Log.d("viewtype", viewType + "");
        View v;
        // Only position 0 (view type 1) uses the start layout, so recycled holders keep their layout
        if (viewType == 1) {
            v = LayoutInflater.from(mContext).inflate(R.layout.praveena_stories_start, parent, false);
        } else {
            v = LayoutInflater.from(mContext).inflate(R.layout.praveena_stories, parent, false);

        }
        PraveenaStoriesViewHolder gridItem = new PraveenaStoriesViewHolder(v);
        return gridItem;

    }

    @Override
    public void onBindViewHolder(@NonNull PraveenaStoriesViewHolder holder, final int position) {
        holder.textviewStories.setText(praveenaStoriesData.get(position).getName());
        // Two equal white colour stops give a plain white fill. Color.parseColor throws
        // IllegalArgumentException for a border colour string it cannot parse, and nothing in this
        // method catches it.
        final GradientDrawable border = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor("#FFFFFF"),Color.parseColor("#FFFFFF")});
        border.setStroke(4, Color.parseColor(praveenaStoriesData.get(position).getBorderColor()));
        // Stroke width 4 and radius 20 are in pixels, so the border looks thinner on denser
        // screens.
        border.setCornerRadius(20f);
        holder.cardView.setBackgroundDrawable(border);
        Glide.with(mContext)
                .load(praveenaStoriesData.get(position).getIconUrl())
                .placeholder(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.tile_default, null))
                .into(holder.imageView);
        Glide.with(mContext)
                .load(praveenaStoriesData.get(position).getCornerImageUrl())
                .into(holder.mainBackground);
        // The name is read back from the TextView just set, so it equals getName() for this
        // position; it is captured as final for the listener.
        final String dietData = holder.textviewStories.getText().toString();
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent goToStories = new Intent(mContext, StoriesActivity.class);
                goToStories.putExtra("dietData", dietData);
                mContext.startActivity(goToStories);

            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // For a list of five items this returns 1, 0, 0, 0, 0, so only the first tile is inflated
        // from the start layout.
        return position == 0 ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // An empty list shows no tiles, including no start tile.
        return praveenaStoriesData.size();
    }

}
