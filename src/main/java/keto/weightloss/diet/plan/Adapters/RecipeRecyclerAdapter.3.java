package keto.weightloss.diet.plan.Adapters;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.shawnlin.numberpicker.NumberPicker;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import keto.weightloss.diet.plan.Activities.ImportActivity;
import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.Data.CommentsDataSource;
import keto.weightloss.diet.plan.MainFragments.CollectionsFragment;
import keto.weightloss.diet.plan.MainFragments.RecipeFragment;
import keto.weightloss.diet.plan.MainFragments.ShoppingList;
import keto.weightloss.diet.plan.ModelClasses.Category;
import keto.weightloss.diet.plan.ModelClasses.Collection;
import keto.weightloss.diet.plan.ModelClasses.Recipe;
import keto.weightloss.diet.plan.ModelClasses.UserComments;
import keto.weightloss.diet.plan.OtherFragments.AddToMealPlannerFragment;
import keto.weightloss.diet.plan.OtherFragments.Tutorial_Slider;
import keto.weightloss.diet.plan.OtherFragments.WebViewFragment;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.SqliteClasses.DB_Sqlite_Operations;
import keto.weightloss.diet.plan.walking_files.dialog.BuyPremiumDialog;

/**
 * Adapter that lays out one recipe, mRecipe, as a mix of row types: header, ingredients,
 * nutrition, options, ads, comments, related and explore rows. Row kinds come from loadOrder;
 * ingredient rows map to ingredient indices through loadPosition.
 */
