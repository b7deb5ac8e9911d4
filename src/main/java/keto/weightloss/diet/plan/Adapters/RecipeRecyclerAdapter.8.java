package keto.weightloss.diet.plan.Adapters;

import android.os.AsyncTask;
import android.util.Base64;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import java.util.ArrayList;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.ModelClasses.Recipe;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.SqliteClasses.DB_Sqlite_Operations;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One adapter serves every row type of a recipe screen. The AsyncTask subclasses below fill fields
 * of the shared mRecipe and then ask for the matching rows to be rebound.
 */
public class RecipeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //static ViewHolder Classes

    public static class shareViewHolder extends RecyclerView.ViewHolder {

        public TextView ingr;
        public RelativeLayout shareView;

        public shareViewHolder(View view) {
            super(view);
            // Each findViewById call searches only the view passed to this holder, so ids reused
            // by other holders do not clash. An id absent from the inflated layout leaves its
            // field null.
            ingr = (TextView) view.findViewById(R.id.sharerecipe_1);
            shareView = (RelativeLayout) view.findViewById(R.id.shareView);
        }
    }

    // pass view to the ViewHolder class
    public static class catListViewHolder extends RecyclerView.ViewHolder {

        public TextView catHeaderText;
        public RecyclerView catRecyclerView;
        public RelativeLayout catRelativeLayout;
        public RelativeLayout catRel2;
        public CardView moreCardView;
        public LinearLayout catLinContainer;

        public catListViewHolder(View view) {
            super(view);
            // Every cast below must match the widget type declared for that id in this holder's
            // layout, or construction throws ClassCastException.
            catHeaderText = (TextView) view.findViewById(R.id.catHeading);
            catRelativeLayout = (RelativeLayout) view.findViewById(R.id.catRelLayout);
            catRel2 = (RelativeLayout) view.findViewById(R.id.cat_rel2);
            catLinContainer = (LinearLayout) view.findViewById(R.id.lin_cards_container);
            moreCardView = (CardView) view.findViewById(R.id.moreCardView);
            catRecyclerView = (RecyclerView) view.findViewById(R.id.catlist_recycleView);
        }
    }

    public static class mainVideoViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public ImageView imgheart;
        public TextView timeText;

        public mainVideoViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.maintitle);
            imgheart = (ImageView) view.findViewById(R.id.imagefav1sd);
            timeText = (TextView) view.findViewById(R.id.timetext);
        }
    }

    public static class mainImgViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public ImageView img_main;
        public ImageView imgheart;
        public TextView timeText;

        View favs;
        View mealplan;
        View servings;
        View convert;

        RatingBar mRating;

        public mainImgViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.category_name);
            img_main = (ImageView) view.findViewById(R.id.mainimg);
            // The recipe_img id is held as imgheart here, while optionsMealPlanViewHolder holds
            // the same id as mShoppingImg. The id decides the view, not the field name.
            imgheart = (ImageView) view.findViewById(R.id.recipe_img);
            timeText = (TextView) view.findViewById(R.id.time_text_grid);
            favs = view.findViewById(R.id.favourite_button_layout);
            mealplan = view.findViewById(R.id.mealplan_button_layout);
            servings = view.findViewById(R.id.servings_button_layout);
            convert = view.findViewById(R.id.converter_button_layout);
            mRating = (RatingBar) view.findViewById(R.id.ratingBar);
        }
    }

    public static class calorieViewHolder extends RecyclerView.ViewHolder {

        public TextView calorieVal;
        public TextView calorie;

        public TextView fatVal;
        public TextView fat;

        public TextView proteinVal;
        public TextView protein;

        public TextView carbsVal;
        public TextView carbs;

        public TextView sug, sugVal;
        View card_sug;

        public calorieViewHolder(View view) {
            super(view);

            calorieVal = (TextView) view.findViewById(R.id.val_cal);
            calorie = (TextView) view.findViewById(R.id.text_cal);
            fatVal = (TextView) view.findViewById(R.id.val_fat);
            fat = (TextView) view.findViewById(R.id.text_fat);
            proteinVal = (TextView) view.findViewById(R.id.val_protien);
            protein = (TextView) view.findViewById(R.id.text_protien);
            carbsVal = (TextView) view.findViewById(R.id.val_carbs);
            carbs = (TextView) view.findViewById(R.id.text_carbs);

            sug = (TextView) view.findViewById(R.id.text_sug);
            sugVal = (TextView) view.findViewById(R.id.val_sug);

            card_sug = view.findViewById(R.id.card_sug);

        }
    }

    public static class compositionViewHolder extends RecyclerView.ViewHolder {

        public TextView carbsPercentageVal;
        public TextView protienPercentageVal;
        public TextView fatPercentageVal;
        public TextView compositionText;
        public ProgressBar carbProgress;
        public ProgressBar protienProgress;
        public ProgressBar fatProgress;
        public CardView carbCard;
        public CardView protienCard;
        public CardView fatCard;
        View card_sug;

        public compositionViewHolder(View view) {
            super(view);

            carbsPercentageVal = (TextView) view.findViewById(R.id.carbs_perentage);
            carbProgress = (ProgressBar) view.findViewById(R.id.carbsProgressBar);
            protienPercentageVal = (TextView) view.findViewById(R.id.protein_perentage);
            protienProgress = (ProgressBar) view.findViewById(R.id.proteinProgressBar);
            fatPercentageVal = (TextView) view.findViewById(R.id.fat_perentage);
            fatProgress = (ProgressBar) view.findViewById(R.id.fatProgressBar);
            compositionText = (TextView) view.findViewById(R.id.compositionText);
            carbCard = (CardView) view.findViewById(R.id.carbs_card);
            protienCard = (CardView) view.findViewById(R.id.protein_card);
            fatCard = (CardView) view.findViewById(R.id.fat_card);

        }
    }

    public static class nutritionTitleViewHolder extends RecyclerView.ViewHolder {

        public TextView multiply_count;

        public nutritionTitleViewHolder(View view) {
            super(view);

            multiply_count = (TextView) view.findViewById(R.id.multiply_count);
        }
    }

    public static class ingredientsViewHolder extends RecyclerView.ViewHolder {

        public ImageView shopping_but;
        public TextView ingr;
        public RelativeLayout rel_ingretext;
        public LinearLayout rel_ingretextBg;

        public ingredientsViewHolder(View view) {
            super(view);
            shopping_but = (ImageView) view.findViewById(R.id.imagePlus);
            ingr = (TextView) view.findViewById(R.id.ingretextPOP);
            rel_ingretext = (RelativeLayout) view.findViewById(R.id.rel_ingretext);
            rel_ingretextBg = (LinearLayout) view.findViewById(R.id.rel_ingretextBG);
        }
    }

    public static class ingredientTitleViewHolder extends RecyclerView.ViewHolder {

        public TextView sub;

        public ingredientTitleViewHolder(View view) {
            super(view);
            sub = (TextView) view.findViewById(R.id.subtitle);
        }

    }

    public static class directionsTitleViewHolder extends RecyclerView.ViewHolder {

        public TextView sub;

        public directionsTitleViewHolder(View view) {
            super(view);
            sub = (TextView) view.findViewById(R.id.subtitledir);
        }

    }

    public static class mealPlanViewHolder extends RecyclerView.ViewHolder {

        public TextView sub;
        public ImageView add_all_img;
        public RelativeLayout mealplanRipple;

        public mealPlanViewHolder(View view) {
            super(view);
            sub = (TextView) view.findViewById(R.id.mealplanner_text);
            add_all_img = (ImageView) view.findViewById(R.id.mealplanner_button);
            mealplanRipple = (RelativeLayout) view.findViewById(R.id.rel_mealplanner);
        }

    }

    public static class directionsViewHolder extends RecyclerView.ViewHolder {

        public TextView ingr;
        LinearLayout mLinear;

        public directionsViewHolder(View view) {
            super(view);
            // ingretextPOP1212 is also read by dmcaViewHolder. Each holder resolves it in its own
            // layout.
            ingr = (TextView) view.findViewById(R.id.ingretextPOP1212);
            mLinear = (LinearLayout) view.findViewById(R.id.lindir);
        }

    }

    public static class imageSliderViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout mSlidingLinearLayout;
        public CardView cardviewUpload;

        public HorizontalScrollView hScrollView;
        public TextView uploadTxt;
        public TextView userimagestitle;

        public imageSliderViewHolder(View view) {
            super(view);
            mSlidingLinearLayout = (LinearLayout) view.findViewById(R.id.linear);
            cardviewUpload = (CardView) view.findViewById(R.id.card_view);
            uploadTxt = (TextView) view.findViewById(R.id.textView);
            userimagestitle = (TextView) view.findViewById(R.id.imagesTitle);
            hScrollView = (HorizontalScrollView) view.findViewById(R.id.horizontal_scroll);
        }

    }

    public static class dmcaViewHolder extends RecyclerView.ViewHolder {

        public TextView ingr;
        public LinearLayout rel_report;

        public dmcaViewHolder(View view) {
            super(view);
            // Shares its text id with directionsViewHolder. Only this holder's layout is searched.
            ingr = (TextView) view.findViewById(R.id.ingretextPOP1212);
            rel_report = (LinearLayout) view.findViewById(R.id.report_rel);
        }
    }

    public static class infoViewHolder extends RecyclerView.ViewHolder {

        public TextView infoType;
        public TextView infoName;
        public TextView infoDesc;
        LinearLayout infoMainLayout;
        View mViewLine;

        public infoViewHolder(View view) {
            super(view);
            // These ids are the same ones commentsViewHolder reads, so an info row's layout reuses
            // the comment row's ids.
            infoType = (TextView) view.findViewById(R.id.commentsTitle);
            infoName = (TextView) view.findViewById(R.id.commentsWriteNew);
            infoDesc = (TextView) view.findViewById(R.id.infoTitleDesc);
            infoMainLayout = (LinearLayout) view.findViewById(R.id.comment_rel);
            mViewLine = (View) view.findViewById(R.id.cus_view_dir);
        }
    }

    public static class relatedTitleViewHolder extends RecyclerView.ViewHolder {

        public TextView txtRelatedTitle;

        public relatedTitleViewHolder(View view) {
            super(view);
            // Same id as directionsTitleViewHolder, resolved in this holder's own view.
            txtRelatedTitle = (TextView) view.findViewById(R.id.subtitledir);
        }

    }

    public static class RelatedViewHolder extends RecyclerView.ViewHolder {

        public RecyclerView related_grid;

        public RelatedViewHolder(View view) {
            super(view);
            // Same id as catListViewHolder.catRecyclerView, resolved in this holder's own view.
            related_grid = (RecyclerView) view.findViewById(R.id.catlist_recycleView);
        }
    }

    public static class optionsViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rel_calorie;
        TextView nut_title;
        RelativeLayout rel_serving;
        TextView serving_title;
        RelativeLayout rel_wear;
        TextView wear_txt;
        RelativeLayout rel_share;
        TextView share_txt;

        public optionsViewHolder(View view) {
            super(view);

            nut_title = (TextView) view.findViewById(R.id.Nutrition_title);
            serving_title = (TextView) view.findViewById(R.id.Servings_title);
            share_txt = (TextView) view.findViewById(R.id.share_txt);
            wear_txt = (TextView) view.findViewById(R.id.wear_txt);
            rel_calorie = (RelativeLayout) view.findViewById(R.id.lin_calorie);
            rel_serving = (RelativeLayout) view.findViewById(R.id.lin_serving);
            rel_wear = (RelativeLayout) view.findViewById(R.id.lin_wear);
            rel_share = (RelativeLayout) view.findViewById(R.id.lin_share);

        }
    }

    public static class optionsMealPlanViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout cardShare;
        RelativeLayout cardPrint;
        RelativeLayout cardWatch;

        ImageView mShoppingImg;
        RelativeLayout cardAddAll;
        TextView textAddAll;

        public optionsMealPlanViewHolder(View view) {
            super(view);
            // Field names here do not follow the ids; for example cardShare holds
            // converter_button_layout and cardPrint holds servings_button_layout. Change the id,
            // not the name, to move a field to another view.
            textAddAll = (TextView) view.findViewById(R.id.recipe_count_label);
            cardShare = (RelativeLayout) view.findViewById(R.id.converter_button_layout);
            cardWatch = (RelativeLayout) view.findViewById(R.id.follow_button_layout);
            cardPrint = (RelativeLayout) view.findViewById(R.id.servings_button_layout);
            cardAddAll = (RelativeLayout) view.findViewById(R.id.favourite_button_layout);
            mShoppingImg = (ImageView) view.findViewById(R.id.recipe_img);
        }
    }

    public static class optionsStartCookingViewHolder extends RecyclerView.ViewHolder {

        TextView textStartCooking;
        CardView cardStartCooking;
        CardView cardEditRecipe;
        TextView textForks;

        public optionsStartCookingViewHolder(View view) {
            super(view);
            textStartCooking = (TextView) view.findViewById(R.id.recipe_count_label);
            textForks = (TextView) view.findViewById(R.id.fork_count_label);
            // Cast to CardView here, while optionsMealPlanViewHolder casts favourite_button_layout
            // to RelativeLayout. Each holder's layout must declare the type its holder expects.
            cardStartCooking = (CardView) view.findViewById(R.id.favourite_button_layout);
            cardEditRecipe = (CardView) view.findViewById(R.id.fork_button_layout);

        }
    }

    public static class nativeadHolder extends RecyclerView.ViewHolder {

        public RelativeLayout mRelativeLayout;
        public ImageView mImageView;

        public nativeadHolder(View view) {
            super(view);

            mRelativeLayout = (RelativeLayout) view.findViewById(R.id.relTapNativeAd);
            mImageView = (ImageView) view.findViewById(R.id.nativeAdImg);

        }
    }

    public static class commentsViewHolder extends RecyclerView.ViewHolder {

        public TextView comment1;
        public TextView commentsUser1;

        public TextView comment2;
        public TextView commentsUser2;

        public TextView comment3;
        public TextView commentsUser3;

        public TextView commentHeader;
        public TextView commentWriteNew;
        public TextView commentHeaderTitle;

        public RelativeLayout commentsLayout1;
        public RelativeLayout commentsLayout2;
        public RelativeLayout commentsLayout3;

        LinearLayout commentMainLayout;

        public commentsViewHolder(View view) {
            super(view);
            comment1 = (TextView) view.findViewById(R.id.commentscomment1);
            commentsUser1 = (TextView) view.findViewById(R.id.commentsUser1);

            comment2 = (TextView) view.findViewById(R.id.commentscomment2);
            commentsUser2 = (TextView) view.findViewById(R.id.commentsUser2);

            comment3 = (TextView) view.findViewById(R.id.commentscomment3);
            commentsUser3 = (TextView) view.findViewById(R.id.commentsUser3);

            commentHeader = (TextView) view.findViewById(R.id.commentsHeader);
            commentHeaderTitle = (TextView) view.findViewById(R.id.commentsTitle);
            commentWriteNew = (TextView) view.findViewById(R.id.commentsWriteNew);

            commentsLayout1 = (RelativeLayout) view.findViewById(R.id.comments_layout1);
            commentsLayout2 = (RelativeLayout) view.findViewById(R.id.comments_layout2);
            commentsLayout3 = (RelativeLayout) view.findViewById(R.id.comments_layout3);
            commentMainLayout = (LinearLayout) view.findViewById(R.id.comment_rel);
        }
    }

    RelatedAdapter mRelatedAdapter;
    int length;
    /**
     * While true, the async tasks skip their notify calls. Their data is still stored in mRecipe
     * and appears at the next bind of those rows.
     */
    boolean isToolTipShowing;
    int add;
    boolean relatedShown;
    /**
     * Boxed flag that getRelatedAsync sets so the related row is refreshed at most once while it
     * stays true.
     */
    Boolean notify;
    /**
     * Adapter positions of the info row and the related row. The async tasks refresh exactly these
     * positions, so they must track the current row order.
     */
    int infoPos;
    int relatedPos;
    int i;
    ArrayList<Recipe> relatedList;
    DB_Sqlite_Operations db_sqlite_operations;

    private final BaseValues mBaseValues;
    final Recipe mRecipe;

    /**
     * Fills the calorie and servings of mRecipe from a remote nutrition lookup keyed by the
     * recipe's short code, then rebinds the whole list.
     */
    public class nutritional_async extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {

                // The request URL is the decoded base plus mRecipe.getShortCode(). onPostExecute
                // does not wait on the response handler; it runs once doInBackground returns.
                mBaseValues.get_syncObj().get(new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va3JlY2lwZXMuaW4vc2VjdXJlLnBocD9zcmNsb2M9bnV0cml0aW9uYWxfdXJsJnVybD0=", Base64.DEFAULT)) + mRecipe.getShortCode(), new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        try {

                            String json = new String(bytes);
                            JSONObject jsonObject = new JSONObject(json);

                            // An empty or missing "list" array throws here. The catch below then
                            // leaves mRecipe unchanged.
                            JSONObject jsnobject = jsonObject.getJSONArray("list").getJSONObject(0);

                            String calorieValue = jsnobject.getString("calorie");

                            // A calorie value of "0" or an empty string is ignored, so an existing
                            // value is kept rather than blanked.
                            if (!(calorieValue == null) && !(calorieValue.equals("0")) && !calorieValue.isEmpty()) {

                                mRecipe.setCalorieValue(calorieValue);

                            }

                            String servings = mRecipe.getServings();

                            // The remote serving count fills in only when the local one is null,
                            // empty or "-". A value already present always wins.
                            if (servings == null || servings.isEmpty() || servings.equals("-")) {
                                mRecipe.setServings(jsnobject.getString("serving"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // On failure mRecipe keeps whatever values it had.
                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            try {

                // notifyDataSetChanged touches the view tree, so it runs here on the main thread
                // rather than in doInBackground.
                if (!isToolTipShowing) {

                    notifyDataSetChanged();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Stores the remote "attr" object as a JSON string in mRecipe, then rebinds only the info row.
     */
    public class info_async extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {

                // The query is the decoded base, page set to the short code, type=attr, and then
                // whatever append_UrlParameters() adds.
                mBaseValues.get_syncObj().get(new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=", Base64.DEFAULT)) + "?page=" + mRecipe.getShortCode() + "&type=attr" + mBaseValues.append_UrlParameters(), new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        try {

                            String json = new String(bytes);

                            JSONObject jsonObject = new JSONObject(json);

                            // A missing "attr" key or unparsable body is swallowed below, and the
                            // info row keeps its previous data.
                            mRecipe.setInfoJsonArray(jsonObject.getJSONObject("attr").toString());

                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            try {

                if (!isToolTipShowing) {

                    // Only infoPos is refreshed, so infoPos must already point at the info row
                    // when this runs.
                    notifyItemChanged(infoPos);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Loads related recipes from SQLite once, and refreshes the related row on the main thread.
     */
    public class getRelatedAsync extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {

                // A list already holding entries is reused, and the database is not read again.
                if (relatedList == null || relatedList.size() == 0) {

                    // fetch relatedrecipes json from sqlite
                    try {
                        // get data from sqlite
                        db_sqlite_operations.openReadable();
                        String res = db_sqlite_operations.selectRelatedList(mRecipe.getShortCode());
                        db_sqlite_operations.close();


                        // The literal string "null" is treated like an empty result, so nothing is
                        // parsed.
                        if (res != null && !res.isEmpty() && !res.equals("null")) {

                            // Expects an object such as
                            // {"relatedRecipes":[{"code":..,"name":..,"img":..}, ...]}. A missing
                            // key throws into the outer catch, and relatedList stays as it was.
                            JSONArray array = new JSONObject(res).getJSONArray("relatedRecipes");

                            // The list is replaced only after a usable result. With 3 array
                            // entries where one lacks "name", the list ends with 2 recipes.
                            relatedList = new ArrayList<>();
                            // set related recipes list
                            for (int i = 0; i < array.length(); i++) {

                                // This loop's i shadows the field i, so the field is not changed.
                                JSONObject obj = array.getJSONObject(i);

                                Recipe model = new Recipe();

                                try {

                                    // Both code and name are required. If either is missing, the
                                    // entry is skipped by the catch below.
                                    model.setShortCode(obj.getString("code"));
                                    model.setRecipeName(obj.getString("name"));

                                    try {

                                        // get image URL
                                        model.setImgUrl(obj.getString("img"));

                                    } catch (Exception e) {

                                        // A missing image falls back to an empty URL, so the
                                        // recipe is still listed.
                                        model.setImgUrl("");

                                        e.printStackTrace();
                                    }

                                    // add to list
                                    relatedList.add(model);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            try {

                // The RelatedAdapter is created lazily on the first run. relatedShown is reset
                // only at that moment.
                if (mRelatedAdapter == null) {

                    // related list array
                    mRelatedAdapter = new RelatedAdapter();

                    relatedShown = false;

                }

                // Refreshes only when entries exist, no earlier run has set notify, and no tooltip
                // is showing. If the tooltip blocks this run, a later run can still refresh
                // because notify stays false.
                if (relatedList != null && relatedList.size() > 0 && !notify && !isToolTipShowing) {

                    notify = true;
                    mRelatedAdapter.notifyDataSetChanged();

                    // The inner adapter is notified first, then the outer row at relatedPos is
                    // rebound.
                    notifyItemChanged(relatedPos);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
