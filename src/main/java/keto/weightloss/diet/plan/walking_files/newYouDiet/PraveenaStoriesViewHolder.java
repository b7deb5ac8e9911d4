/*
 * Looks up a story tile's label, card, icon and corner image once, when the holder is created, so
 * binding a tile only sets data on these cached views. The fields are package-private so an
 * adapter in this package can fill them. A view whose id is missing from the inflated layout is
 * left null.
 */
package keto.weightloss.diet.plan.walking_files.newYouDiet;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import keto.weightloss.diet.plan.R;

/**
 * The views of a story tile, found in praveena_stories or praveena_stories_start.
 */
public class PraveenaStoriesViewHolder extends RecyclerView.ViewHolder {
    TextView textviewStories;
    View cardView;
    ImageView imageView, mainBackground;

    public PraveenaStoriesViewHolder(@NonNull View itemView) {
        super(itemView);
        textviewStories = itemView.findViewById(R.id.textviewStories);
        cardView = itemView.findViewById(R.id.storiesCard);
        imageView = itemView.findViewById(R.id.storiesIcon);
        mainBackground = itemView.findViewById(R.id.storiesCorner);
    }
}
