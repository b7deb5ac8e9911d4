package keto.weightloss.diet.plan.Adapters;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import cz.msebera.android.httpclient.util.EntityUtils;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.Data.CommentsDataSource;
import keto.weightloss.diet.plan.ModelClasses.Recipe;
import keto.weightloss.diet.plan.ModelClasses.UserComments;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.SqliteClasses.DB_Sqlite_Operations;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adapter for a single recipe's detail screen. Its inner tasks load comments, user images and
 * likes, rescale servings, and print or save the recipe as a PDF. They all write their results
 * into the shared fields declared in this class.
 */
public class RecipeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    int commentsPos;
    private final CommentsDataSource datasource;
    DB_Sqlite_Operations db_sqlite_operations;
    int imagePos;
    /**
     * Loads the recipe's comments into userComments, then asks for the comments row to be redrawn.
     */
    public class getComments_async extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                if (!RecipeRecyclerAdapter.this.isToolTipShowing) {
                    // The row at commentsPos is rebound only while no tooltip is showing.
                    // Otherwise the change is not applied to that row.
                    RecipeRecyclerAdapter.this.notifyItemChanged(RecipeRecyclerAdapter.this.commentsPos);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // A fresh UserComments object replaces the old one before the request goes out.
                // The handler below then fills this new instance.
                RecipeRecyclerAdapter.this.userComments = new UserComments();
                String get_req = "https://comments-host.example/RIA/comments.php?type=json&code=" + RecipeRecyclerAdapter.this.mRecipe.getShortCode() + RecipeRecyclerAdapter.this.mBaseValues.append_UrlParameters();
                RecipeRecyclerAdapter.this.mBaseValues.get_syncObj().get(get_req, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        if (responseBody != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(new String(responseBody));
                                // "count" is stored as a string. Comments are stored in array
                                // order, using index i. If any field fails to parse, the entries
                                // filled before the failure stay in place.
                                RecipeRecyclerAdapter.this.userComments.setTotal_count(jsonObject.getString("count"));
                                JSONArray jsonArray = jsonObject.getJSONArray("comments");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject c = jsonArray.getJSONObject(i);
                                    RecipeRecyclerAdapter.this.userComments.setUserComment(c.getString("name"), c.getString("value"), i);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    }
                });
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Posts the image list with flag "likeaction" and the current user id. The response is not
     * used on the UI thread.
     */
    private class LikesStatus extends AsyncTask<Void, Integer, String> {
        @Override
        protected String doInBackground(Void... unsued) {
            try {
                return uploadFile("51mmv30fsarsm", "getrecipeimages");
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }

        private String uploadFile(String recipeCode, String userId) {
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(new String(Base64.decode("aHR0cHM6Ly90ZXN0LmNvb2tib29rcmVjaXBlcy5pbi90ZXN0aW5nL2ltYWdlX3Byb2Nlc3Nvcl9hd3MucGhw", 0)));
                String[] mStringArray = RecipeRecyclerAdapter.this.recipeImageGlobalValue.toArray(new String[RecipeRecyclerAdapter.this.recipeImageGlobalValue.size()]);
                List<NameValuePair> nameValuePairs = new ArrayList<>();
                for (int i = 0; i < mStringArray.length; i++) {
                    // One "img" pair is added per entry of recipeImageGlobalValue. The repeated
                    // key keeps every value in the form body, in list order.
                    nameValuePairs.add(new BasicNameValuePair("img", mStringArray[i]));
                }
                nameValuePairs.add(new BasicNameValuePair("flag", "likeaction"));
                // The user id comes from the static BaseValues.cookBkId at the moment the request
                // is built.
                nameValuePairs.add(new BasicNameValuePair("userid", BaseValues.cookBkId));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpclient.execute(httppost);
                int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode == 200) {
                    HttpEntity entity = response.getEntity();
                    RecipeRecyclerAdapter.this.responseString = EntityUtils.toString(entity);
                } else {
                    RecipeRecyclerAdapter.this.responseString = "Error occurred! Http Status Code: " + statusCode;
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            // The result is returned through the shared responseString field. If this request
            // throws, the caller gets whatever the last task stored there.
            return RecipeRecyclerAdapter.this.responseString;
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }

    /**
     * Sends the same form fields as LikesStatus: every image, flag "likeaction" and the user id.
     */
    private class unLikeStatus extends AsyncTask<Void, Integer, String> {
        @Override
        protected String doInBackground(Void... unsued) {
            try {
                return uploadFile("51mmv30fsarsm", "getrecipeimages");
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }

        private String uploadFile(String recipeCode, String userId) {
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(new String(Base64.decode("aHR0cHM6Ly90ZXN0LmNvb2tib29rcmVjaXBlcy5pbi90ZXN0aW5nL2ltYWdlX3Byb2Nlc3Nvcl9hd3MucGhw", 0)));
                String userid = BaseValues.cookBkId;
                String[] mStringArray = RecipeRecyclerAdapter.this.recipeImageGlobalValue.toArray(new String[RecipeRecyclerAdapter.this.recipeImageGlobalValue.size()]);
                List<NameValuePair> nameValuePairs = new ArrayList<>();
                for (int i = 0; i < mStringArray.length; i++) {
                    nameValuePairs.add(new BasicNameValuePair("img", mStringArray[i]));
                }
                nameValuePairs.add(new BasicNameValuePair("flag", "likeaction"));
                nameValuePairs.add(new BasicNameValuePair("userid", userid));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpclient.execute(httppost);
                int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode == 200) {
                    HttpEntity entity = response.getEntity();
                    RecipeRecyclerAdapter.this.responseString = EntityUtils.toString(entity);
                } else {
                    RecipeRecyclerAdapter.this.responseString = "Error occurred! Http Status Code: " + statusCode;
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            return RecipeRecyclerAdapter.this.responseString;
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }

    Context context;
    /**
     * Fetches the recipe's user-submitted images. It fills the parallel arrays for image URL, user
     * image, user name, likes and like flag.
     */
    private class DownloadImagesFromServer extends AsyncTask<Void, Integer, String> {
        @Override
        protected String doInBackground(Void... unsued) {
            try {
                return uploadFile(RecipeRecyclerAdapter.this.mRecipe.getShortCode(), "getrecipeimages", BaseValues.cookBkId);
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }

        private String uploadFile(String recipeCode, String fileName, String userid) {
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(new String(Base64.decode("aHR0cHM6Ly90ZXN0LmNvb2tib29rcmVjaXBlcy5pbi90ZXN0aW5nL2ltYWdlX3Byb2Nlc3Nvcl9hd3MucGhw", 0)));
                String[] mStringArray = RecipeRecyclerAdapter.this.recipeImageGlobalValue.toArray(new String[RecipeRecyclerAdapter.this.recipeImageGlobalValue.size()]);
                // Form fields are attached only while load_recipe_Images is true. Otherwise the
                // POST goes out with no body.
                if (RecipeRecyclerAdapter.this.load_recipe_Images.booleanValue()) {
                    List<NameValuePair> nameValuePairs = new ArrayList<>(2);
                    nameValuePairs.add(new BasicNameValuePair("recipeid", recipeCode));
                    nameValuePairs.add(new BasicNameValuePair("flag", fileName));
                    nameValuePairs.add(new BasicNameValuePair("userid", userid));
                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                }
                HttpResponse response = httpclient.execute(httppost);
                int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode == 200) {
                    HttpEntity entity = response.getEntity();
                    RecipeRecyclerAdapter.this.responseString = EntityUtils.toString(entity);
                } else {
                    RecipeRecyclerAdapter.this.responseString = "Error occurred! Http Status Code: " + statusCode;
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e2) {
                e2.printStackTrace();
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            return RecipeRecyclerAdapter.this.responseString;
        }

        @Override
        protected void onPostExecute(String result) {
            if (RecipeRecyclerAdapter.this.load_recipe_Images.booleanValue()) {
                try {
                    JSONArray recipeImagesArray = new JSONArray(result);
                    RecipeRecyclerAdapter recipeRecyclerAdapter = RecipeRecyclerAdapter.this;
                    // All five arrays are given the same length, so index i refers to the same
                    // image entry in each of them.
                    recipeRecyclerAdapter.length = recipeImagesArray.length();
                    RecipeRecyclerAdapter.this.arrayListSize = recipeImagesArray.length();
                    RecipeRecyclerAdapter.this.recipeImagesList = new String[RecipeRecyclerAdapter.this.length];
                    RecipeRecyclerAdapter.this.userImage = new String[RecipeRecyclerAdapter.this.length];
                    RecipeRecyclerAdapter.this.userName = new String[RecipeRecyclerAdapter.this.length];
                    RecipeRecyclerAdapter.this.likes = new String[RecipeRecyclerAdapter.this.length];
                    RecipeRecyclerAdapter.this.likeflag = new String[RecipeRecyclerAdapter.this.length];
                    for (int i = 0; i < RecipeRecyclerAdapter.this.length; i++) {
                        JSONObject c = recipeImagesArray.getJSONObject(i);
                        RecipeRecyclerAdapter.this.recipeImagesList[i] = c.getString(RecipeRecyclerAdapter.this.TAG_IMAGE);
                        RecipeRecyclerAdapter.this.userImage[i] = c.getString("userimage");
                        RecipeRecyclerAdapter.this.userName[i] = c.getString("username");
                        RecipeRecyclerAdapter.this.likes[i] = c.getString("likes");
                        RecipeRecyclerAdapter.this.likeflag[i] = c.getString("likeflag");
                        // A zero like count with likeflag "1" is shown as "1", so an entry the
                        // user has liked never displays zero likes. For example, likes "0" with
                        // likeflag "1" becomes "1", while likes "3" with likeflag "1" stays "3".
                        if (RecipeRecyclerAdapter.this.likes[i].equals("0") && RecipeRecyclerAdapter.this.likeflag[i].equals("1")) {
                            RecipeRecyclerAdapter.this.likes[i] = "1";
                        }
                    }
                    // The flag is cleared only after every entry has parsed. On a parse error
                    // noimages is set instead, load_recipe_Images stays true, and the next run
                    // sends the full request again.
                    RecipeRecyclerAdapter.this.load_recipe_Images = false;
                    RecipeRecyclerAdapter.this.imagesLoaded = true;
                } catch (Exception e) {
                    RecipeRecyclerAdapter.this.noimages = true;
                }
            }
            try {
                // This runs whether parsing succeeded, failed or was skipped, so the image row is
                // always rebound with the current flags.
                RecipeRecyclerAdapter.this.notifyItemChanged(RecipeRecyclerAdapter.this.imagePos);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Grid adapter for related recipes. Each card shows a recipe's name and its image.
     */
    public class RelatedAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null related list counts as empty, so the list shows no rows instead of throwing.
            if (RecipeRecyclerAdapter.this.relatedList != null) {
                return RecipeRecyclerAdapter.this.relatedList.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0L;
        }

        @Override
        public View getView(final int i, View view, ViewGroup parent) {
            View v = view;
            LayoutInflater inflater = (LayoutInflater) RecipeRecyclerAdapter.this.context.getSystemService("layout_inflater");
            // A recycled view is reused as it is. A new card is inflated only when none is passed
            // in.
            if (view == null) {
                new View(RecipeRecyclerAdapter.this.context);
                v = inflater.inflate(R.layout.catlist_single_card, (ViewGroup) null);
            }
            TextView titleText = (TextView) v.findViewById(R.id.cattitletext1);
            try {
                // Titles are shown in upper case. If a title fails to bind, the error is logged
                // and the image below is still loaded.
                titleText.setText(RecipeRecyclerAdapter.this.relatedList.get(i).getRecipeName().toUpperCase());
                titleText.setTypeface(RecipeRecyclerAdapter.this.typefaceNormal);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ImageView recipeImage = (ImageView) v.findViewById(R.id.catimageView1);
            try {
                RecipeRecyclerAdapter.this.nostra_imageloader.displayImage(RecipeRecyclerAdapter.this.relatedList.get(i).getImgUrl(), recipeImage);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            return v;
        }
    }

    /**
     * Builds the recipe PDF in the background and saves it. type chooses what happens next:
     * "print", "save" or "save1".
     */
    public class printAsync extends AsyncTask<Void, Void, Void> {
        PdfDocument document;
        boolean savedFile = false;
        String type;

        public printAsync(String type) {
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // Nothing happens unless saveFile reported success. "print" hands the file to
                // printing and "save" shows the alert. Any other type, "save1" included, stops
                // after saving.
                if (this.savedFile) {
                    if (this.type.equals("print")) {
                        RecipeRecyclerAdapter.this.printDocument(RecipeRecyclerAdapter.this.context, RecipeRecyclerAdapter.this.mRecipe.getRecipeName());
                    } else if (this.type.equals("save")) {
                        RecipeRecyclerAdapter.this.openAlertMessage();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                Bitmap coverImage = null;
                if (this.type.equals("save1")) {
                    try {
                        // Only "save1" looks for a cover image, and only in the image loader's
                        // memory cache. If it is not cached, get(0) throws, the error is caught,
                        // and the document is built without a cover.
                        coverImage = MemoryCacheUtils.findCachedBitmapsForImageUri(RecipeRecyclerAdapter.this.mRecipe.getImgUrl(), ImageLoader.getInstance().getMemoryCache()).get(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                this.document = RecipeRecyclerAdapter.getPrintableDocument(RecipeRecyclerAdapter.this.mRecipe.getRecipeName(), RecipeRecyclerAdapter.this.mRecipe.getDuration(), RecipeRecyclerAdapter.this.mRecipe.getServings(), "http://recipe-share.example/recipe/" + RecipeRecyclerAdapter.this.mRecipe.getShortCode(), coverImage, RecipeRecyclerAdapter.this.mRecipe.getIngredientsArrayList(), RecipeRecyclerAdapter.this.mRecipe.getDirectionsArrayList(), RecipeRecyclerAdapter.this.context);
                // If the document is null, nothing is saved and savedFile stays false, so
                // onPostExecute does nothing.
                if (this.document != null) {
                    this.savedFile = RecipeRecyclerAdapter.this.saveFile(RecipeRecyclerAdapter.this.mRecipe.getRecipeName(), this.document);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            return null;
        }
    }

    Boolean rec_exist;
    public static class recipeNativeADViewHolder extends RecyclerView.ViewHolder {
        public NativeAppInstallAdView adView;
        public LinearLayout adviewLinearLayout;
        public ImageView appinstall_app_icon;
        public Button appinstall_call_to_action;
        public TextView appinstall_headline;
        public TextView appinstall_price;
        public RatingBar appinstall_stars;
        public CardView moreCardView;

        /**
         * Each ad view is looked up by id. If an id is missing from the layout, the matching field
         * stays null.
         */
        public recipeNativeADViewHolder(View v) {
            super(v);
            this.appinstall_app_icon = (ImageView) v.findViewById(R.id.appinstall_app_icon);
            this.appinstall_headline = (TextView) v.findViewById(R.id.appinstall_headline);
            this.appinstall_price = (TextView) v.findViewById(R.id.appinstall_price);
            this.appinstall_stars = (RatingBar) v.findViewById(R.id.appinstall_stars);
            this.adView = (NativeAppInstallAdView) v.findViewById(R.id.adviewNative);
            this.moreCardView = (CardView) v.findViewById(R.id.moreCardView);
            this.appinstall_call_to_action = (Button) v.findViewById(R.id.appinstall_call_to_action);
            this.adviewLinearLayout = (LinearLayout) v.findViewById(R.id.adviewLinear);
        }
    }
    private UserComments userComments;
    /**
     * Asks the server to rescale the ingredients for servingValue. On success it writes them to
     * SQLite and refreshes the shopping list if the recipe is already on it.
     */
    public class serving_async extends AsyncTask<Void, Void, Void> {
        boolean succesServes = false;
        int servingValue;

        public serving_async(int servingValue) {
            this.servingValue = servingValue;
        }

        @Override
        protected void onPreExecute() {
            // The context is cast to MainActivity to show the snackbar. With any other context the
            // cast throws, the error is logged, and the calculation still runs.
            try {
                ((MainActivity) RecipeRecyclerAdapter.this.context).showSnackBar(RecipeRecyclerAdapter.this.context.getString(R.string.calculating), false, null, "", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                String updateString = RecipeRecyclerAdapter.this.context.getString(R.string.serves_changed);
                try {
                    // The order matters. Shopping list membership is checked first, then the
                    // scaled ingredients are written to SQLite, and only then is the shopping list
                    // rebuilt.
                    if (this.succesServes) {
                        RecipeRecyclerAdapter.this.datasource.open();
                        // rec_exist records whether the shopping list already holds this recipe.
                        // Only then is the list rebuilt further down.
                        RecipeRecyclerAdapter.this.rec_exist = RecipeRecyclerAdapter.this.datasource.checkRecipeInShoppingList(RecipeRecyclerAdapter.this.mRecipe.getRecipeName());
                        RecipeRecyclerAdapter.this.datasource.close();
                        try {
                            RecipeRecyclerAdapter.this.mBaseValues.db_sqlite_operations.openWritable();
                            RecipeRecyclerAdapter.this.mBaseValues.db_sqlite_operations.updateIngredientsServings(RecipeRecyclerAdapter.this.mRecipe.getIngredients(), RecipeRecyclerAdapter.this.mRecipe.getServings(), RecipeRecyclerAdapter.this.mRecipe.getShortCode());
                            RecipeRecyclerAdapter.this.mBaseValues.db_sqlite_operations.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (RecipeRecyclerAdapter.this.rec_exist) {
                            try {
                                // The shopping list note is added to the snackbar text only when
                                // the recipe was already on the list.
                                updateString = updateString + " , " + RecipeRecyclerAdapter.this.context.getString(R.string.shoplist_updated);
                                RecipeRecyclerAdapter.this.datasource.open();
                                try {
                                    // The recipe's shopping list entries are first deleted, then
                                    // rebuilt from the newly scaled ingredients. Entries are
                                    // matched by recipe name.
                                    RecipeRecyclerAdapter.this.datasource.deleteAllComments(RecipeRecyclerAdapter.this.mRecipe.getRecipeName());
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                                List<String> ingArray = RecipeRecyclerAdapter.this.mRecipe.getIngredientsArrayList();
                                int count = 0;
                                for (String value : ingArray) {
                                    // inShoppingList is read by position, in step with the
                                    // ingredient list. If it has fewer entries than there are
                                    // ingredients, get throws, the catch below takes over, and the
                                    // rebuild stops partway.
                                    boolean added = RecipeRecyclerAdapter.this.inShoppingList.get(count).booleanValue();
                                    if (added) {
                                        RecipeRecyclerAdapter.this.datasource.createComment(RecipeRecyclerAdapter.COMPILE1.matcher(value).replaceAll(""), RecipeRecyclerAdapter.this.mRecipe.getRecipeName(), RecipeRecyclerAdapter.this.mRecipe.getShortCode());
                                    }
                                    count++;
                                }
                                RecipeRecyclerAdapter.this.datasource.close();
                            } catch (Exception e3) {
                                e3.printStackTrace();
                            }
                            try {
                                RecipeRecyclerAdapter.this.notifyDataSetChanged();
                            } catch (Exception e4) {
                                e4.printStackTrace();
                            }
                        }
                        ((MainActivity) RecipeRecyclerAdapter.this.context).showSnackBar(updateString, false, null, "", "");
                    } else {
                        ((MainActivity) RecipeRecyclerAdapter.this.context).showSnackBar("Sorry, Failed to update servings", false, null, "", "");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // The list is refreshed on every outcome, including a failed update or an
                // exception above.
                RecipeRecyclerAdapter.this.notifyDataSetChanged();
            } catch (Exception ex2) {
                ex2.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The requested serving count is sent as "adjust" along with the recipe's short
                // code. succesServes only becomes true inside onSuccess, so a failed request
                // leaves it false.
                RecipeRecyclerAdapter.this.mBaseValues.get_syncObj().get(new String(Base64.decode("aHR0cDovLzUyLjkxLjI0My4xOTQvUklBL2ZyYW1lcy9yZWNpcGUtc2NhbGVyLnBocD9hamF4JnNjYWxlT25seQ==", 0)) + "&adjust=" + this.servingValue + "&code=" + RecipeRecyclerAdapter.this.mRecipe.getShortCode() + RecipeRecyclerAdapter.this.mBaseValues.append_UrlParameters(), new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            JSONObject jsonObject = new JSONObject(new String(responseBody));
                            // The success flag is whatever setNewIngredientsServing returns for
                            // the "ingredients" string in the response.
                            serving_async.this.succesServes = RecipeRecyclerAdapter.this.mRecipe.setNewIngredientsServing(jsonObject.getString("ingredients"), serving_async.this.servingValue);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
    // Literal apostrophe, stripped from ingredients before they go to the shopping list.
    private static final Pattern COMPILE1 = Pattern.compile("'", 16);
    String TAG_IMAGE;
    String[] likeflag;
    String[] likes;
    private final BaseValues mBaseValues;
    final Recipe mRecipe;
    private final Typeface typefaceNormal;
    ArrayList<Recipe> relatedList;
    String[] recipeImagesList;
    ArrayList<String> recipeImageGlobalValue;
    String responseString;
    int length;
    ArrayList<Boolean> inShoppingList;
    int add;
    int arrayListSize;
    private ImageLoader nostra_imageloader;
    Boolean noimages;
    Boolean imagesLoaded;
    Boolean load_recipe_Images;
    int i;
    boolean isToolTipShowing;
    String[] userName;
    String[] userImage;
}
