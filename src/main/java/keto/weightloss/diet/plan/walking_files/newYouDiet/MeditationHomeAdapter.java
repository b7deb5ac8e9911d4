/*
 * Shows a fixed row of three meditation cards. Each position picks its own title, text and
 * background colours, a fitted foreground image and a cropped end image, all taken from app
 * resources. A tap on the card opens VideoHomeActivity with an appName extra chosen by the same
 * position. onCreateViewHolder inflates meditation_home once per holder, and MeditationViewHolder
 * looks up its views then, so onBindViewHolder only assigns values. getItemCount returns 3, which
 * keeps every bound position inside the 0 to 2 branches that the bind and click code handle.
 */
package keto.weightloss.diet.plan.walking_files.newYouDiet;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.video_home.VideoHomeActivity;

public class MeditationHomeAdapter extends RecyclerView.Adapter<MeditationHomeAdapter.MeditationViewHolder> {
    SharedPreferences sharedPreferences;
    View view;
    Context mContext;

    /**
     * The context is kept for inflation, resource lookups, Glide requests and starting activities,
     * and is used to open the private "prefs.xml" preferences.
     */
    public MeditationHomeAdapter(Context context) {
        mContext = context;
        sharedPreferences = mContext.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
    }

    @Override
    public MeditationViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the item view itself; passing the
        // parent still lets the layout params resolve against it.
        view = LayoutInflater.from(mContext).inflate(R.layout.meditation_home, viewGroup, false);
        MeditationViewHolder meditationViewHolder = new MeditationViewHolder(view);
        return meditationViewHolder;
    }

    @Override
    public void onBindViewHolder(final MeditationViewHolder viewHolder, final int position) {
        // Any exception from a resource lookup or a Glide call is printed here, and control still
        // falls through to attach the click listener below.
        try {
            // Every branch sets the title, both colours and both images, so a recycled holder
            // never keeps values from the position it showed before.
            if (position == 0) {
                viewHolder.meditationNameText.setText(mContext.getString(R.string.yoga_meditation));
                viewHolder.meditationNameText.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.yoga_text_one, null));
                viewHolder.yogaLayout.setBackgroundColor(ResourcesCompat.getColor(mContext.getResources(), R.color.yoga_bg_one, null));

                // Glide is handed an already loaded Drawable, and the placeholder is that same
                // drawable, so the icon shows at once; fitCenter keeps the whole icon visible
                // inside the view.
                Glide.with(mContext)
                        .load(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.yoga_img_one, null))
                        .fitCenter()
                        .placeholder(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.yoga_img_one, null))
                        .into(viewHolder.meditation_image_view);


                // centerCrop fills the end image view and crops whatever overflows, unlike the
                // fitted icon above.
                Glide.with(mContext)
                        .load(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.yoga_bg_one, null))
                        .centerCrop()
                        .placeholder(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.yoga_bg_one, null))
                        .into(viewHolder.meditation_image_end);


            } else if (position == 1) {
                // Same steps as position 0 with the second set of resources; setting the
                // background before the text colour makes no visible difference.
                viewHolder.meditationNameText.setText(mContext.getString(R.string.mindfulness_and_guided));
                viewHolder.yogaLayout.setBackgroundColor(ResourcesCompat.getColor(mContext.getResources(), R.color.yoga_bg_two, null));
                viewHolder.meditationNameText.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.yoga_text_two, null));


                Glide.with(mContext)
                        .load(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.yoga_img_two, null))
                        .fitCenter()
                        .placeholder(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.yoga_img_two, null))
                        .into(viewHolder.meditation_image_view);
                Glide.with(mContext)
                        .load(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.yoga_bg_two, null))
                        .centerCrop()
                        .placeholder(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.yoga_bg_two, null))
                        .into(viewHolder.meditation_image_end);

            } else if (position == 2) {
                // Third and last card, using the third set of title, colour and image resources.
                viewHolder.meditationNameText.setText(mContext.getString(R.string.meditation_for_focus));
                viewHolder.yogaLayout.setBackgroundColor(ResourcesCompat.getColor(mContext.getResources(), R.color.yoga_bg_three, null));
                viewHolder.meditationNameText.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.yoga_text_three, null));


                Glide.with(mContext)
                        .load(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.yoga_img_three, null))
                        .fitCenter()
                        .placeholder(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.yoga_img_three, null))
                        .into(viewHolder.meditation_image_view);
                Glide.with(mContext)
                        .load(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.yoga_bg_three, null))
                        .centerCrop()
                        .placeholder(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.yoga_bg_three, null))
                        .into(viewHolder.meditation_image_end);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A new listener is set on every bind and replaces the one a recycled card had, so the
        // captured final position always matches the row now shown.
        viewHolder.meditationHomeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The three branches differ only in the appName extra passed to VideoHomeActivity.
                // If starting the activity throws, the exception is printed and the tap has no
                // other effect.
                if (position == 0) {
                    try {
                        Intent gotoVideos = new Intent(mContext, VideoHomeActivity.class);
                        gotoVideos.putExtra("appName", "com.rstream.yogatraining");
                        mContext.startActivity(gotoVideos);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (position == 1) {
                    try {
                        Intent gotoVideos = new Intent(mContext, VideoHomeActivity.class);
                        gotoVideos.putExtra("appName", "com.rstream.mindfulness");
                        mContext.startActivity(gotoVideos);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (position == 2) {
                    try {
                        Intent gotoVideos = new Intent(mContext, VideoHomeActivity.class);
                        gotoVideos.putExtra("appName", "app.guided.meditation.focus");
                        mContext.startActivity(gotoVideos);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // Fixed at three to match the three branches; raising it without adding branches would
        // leave the extra cards with layout defaults and no click action.
        return 3;
    }

    /**
     * Caches the child views of one meditation_home item so binding does not repeat findViewById.
     */
    public static class MeditationViewHolder extends RecyclerView.ViewHolder {

        public TextView meditationNameText;
        public CardView meditationHomeCard;
        public ImageView meditation_image_view, meditation_image_end;
        public RelativeLayout yogaLayout;

        public MeditationViewHolder(@NonNull View itemView) {
            super(itemView);
            meditationNameText = itemView.findViewById(R.id.meditationNameText);
            meditationHomeCard = itemView.findViewById(R.id.meditationHomeCard);
            // The field named meditation_image_view is bound to the view id meditation_image.
            meditation_image_view = itemView.findViewById(R.id.meditation_image);

            meditation_image_end = itemView.findViewById(R.id.meditation_image_end);
            yogaLayout = itemView.findViewById(R.id.yogaLayout);

        }
    }
}
