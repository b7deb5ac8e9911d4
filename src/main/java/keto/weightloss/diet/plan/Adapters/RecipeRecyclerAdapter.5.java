package keto.weightloss.diet.plan.Adapters;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.ModelClasses.Recipe;
import keto.weightloss.diet.plan.R;

import static keto.weightloss.diet.plan.Data.BaseValues.cookBkId;
import static keto.weightloss.diet.plan.Data.BaseValues.isOnline;
import static keto.weightloss.diet.plan.Data.BaseValues.logAnalytics;
import static keto.weightloss.diet.plan.Data.BaseValues.logged_in;

/**
 * Adapter for a recipe page with a horizontal strip of user-uploaded images. Click handlers and
 * the popup share mutable fields (i, pos, likes, likeflag, number_of_likes), so whichever image
 * was opened last decides what the like button changes.
 */
public class RecipeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Typeface typefaceBold;
    private final Typeface typefaceCondensed;

    /*Likes*/
    String[] userName,likeflag;
    String[] likes;
    Context context;
    ImageView likeflagbutton;
    int number_of_likes;
    String deviceScreenSize;
    int length;
    int likes_value;
    String likestoString;
    private ImageLoader nostra_imageloader;
    int i,pos;
    int add;
    Boolean deleteFlag;
    TextView likesCount_Textview;
    /*User upload image view pager*/
    ArrayList<String> recipeImageGlobalValue;
    ArrayList<String> recipeImageLikesGlobalValue;
    ArrayList<String> imageLikesLocalList;
    final Recipe mRecipe;
    boolean loadingComplete;
    NativeAppInstallAd nativeAdRecipePage;
    private Integer nativeadPositionsBanner;

    public static class imageSliderViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout mSlidingLinearLayout;
        public CardView cardviewUpload;
        public TextView uploadTxt;
        public TextView userimagestitle;
        public HorizontalScrollView hScrollView;

        public imageSliderViewHolder(View view) {
            super(view);
            mSlidingLinearLayout = (LinearLayout) view.findViewById(R.id.linear);
            cardviewUpload = (CardView) view.findViewById(R.id.card_view);
            uploadTxt = (TextView) view.findViewById(R.id.textView);
            userimagestitle = (TextView) view.findViewById(R.id.imagesTitle);
            hScrollView = (HorizontalScrollView) view.findViewById(R.id.horizontal_scroll);

        }
    }

    /**
     * Stores the result in deviceScreenSize, which imagePopupWindow reads to pick its layout. If
     * the size matches no case, or reading it throws, the previous value is returned, which is
     * null before the first successful call.
     */
    public String checkScreenSize()
    {
        try {
            // The mask keeps only the size bits of screenLayout and drops the other flags packed
            // into the same int.
            int screenSize = context.getResources().getConfiguration().screenLayout &
                    Configuration.SCREENLAYOUT_SIZE_MASK;
            switch (screenSize) {
                case Configuration.SCREENLAYOUT_SIZE_LARGE:
                    deviceScreenSize = "large";

                    break;
                case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                    deviceScreenSize = "normal";
                    break;
                case Configuration.SCREENLAYOUT_SIZE_SMALL:
                    deviceScreenSize = "small";
                    break;
                case Configuration.SCREENLAYOUT_SIZE_UNDEFINED:
                    deviceScreenSize = "undefined";
                    break;
                case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                    deviceScreenSize = "xlarge";
                    break;
                default:
                    break;
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return deviceScreenSize;
    }


    public void imageLoader(final String[] imageURL, final String[] userImages, final String[] userName, final imageSliderViewHolder viewHolder){

        try {
            ImageView imageView = null;
            loadingComplete = true;
            Resources r = context.getResources();

            LinearLayout mSlidingLinearLayout = viewHolder.mSlidingLinearLayout;

            // The loop counts to the length field, not to imageURL.length. imageURL, userImages,
            // userName, likes and likeflag must each hold at least length entries. An out-of-range
            // index throws into the outer catch and stops adding images. The counter is the field
            // i, so it is shared with the rest of the adapter.
            for ( i = 0; i < length; i++) {


                // The upload icon is added once, in front of the first image. When length is 0 the
                // loop never runs, so no upload icon appears either.
                if (i == 0) {
                    View uploadIconLayout = LayoutInflater.from(context).inflate(R.layout.upload_small_icon, null);
                    mSlidingLinearLayout.addView(uploadIconLayout);
                    try {
                        TextView uploadTextView = (TextView) uploadIconLayout.findViewById(R.id.textView);
                        uploadTextView.setTypeface(typefaceCondensed);
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    uploadIconLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // A logged-in user gets the upload chooser. Otherwise the login
                                // dialog opens only when the device is online, and offline taps do
                                // nothing. This assumes context is a MainActivity.
                                if (logged_in) {
                                    try {
                                        initiatePopupComplete();
                                    }catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }

                                    try {
                                        logAnalytics("image upload", "add image button", mRecipe.getRecipeName() + " #" + mRecipe.getShortCode(), false);
                                    }
                                    catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                                else if(isOnline(context,false)){
                                    try {
                                        ((MainActivity)context).LogInDialog();
                                    }catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                            }catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            /*Inflating uplload images into the linear layout horizontally scrollable*/
                View viewImages = LayoutInflater.from(context).inflate(R.layout.upload_img, null);
                imageView = (ImageView) viewImages.findViewById(R.id.imageView5);

                try {
                    nostra_imageloader.displayImage(imageURL[i], imageView);
                }catch (Exception e)
                {
                    e.printStackTrace();
                }

                HorizontalScrollView hScrollView = viewHolder.hScrollView;
            /*The image id is its index in the arrays, read back on click*/

                imageView.setId(i);

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The index is read from the view id because i is a field. By click
                            // time the loop has finished and i equals length. This setId also
                            // replaces R.id.imageView5, so a later findViewById with that id will
                            // not find this view.
                            int id = v.getId();

                            // The popup's like button reads likes[pos] and likeflag[pos], so pos
                            // must be set before imagePopupWindow is called.
                            pos = id;
                            ArrayList<String> imageUrls = new ArrayList<String>();
                            imageUrls.add(imageURL[id]);

                            ArrayList<String> userprofileImage = new ArrayList<String>();
                            userprofileImage.add(userImages[id]);

                            ArrayList<String> usernames = new ArrayList<String>();
                            usernames.add(userName[id]);

                            ArrayList<String> likesStatus = new ArrayList<String>();
                            likesStatus.add(likes[id]);

                            ArrayList<String> likeflag = new ArrayList<String>();
                            likeflag.add(RecipeRecyclerAdapter.this.likeflag[id]);

                            // These lists are appended on every view and never cleared here, so
                            // opening the same image twice adds it twice.
                            recipeImageGlobalValue.add(imageURL[id]);
                            recipeImageLikesGlobalValue.add(likes[id]);

                            // Each argument is a one-element list, so the popup shows exactly the
                            // clicked image.
                            imagePopupWindow(context, imageUrls, userprofileImage, usernames, likesStatus, likeflag);
                            try {
                                logAnalytics("image upload", "user viewing image", imageURL[id], false);
                            }catch (Exception e)
                            {
                                e.printStackTrace();
                            }

                        }catch (Exception e){
                        }
                    }
                });
                mSlidingLinearLayout.addView(viewImages);
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void imagePopupWindow(Context context, final ArrayList<String> url, ArrayList<String> userProfile_pic, ArrayList<String> username, ArrayList<String> likesStatus, ArrayList<String> likesFlag) {

        try {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final View layout ;
            // small, normal and large use the regular popup. xlarge, undefined, and a null value
            // from an unset size all fall through to the large-screen layout.
            if(deviceScreenSize == "small" || deviceScreenSize == "normal" || deviceScreenSize == "large") {
                 layout = layoutInflater.inflate(R.layout.popupmenu,
                        (ViewGroup) ((Activity) context).findViewById(R.id.popup_element));
            }
            else{
                 layout = layoutInflater.inflate(R.layout.popupmenu_large_screen,
                        (ViewGroup) ((Activity) context).findViewById(R.id.popup_element));
            }

            likesCount_Textview = (TextView) layout.findViewById(R.id.likeButtonText);

            final PopupWindow popup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

            ImageView imgView2 = (ImageView) layout.findViewById(R.id.imgView2);
            ImageView imgView3 = (ImageView) layout.findViewById(R.id.imgView3);

            String[] message = new String[url.size()];
            String[] message2 = new String[userProfile_pic.size()];
            String[] message3 = new String[username.size()];

            // Copies entry by entry. Any exception, such as an out-of-range index, ends the copy
            // and leaves the remaining slots null.
            for(int i=0;i<url.size();i++)
            {
                try {
                    message[i] = url.get(i);
                    message2[i] = userProfile_pic.get(i);
                    message3[i] = username.get(i);
                    likes[i] = likesStatus.get(i);
                    likeflag[i] = likesFlag.get(i);

                    if(likeflag[i].equals("0")){
                        likeflagbutton = (ImageView) layout.findViewById(R.id.likeButton);
                        likeflagbutton.setImageResource(R.drawable.liked);

                    }
                    else{
                        likeflagbutton = (ImageView) layout.findViewById(R.id.likeButton);
                        likeflagbutton.setImageResource(R.drawable.liked);
                    }

                }catch (Exception e)
                {
                    break;
                }

            }

            // Every entry writes into the same views, so with several entries only the last one
            // stays visible.
            for(int i=0;i<url.size();i++)
            {
                try {
                    nostra_imageloader.displayImage(message[i], imgView2);
                    try {
                        nostra_imageloader.displayImage(message2[i], imgView3);
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    TextView textView = (TextView) layout.findViewById(R.id.username);
                    textView.setText(message3[i]);

                    try {

                        TextView textView_likeCount = (TextView) layout.findViewById(R.id.likeButtonText);
                        textView_likeCount.setText(likes[i]);

                    }catch (Exception e)
                    {

                    }
                }catch (Exception e)
                {

                }
            }

            ImageView button_likeButton = (ImageView) layout.findViewById(R.id.likeButton);
            button_likeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    try {
                        // If likes[pos] is not numeric, number_of_likes keeps its earlier value.
                        // With "12" the count parses to 12, and a like shows 13.
                        number_of_likes = Integer.parseInt(likes[pos]);
                    }catch (NumberFormatException e)
                    {
                        e.printStackTrace();
                    }

                    // "0" means not yet liked and "1" means liked. Any other value leaves the tap
                    // with no effect.
                    if(likeflag[pos].equals("0"))
                        likeimage();

                    else if(likeflag[pos].equals("1"))
                        unlikeimage();


                }
            });

            ImageView button_overflow = (ImageView) layout.findViewById(R.id.overflow_button);
            button_overflow.setVisibility(ImageView.INVISIBLE);

            ImageView button_closepopup = (ImageView) layout.findViewById(R.id.closepopup);
            button_closepopup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.dismiss();

                }
            });

            // With outside touch enabled and a background set, taps outside the popup arrive as
            // ACTION_OUTSIDE. The interceptor consumes them and dismisses the popup.
            popup.setOutsideTouchable(true);
            popup.setBackgroundDrawable(new ShapeDrawable());

            popup.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        popup.dismiss();
                        return true;
                    }

                    return false;

                }
            });

            popup.showAtLocation(layout, Gravity.CENTER_VERTICAL, 0, 0);
            popup.showAsDropDown(layout);
            popup.setFocusable(true);

        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Writes number_of_likes + 1 back into likes[pos] as a string and marks the image liked.
     * number_of_likes itself is left unchanged. imageLikesLocalList gets one entry per tap, so it
     * records a history, not one value per image.
     */
    public void likeimage(){
        likes_value = number_of_likes + 1;
        likesCount_Textview.setText(String.valueOf(likes_value));

        likeflag[pos]="1";
        likestoString = String.valueOf(likes_value);
        likes[pos] = likestoString;
        imageLikesLocalList.add(likes[pos]);

        new LikesStatus().execute();

        try {

            Toast.makeText(context, R.string.image_liked, Toast.LENGTH_SHORT).show();
        }catch (Resources.NotFoundException e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Unlike likeimage, this decrements number_of_likes in place and then stores it back into
     * likes[pos] as a string.
     */
    public void unlikeimage(){
        number_of_likes--;
        likesCount_Textview.setText(String.valueOf(number_of_likes));

        likeflag[pos]="0";
        likestoString = String.valueOf(number_of_likes);
        likes[pos] = likestoString;
        imageLikesLocalList.add(likes[pos]);

        new unLikeStatus().execute();

    }

    /**
     * The dialog cannot be cancelled with back, so the user must pick YES or NO. YES sets
     * deleteFlag before starting DownloadImagesFromServer. Both buttons dismiss the given popup.
     */
    public void showAlertDialogPopup(final PopupWindow popupWindowImageView) {

        // Setting Dialog Title
        final AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Dialog).create();
        alertDialog.setTitle("Image will be permanantly deleted ?");
        alertDialog.setCancelable(false);
        alertDialog.setMessage("Are you sure you want to delete this Image?");


        // Setting OK Button
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,"YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                deleteFlag=true;

                new DownloadImagesFromServer().execute();

                popupWindowImageView.dismiss();


            }
        });

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,"NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
                popupWindowImageView.dismiss();
            }
        });

        // Showing Alert Message
        alertDialog.show();

    }

    /**
     * The permission request is asynchronous and 331 is its request code. The upload dialog opens
     * right away, whether or not the permission is granted.
     */
    public void initiatePopupComplete(){

        try {
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        331);

            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        try {
            final Dialog uploadDialog = new Dialog(context);
            uploadDialog.setCancelable(true);
            try {
                uploadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            } catch (Exception e) {
                e.printStackTrace();
            }

            uploadDialog.setContentView(R.layout.popupmenu2);
            uploadDialog.setTitle(context.getString(R.string.uploadPhoto));

            Button uploadnow = (Button) uploadDialog.findViewById(R.id.btn_upload);
            uploadnow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    try {
                        // Camera and gallery start the same activity with the same extras, except
                        // that "action" is "camera" or "gallery".
                        Intent intent = new Intent(context, keto.weightloss.diet.plan.imageSubmission.MainActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("shortCode", mRecipe.getShortCode());
                        bundle.putString("userID", cookBkId);
                        bundle.putString("action", "camera");
                        bundle.putString("type", "imgupload");
                        intent.putExtras(bundle);
                        context.startActivity(intent);

                        uploadDialog.cancel();
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    // This is logged even if starting the activity threw.
                    try {
                        logAnalytics("image upload", "camera opened", mRecipe.getRecipeName() + " #" + mRecipe.getShortCode(), false);
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
            Button selectNow = (Button) uploadDialog.findViewById(R.id.btn_cancel);
            selectNow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    try {
                        Intent intent = new Intent(context, keto.weightloss.diet.plan.imageSubmission.MainActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("shortCode", mRecipe.getShortCode());
                        bundle.putString("userID", cookBkId);
                        bundle.putString("action", "gallery");
                        bundle.putString("type", "imgupload");
                        intent.putExtras(bundle);
                        context.startActivity(intent);

                    uploadDialog.cancel();
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    try {
                        logAnalytics("image upload", "gallery opened", mRecipe.getRecipeName() + " #" + mRecipe.getShortCode(), false);
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }

            });
            uploadDialog.show();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void refreshNativeAdRecipe(NativeAppInstallAd nativeAdRecipePage)
    {
        try {
            this.nativeAdRecipePage = nativeAdRecipePage;
            // nativeadPositionsBanner is an Integer unboxed here. While it is null, this throws
            // and the catch swallows it, so nothing is refreshed.
            notifyItemChanged(nativeadPositionsBanner);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void showConverterDialog()
    {

        try {
            final Dialog converterDialog = new Dialog(context);
            try {
                converterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            converterDialog.setCancelable(true);
            converterDialog.setContentView(R.layout.converter_chooser_list);
            try {
                TextView textview = (TextView) converterDialog.findViewById(R.id.catHeading);
                textview.setTypeface(typefaceBold);
            } catch (Exception e) {
                e.printStackTrace();
            }

            ListView listView = (ListView) converterDialog.findViewById(R.id.listView_ingredients);
            // The ingredients list and its size are both passed, together with the dialog itself.
            listView.setAdapter(new MyConvertionAdapter(context, 1, mRecipe.getIngredientsArrayList(), mRecipe.getIngredientsArrayList().size(), converterDialog));
            converterDialog.show();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