public class RecipeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Matches a literal apostrophe. The bulk add/remove actions delete it from ingredient text
     * before writing to or deleting from the shopping list.
     */
    final private static Pattern COMPILE1 = Pattern.compile("'", Pattern.LITERAL);
    ArrayList<String> collectionsNameList;
    ArrayList<Collection> collectionsList;
    ArrayList<Boolean> inShoppingList;
    String[] recipeImagesList;
    String[] userName;
    String[] userImage;
    int i;
    int relTry;
    int add;
    private UserComments userComments;
    private ImageLoader nostra_imageloader;
    Boolean add_all_bool;
    Boolean imageLoadingStarted;
    Boolean load_recipe_Images;
    Boolean imagesLoaded;
    Boolean noimages;
    boolean loadingComplete;
    /**
     * Parallel to loadOrder: for an ingredient row this is the index into the ingredient list and
     * inShoppingList.
     */
    final ArrayList<Integer> loadPosition;
    /**
     * The row kind for each adapter position, matched by the switch in onBindViewHolder.
     */
    final ArrayList<String> loadOrder;
    private final Typeface typefaceRobotoRegular;
    private final Typeface typefaceNormal;
    final Recipe mRecipe;
    private final BaseValues mBaseValues;
    private final FragmentManager transactionManager;
    private final CommentsDataSource datasource;
    private final Typeface typefaceCondensed;
    private final Typeface typefaceExtraBold;
    /**
     * Click-arming flags for the two-tap buttons: the first tap sets the flag and animates, the
     * second runs the action and clears it.
     */
    boolean isClick_servings;
    boolean isClick_share;
    boolean isClick_convert;
    boolean isClick_print;
    boolean isClick_mealplan;
    private final Typeface typefaceBold;
    int pCount;
    Context context;
    Activity activity;
    NativeAppInstallAd nativeAdRecipePage;
    public boolean itemPremium;
    /**
     * Keeps the comments tooltip to one showing per adapter.
     */
    boolean toolTipShown;
    DisplayImageOptions defaultOptions;
    DisplayImageOptions defaultOptions2;
    boolean refreshComments;
    boolean isToolTipShowing;
    Boolean imported_recipe;
    DB_Sqlite_Operations db_sqlite_operations;
    ArrayList<Recipe> relatedList;
    boolean relatedShown;
    RecipeFragment recipeFragment;
    boolean nativeadSHown;
    boolean exploreShown;
    final FloatingActionButton mFloatingActionButton;
    RecyclerView recipeRecyclerView;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int positionFinal) {
        try {
            // The image loader is a singleton fetched on first bind. If this fails it stays null,
            // and the image calls below throw and are caught.
            if (nostra_imageloader == null)
                nostra_imageloader = ImageLoader.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (loadOrder.get(positionFinal)) {
            case "mainImg":
                final mainImgViewHolder holder1 = (mainImgViewHolder) holder;
                String recipetitle = "";
                try {
                    recipetitle = mRecipe.getRecipeName();
                    holder1.title.setText(recipetitle);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                // The value is discarded, but unboxing it throws if imported_recipe is null. This
                // line sits outside any try, so the field must be set before the first bind.
                imported_recipe.booleanValue();
                try {
                    holder1.timeText.setText(mRecipe.getDuration());
                    // Servings are shown only when they are not null, "-", empty or "null" in any
                    // letter case. For example, duration "20 min" and servings "4" give "20 min |
                    // Serves 4"; with no duration it is "Serves 4".
                    if (mRecipe.getServings() != null && !mRecipe.getServings().equals("-") && !mRecipe.getServings().isEmpty() && !mRecipe.getServings().toLowerCase().equals("null"))
                        if (mRecipe.getDuration() != null && !mRecipe.getDuration().equals(""))
                            holder1.timeText.setText(mRecipe.getDuration() + " | " + context.getString(R.string.Serves) + " " + mRecipe.getServings());
                        else
                            holder1.timeText.setText(context.getString(R.string.Serves) + " " + mRecipe.getServings());
                    // When both duration and servings are null or empty, the app name is shown in
                    // place of an empty line.
                    if ((mRecipe.getDuration() == null || mRecipe.getDuration().equals("")) && (mRecipe.getServings() == null || mRecipe.getServings().equals("")))
                        holder1.timeText.setText(context.getString(R.string.app_name));
                } catch (Exception e) {
                    // Any failure while building the line also falls back to the app name.
                    holder1.timeText.setText(context.getString(R.string.app_name));
                    e.printStackTrace();
                }
                // The readable handle is opened and closed around this single check on every bind
                // of the header row.
                db_sqlite_operations.openReadable();
                if (db_sqlite_operations.isFavourited(mRecipe)) {
                    holder1.imgheart.setImageResource(R.drawable.favred);
                } else
                    holder1.imgheart.setImageResource(R.drawable.favwhite);
                db_sqlite_operations.close();
                try {
                    holder1.mRating.setRating(mRecipe.getRating());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The heart view always carries this fixed tag.
                holder1.imgheart.setTag("favfav");
                holder1.favs.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On a premium-locked recipe, a heart tap only opens the purchase dialog.
                        if (itemPremium) {
                            try {
                                BuyPremiumDialog buyPremiumDialog = new BuyPremiumDialog(context, recipeRecyclerView, activity);
                                buyPremiumDialog.create();
                                buyPremiumDialog.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                // The heart shares isClick_convert with the converter button at
                                // 601. When the flag is false, a heart tap only arms it and
                                // animates; the favourite logic runs on the next tap. The heart
                                // never clears the flag, but opening the converter does, so after
                                // using the converter the next heart tap only animates again.
                                if (isClick_convert) {
                                    try {
                                        // The heart is disabled during the update so repeated taps
                                        // don't run it twice. 547 re-enables it; every inner step
                                        // catches its own exceptions, so that line is reached.
                                        holder1.imgheart.setEnabled(false);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        // These flags tell MainActivity's favourites and
                                        // collections screens to reload.
                                        MainActivity.favsUpdated = true;
                                        MainActivity.collectionsUpdated = true;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // While the comments tooltip is showing, the main image load
                                    // at 566 is skipped. A favourite tap clears the tooltip state
                                    // and loads the image here so the header isn't left empty.
                                    if (isToolTipShowing) {
                                        try {
                                            isToolTipShowing = false;
                                            nostra_imageloader.displayImage(mRecipe.getImgUrl(), holder1.img_main, defaultOptions);
                                            holder1.img_main.setTag(mRecipe.getImgUrl());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    try {
                                        // The writable handle opened here is closed at 542, after
                                        // whichever branch runs.
                                        db_sqlite_operations.openWritable();
                                        // Not yet a favourite: save it and offer collections.
                                        // Already a favourite: offer to change collections or
                                        // remove it.
                                        if (!db_sqlite_operations.isFavourited(mRecipe)) {
                                            holder1.imgheart.setImageResource(R.drawable.favred);
                                            // A second argument of 1 marks the recipe as
                                            // favourite; 412 writes 0 for the same recipe to
                                            // unmark it.
                                            db_sqlite_operations.insertFavourite(mRecipe, 1, 0);
                                            String fav_toast_message;
                                            // favcount is read before the increment at 213, so
                                            // only the first two favourites (count 0 and 1) get
                                            // the offline-save message; later ones get the general
                                            // message.
                                            if (BaseValues.favcount < 2)
                                                fav_toast_message = context.getString(R.string.save_fav_offline);
                                            else
                                                fav_toast_message = context.getString(R.string.fav_set_message);
                                            BaseValues.IncrFavCount();
                                            // The favourite state (1) is sent to the server in the
                                            // background; 415 sends 0.
                                            asyncFavouriteExecute(1, mRecipe);
                                            try {
                                                BaseValues.logAnalytics("Recipe interactions", "Recipe Favourited", mRecipe.getRecipeName() + " #" + mRecipe.getShortCode(), false);
                                                BaseValues.logAnalytics("Recipe interactions", "Recipe Favourited " + " country-" + BaseValues.simcountry, mRecipe.getRecipeName() + " #" + mRecipe.getShortCode(), false);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                // The collections picker reuses the bottom sheet
                                                // owned by MainActivity. If the context is not a
                                                // MainActivity, the cast throws, the exception is
                                                // caught at 372, and no sheet is shown even though
                                                // the favourite was already saved.
                                                LinearLayout linCollections = (LinearLayout) ((MainActivity) context).layoutBottomSheet.findViewById(R.id.linCollections);
                                                try {
                                                    // Cards from the previous opening are removed and
                                                    // the row scrolled back to the start; otherwise each
                                                    // favourite tap would append another full set.
                                                    linCollections.removeAllViews();
                                                    HorizontalScrollView horizontal_scroll1 = ((HorizontalScrollView) ((MainActivity) context).layoutBottomSheet.findViewById(R.id.horizontal_scroll1));
                                                    horizontal_scroll1.scrollTo(0, 0);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                TextView catHeadingNew = (TextView) ((MainActivity) context).layoutBottomSheet.findViewById(R.id.catHeading);
                                                catHeadingNew.setTypeface(typefaceBold);
                                                // catHeadingNew is reassigned here to the second
                                                // heading, which acts as the sheet's action label.
                                                // It reads "cancel" when the recipe was just
                                                // favourited and "remove" when it already was. A
                                                // collection toggle turns it into "done", and 399
                                                // reads this text back to decide what a tap means.
                                                catHeadingNew = (TextView) ((MainActivity) context).layoutBottomSheet.findViewById(R.id.catHeading2);
                                                RelativeLayout cat_rel2 = (RelativeLayout) ((MainActivity) context).layoutBottomSheet.findViewById(R.id.cat_rel22);
                                                catHeadingNew.setTypeface(typefaceCondensed);
                                                catHeadingNew.setText(R.string.cancel);
                                                LayoutInflater inflater = LayoutInflater.from(context);
                                                final TextView finalHeader = catHeadingNew;
                                                final String finalFav_toast_message = fav_toast_message;
                                                // In the add path, closing the sheet always shows
                                                // the saved snackbar, whatever the label says. The
                                                // favourite stays set either way.
                                                cat_rel2.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        try {
                                                            ((MainActivity) context).toggleBottomSheet(true);
                                                            Snackbar.make(holder1.img_main, finalFav_toast_message, Snackbar.LENGTH_LONG).setAction(context.getString(R.string.view_all), new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    try {
                                                                        FragmentTransaction transactionManager1 = transactionManager.beginTransaction();
                                                                        Fragment fragment = new CollectionsFragment();
                                                                        Bundle args = new Bundle();
                                                                        Category category = new Category();
                                                                        category.setDbname(context.getString(R.string.collections));
                                                                        category.setName(context.getString(R.string.collections));
                                                                        args.putSerializable("category", category);
                                                                        args.putString("type", "collections");
                                                                        fragment.setArguments(args);
                                                                        try {
                                                                            // Animations are set before replace so the fade
                                                                            // applies to that replace.
                                                                            transactionManager1.setCustomAnimations(android.R.anim.fade_in, // enter
                                                                                    android.R.anim.fade_out // exit
                                                                            );
                                                                        } catch (Exception e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                        // The fragment is tagged with the favourites-tiles
                                                                        // string and pushed under the collections name, so
                                                                        // back returns to the recipe.
                                                                        transactionManager1.replace(R.id.frame_container, fragment, context.getString(R.string.fav_tiles));
                                                                        transactionManager1.addToBackStack(category.getName());
                                                                        transactionManager1.commit();
                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            }).show();
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });
                                                try {
                                                    // This holds the names of the collections that
                                                    // already contain the recipe. A failed lookup or a
                                                    // null result becomes an empty list at 282, so the
                                                    // contains checks below never see null.
                                                    collectionsNameList = mBaseValues.db_sqlite_operations_collections.getCollectionsofRecipe(mRecipe.getShort_code_original());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                if (collectionsNameList == null)
                                                    collectionsNameList = new ArrayList<>();
                                                collectionsList = mBaseValues.db_sqlite_operations_collections.readAllCollections(true, mRecipe.getShort_code_original());
                                                try {
                                                    // The "create new collection" card is always first,
                                                    // ahead of the existing collections.
                                                    ViewGroup viewAddNew = (ViewGroup) inflater.inflate(R.layout.collections_card, linCollections, false);
                                                    viewAddNew.findViewById(R.id.plusimg).setVisibility(View.VISIBLE);
                                                    ((TextView) viewAddNew.findViewById(R.id.dishname)).setText(R.string.createNewCollection);
                                                    ((TextView) viewAddNew.findViewById(R.id.dishname)).setTypeface(typefaceNormal);
                                                    viewAddNew.findViewById(R.id.greyLayer).setVisibility(View.VISIBLE);
                                                    viewAddNew.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            try {
                                                                ((MainActivity) context).toggleBottomSheet(true);
                                                                createNewCollection(collectionsNameList);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    });
                                                    linCollections.addView(viewAddNew);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                for (int position = 0; position < collectionsList.size(); position++) {
                                                    ViewGroup viewAdd = (ViewGroup) inflater.inflate(R.layout.collections_card, linCollections, false);
                                                    try {
                                                        // An image value containing ".jpg", ".webp" or
                                                        // "http" (in any case) is loaded as a URL. Anything
                                                        // else is treated as a drawable resource name. The
                                                        // fallback to getImgResource runs only if that
                                                        // lookup throws, not when it merely finds nothing.
                                                        if (collectionsList.get(position).getImgUrl() != null && !collectionsList.get(position).getImgUrl().isEmpty() && (collectionsList.get(position).getImgUrl().toLowerCase().contains(".jpg") || collectionsList.get(position).getImgUrl().toLowerCase().contains(".webp") || collectionsList.get(position).getImgUrl().toLowerCase().contains("http"))) {
                                                            nostra_imageloader.displayImage(collectionsList.get(position).getImgUrl(), (ImageView) viewAdd.findViewById(R.id.thumb1));
                                                        } else {
                                                            try {
                                                                int resId = context.getResources().getIdentifier(collectionsList.get(position).getImgUrl(), "drawable", context.getPackageName());
                                                                ((ImageView) viewAdd.findViewById(R.id.thumb1)).setImageResource(resId);
                                                            } catch (Exception e) {
                                                                try {
                                                                    ((ImageView) viewAdd.findViewById(R.id.thumb1)).setImageResource(collectionsList.get(position).getImgResource());
                                                                    e.printStackTrace();
                                                                } catch (Exception e1) {
                                                                    e1.printStackTrace();
                                                                }
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    ((TextView) viewAdd.findViewById(R.id.dishname)).setText(collectionsList.get(position).getName());
                                                    ((TextView) viewAdd.findViewById(R.id.dishname)).setTypeface(typefaceNormal);
                                                    viewAdd.findViewById(R.id.plusimg).setVisibility(View.GONE);
                                                    viewAdd.findViewById(R.id.greyLayer).setVisibility(View.INVISIBLE);
                                                    // Collections that already hold the recipe start
                                                    // with the tick and grey layer shown.
                                                    if (collectionsNameList.contains(collectionsList.get(position).getName())) {
                                                        viewAdd.findViewById(R.id.plusimg).setVisibility(View.VISIBLE);
                                                        ((ImageView) viewAdd.findViewById(R.id.plusimg)).setImageResource(R.drawable.tick);
                                                        viewAdd.findViewById(R.id.greyLayer).setVisibility(View.VISIBLE);
                                                    }
                                                    // A copy of the loop index is made because the
                                                    // listener needs a final value.
                                                    final int finalPosition = position;
                                                    viewAdd.findViewById(R.id.thumb1_card).setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            try {
                                                                // Any toggle switches the label from "cancel" to
                                                                // "done".
                                                                finalHeader.setText(R.string.done_label);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                            try {
                                                                // One timestamp is used for both the local insert
                                                                // and the sync call, so both records carry the same
                                                                // time.
                                                                String mTimestamp = String.valueOf(System.currentTimeMillis());
                                                                int checkedState;
                                                                // Membership in collectionsNameList is the state
                                                                // being toggled. Removing deletes the DB row and
                                                                // sends 0; adding inserts the row with the recipe's
                                                                // image, name and timestamp and sends 1. The list is
                                                                // updated first so the sync call gets the state
                                                                // after the toggle.
                                                                if (collectionsNameList.contains(collectionsList.get(finalPosition).getName())) {
                                                                    collectionsNameList.remove(collectionsList.get(finalPosition).getName());
                                                                    ((ImageView) viewAdd.findViewById(R.id.plusimg)).setImageResource(R.drawable.tick);
                                                                    viewAdd.findViewById(R.id.plusimg).setVisibility(View.INVISIBLE);
                                                                    viewAdd.findViewById(R.id.greyLayer).setVisibility(View.INVISIBLE);
                                                                    mBaseValues.db_sqlite_operations_collections.deleteRecipeFromCollection(collectionsList.get(finalPosition).getName(), mRecipe.getShort_code_original());
                                                                    checkedState = 0;
                                                                } else {
                                                                    collectionsNameList.add(collectionsList.get(finalPosition).getName());
                                                                    ((ImageView) viewAdd.findViewById(R.id.plusimg)).setImageResource(R.drawable.tick);
                                                                    viewAdd.findViewById(R.id.plusimg).setVisibility(View.VISIBLE);
                                                                    viewAdd.findViewById(R.id.greyLayer).setVisibility(View.VISIBLE);
                                                                    mBaseValues.db_sqlite_operations_collections.insertRecipeToCollection(collectionsList.get(finalPosition).getName(), mRecipe.getShort_code_original(), mRecipe.getImgUrl(), mRecipe.getRecipeName(), mTimestamp);
                                                                    checkedState = 1;
                                                                }
                                                                // The sync gets the full updated name list together
                                                                // with the single collection that changed and its
                                                                // new state.
                                                                asyncCollectionsExecute(mRecipe, collectionsNameList, collectionsList.get(finalPosition).getName(), checkedState, mTimestamp);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    });
                                                    linCollections.addView(viewAdd);
                                                }
                                                ((MainActivity) context).toggleBottomSheet(false);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            try {
                                                LinearLayout linCollections = (LinearLayout) ((MainActivity) context).layoutBottomSheet.findViewById(R.id.linCollections);
                                                try {
                                                    linCollections.removeAllViews();
                                                    HorizontalScrollView horizontal_scroll1 = ((HorizontalScrollView) ((MainActivity) context).layoutBottomSheet.findViewById(R.id.horizontal_scroll1));
                                                    horizontal_scroll1.scrollTo(0, 0);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                TextView catHeadingNew = (TextView) ((MainActivity) context).layoutBottomSheet.findViewById(R.id.catHeading);
                                                catHeadingNew.setTypeface(typefaceBold);
                                                catHeadingNew = (TextView) ((MainActivity) context).layoutBottomSheet.findViewById(R.id.catHeading2);
                                                RelativeLayout cat_rel2 = (RelativeLayout) ((MainActivity) context).layoutBottomSheet.findViewById(R.id.cat_rel22);
                                                catHeadingNew.setTypeface(typefaceCondensed);
                                                catHeadingNew.setText(R.string.remove);
                                                LayoutInflater inflater = LayoutInflater.from(context);
                                                final TextView finalHeader = catHeadingNew;
                                                cat_rel2.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // The favourite is kept only when the recipe is still in a collection and the header reads "done"
                                                        boolean keepFavourite = false;
                                                        try {
                                                            // The recipe is kept as a favourite only if it still
                                                            // belongs to at least one collection and the label
                                                            // was switched to "done" by a toggle at 526. If the
                                                            // collection lookup returns null, the size call
                                                            // throws and the exception is caught. keepFavourite
                                                            // then stays false and the removal confirmation is
                                                            // shown.
                                                            if (mBaseValues.db_sqlite_operations_collections.getCollectionsofRecipe(mRecipe.getShort_code_original()).size() > 0
                                                                    && finalHeader.getText().toString().equals(context.getString(R.string.done_label)))
                                                                keepFavourite = true;
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        try {
                                                            if (!keepFavourite) {
                                                                // On "yes", the heart turns white, the favourite row
                                                                // is written with 0, and the recipe is removed from
                                                                // every collection. The server is told with a null
                                                                // name list, an empty collection name and state 0.
                                                                // This runs later, when the dialog button is tapped,
                                                                // after the enclosing handler has returned.
                                                                new AlertDialog.Builder(context).setTitle(R.string.remove_from_favs).setMessage(R.string.sure_to_Remove_favs).setPositiveButton(context.getString(R.string.share_yes), new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        try {
                                                                            holder1.imgheart.setImageResource(R.drawable.favwhite);
                                                                            db_sqlite_operations.insertFavourite(mRecipe, 0, 0);
                                                                            Snackbar.make(mFloatingActionButton, context.getString(R.string.fav_unset_message), Snackbar.LENGTH_SHORT).show();
                                                                            BaseValues.refresh_favourites = true;
                                                                            asyncFavouriteExecute(0, mRecipe);
                                                                            mBaseValues.db_sqlite_operations_collections.deleteRecipeFromAllCollections(mRecipe.getShort_code_original());
                                                                            String mTimestamp = String.valueOf(System.currentTimeMillis());
                                                                            asyncCollectionsExecute(mRecipe, null, "", 0, mTimestamp);
                                                                            try {
                                                                                BaseValues.logAnalytics("Recipe interactions", "Recipe Un-Favourited", mRecipe.getRecipeName() + " #" + mRecipe.getShortCode(), false);
                                                                            } catch (Exception e) {
                                                                                e.printStackTrace();
                                                                            }
                                                                        } catch (Exception e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                    }
                                                                }).setNegativeButton(context.getString(R.string.share_no), null).show();
                                                            }
                                                            // The sheet is closed whether or not the
                                                            // confirmation dialog was shown.
                                                            try {
                                                                ((MainActivity) context).toggleBottomSheet(true);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });
                                                try {
                                                    collectionsNameList = mBaseValues.db_sqlite_operations_collections.getCollectionsofRecipe(mRecipe.getShort_code_original());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                if (collectionsNameList == null)
                                                    collectionsNameList = new ArrayList<>();
                                                collectionsList = mBaseValues.db_sqlite_operations_collections.readAllCollections(true, mRecipe.getShort_code_original());
                                                try {
                                                    ViewGroup viewAddNew = (ViewGroup) inflater.inflate(R.layout.collections_card, linCollections, false);
                                                    viewAddNew.findViewById(R.id.plusimg).setVisibility(View.VISIBLE);
                                                    ((TextView) viewAddNew.findViewById(R.id.dishname)).setText(context.getString(R.string.createNewCollection));
                                                    ((TextView) viewAddNew.findViewById(R.id.dishname)).setTypeface(typefaceNormal);
                                                    viewAddNew.findViewById(R.id.greyLayer).setVisibility(View.VISIBLE);
                                                    viewAddNew.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            try {
                                                                ((MainActivity) context).toggleBottomSheet(true);
                                                                createNewCollection(collectionsNameList);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    });
                                                    linCollections.addView(viewAddNew);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                for (int position = 0; position < collectionsList.size(); position++) {
                                                    ViewGroup viewAdd = (ViewGroup) inflater.inflate(R.layout.collections_card, linCollections, false);
                                                    try {
                                                        if (collectionsList.get(position).getImgUrl() != null && !collectionsList.get(position).getImgUrl().isEmpty() && (collectionsList.get(position).getImgUrl().toLowerCase().contains(".jpg") || collectionsList.get(position).getImgUrl().toLowerCase().contains(".webp") || collectionsList.get(position).getImgUrl().toLowerCase().contains("http"))) {
                                                            nostra_imageloader.displayImage(collectionsList.get(position).getImgUrl(), (ImageView) viewAdd.findViewById(R.id.thumb1));
                                                        } else {
                                                            try {
                                                                int resId = context.getResources().getIdentifier(collectionsList.get(position).getImgUrl(), "drawable", context.getPackageName());
                                                                ((ImageView) viewAdd.findViewById(R.id.thumb1)).setImageResource(resId);
                                                            } catch (Exception e) {
                                                                try {
                                                                    ((ImageView) viewAdd.findViewById(R.id.thumb1)).setImageResource(collectionsList.get(position).getImgResource());
                                                                    e.printStackTrace();
                                                                } catch (Exception e1) {
                                                                    e1.printStackTrace();
                                                                }
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    ((TextView) viewAdd.findViewById(R.id.dishname)).setText(collectionsList.get(position).getName());
                                                    ((TextView) viewAdd.findViewById(R.id.dishname)).setTypeface(typefaceNormal);
                                                    viewAdd.findViewById(R.id.plusimg).setVisibility(View.GONE);
                                                    viewAdd.findViewById(R.id.greyLayer).setVisibility(View.INVISIBLE);
                                                    if (collectionsNameList.contains(collectionsList.get(position).getName())) {
                                                        viewAdd.findViewById(R.id.plusimg).setVisibility(View.VISIBLE);
                                                        ((ImageView) viewAdd.findViewById(R.id.plusimg)).setImageResource(R.drawable.tick);
                                                        viewAdd.findViewById(R.id.greyLayer).setVisibility(View.VISIBLE);
                                                    }
                                                    final int finalPosition = position;
                                                    viewAdd.findViewById(R.id.thumb1_card).setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            try {
                                                                String mTimestamp = String.valueOf(System.currentTimeMillis());
                                                                int checkedState;
                                                                if (collectionsNameList.contains(collectionsList.get(finalPosition).getName())) {
                                                                    collectionsNameList.remove(collectionsList.get(finalPosition).getName());
                                                                    ((ImageView) viewAdd.findViewById(R.id.plusimg)).setImageResource(R.drawable.tick);
                                                                    viewAdd.findViewById(R.id.plusimg).setVisibility(View.INVISIBLE);
                                                                    viewAdd.findViewById(R.id.greyLayer).setVisibility(View.INVISIBLE);
                                                                    mBaseValues.db_sqlite_operations_collections.deleteRecipeFromCollection(collectionsList.get(finalPosition).getName(), mRecipe.getShort_code_original());
                                                                    checkedState = 0;
                                                                } else {
                                                                    collectionsNameList.add(collectionsList.get(finalPosition).getName());
                                                                    ((ImageView) viewAdd.findViewById(R.id.plusimg)).setImageResource(R.drawable.tick);
                                                                    viewAdd.findViewById(R.id.plusimg).setVisibility(View.VISIBLE);
                                                                    viewAdd.findViewById(R.id.greyLayer).setVisibility(View.VISIBLE);
                                                                    mBaseValues.db_sqlite_operations_collections.insertRecipeToCollection(collectionsList.get(finalPosition).getName(), mRecipe.getShort_code_original(), mRecipe.getImgUrl(), mRecipe.getRecipeName(), mTimestamp);
                                                                    checkedState = 1;
                                                                }
                                                                asyncCollectionsExecute(mRecipe, collectionsNameList, collectionsList.get(finalPosition).getName(), checkedState, mTimestamp);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                            try {
                                                                // The label tracks the remaining memberships: no
                                                                // collections left gives "remove", and any left
                                                                // gives "done". 399 depends on exactly these two
                                                                // strings.
                                                                if (collectionsNameList.size() == 0)
                                                                    finalHeader.setText(R.string.remove);
                                                                else
                                                                    finalHeader.setText(R.string.done_label);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    });
                                                    linCollections.addView(viewAdd);
                                                }
                                                ((MainActivity) context).toggleBottomSheet(false);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        db_sqlite_operations.close();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        holder1.imgheart.setEnabled(true);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    try {
                                        isClick_convert = true;
                                        animateView(v);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                try {
                    // String.replace swaps every "-m" in the URL, not only the size suffix. For
                    // example, ".../dish-m.jpg" becomes ".../dish-l.jpg". The load is skipped when
                    // the tag already holds that large URL, so a rebind doesn't restart it, and
                    // also while the comments tooltip is showing.
                    if ((holder1.img_main.getTag() == null || !holder1.img_main.getTag().equals(mRecipe.getImgUrl().replace("-m", "-l"))) && !isToolTipShowing) {
                        // Offline and without the large image in the disk cache, the large variant
                        // of the thumbnail ("-s" becomes "-l") is shown instead. mRecipe's image
                        // URL is overwritten with it, so later favourite, collection and tag
                        // comparisons all use that URL.
                        if (!BaseValues.isOnline(context, false) && DiskCacheUtils.findInCache(mRecipe.getImgUrl().replace("-m", "-l"), nostra_imageloader.getDiscCache()) == null) {
                            nostra_imageloader.displayImage(mRecipe.getThumb_url().replace("-s", "-l"), holder1.img_main, defaultOptions);
                            try {
                                mRecipe.setImgUrl(mRecipe.getThumb_url().replace("-s", "-l"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The tag records which URL the view holds; 566 compares against it on
                            // the next bind.
                            holder1.img_main.setTag(mRecipe.getThumb_url().replace("-s", "-l"));
                        } else {
                            nostra_imageloader.displayImage(mRecipe.getImgUrl().replace("-m", "-l"), holder1.img_main, defaultOptions);
                            holder1.img_main.setTag(mRecipe.getImgUrl().replace("-m", "-l"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                int serving = 0;
                Boolean servingFound = false;
                try {
                    // Every non-digit character is stripped before parsing. "4 people" gives 4,
                    // but "4-6" gives 46. Text with no digits becomes "", which throws
                    // NumberFormatException, and a null servings value throws before parsing. Both
                    // land in the catch with serving = 1 and servingFound still false.
                    serving = Integer.parseInt(mRecipe.getServings().replaceAll("[^0-9]", ""));
                    servingFound = true;
                } catch (Exception e) {
                    serving = 1;
                }
                // The servings button is hidden for any language other than "en", when no number
                // was found, or when the number is 0. A hidden button can't open the picker below,
                // so the rescale path only runs for parsed, non-zero English servings.
                if (!BaseValues.selected_language.equals("en") || servingFound == false || serving == 0) {
                    holder1.servings.setVisibility(View.INVISIBLE);
                }
                if (!BaseValues.selected_language.equals("en")) {
                    holder1.servings.setVisibility(View.INVISIBLE);
                }
                holder1.convert.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Two-tap pattern: the first tap arms the flag and animates, and the
                            // second opens the converter and disarms. The flag is shared with the
                            // heart button at 182.
                            if (!isClick_convert) {
                                try {
                                    isClick_convert = true;
                                    animateView(v);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                isClick_convert = false;
                                showConverterDialog();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Final copies for the picker dialog's listener.
                final int finalServing = serving;
                final Boolean finalServingFound = servingFound;
                holder1.mealplan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Same two-tap pattern as the converter, with its own flag.
                            if (!isClick_mealplan) {
                                try {
                                    isClick_mealplan = true;
                                    animateView(v);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                isClick_mealplan = false;
                                // The flag only chooses between a fade and a slide. Both paths
                                // open the meal planner with the recipe and push it under the
                                // schedule title.
                                if (BaseValues.newTransition) {
                                    FragmentTransaction transactionManager1 = transactionManager.beginTransaction();
                                    Fragment fragment = new AddToMealPlannerFragment();
                                    Bundle args = new Bundle();
                                    args.putSerializable("recipe", mRecipe);
                                    fragment.setArguments(args);
                                    transactionManager1.replace(R.id.frame_container, fragment);
                                    try {
                                        transactionManager1.setCustomAnimations(android.R.anim.fade_in, // enter
                                                android.R.anim.fade_out // exit
                                        );
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    transactionManager1.addToBackStack(BaseValues.sheduleMealTitle);
                                    transactionManager1.commit();
                                } else {
                                    FragmentTransaction transactionManager1 = transactionManager.beginTransaction();
                                    Fragment fragment = new AddToMealPlannerFragment();
                                    Bundle args = new Bundle();
                                    args.putSerializable("recipe", mRecipe);
                                    fragment.setArguments(args);
                                    transactionManager1.replace(R.id.frame_container, fragment);
                                    try {
                                        transactionManager1.setCustomAnimations(android.R.anim.slide_in_left, // enter
                                                android.R.anim.slide_out_right // exit
                                        );
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    transactionManager1.addToBackStack(BaseValues.sheduleMealTitle);
                                    transactionManager1.commit();
                                    Log.e("fragmenttransaction", "fragmenttransaction");
                                }
                                try {
                                    BaseValues.logAnalytics("Recipe interactions", "Meal Plan opened", mRecipe.getRecipeName() + " #" + mRecipe.getShortCode(), false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                holder1.servings.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (!isClick_servings) {
                                try {
                                    isClick_servings = true;
                                    animateView(v);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                isClick_servings = false;
                                final Dialog serves_dialog = new Dialog(context);
                                try {
                                    serves_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                serves_dialog.setCancelable(true);
                                serves_dialog.setContentView(R.layout.serves_dialog);
                                TextView title = null;
                                try {
                                    title = (TextView) serves_dialog.findViewById(R.id.catHeading);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                final NumberPicker mNumberPicker = (NumberPicker) serves_dialog.findViewById(R.id.number_picker);
                                CardView finalHeading1 = (CardView) serves_dialog.findViewById(R.id.card_view);
                                finalHeading1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            int value = mNumberPicker.getValue();
                                            // The rescale runs when the picked value differs from
                                            // the parsed servings. It also runs when serving is
                                            // the fallback 1 from a failed parse, so picking 1
                                            // still triggers it in that case. Picking the current
                                            // value just closes the dialog.
                                            if ((finalServing != value) || (finalServing == 1 && finalServingFound == false)) {
                                                new serving_async(value).execute();
                                                serves_dialog.cancel();
                                            } else if (finalServing == value) {
                                                serves_dialog.cancel();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                // The picker opens at the parsed servings, or at 1 after the
                                // fallback at 589.
                                mNumberPicker.setValue(finalServing);
                                serves_dialog.show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            case "ingredientsTitle":
                ingredientTitleViewHolder holder2 = (ingredientTitleViewHolder) holder;
                break;
            case "ingredients":
                final ingredientsViewHolder holder3 = (ingredientsViewHolder) holder;
                // loadPosition maps an adapter position to an ingredient index. inShoppingList and
                // the ingredient list are both indexed by that value, so they must have the same
                // length and order.
                if (inShoppingList.get(loadPosition.get(positionFinal))) {
                    holder3.shopping_but.setImageResource(R.drawable.mt_shoppingadded);
                } else {
                    holder3.shopping_but.setImageResource(R.drawable.mt_shoppingadd);
                }
                holder3.ingr.setText(mRecipe.getIngredientsArrayList().get(loadPosition.get(positionFinal)));
                // Striping uses the ingredient index, so indices 0, 2, 4 … get the even-row
                // colour.
                if (loadPosition.get(positionFinal) % 2 == 0)
                    holder3.rel_ingretextBg.setBackgroundColor(context.getResources().getColor(R.color.new_even_color));
                holder3.rel_ingretext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The data source is opened per tap. The close at 799 sits after the
                            // try, so it runs even when the body throws.
                            datasource.open();
                            // An ingredient counts as in the list when a row with this exact text
                            // and recipe name exists. This tap passes the raw text; the bulk
                            // actions at 1147 and 1190 strip apostrophes first.
                            if (datasource.checkDuplicate(mRecipe.getIngredientsArrayList().get(loadPosition.get(positionFinal)), mRecipe.getRecipeName())) {
                                holder3.shopping_but.setImageResource(R.drawable.mt_shoppingadd);
                                datasource.deleteComment(mRecipe.getRecipeName(), mRecipe.getIngredientsArrayList().get(loadPosition.get(positionFinal)));
                                inShoppingList.set(loadPosition.get(positionFinal), false);
                                Snackbar.make(mFloatingActionButton, context.getString(R.string.shoppinglist_removed), Snackbar.LENGTH_SHORT).show();
                                try {
                                    // The server is told about the single ingredient: false for
                                    // removal, true at 791 for addition.
                                    mBaseValues.sendShoppingListData(context, mRecipe.getShortCode(), mRecipe.getIngredientsArrayList().get(loadPosition.get(positionFinal)), false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    BaseValues.logAnalytics("Recipe interactions", "Removed from ShoppingList", mRecipe.getRecipeName() + " #" + mRecipe.getShortCode(), false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                holder3.shopping_but.setImageResource(R.drawable.mt_shoppingadded);
                                datasource.createComment(mRecipe.getIngredientsArrayList().get(loadPosition.get(positionFinal)), mRecipe.getRecipeName(), mRecipe.getShortCode());
                                inShoppingList.set(loadPosition.get(positionFinal), true);
                                Snackbar.make(mFloatingActionButton, context.getString(R.string.shoppinglist_added), Snackbar.LENGTH_LONG).setAction(context.getString(R.string.view_shop_list), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        FragmentTransaction transactionManager = RecipeRecyclerAdapter.this.transactionManager.beginTransaction();
                                        Fragment fragment = new ShoppingList();
                                        try {
                                            transactionManager.setCustomAnimations(android.R.anim.fade_in, // enter
                                                    android.R.anim.fade_out // exit
                                            );
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        transactionManager.replace(R.id.frame_container, fragment);
                                        transactionManager.addToBackStack(BaseValues.shoppingListTitle);
                                        transactionManager.commit();
                                    }
                                }).show();
                                try {
                                    BaseValues.logAnalytics("Recipe interactions", "Added to ShoppingList", mRecipe.getRecipeName() + " #" + mRecipe.getShortCode(), false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    mBaseValues.sendShoppingListData(context, mRecipe.getShortCode(), mRecipe.getIngredientsArrayList().get(loadPosition.get(positionFinal)), true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        datasource.close();
                    }
                });
                break;
            case "nativeAdmobAd":
                try {
                    recipeNativeADViewHolder holder4 = (recipeNativeADViewHolder) holder;
                    // The ad is shown only when one has loaded and the user has neither premium
                    // nor the remove-ads purchase. Otherwise the row collapses to GONE.
                    if (nativeAdRecipePage != null && !BaseValues.premium && !BaseValues.removeads_IAP) {
                        // The asset views are registered before setNativeAd at 850, so the ad view
                        // knows which views show the headline, action, icon and price.
                        holder4.adView.setHeadlineView(holder4.appinstall_headline);
                        holder4.adView.setCallToActionView(holder4.appinstall_call_to_action);
                        holder4.adView.setIconView(holder4.appinstall_app_icon);
                        holder4.adView.setPriceView(holder4.appinstall_price);
                        nostra_imageloader.displayImage(nativeAdRecipePage.getIcon().getUri().toString(), holder4.appinstall_app_icon);
                        ((TextView) holder4.adView.getHeadlineView()).setText(nativeAdRecipePage.getHeadline());
                        ((Button) holder4.adView.getCallToActionView()).setText(nativeAdRecipePage.getCallToAction());
                        ((TextView) holder4.adView.getHeadlineView()).setTypeface(typefaceExtraBold);
                        try
                        {
                            // The colour is parsed from a fixed string; parseColor throws
                            // IllegalArgumentException on a malformed one, which is caught here.
                            holder4.moreCardView.setCardBackgroundColor(Color.parseColor("#068894"));
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        try {
                            // Price and star rating are optional in the ad and are hidden when it
                            // has none.
                            if (nativeAdRecipePage.getPrice() == null) {
                                holder4.adView.getPriceView().setVisibility(View.INVISIBLE);
                            } else {
                                holder4.adView.getPriceView().setVisibility(View.VISIBLE);
                                ((TextView) holder4.adView.getPriceView()).setText(nativeAdRecipePage.getPrice());
                                ((TextView) holder4.adView.getPriceView()).setTypeface(typefaceNormal);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            holder4.adView.setStarRatingView(holder4.adView.findViewById(R.id.appinstall_stars));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (nativeAdRecipePage.getStarRating() == null) {
                                holder4.adView.getStarRatingView().setVisibility(View.INVISIBLE);
                            } else {
                                ((RatingBar) holder4.adView.getStarRatingView()).setRating(nativeAdRecipePage.getStarRating().floatValue());
                                holder4.adView.getStarRatingView().setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        holder4.adView.setVisibility(View.VISIBLE);
                        holder4.adView.setNativeAd(nativeAdRecipePage);
                    } else {
                        holder4.adView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "comments":
                final commentsViewHolder holder5 = (commentsViewHolder) holder;
                // The comments row is filled only while online; offline it stays as inflated.
                if (BaseValues.isOnline(context, false)) {
                    try {
                        holder5.commentMainLayout.setVisibility(View.VISIBLE);
                        holder5.commentWriteNew.setTypeface(typefaceRobotoRegular);
                        holder5.commentHeaderTitle.setTypeface(typefaceExtraBold);
                        try {
                            // The tooltip is shown at most once per adapter (toolTipShown), only
                            // if showToolTip("comments") allows it, and the stored preference is
                            // turned off so it won't come back. Setting isToolTipShowing also
                            // pauses the main image load at 566 until 196 clears it.
                            if (!toolTipShown && !isToolTipShowing && BaseValues.showToolTip("comments")) {
                                toolTipShown = true;
                                isToolTipShowing = true;
                                BaseValues.prefs.edit().putBoolean("showCommentsTip", false).apply();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        holder5.commentMainLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // The tap checks connectivity again, because the row may have
                                    // been bound while online.
                                    if (!BaseValues.isOnline(context, true)) {
                                        Snackbar.make(mFloatingActionButton, context.getString(R.string.currently_offline), Snackbar.LENGTH_LONG).show();
                                    } else {
                                        if (BaseValues.logged_in) {
                                            try {
                                                BaseValues.logAnalytics("Recipe interactions", "View all comments", mRecipe.getRecipeName() + " #" + mRecipe.getShortCode(), true);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            Fragment fragmentObject = new WebViewFragment();
                                            Bundle bundleObject = new Bundle();
                                            // The comments page URL is built from the recipe's
                                            // short code plus the shared URL parameters.
                                            // refreshComments is set so that returning to this row
                                            // reloads the previews.
                                            bundleObject.putString("url", "https://recipehub.example/RIA/comments.php?type=get&code=" + mRecipe.getShortCode() + mBaseValues.append_UrlParameters());
                                            bundleObject.putString("title", context.getString(R.string.comments));
                                            fragmentObject.setArguments(bundleObject);
                                            FragmentTransaction transaction = transactionManager.beginTransaction();
                                            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                                            transaction.replace(R.id.frame_container, fragmentObject, "View all comments");
                                            transaction.addToBackStack("View all comments");
                                            transaction.commit();
                                            refreshComments = true;
                                        } else if (BaseValues.isOnline(context, false)) {
                                            try {
                                                ((MainActivity) context).LogInDialog();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        try {
                            // Up to three preview comments are shown. Slot n is filled only when
                            // there are more than n comments and comment n is non-empty. Slots are
                            // only ever made visible here, never hidden.
                            if (userComments != null && userComments.isCommentsSet()) {
                                holder5.comment1.setTypeface(typefaceRobotoRegular);
                                holder5.comment2.setTypeface(typefaceRobotoRegular);
                                holder5.comment3.setTypeface(typefaceRobotoRegular);
                                holder5.commentsUser1.setTypeface(typefaceRobotoRegular);
                                holder5.commentsUser2.setTypeface(typefaceRobotoRegular);
                                holder5.commentsUser3.setTypeface(typefaceRobotoRegular);
                                holder5.commentHeader.setTypeface(typefaceRobotoRegular);
                                try {
                                    if (userComments.getComment(0) != null && !userComments.getComment(0).isEmpty()) {
                                        holder5.comment1.setText(userComments.getComment(0));
                                        holder5.commentsUser1.setText(userComments.getUsername(0));
                                        holder5.commentsLayout1.setVisibility(View.VISIBLE);
                                        holder5.commentHeader.setVisibility(View.VISIBLE);
                                        // The header is joined without spaces, so the two strings
                                        // must carry their own spacing, for example "View all " +
                                        // 12 + " comments".
                                        holder5.commentHeader.setText(context.getString(R.string.comments_viewall) + userComments.getTotal_count() + context.getString(R.string.comments));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (userComments.getCommentSize() > 1) {
                                    try {
                                        if (userComments.getComment(1) != null && !userComments.getComment(1).isEmpty()) {
                                            holder5.comment2.setText(userComments.getComment(1));
                                            holder5.commentsUser2.setText(userComments.getUsername(1));
                                            holder5.commentsLayout2.setVisibility(View.VISIBLE);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (userComments.getCommentSize() > 2) {
                                    try {
                                        if (userComments.getComment(2) != null && !userComments.getComment(2).isEmpty()) {
                                            holder5.comment3.setText(userComments.getComment(2));
                                            holder5.commentsUser3.setText(userComments.getUsername(2));
                                            holder5.commentsLayout3.setVisibility(View.VISIBLE);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // refreshComments is set when the full comments page is opened at 897. The
                        // next bind of this row after returning fetches the comments again, once.
                        // It uses the thread-pool executor so the fetch doesn't wait behind other
                        // AsyncTasks on the default serial executor.
                        if (refreshComments) {
                            refreshComments = false;
                            getComments_async getUserComments = new getComments_async();
                            getUserComments.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case "optionsStartCooking":
                final optionsStartCookingViewHolder holder6 = (optionsStartCookingViewHolder) holder;
                holder6.cardStartCooking.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemPremium) {
                            try {
                                BuyPremiumDialog buyPremiumDialog = new BuyPremiumDialog(context, recipeRecyclerView, activity);
                                buyPremiumDialog.create();
                                buyPremiumDialog.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                Log.d("itempremium", "recipe start cooking");
                                Fragment fragment = new WebViewFragment();
                                Bundle bundle = new Bundle();
                                // The page address is decoded from Base64 (flag 0, the default
                                // alphabet) at run time. The short code, a flag hiding the page's
                                // toolbar and the shared URL parameters are then appended.
                                bundle.putString("url", new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvY29va2luZy1tb2RlLnBocA==", 0)) + "?code=" + mRecipe.getShortCode() + "&hidetoolbar=true" + mBaseValues.append_UrlParameters());
                                bundle.putString("title", mRecipe.getRecipeName());
                                bundle.putBoolean("cookingmode", true);
                                fragment.setArguments(bundle);
                                FragmentTransaction transaction = transactionManager.beginTransaction();
                                transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                                transaction.replace(R.id.frame_container, fragment, "Cooking mode");

                                transaction.addToBackStack("Cooking mode");
                                transaction.commit();
                                try {
                                    BaseValues.logAnalytics("Recipe interactions", "Start cooking", mRecipe.getRecipeName() + " #" + mRecipe.getShortCode(), false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                // A view keeps a single click listener, so this one takes over from the identical
                // one set just above.
                holder6.cardStartCooking.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemPremium) {
                            try {
                                BuyPremiumDialog buyPremiumDialog = new BuyPremiumDialog(context, recipeRecyclerView, activity);
                                buyPremiumDialog.create();
                                buyPremiumDialog.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                Log.d("itempremium", "recipe start cooking");
                                Fragment fragment = new WebViewFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("url", new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvY29va2luZy1tb2RlLnBocA==", 0)) + "?code=" + mRecipe.getShortCode() + "&hidetoolbar=true" + mBaseValues.append_UrlParameters());
                                bundle.putString("title", mRecipe.getRecipeName());
                                bundle.putBoolean("cookingmode", true);
                                fragment.setArguments(bundle);
                                FragmentTransaction transaction = transactionManager.beginTransaction();
                                transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                                transaction.replace(R.id.frame_container, fragment, "Cooking mode");

                                transaction.addToBackStack("Cooking mode");
                                transaction.commit();
                                try {
                                    BaseValues.logAnalytics("Recipe interactions", "Start cooking", mRecipe.getRecipeName() + " #" + mRecipe.getShortCode(), false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                holder6.cardEditRecipe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The first fork attempt offers the tutorial. "No" goes straight to
                            // the import screen and "yes" opens the slider. Both clear first_fork,
                            // so the prompt is shown once.
                            if (BaseValues.first_fork) {
                                final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                                alertDialog.setTitle(context.getString(R.string.fork_tutorial_promt_title));
                                alertDialog.setMessage(context.getString(R.string.fork_tutorial_promt));
                                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.share_no), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            alertDialog.cancel();
                                            BaseValues.setFirstFork(false);
                                            Map<String, String> error_params = new HashMap<String, String>();
                                            error_params.put("recipe name", mRecipe.getRecipeName());
                                            error_params.put("recipe url", mRecipe.getShortCode());
                                            error_params.put("country", BaseValues.simcountry);
                                            try {
                                                BaseValues.logAnalytics("Forking", "New native fork Invoked", mRecipe.getRecipeName() + " #" + mRecipe.getShortCode(), false);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            Intent intent = new Intent(context, ImportActivity.class);
                                            intent.putExtra("title", context.getString(R.string.import_edit_title));
                                            intent.putExtra("source", "nativeImport");
                                            // ImportActivity gets the recipe's short code with
                                            // "&isnative=1" appended, not a full address.
                                            intent.putExtra("url", mRecipe.getShortCode() + "&isnative=1");
                                            context.startActivity(intent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.share_yes), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            BaseValues.setFirstFork(false);
                                            Intent intent = new Intent(context, Tutorial_Slider.class);
                                            context.startActivity(intent);
                                            alertDialog.cancel();
                                            BaseValues.logAnalytics("Tutorials", "Forks tutorials opened from recipe page", BaseValues.selected_language, false);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                alertDialog.setIcon(R.drawable.fork2);
                                // Not cancelable: the user must choose one of the two buttons.
                                alertDialog.setCancelable(false);
                                alertDialog.show();
                            } else {
                                final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                                alertDialog.setTitle(context.getString(R.string.fork_promt_title));
                                alertDialog.setMessage(context.getString(R.string.fork__promt));
                                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.continueButton), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        alertDialog.cancel();
                                        Map<String, String> error_params = new HashMap<String, String>();
                                        error_params.put("recipe name", mRecipe.getRecipeName());
                                        error_params.put("recipe url", mRecipe.getShortCode());
                                        error_params.put("country", BaseValues.simcountry);
                                        try {
                                            BaseValues.logAnalytics("Forking", "New native fork Invoked", mRecipe.getRecipeName() + " #" + mRecipe.getShortCode(), false);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        Intent intent = new Intent(context, ImportActivity.class);
                                        intent.putExtra("title", context.getString(R.string.import_edit_title));
                                        intent.putExtra("source", "nativeImport");
                                        intent.putExtra("url", mRecipe.getShortCode() + "&isnative=1");
                                        context.startActivity(intent);
                                    }
                                });
                                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            alertDialog.cancel();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                // Later forks get a plain confirm dialog with continue and cancel.
                                alertDialog.setCancelable(false);
                                alertDialog.setIcon(R.drawable.fork2);
                                alertDialog.show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            case "optionsMealPlan":
                final optionsMealPlanViewHolder holder7 = (optionsMealPlanViewHolder) holder;
                // add_all_bool is kept per adapter and picks both the card text and its action. It
                // flips after a successful add-all or remove-all, and 1158 rebinds to show it.
                if (add_all_bool) {
                    holder7.textAddAll.setText(context.getString(R.string.remove_ingredients_from_shoppinglist));
                    holder7.cardAddAll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle(context.getString(R.string.remove_all_ing)).setMessage(context.getString(R.string.shoppinglist_remove_all_confirm)).setPositiveButton(context.getString(R.string.share_yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        datasource.open();
                                        int counter = 0;
                                        // counter walks inShoppingList in ingredient order. That
                                        // list must have one entry per ingredient, or set() throws
                                        // and the rest of this block is skipped.
                                        for (String ingredient : mRecipe.getIngredientsArrayList()) {
                                            // Apostrophes are stripped so the delete matches rows
                                            // that were written by the add-all path at 1190.
                                            datasource.deleteComment(mRecipe.getRecipeName(), RecipeRecyclerAdapter.COMPILE1.matcher(ingredient).replaceAll(""));
                                            inShoppingList.set(counter, false);
                                            counter = counter + 1;
                                        }
                                        datasource.close();
                                        add_all_bool = false;
                                        Snackbar.make(mFloatingActionButton, context.getString(R.string.shoppinglist_remove_all), Snackbar.LENGTH_SHORT).show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        // A full rebind so every ingredient icon and this card's
                                        // label show the new state.
                                        notifyDataSetChanged();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        BaseValues.logAnalytics("Recipe interactions", "Remove all from shoppinglist", mRecipe.getRecipeName() + " #" + mRecipe.getShortCode(), false);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        // Bulk changes send "1" in place of an ingredient name.
                                        mBaseValues.sendShoppingListData(context, mRecipe.getShortCode(), "1", false);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).setNegativeButton(context.getString(R.string.share_no), null).create();
                            alertDialog.show();
                        }
                    });
                } else {
                    holder7.textAddAll.setText(context.getString(R.string.add_ingredients_to_shoppinglist));
                    holder7.cardAddAll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle(context.getString(R.string.add_all_ing)).setMessage(context.getString(R.string.shoppinglist_add_all_confirm)).setPositiveButton(context.getString(R.string.share_yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        datasource.open();
                                        int counter = 0;
                                        for (String ingredient : mRecipe.getIngredientsArrayList()) {
                                            // Only ingredients not already marked are inserted, so
                                            // running add-all twice creates no duplicate rows.
                                            if (!inShoppingList.get(counter)) {
                                                datasource.createComment(COMPILE1.matcher(ingredient).replaceAll(""), mRecipe.getRecipeName(), mRecipe.getShortCode());
                                                inShoppingList.set(counter, true);
                                            }
                                            counter = counter + 1;
                                        }
                                        datasource.close();
                                        add_all_bool = true;
                                        Snackbar.make(mFloatingActionButton, context.getString(R.string.shoppinglist_add_all), Snackbar.LENGTH_LONG).setAction(context.getString(R.string.view_shop_list), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                try {
                                                    FragmentTransaction transactionManager1 = transactionManager.beginTransaction();
                                                    Fragment fragment = new ShoppingList();
                                                    try {
                                                        transactionManager1.setCustomAnimations(android.R.anim.fade_in, // enter
                                                                android.R.anim.fade_out // exit
                                                        );
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    transactionManager1.replace(R.id.frame_container, fragment);
                                                    transactionManager1.addToBackStack(BaseValues.shoppingListTitle);
                                                    transactionManager1.commit();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }).show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        notifyDataSetChanged();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        BaseValues.logAnalytics("Recipe interactions", "Add All to ShoppingList", mRecipe.getRecipeName() + " #" + mRecipe.getShortCode(), false);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        mBaseValues.sendShoppingListData(context, mRecipe.getShortCode(), "1", true);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).setNegativeButton(context.getString(R.string.share_no), null).create();
                            alertDialog.show();
                        }
                    });
                }
                holder7.cardShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same two-tap pattern: the first tap arms and animates, and the second
                        // shares and logs.
                        if (!isClick_share) {
                            try {
                                isClick_share = true;
                                animateView(v);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            isClick_share = false;
                            try {
                                shareImageText();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                BaseValues.logAnalytics("Recipe interactions", "Recipe share invoked", "Middle share Button", false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                Bundle bundle = new Bundle();
                                bundle.putString("content_type", "recipe");
                                bundle.putString("item_id", mRecipe.getRecipeName());
                                ((MainActivity) context).mFirebaseAnalytics.logEvent("share", bundle);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                holder7.cardWatch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The explanation appears until the user taps continue. Continue
                            // clears both the stored preference and the in-memory flag, then sends
                            // the notification. Cancel leaves the flag set, so the explanation
                            // shows again next time. Later taps call createWearNotificationNew
                            // directly.
                            if (BaseValues.firstWearNotification) {
                                new AlertDialog.Builder(context).setTitle(context.getString(R.string.open_on_watch)).setMessage(context.getString(R.string.watch_tutorial)).setPositiveButton(R.string.continueButton, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        BaseValues.prefs.edit().putBoolean("firstWearNotification", false).apply();
                                        BaseValues.firstWearNotification = false;
                                        createWearNotification();
                                    }
                                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                }).setIcon(R.drawable.watch).show();
                            } else {
                                createWearNotificationNew();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            BaseValues.logAnalytics("Recipe interactions", "Android Wear Button", mRecipe.getRecipeName() + " #" + mRecipe.getShortCode(), false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                holder7.cardPrint.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isClick_print) {
                            try {
                                isClick_print = true;
                                animateView(v);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            isClick_print = false;
                            try {
                                // The permission request is asynchronous and uses request code
                                // 331. The dialog below is shown without waiting for the answer.
                                if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions((MainActivity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 331);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            AlertDialog dialog = new AlertDialog.Builder(context)
                                    .setCancelable(true)
                                    .setMessage(context.getString(R.string.you_can_options_print))
                                    .setPositiveButton(context.getString(R.string.print), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int which) {
                                            try {
                                                BaseValues.logAnalytics("Improvements", "print clicked", mRecipe.getRecipeName(), false);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                // Free users see the trial dialog when a premium
                                                // option exists. Premium users, or builds without a
                                                // premium option, generate the PDF directly.
                                                if (!BaseValues.premium && BaseValues.premiumOptionAvailable) {
                                                    boolean debugging = false;
                                                    if (BaseValues.debugging)
                                                        debugging = true;
                                                    AlertDialog dialog = new AlertDialog.Builder(context)
                                                            .setCancelable(true)
                                                            .setTitle(R.string.premiumFeature)
                                                            .setMessage(context.getString(R.string.youHave) + " " + BaseValues.trialLeftPrint + " " + context.getString(R.string.youHave2))
                                                            .setPositiveButton(context.getString(R.string.trytxt), new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    try {
                                                                        // Print runs only while trials remain. Print and
                                                                        // save share the trialLeftPrint counter, which is
                                                                        // decremented after each successful generation.
                                                                        if (BaseValues.trialLeftPrint != 0) {
                                                                            generatePDF("print");
                                                                            BaseValues.DecrementTrialsCountPrint();
                                                                        }
                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            })
                                                            .setNegativeButton(context.getString(R.string.upgrade), new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    try {
                                                                        dialog.cancel();
                                                                        ((MainActivity) context).openDeepLink("recipelink.example/premium", context.getString(R.string.premium_title), transactionManager, false);
                                                                        try {
                                                                            BaseValues.logAnalytics("Improvements", "Upgrade to premium button clicked", "from print recipe trial", false);
                                                                        } catch (Exception e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            })
                                                            .create();
                                                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                                        @Override
                                                        public void onShow(DialogInterface dialog) {
                                                            try {
                                                                // The buttons exist only once the dialog is shown,
                                                                // which is why disabling "try" at zero trials is
                                                                // done in the show listener.
                                                                if (BaseValues.trialLeftPrint == 0) {
                                                                    ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                                                                }
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    });
                                                    dialog.show();
                                                } else {
                                                    try {
                                                        generatePDF("print");
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    })
                                    .setNegativeButton(context.getString(R.string.downloadPDF), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int which) {
                                            try {
                                                BaseValues.logAnalytics("Improvements", "save as pdf clicked", mRecipe.getRecipeName(), false);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                if (!BaseValues.premium && BaseValues.premiumOptionAvailable) {
                                                    boolean debugging = false;
                                                    if (BaseValues.debugging)
                                                        debugging = true;
                                                    AlertDialog dialog = new AlertDialog.Builder(context)
                                                            .setCancelable(true)
                                                            .setTitle(R.string.premiumFeature)
                                                            .setMessage(context.getString(R.string.youHave) + " " + BaseValues.trialLeftPrint + " " + context.getString(R.string.youHave2))
                                                            .setPositiveButton(context.getString(R.string.trytxt), new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    try {
                                                                        // Unlike print at 1349, this path has no counter
                                                                        // check of its own; the button disabled at 1449 is
                                                                        // what stops use at zero trials.
                                                                        generatePDF("save");
                                                                        BaseValues.DecrementTrialsCountPrint();
                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            })
                                                            .setNegativeButton(context.getString(R.string.upgrade), new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    try {
                                                                        dialog.cancel();
                                                                        ((MainActivity) context).openDeepLink("recipelink.example/premium", context.getString(R.string.premium_title), transactionManager, false);
                                                                        try {
                                                                            BaseValues.logAnalytics("Improvements", "Upgrade to premium button clicked", "from save as pdf trial", false);
                                                                        } catch (Exception e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            })
                                                            .create();
                                                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                                        @Override
                                                        public void onShow(DialogInterface dialog) {
                                                            try {
                                                                if (BaseValues.trialLeftPrint == 0) {
                                                                    ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                                                                }
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    });
                                                    dialog.show();
                                                } else {
                                                    try {
                                                        generatePDF("save");
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    })
                                    .create();
                            dialog.show();
                        }
                    }
                });
                break;
            case "info":
                infoViewHolder infoViewHolder = (infoViewHolder) holder;
                try {
                    // Title, name and description are read separately, so one failing lookup
                    // doesn't stop the others. The block becomes visible and clickable only if at
                    // least one of them was set.
                    if (mRecipe.getInfoJsonArray() != null) {
                        boolean something_set = false;
                        try {
                            if (mRecipe.getInfoJsonArray().getString("title") != null) {
                                infoViewHolder.infoType.setText(mRecipe.getInfoJsonArray().getString("title"));
                                infoViewHolder.infoMainLayout.setVisibility(View.VISIBLE);
                                infoViewHolder.infoType.setVisibility(View.VISIBLE);
                                something_set = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (mRecipe.getInfoJsonArray().getString("name") != null) {
                                infoViewHolder.infoName.setText(mRecipe.getInfoJsonArray().getString("name"));
                                infoViewHolder.infoMainLayout.setVisibility(View.VISIBLE);
                                infoViewHolder.infoName.setVisibility(View.VISIBLE);
                                something_set = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (mRecipe.getInfoJsonArray().getString("desc") != null) {
                                infoViewHolder.infoDesc.setText(mRecipe.getInfoJsonArray().getString("desc"));
                                infoViewHolder.infoMainLayout.setVisibility(View.VISIBLE);
                                infoViewHolder.infoDesc.setVisibility(View.VISIBLE);
                                something_set = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (something_set) {
                            //click listener set here
                            try {
                                infoViewHolder.infoMainLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            // The deep link opens with an empty title through
                                            // MainActivity.
                                            if (mRecipe.getInfoJsonArray().getString("deeplink") != null) {
                                                ((MainActivity) context).openDeepLink(mRecipe.getInfoJsonArray().getString("deeplink"), "", transactionManager, false);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                infoViewHolder.mViewLine.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "related":
                catListViewHolder catViewHolder2 = (catListViewHolder) holder;
                try {
                    // relTry is set before the fetch starts, so later rebinds never start a second
                    // fetch, even if the first returns nothing.
                    if ((relatedList == null || relatedList.size() == 0) && relTry == 0) {
                        relTry = 1;
                        getRelatedAsync mRelatedAsync = new getRelatedAsync();
                        mRelatedAsync.execute();
                    }
                    if (!relatedShown) {
                        catViewHolder2.catRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
                        catViewHolder2.catRecyclerView.setNestedScrollingEnabled(false);
                        // The inner adapter gets relatedList as it is at this moment, which may
                        // still be null before the fetch returns.
                        catViewHolder2.catRecyclerView.setAdapter(new HorizondalScrollRecyclerAdapter(relatedList));
                        catViewHolder2.catHeaderText.setTypeface(typefaceExtraBold);
                    }
                } catch (Exception e) {
                    try {
                        catViewHolder2.catRelativeLayout.setVisibility(View.GONE);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    e.printStackTrace();
                }
                break;
            case "explore":
                catListViewHolder catViewHolder = (catListViewHolder) holder;
                try {
                    // Explore is filled on the first bind only, and only when there are more than
                    // 2 categories. Otherwise the row is hidden, unless it was already shown.
                    if (MainActivity.categories_ArrayList_final != null && (!exploreShown && MainActivity.categories_ArrayList_final.size() > 2)) {
                        exploreShown = true;
                        try {
                            catViewHolder.catHeaderText.setText(context.getString(R.string.new_explore_recipes));
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }

                        catViewHolder.catRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
                        catViewHolder.catRecyclerView.setNestedScrollingEnabled(false);
                        try
                        {
                            // The shuffle reorders the shared static list in place, so every other
                            // user of MainActivity's categories sees the new order.
                            Collections.shuffle(MainActivity.categories_ArrayList_final);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        catViewHolder.catRecyclerView.setAdapter(new ExploreRecyclerAdapter(MainActivity.categories_ArrayList_final));
                    } else if (!exploreShown) {
                        try {
                            catViewHolder.catRelativeLayout.setVisibility(View.GONE);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    try {
                        catViewHolder.catRelativeLayout.setVisibility(View.GONE);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    e.printStackTrace();
                }
                break;
            case "directionsTitle":
                directionsTitleViewHolder holder8 = (directionsTitleViewHolder) holder;
                try {
                    if (!nativeadSHown)
                        nativeadSHown = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "directions":
                final directionsViewHolder holder0 = (directionsViewHolder) holder;
                // Steps are added only when the container is empty, so rebinding a recycled holder
                // doesn't add duplicates. Step numbers start at 1.
                if (holder0.mLinear.getChildCount() <= 0) {
                    holder0.mLinear.removeAllViews();
                    for (int i = 0; i < mRecipe.getDirectionsArrayList().size(); i++) {
                        ViewGroup view = (ViewGroup) LayoutInflater.from(context)
                                .inflate(R.layout.new_directions_text_single, holder0.mLinear, false);
                        TextView directionText = (TextView) view.findViewById(R.id.ingretextPOP1212);
                        TextView mIng_number = (TextView) view.findViewById(R.id.ingreCount);
                        directionText.setText((mRecipe.getDirectionsArrayList().get(i)));
                        mIng_number.setText(String.valueOf(i + 1));
                        holder0.mLinear.addView(view);
                    }
                }
                break;
            case "RelatedTitle":
                relatedTitleViewHolder relatedTitleViewHolder1 = (relatedTitleViewHolder) holder;
                // The related title is visible only when the related list has at least one recipe.
                if (relatedList != null && relatedList.size() > 0)
                    relatedTitleViewHolder1.txtRelatedTitle.setVisibility(View.VISIBLE);
                else
                    relatedTitleViewHolder1.txtRelatedTitle.setVisibility(View.GONE);
                break;
            case "share":
                final shareViewHolder holder9 = (shareViewHolder) holder;
                holder9.ingr.setTypeface(typefaceRobotoRegular);
                holder9.shareView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            shareImageText();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            BaseValues.logAnalytics("Recipe interactions", "Recipe share invoked", "Bottom share Button", false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            Bundle bundle = new Bundle();
                            bundle.putString("content_type", "recipe");
                            bundle.putString("item_id", mRecipe.getRecipeName());
                            ((MainActivity) context).mFirebaseAnalytics.logEvent("share", bundle);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            case "imageUploads":
                final imageSliderViewHolder holder10 = (imageSliderViewHolder) holder;
                try {
                    holder10.uploadTxt.setTypeface(typefaceCondensed);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder10.cardviewUpload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Logged-out users get the login dialog, and only while online; the
                            // debugging flag leads to the same action either way. Logged-in users
                            // get the upload popup.
                            if (!BaseValues.logged_in) {
                                if (BaseValues.debugging) {
                                    try {
                                        if (BaseValues.isOnline(context, false)) {
                                            try {
                                                ((MainActivity) context).LogInDialog();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    try {
                                        if (BaseValues.isOnline(context, false)) {
                                            try {
                                                ((MainActivity) context).LogInDialog();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                try {
                                    initiatePopupComplete();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    BaseValues.logAnalytics("image upload", "add image button", mRecipe.getRecipeName() + " #" + mRecipe.getShortCode(), false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                if (BaseValues.isOnline(context, false)) {
                    try {
                        // The download starts once per adapter; checkScreenSize runs before it.
                        if (!imageLoadingStarted) {
                            checkScreenSize();
                            imageLoadingStarted = true;
                            load_recipe_Images = true;
                            DownloadImagesFromServer downloadImagesFromServer = new DownloadImagesFromServer();
                            downloadImagesFromServer.execute();
                        }
                        // After images arrive and before loading completes, the upload card and
                        // title are hidden and the scroller is filled. Once loading is complete, a
                        // rebind does nothing.
                        if (imagesLoaded)
                            if (!loadingComplete) {
                                holder10.cardviewUpload.setVisibility(View.GONE);
                                holder10.userimagestitle.setVisibility(View.GONE);
                                holder10.hScrollView.setVisibility(View.VISIBLE);
                                imageLoader(recipeImagesList, userImage, userName, holder10);
                                break;
                            } else
                                break;
                        // With no images, the upload card is shown and the scroller hidden.
                        if (noimages) {
                            holder10.cardviewUpload.setVisibility(View.VISIBLE);
                            holder10.hScrollView.setVisibility(View.GONE);
                            holder10.userimagestitle.setVisibility(View.GONE);
                            break;
                        } else
                            break;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case "dmca":
                try {
                    dmcaViewHolder dmcaViewHolder = (RecipeRecyclerAdapter.dmcaViewHolder) holder;
                    dmcaViewHolder.rel_report.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                BaseValues.logAnalytics("Recipe interactions", "Recipe Reported", mRecipe.getRecipeName() + " #" + mRecipe.getShortCode(), true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                Fragment fragmentObject = new WebViewFragment();
                                Bundle bundleObject = new Bundle();
                                // The report page address is decoded from Base64 at run time, then
                                // the short code and shared URL parameters are appended.
                                bundleObject.putString("url", new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvcmVwb3J0LnBocA==", 0)) + "?code=" + mRecipe.getShortCode() + mBaseValues.append_UrlParameters());
                                fragmentObject.setArguments(bundleObject);
                                FragmentTransaction transaction = transactionManager.beginTransaction();
                                transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                                transaction.replace(R.id.frame_container, fragmentObject, "Report recipe");
                                transaction.addToBackStack("Report recipe");
                                transaction.commit();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "nativead":
                try {
                    nativeadHolder holder11 = (nativeadHolder) holder;
                    nostra_imageloader.displayImage(recipeFragment.adImg, holder11.mImageView, defaultOptions2);
                    holder11.mRelativeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                String deeplink = recipeFragment.adDeeplink;
                                // For a cooking-mode ad, the recipe code is appended as a query
                                // parameter. For example, "page?a=1" becomes "page?a=1&code=X" and
                                // "page" becomes "page?code=X". Other deep links are opened
                                // unchanged.
                                if (recipeFragment.adPackage != null && recipeFragment.adPackage.equals("cookingmode") && deeplink != null) {
                                    if (deeplink.contains("?"))
                                        deeplink = deeplink + "&code=" + mRecipe.getShortCode();
                                    else
                                        deeplink = deeplink + "?code=" + mRecipe.getShortCode();
                                }
                                try {
                                    BaseValues.logAnalytics("Cooking mode", "opened", "from docked", true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    BaseValues.logAnalytics("Cooking mode", "deeplink", recipeFragment.adDeeplink, true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    BaseValues.logAnalytics("Cooking mode", "imageurl", recipeFragment.adImg, true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                ((MainActivity) context).openDeepLink(deeplink, mRecipe.getRecipeName(), ((MainActivity) context).getSupportFragmentManager(), false);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "multiplycount":
                try {
                    nutritionTitleViewHolder nutviewH = (nutritionTitleViewHolder) holder;
                    nutviewH.multiply_count.setTypeface(typefaceNormal);
                    // A pCount of 0 means no portion multiplier, and the count text is hidden.
                    if (pCount != 0) {
                        String text = pCount + " " + context.getResources().getString(R.string.portions);
                        nutviewH.multiply_count.setText(text);
                    } else
                        nutviewH.multiply_count.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "calorie":
                try {
                    final calorieViewHolder calViewH = (calorieViewHolder) holder;
                    calViewH.calorie.setTypeface(typefaceNormal);
                    calViewH.carbs.setTypeface(typefaceNormal);
                    calViewH.fat.setTypeface(typefaceNormal);
                    calViewH.protein.setTypeface(typefaceNormal);
                    calViewH.calorieVal.setTypeface(typefaceExtraBold);
                    calViewH.proteinVal.setTypeface(typefaceExtraBold);
                    calViewH.fatVal.setTypeface(typefaceExtraBold);
                    calViewH.carbsVal.setTypeface(typefaceExtraBold);
                    if (mRecipe.getCalValue() != null && !mRecipe.getCalValue().isEmpty()) {
                        if (pCount != 0) {
                            try {
                                // Each value is multiplied by pCount when that is non-zero and the
                                // value is a whole number. For example, "12" with pCount 3 shows
                                // "36". "12.5" fails to parse and is shown unscaled. A null or
                                // empty value hides the field.
                                calViewH.calorieVal.setText("" + ((Integer.parseInt(mRecipe.getCalValue()) * pCount)));
                            } catch (NumberFormatException nfe) {
                                calViewH.calorieVal.setText("" + mRecipe.getCalValue());
                                nfe.printStackTrace();
                            }
                        } else
                            calViewH.calorieVal.setText("" + mRecipe.getCalValue());
                    } else
                        calViewH.calorieVal.setVisibility(View.GONE);
                    if (mRecipe.getProtValue() != null && !mRecipe.getProtValue().isEmpty()) {
                        if (pCount != 0) {
                            try {
                                calViewH.proteinVal.setText("" + ((Integer.parseInt(mRecipe.getProtValue()) * pCount)));
                            } catch (NumberFormatException nfe) {
                                calViewH.proteinVal.setText("" + mRecipe.getProtValue());
                                nfe.printStackTrace();
                            }
                        } else
                            calViewH.proteinVal.setText("" + mRecipe.getProtValue());
                    } else
                        calViewH.proteinVal.setVisibility(View.GONE);
                    if (mRecipe.getFatValue() != null && !mRecipe.getFatValue().isEmpty()) {
                        if (pCount != 0) {
                            try {
                                calViewH.fatVal.setText("" + ((Integer.parseInt(mRecipe.getFatValue()) * pCount)));
                            } catch (NumberFormatException nfe) {
                                calViewH.fatVal.setText("" + mRecipe.getFatValue());
                                nfe.printStackTrace();
                            }
                        } else
                            calViewH.fatVal.setText("" + mRecipe.getFatValue());
                    } else
                        calViewH.fatVal.setVisibility(View.GONE);
                    if (mRecipe.getCarbValue() != null && !mRecipe.getCarbValue().isEmpty()) {
                        if (pCount != 0) {
                            try {
                                calViewH.carbsVal.setText("" + (Integer.parseInt(mRecipe.getCarbValue()) * pCount));
                            } catch (NumberFormatException nfe) {
                                calViewH.carbsVal.setText("" + mRecipe.getCarbValue());
                                nfe.printStackTrace();
                            }
                        } else
                            calViewH.carbsVal.setText("" + mRecipe.getCarbValue());
                    } else
                        calViewH.carbsVal.setVisibility(View.GONE);
                    try {
                        // The extra nutrient card appears only for two specific package names. One
                        // labels it "Sugar"; the other labels it "Sodium" and adds " mg".
                        if (BaseValues.packageName.equals("diabetes.apps.sugar.tracker.log") || BaseValues.packageName.equals("dash.diet.meal.plan")) {
                            if (mRecipe.getSugValue() != null && !mRecipe.getSugValue().isEmpty()) {
                                calViewH.sugVal.setText(mRecipe.getSugValue());
                                calViewH.sug.setTypeface(typefaceNormal);
                                calViewH.sugVal.setTypeface(typefaceExtraBold);
                                if (BaseValues.packageName.equals("diabetes.apps.sugar.tracker.log"))
                                    calViewH.sug.setText("Sugar");
                                else if (BaseValues.packageName.equals("dash.diet.meal.plan")) {
                                    calViewH.sug.setText("Sodium");
                                    calViewH.sugVal.setText(mRecipe.getSugValue() + " mg");
                                }
                                calViewH.card_sug.setVisibility(View.VISIBLE);
                            } else
                                calViewH.carbsVal.setVisibility(
                                        View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "composition":
                try {
                    final compositionViewHolder compositionViewHolder = (compositionViewHolder) holder;
                    compositionViewHolder.carbsPercentageVal.setTypeface(typefaceNormal);
                    compositionViewHolder.protienPercentageVal.setTypeface(typefaceNormal);
                    compositionViewHolder.fatPercentageVal.setTypeface(typefaceNormal);
                    boolean aBoolean = false, bBoolean = false, cBoolean = false;
                    int totalKtal = 0;
                    try {
                        int aKtal = 0, bKtal = 0, cKtal = 0;
                        if (mRecipe.getCarbValue() != null && !mRecipe.getCarbValue().isEmpty()) {
                            Log.d("compoCarb", "carb val: " + mRecipe.getCarbValue());
                            // Carbohydrate and protein are counted at 4 kcal per gram and fat at
                            // 9. For example, 10 g carbs, 20 g protein and 10 g fat give 40 + 80 +
                            // 90 = 210 kcal. The shares then come out as 40*100/210 = 19 % carbs,
                            // 80*100/210 = 38 % protein, and 100 - 57 = 43 % fat. Values must be
                            // whole numbers: "10.5" throws NumberFormatException, which is caught
                            // below, so none of the three bars is filled.
                            aKtal = Integer.parseInt(mRecipe.getCarbValue()) * 4;
                            aBoolean = true;
                        }
                        if (mRecipe.getProtValue() != null && !mRecipe.getProtValue().isEmpty()) {
                            bKtal = Integer.parseInt(mRecipe.getProtValue()) * 4;
                            bBoolean = true;
                        }
                        if (mRecipe.getFatValue() != null && !mRecipe.getFatValue().isEmpty()) {
                            cKtal = Integer.parseInt(mRecipe.getFatValue()) * 9;
                            cBoolean = true;
                        }
                        // If every present value is "0", or none is present, the total is 0 and
                        // the divisions below throw ArithmeticException. That is caught at 1948
                        // and all three bars stay as they were.
                        totalKtal = aKtal + bKtal + cKtal;
                        // These start at the raw kcal values, which are 0 when the nutrient is
                        // missing. That way the fat remainder below still works when carbs or
                        // protein are absent: with only protein and fat, the carb term is 0.
                        int carbPercentage = aKtal;
                        int protienPercentage = bKtal;
                        if (aBoolean) {
                            // Integer division truncates, so carb and protein round down and fat
                            // absorbs the difference through the remainder.
                            carbPercentage = (aKtal * 100) / totalKtal;
                            compositionViewHolder.carbsPercentageVal.setText(carbPercentage + "%");
                            compositionViewHolder.carbProgress.setProgress(carbPercentage);
                        }
                        if (bBoolean) {
                            protienPercentage = (bKtal * 100) / totalKtal;
                            compositionViewHolder.protienPercentageVal.setText(protienPercentage + "%");
                            compositionViewHolder.protienProgress.setProgress(protienPercentage);
                        }
                        if (cBoolean) {
                            // Fat takes the remainder so the three shares add up to 100
                            int fatPercentage = 100 - (carbPercentage + protienPercentage);
                            compositionViewHolder.fatPercentageVal.setText(fatPercentage + "%");
                            compositionViewHolder.fatProgress.setProgress(fatPercentage);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Holder for the related-recipes title row.
     */
    public static class relatedTitleViewHolder extends RecyclerView.ViewHolder {
        public TextView txtRelatedTitle;

        public relatedTitleViewHolder(View itemView) {
            super(itemView);
            txtRelatedTitle = (TextView) itemView.findViewById(R.id.subtitledir);
        }
    }

    /**
     * Holder for the house ad row. Its image comes from recipeFragment.adImg and a tap opens
     * recipeFragment.adDeeplink.
     */
    public static class nativeadHolder extends RecyclerView.ViewHolder {
        public RelativeLayout mRelativeLayout;
        public ImageView mImageView;

        public nativeadHolder(View itemView) {
            super(itemView);
            mRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.relTapNativeAd);
            mImageView = (ImageView) itemView.findViewById(R.id.nativeAdImg);
        }
    }

    /**
     * Holder shared by the related and explore rows: a heading plus a horizontal list.
     */
    public static class catListViewHolder extends RecyclerView.ViewHolder {
        public TextView catHeaderText;
        public RecyclerView catRecyclerView;
        public RelativeLayout catRelativeLayout, catRel2;
        public CardView moreCardView;
        public LinearLayout catLinContainer;

        public catListViewHolder(View itemView) {
            super(itemView);
            catHeaderText = (TextView) itemView.findViewById(R.id.catHeading);
            catRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.catRelLayout);
            catRel2 = (RelativeLayout) itemView.findViewById(R.id.cat_rel2);
            catLinContainer = (LinearLayout) itemView.findViewById(R.id.lin_cards_container);
            moreCardView = (CardView) itemView.findViewById(R.id.moreCardView);
            catRecyclerView = (RecyclerView) itemView.findViewById(R.id.catlist_recycleView);
        }
    }

    /**
     * The info row reuses the comment row's ids: type in the comments title, name in the write-new
     * text, and the comment layout as the clickable block.
     */
    public static class infoViewHolder extends RecyclerView.ViewHolder {
        public TextView infoType, infoName, infoDesc;
        LinearLayout infoMainLayout;
        View mViewLine;

        public infoViewHolder(View itemView) {
            super(itemView);
            infoType = (TextView) itemView.findViewById(R.id.commentsTitle);
            infoName = (TextView) itemView.findViewById(R.id.commentsWriteNew);
            infoDesc = (TextView) itemView.findViewById(R.id.infoTitleDesc);
            infoMainLayout = (LinearLayout) itemView.findViewById(R.id.comment_rel);
            mViewLine = (View) itemView.findViewById(R.id.cus_view_dir);
        }
    }

    /**
     * Holder for user-uploaded images: an upload card shown when there are none, and a horizontal
     * scroller filled once they load.
     */
    public static class imageSliderViewHolder extends RecyclerView.ViewHolder {
        public CardView cardviewUpload;
        public LinearLayout mSlidingLinearLayout;
        public TextView uploadTxt, userimagestitle;
        public HorizontalScrollView hScrollView;

        public imageSliderViewHolder(View itemView) {
            super(itemView);
            mSlidingLinearLayout = (LinearLayout) itemView.findViewById(R.id.linear);
            cardviewUpload = (CardView) itemView.findViewById(R.id.card_view);
            uploadTxt = (TextView) itemView.findViewById(R.id.textView);
            userimagestitle = (TextView) itemView.findViewById(R.id.imagesTitle);
            hScrollView = (HorizontalScrollView) itemView.findViewById(R.id.horizontal_scroll);
        }
    }
}
