/*
 * Binds two parallel lists, image URLs and statuses, into grid cells loaded with Glide, and a tap
 * on a cell opens a full-screen popup for it. The item count comes from allItems alone, so
 * imageStatus and the userImage, userName and likes arrays need at least as many entries, indexed
 * by the same position. The click handler wraps that position's values into one-element lists, and
 * imagePopupWindow reads index 0 of each, so it shows just that item. The adapter keeps the
 * caller's list and array references and never writes to them.
 */
package keto.weightloss.diet.plan.imageSubmission;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import keto.weightloss.diet.plan.R;

/**
 * The user's uploaded images in a grid, each with its status; a tap shows the image in a popup.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.RecyclerViewHolders> {

    private final Activity context;
    private final ArrayList<String> allItems, imageStatus;
    private final String[] userImage, userName, likes;
    /** The last holder made; StagGridFragment opens a deep-linked image through it. */
    public RecyclerViewHolders rcv;

    public RecyclerViewAdapter(Activity context, ArrayList<String> allItems, ArrayList<String> imageStatus, String[] imageUrls,
                               String[] userImage, String[] userName, String[] likes, String[] likeflag, String deviceScreenSize,
                               int[] likesList, String[] recipeIDs, StagGridFragment fragment) {
        this.context = context;
        this.allItems = allItems;
        this.imageStatus = imageStatus;
        this.userImage = userImage;
        this.userName = userName;
        this.likes = likes;
    }

    @NonNull
    @Override
    public RecyclerViewHolders onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // rcv is overwritten each time a holder is created, so it holds whichever holder was
        // inflated last, not the holder for any particular position.
        rcv = new RecyclerViewHolders(LayoutInflater.from(context).inflate(R.layout.stag_grid_item, parent, false));
        return rcv;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolders holder, int position) {
        // Glide shows tile_default until the URL loads; into() replaces any earlier request on a
        // recycled holder's image view.
        Glide.with(context).load(allItems.get(position)).placeholder(R.drawable.tile_default).into(holder.gridImage);
        holder.gridStatus.setText(imageStatus.get(position));
    }

    @Override
    public int getItemCount() {
        return allItems.size();
    }

    public class RecyclerViewHolders extends RecyclerView.ViewHolder {
        final ImageView gridImage;
        final TextView gridStatus;

        RecyclerViewHolders(View itemView) {
            super(itemView);
            gridImage = itemView.findViewById(R.id.gridImage);
            gridStatus = itemView.findViewById(R.id.gridStatus);
            itemView.setOnClickListener(v -> {
                // Read when the tap happens rather than when the row is bound, so the index is the
                // item's current place in the adapter.
                int p = getAdapterPosition();
                // Each value is wrapped in a one-element list, so the popup's get(0) calls read
                // this cell's image, uploader picture, name and likes.
                imagePopupWindow(one(allItems.get(p)), context, one(userImage[p]), one(userName[p]), one(likes[p]), p);
            });
        }

        /**
         * Shows the first image of the lists with its uploader and likes in a popup over the
         * activity (context); position is the image's index in the grid, whose status it shows.
         */
        public void imagePopupWindow(ArrayList<String> imageUrls, Context context, ArrayList<String> userImages,
                                     ArrayList<String> userNames, ArrayList<String> likes, int position) {
            View layout = LayoutInflater.from(context).inflate(R.layout.popupmenu, null);
            // Full-screen and focusable (last argument true), so it takes touches and the back key
            // until it is dismissed.
            final PopupWindow popup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            Glide.with(context).load(imageUrls.get(0)).placeholder(R.drawable.tile_default).into((ImageView) layout.findViewById(R.id.imgView2));
            Glide.with(context).load(userImages.get(0)).into((ImageView) layout.findViewById(R.id.imgView3));
            ((TextView) layout.findViewById(R.id.username)).setText(userNames.get(0) + " · " + imageStatus.get(position));
            ((ImageView) layout.findViewById(R.id.likeButton)).setImageResource(R.drawable.liked);
            ((TextView) layout.findViewById(R.id.likeButtonText)).setText(likes.get(0));
            layout.findViewById(R.id.closepopup).setOnClickListener(v -> popup.dismiss());
            // Anchored to the activity's decor view and centred with zero offset; context must be
            // an Activity, or the cast throws ClassCastException.
            popup.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Builds a mutable list holding the single value, which may be null, so the popup can take
     * lists while showing one item.
     */
    private static ArrayList<String> one(String value) {
        ArrayList<String> list = new ArrayList<>();
        list.add(value);
        return list;
    }
}
