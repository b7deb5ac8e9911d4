/*
 * Renders one recipe's detail page as a RecyclerView whose rows come from the loadOrder list of
 * row names. Each position is also its own view type, so onCreateViewHolder and onBindViewHolder
 * both switch on the same name. The constructor works out which ingredients are already in the
 * local shopping list and, when online, starts background fetches for comments and extra info;
 * further tasks load related recipes, user photos and rescaled servings, and most refresh just
 * their own row through positions recorded when the holders were created. Taps drive favourites
 * and collections through MainActivity's bottom sheets, the shopping list, meal planning, sharing,
 * watch notifications and PDF printing or saving, and most changes are also sent to the server by
 * HTTP calls whose failures are ignored. Nested adapters show explore categories, related recipes
 * and the converter's ingredient list.
 */
package keto.weightloss.diet.plan.Adapters;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.print.pdf.PrintedPdfDocument;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.shawnlin.numberpicker.NumberPicker;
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
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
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
import org.json.JSONArray;
import org.json.JSONObject;

import static keto.weightloss.diet.plan.Data.BaseValues.cookBkId;
import static keto.weightloss.diet.plan.Data.BaseValues.isOnline;
import static keto.weightloss.diet.plan.Data.BaseValues.logAnalytics;
import static keto.weightloss.diet.plan.Data.BaseValues.logged_in;

/**
 * All page state lives in fields of this one adapter, and the bind code, dialogs and background
 * tasks read and write those fields directly, so one adapter serves one recipe page for its
 * lifetime. The background tasks are inner classes that reach the adapter through
 * RecipeRecyclerAdapter.this and refresh rows by calling notify methods from onPostExecute, which
 * runs on the main thread.
 */
@SuppressWarnings({"ResultOfMethodCallIgnored", "deprecation"})
public class RecipeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // Holds the same category text that the analytics calls in this class pass as a literal.
    private static final String TAG_ANALYTICS = "Recipe interactions";
    static final String TAG = "RecipeRecyclerAdapter";
    // Pattern.LITERAL makes the dot match only a period rather than any character; the dot-space
    // pattern below is compiled the same way.
    private static final Pattern DOT = Pattern.compile(".", Pattern.LITERAL);
    private static final Pattern DOT_SPACE = Pattern.compile(". ", Pattern.LITERAL);
    // Every local shopping-list lookup, insert and delete strips apostrophes with this pattern, so
    // stored rows and later checks use the same text: "baker's yeast" is stored and looked up as
    // "bakers yeast". The server calls for single ingredients send the text unchanged.
    private static final Pattern APOSTROPHE = Pattern.compile("'", Pattern.LITERAL);
    // Written as an escaped regex rather than LITERAL, so it matches two asterisks in a row.
    private static final Pattern DOUBLE_ASTERISK = Pattern.compile("\\*\\*");
    // Set to true when an ingredient is picked in the converter list and the converter page is
    // opened.
    public boolean converterShowing = false;
    // Set to true by the first bind of the directions title row.
    boolean nativeadSHown = false;
    // When true, the favourite button and the start-cooking card open the buy-premium dialog
    // instead of doing their normal action.
    public boolean itemPremium = false;
    /**
     * toolTipShown keeps the comments tooltip to one showing per adapter.
     *
     * While isToolTipShowing is true, the async tasks skip their notify calls. Their data is still
     * stored in mRecipe and appears at the next bind of those rows.
     */
    boolean toolTipShown = false, isToolTipShowing = false, calorieTried = false, exploreShown = false;
    // While this is false, every bind of the related row installs a new horizontal adapter over
    // whatever relatedList currently holds; getRelatedAsync sets it false when it creates
    // RelatedAdapter.
    boolean relatedShown = false;
    // Starts false; the constructor sets it true when every ingredient is found in the shopping
    // list, which also happens for a recipe with no ingredients, because the check loop then never
    // runs and the missing-ingredient flag stays 0.
    Boolean add_all_bool = false;
    // One flag per ingredient, indexed like mRecipe.getIngredientsArrayList(). The constructor
    // appends the entries; the tap, add-all, remove-all and rescale paths only change entries in
    // place with set, so later code can index it with any ingredient index.
    ArrayList<Boolean> inShoppingList = new ArrayList<Boolean>();
    // Starts as an empty list. getRelatedAsync replaces the reference with a new list parsed from
    // the stored related-recipes JSON, so an adapter built over the old list keeps showing it
    // until the related row is rebound and builds a new one.
    ArrayList<Recipe> relatedList;
    // The collections shown as cards in the favourite bottom sheet, reloaded from the collections
    // database every time the sheet is built.
    ArrayList<Collection> collectionsList = new ArrayList<>();
    // Names of the collections that currently contain this recipe. A card tap adds or removes its
    // name here, and the whole list is what asyncCollectionsExecute sends to the server, so it has
    // to match the ticks on the cards.
    ArrayList<String> collectionsNameList = new ArrayList<>();
    // True when the shopping list holds any row for this recipe name. The constructor uses it to
    // skip the per-ingredient lookups, and serving_async reads it again before rewriting the
    // recipe's rows.
    Boolean rec_exist = false;
    // The like-count label of the photo popup opened most recently; likeimage and unlikeimage
    // write the new count into it.
    TextView likesCount_Textview;
    View transparentView;
    // Guards the related fetch: the first bind that finds an empty list sets this to 1 and starts
    // getRelatedAsync, so later binds don't start another fetch even if the stored list turns out
    // to be empty.
    int relTry = 0;
    // Set after the first related-list result that contains recipes, so later getRelatedAsync
    // results skip the notify calls.
    Boolean notify = false;
    /**
     * These hold the view type, and so the row index, of the named rows. Each is set only when
     * that row's holder is first created and stays -1 until then.
     *
     * Adapter positions of the info row and the related row. The async tasks refresh exactly these
     * positions, so they must track the current row order.
     */
    int infoPos = -1, relatedPos = -1, commentsPos = -1, imagePos = -1;
    boolean refreshComments = false;
    // Shared result slot for the three HTTP post tasks. Each one writes the response body or an
    // error text here and returns it; when the request throws, the value left from an earlier
    // request is returned, except in DownloadImagesFromServer, which clears it to an empty string
    // first.
    String responseString = null;
    // Set to true by the photo delete confirmation before it runs DownloadImagesFromServer again.
    Boolean deleteFlag = false;
    // JSON key that holds the photo URL in each object of the uploaded-photos reply.
    String TAG_IMAGE = "img";
    // Loop index of imageLoader. The photo click listeners don't read it; each photo view stores
    // its own index as its view id instead.
    int i = 0;
    ImageView likeflagbutton;
    // Per-photo like state from the server: "0" shows the unliked icon and a tap likes, "1" shows
    // the liked icon and a tap unlikes. likeimage and unlikeimage flip the entry at pos.
    String[] likeflag;
    // Parallel arrays indexed by photo position. likes starts null, and the 100-slot arrays are
    // replaced by arrays sized to the reply when DownloadImagesFromServer parses the photo list.
    String[] likes, userImage = new String[100], userName = new String[100];
    int likeButtonCount = 0;

    int unlike_count = 0;
    // The like count of each photo opened in the popup, appended on every tap.
    ArrayList<String> recipeImageLikesGlobalValue = new ArrayList<String>(2);
    String deviceScreenSize = "normal";
    Boolean likeButtonStatus = false;
    int arrayListSize = 0;
    // State of the user-photo fetch. imageLoadingStarted keeps it to one start per adapter;
    // load_recipe_Images makes the post carry the recipe fields and makes onPostExecute parse the
    // reply; imagesLoaded and noimages tell the next bind of the photo row whether that parse
    // succeeded or failed.
    Boolean load_recipe_Images = false, imagesLoaded = false, imageLoadingStarted = false, noimages = false;
    String likedImageUrl[] = null;
    // number_of_likes holds the count parsed from likes[pos] when the like button is tapped;
    // likeimage stores that count plus one in likes_value, and unlikeimage decrements
    // number_of_likes itself.
    int likes_value = 0, number_of_likes = 0;
    String likestoString = null;
    // URL of every photo opened in the popup, appended in tap order. The like and unlike tasks
    // post all of them as repeated img fields, not only the photo currently shown.
    ArrayList<String> recipeImageGlobalValue = new ArrayList<String>(2);
    // The new like count after each like or unlike, appended in the order of the actions.
    ArrayList<String> imageLikesLocalList = new ArrayList<String>(21);
    Boolean liked_satus = false;
    // Set by imageLoader so the photo strip is filled once; later binds of the photo row stop
    // before calling imageLoader again.
    boolean loadingComplete = false;
    String[] recipeImagesList = new String[100];
    // Number of photos in the last parsed reply, and the loop bound of imageLoader.
    int length = 0;
    /**
     * Stays -1 until a "nativeAdmobAd" holder has been created.
     */
    private Integer nativeadPositionsBanner = -1;     // position of the native banner ad
    // Comment data for the comments row. It is null until getComments_async first runs; each run
    // replaces it with a new object and then fills that object from the reply.
    private UserComments userComments = null;
    // Armed flags for buttons that fade before acting. The first tap sets the flag and calls
    // animateView; when the fade ends, animateView clicks the same view through callOnClick, and
    // that second call sees the flag, clears it and runs the button's action.
    boolean isClick_servings = false, isClick_print = false, isClick_convert = false, isClick_share = false, isClick_mealplan = false, isClick_favourite = false;
    // Set to 1 while the name typed into the new-collection field is non-empty and not an existing
    // collection name; the chip tap creates a collection only in that state.
    int add = 0;
    final int native_lang;
    // For each adapter position, the ingredient index that an ingredient row shows. Ingredient
    // rows use it both for the text and for their entry in inShoppingList.
    final ArrayList<Integer> loadPosition;
    /**
     * Row names in display order. A row's index here is also its view type, so each index has its
     * own holder pool.
     *
     * The row kind for each adapter position, matched by the switch in onBindViewHolder.
     */
    final ArrayList<String> loadOrder;
    // Supplies the databases, the HTTP clients and the shared URL parameters that most server
    // requests append.
    private final BaseValues mBaseValues;
    // The recipe on this page. Background tasks change it in place (info data, image URL, rescaled
    // ingredients and servings), and later binds read the new values.
    final Recipe mRecipe;
    private final Typeface typefaceBold;
    private final Typeface typefaceNormal;
    private final Typeface typefaceExtraBold;
    private final Typeface typefaceCondensed;
    private final Typeface typefaceRobotoRegular;
    // Index of the photo last opened in the popup; the popup's like button and the like and unlike
    // methods read and write the parallel arrays at this index.
    int pos;
    boolean infoFetched = false;
    private final FragmentManager transactionManager;
    private final CommentsDataSource datasource;
    // Borrowed from mBaseValues. Each use opens it, does one read or write and closes it again,
    // including the favourite success handler that runs in a network callback.
    DB_Sqlite_Operations db_sqlite_operations;
    final FloatingActionButton mFloatingActionButton;
    Boolean imported_recipe;
    // defaultOptions shows the recipe_default2 drawable while loading, for an empty URI and on
    // failure; defaultOptions2 has no placeholder and is used for the house ad image. Both cache
    // on disk and in memory and fade in over 800 ms.
    DisplayImageOptions defaultOptions, defaultOptions2;
    // Supplied by the caller; onBindViewHolder falls back to ImageLoader.getInstance() when it is
    // null.
    private ImageLoader nostra_imageloader;
    // Portion multiplier for the nutrition rows. Zero hides the portions label and shows the
    // nutrient values as stored.
    int pCount;
    Activity activity;
    RecipeFragment recipeFragment;
    Context context;
    // Created once by getRelatedAsync and notified when related recipes arrive.
    RelatedAdapter mRelatedAdapter;
    // The loaded native ad, or null when none is loaded; refreshNativeAdRecipe replaces it and
    // rebinds the ad row.
    NativeAppInstallAd nativeAdRecipePage;
    // The page's outer list, passed to the buy-premium dialog.
    RecyclerView recipeRecyclerView;

    // Keeps the caller's objects, works out which ingredients are already in the local shopping
    // list, builds the two image option sets and, when online, starts the comments and info
    // fetches. The comments data source is opened and closed inside the constructor, so every
    // later user must open it again before use.
    public RecipeRecyclerAdapter(Context context, Recipe mRecipe, ArrayList<Integer> loadPosition, ArrayList<String> loadOrder, int native_lang, BaseValues mBaseValues, Boolean imported_recipe, FloatingActionButton mFloatingActionButton, Typeface typefaceNormal, Typeface typefaceBold, Typeface typefaceExtraBold, Typeface typefaceCondensed, Typeface typefaceRobotoRegular, FragmentManager transactionManager, ImageLoader nostra_imageloader, View transparentView, RecipeFragment recipeFragment, NativeAppInstallAd nativeAdRecipePage, boolean itemPremium, RecyclerView recipeRecyclerView, Activity activity, int pCount) {

        this.context = context;
        this.native_lang = native_lang;
        this.imported_recipe = imported_recipe;
        this.loadPosition = loadPosition;
        this.loadOrder = loadOrder;
        this.mBaseValues = mBaseValues;
        this.mRecipe = mRecipe;
        this.typefaceBold = typefaceBold;
        this.typefaceNormal = typefaceNormal;
        this.typefaceExtraBold = typefaceExtraBold;
        this.typefaceCondensed = typefaceCondensed;
        this.typefaceRobotoRegular = typefaceRobotoRegular;
        this.transactionManager = transactionManager;
        this.mFloatingActionButton = mFloatingActionButton;
        relatedList = new ArrayList<>();
        this.nostra_imageloader = nostra_imageloader;
        this.transparentView = transparentView;
        this.recipeRecyclerView = recipeRecyclerView;
        this.recipeFragment = recipeFragment;
        this.nativeAdRecipePage = nativeAdRecipePage;
        this.itemPremium = itemPremium;
        // Created once here; every later user opens and closes it around its own work.
        datasource = new CommentsDataSource(context);
        this.activity = activity;
        this.pCount = pCount;

        // open the comments database
        datasource.open();
        db_sqlite_operations = mBaseValues.db_sqlite_operations;

        // see if the current recipe exists in the shopping list
        rec_exist = datasource.checkRecipeInShoppingList(mRecipe.getRecipeName());
        // Each fill loop below runs this many times, so the flags line up with the ingredient
        // indexes.
        int ing_len = mRecipe.getIngredientsArrayList().size();

        try {
            // Collections and favourite sync are keyed by the original short code. An imported
            // copy gets "-fork" appended, so an imported recipe whose code is "abc" is keyed
            // "abc-fork"; a getter that throws leaves the original code unset and is only logged.
            if (imported_recipe) {
                mRecipe.setShort_code_original(mRecipe.getShortCode() + "-fork");
            } else {
                mRecipe.setShort_code_original(mRecipe.getShortCode());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (rec_exist) {
            // Becomes 1 as soon as one ingredient is missing from the list; if it stays 0, every
            // ingredient is already listed and the add-all card starts in its remove form.
            int flag_add_all = 0;
            try {
                for (int i = 0; i < ing_len; i++) {
                    String ingredientName = mRecipe.getIngredientsArrayList().get(i);
                    // Rows are stored without apostrophes, so the lookup strips them too before
                    // comparing.
                    String globalValue = APOSTROPHE.matcher(ingredientName).replaceAll("");

                    if (datasource.checkDuplicate(globalValue, mRecipe.getRecipeName())) {
                        // i always equals the current size at this point, so add(i, ...) behaves
                        // as an append.
                        inShoppingList.add(i, true);
                    } else {
                        inShoppingList.add(i, false);
                        flag_add_all = 1;
                    }
                }

                if (flag_add_all == 0) {
                    add_all_bool = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A failed lookup is handled by appending one false flag per ingredient in the
                // catch, which marks the ingredients as not listed.
                for (int i = 0; i < ing_len; i++) {
                    inShoppingList.add(false);
                }
            }
        } else {
            // No row for this recipe exists, so every ingredient starts unlisted without any
            // lookups.
            for (int i = 0; i < ing_len; i++) {
                inShoppingList.add(false);
            }
        }

        // Closed here because every later user opens the data source itself.
        datasource.close();

        try {
            // Options for the header's main image: placeholder drawable while loading, for an
            // empty URI and on failure, with an 800 ms fade.
            defaultOptions = new DisplayImageOptions.Builder()
                    .cacheOnDisk(true)
                    .cacheInMemory(true).displayer(new FadeInBitmapDisplayer(800, true, false, false))
                    .resetViewBeforeLoading(true)
                    .showImageForEmptyUri(R.drawable.recipe_default2)
                    .showImageOnFail(R.drawable.recipe_default2)
                    .showImageOnLoading(R.drawable.recipe_default2)
                    .build();

            // Options without any placeholder, used for the house ad image in the nativead row.
            defaultOptions2 = new DisplayImageOptions.Builder()
                    .cacheOnDisk(true)
                    .cacheInMemory(true)
                    .displayer(new FadeInBitmapDisplayer(800, true, false, false))
                    .resetViewBeforeLoading(true)
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Offline, neither fetch starts, so userComments stays null and the recipe's info data is
        // left as it came from the caller.
        if (BaseValues.isOnline(context, false)) {
            try {
                // The thread-pool executor lets the comments and info fetches run at the same time
                // rather than one after the other on AsyncTask's default serial executor.
                new getComments_async().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception ignored) {
                }
            }

            try {
                new info_async().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    // Lays out a printable A4 recipe: an optional square cover image, the title, duration and
    // servings, the ingredients, a directions heading and the steps, wrapping long lines and
    // starting new pages as the text nears the bottom, then a footer text and the app icon on the
    // last page. Returns null below KitKat; the caller owns the returned document and must close
    // it.
    private static PdfDocument getPrintableDocument(String titleHeader, String duration, String servings, String footerTitle,
                                                    Bitmap mBitmap, ArrayList<String> ingredients, ArrayList<String> directions, Context context) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return null;
        }
        // A missing or "-" value is drawn as a blank, so its label still prints with nothing
        // beside it.
        if (servings == null || servings.equals("-")) {
            servings = " ";
        }
        if (duration == null || duration.equals("-")) {
            duration = " ";
        }
        // Colour, A4, 300 by 300 dpi and no margins; these attributes create the document and
        // supply the page size used below.
        PrintAttributes attributes = new PrintAttributes.Builder()
                .setColorMode(PrintAttributes.COLOR_MODE_COLOR)
                .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setResolution(new PrintAttributes.Resolution("Examplecorp", "print", 300, 300))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                .build();
        // Called from printAsync's background thread, so all drawing here happens off the main
        // thread; pages are opened with startPage and closed with finishPage one at a time.
        PdfDocument document = new PrintedPdfDocument(context, attributes);
        // Mils (1/1000 inch) to points (1/72 inch): A4 is 595 points wide and 841 high.
        int pageHeight = attributes.getMediaSize().getHeightMils() * 72 / 1000;
        int pageWidth = attributes.getMediaSize().getWidthMils() * 72 / 1000;
        // Every page, including those started by the page-break code below, reuses this PageInfo,
        // so all pages share its size and its page number 1.
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, 1).create();
        PdfDocument.Page page = document.startPage(pageInfo);
        Canvas canvas = page.getCanvas();
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        Bitmap bitmap;
        // Baseline y of the next line in points, 80 from the top when there is no image.
        int textPosition = 80;

        // With an image the title sits at y 400, below the picture; without one it sits at y 80.
        // Later rows are offset from this position.
        if (mBitmap != null) {
            // crop the image to a centered square
            if (mBitmap.getWidth() >= mBitmap.getHeight()) {
                // Landscape images keep a centred square whose side is the height: an 800 by 600
                // bitmap starts at x 400 - 300 = 100 and keeps 600 by 600. The portrait branch
                // centres vertically the same way.
                bitmap = Bitmap.createBitmap(mBitmap, mBitmap.getWidth() / 2 - mBitmap.getHeight() / 2, 0,
                        mBitmap.getHeight(), mBitmap.getHeight());
            } else {
                bitmap = Bitmap.createBitmap(mBitmap, 0, mBitmap.getHeight() / 2 - mBitmap.getWidth() / 2,
                        mBitmap.getWidth(), mBitmap.getWidth());
            }

            // The square crop is scaled into the box from (50, 20) to (500, 360), 450 points wide
            // and 340 high; the first rectangle values are replaced by set before the box is used.
            Rect rect = new Rect(50, 0, 800, 400);
            rect.set(50, 20, 500, 360);
            canvas.drawBitmap(bitmap, null, rect, paint);

            paint.setTextSize(18);
            // The typeface is loaded from the app's assets on each call and stays on the paint for
            // all later text, including the steps and the footer.
            paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf"));
            canvas.drawText(titleHeader, 50, 400, paint);
            textPosition = 400;
        } else {
            // Without an image the title sits at the starting y of 80, and everything below is
            // offset from there.
            paint.setTextSize(18);
            paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf"));
            canvas.drawText(titleHeader, 50, textPosition, paint);
        }
        // Labels go at x 50 and their values at x 120, 40 and 70 points below the title; the
        // servings value uses a smaller 12-point size than its label.
        paint.setTextSize(14);
        canvas.drawText("Duration - ", 50, textPosition + 40, paint);

        paint.setTextSize(14);
        canvas.drawText(duration, 120, textPosition + 40, paint);

        paint.setTextSize(14);
        canvas.drawText("Serves   - ", 50, textPosition + 70, paint);

        paint.setTextSize(12);
        canvas.drawText(servings, 120, textPosition + 70, paint);

        paint.setTextSize(16);
        canvas.drawText("Ingredients required", 50, textPosition + 110, paint);

        // The first list entry is drawn 28 below this point, 148 below the title.
        textPosition += 120;
        // Ingredients, a marker heading and the directions are joined into one list so that a
        // single loop lays out both parts; the marker is recognised by string equality in the
        // loop.
        ArrayList<String> newDirections = new ArrayList<>();
        newDirections.addAll(ingredients);
        newDirections.add("Directions for Preparation");
        newDirections.addAll(directions);

        // Each entry first advances the y position and then draws, so textPosition holds the
        // baseline of the line just drawn.
        for (int i = 0; i < newDirections.size(); i++) {
            int lines;
            int len = 0;
            int fromVal = 0;
            try {
                // start a new page when the text gets near the bottom
                if (!newDirections.get(i).equals("Directions for Preparation") &&
                        (textPosition > 690 || (textPosition > 635 &&
                                newDirections.size() == i + 1))) {
                    // A break happens when y has passed 690, or 635 for the final entry, and never
                    // for the heading marker. For example, at y 650 an ordinary step stays on this
                    // page but the last step moves to the next. The new page restarts at y 30 and
                    // its canvas replaces the old one, so all later drawing lands there.
                    document.finishPage(page);
                    page = document.startPage(pageInfo);
                    canvas = page.getCanvas();
                    textPosition = 30;
                }
                if (newDirections.get(i).equals("Directions for Preparation")) {
                    paint.setTextSize(16);
                    // The heading gets 44 points of space above it and 10 below, before the first
                    // step's own 28-point advance.
                    textPosition += 44;
                    canvas.drawText("Directions for Preparation", 50, textPosition, paint);
                    textPosition += 10;
                } else if (newDirections.get(i).length() > 70) {
                    // wrap long lines every 70 characters
                    lines = (((newDirections.get(i)).length() / 70) + 1);
                    for (int a = 0; a < lines; a++) {
                        if (a == 0) {
                            textPosition += 28;
                        } else {
                            textPosition += 20;
                        }
                        String string;
                        if (a + 1 != lines) {
                            // len and fromVal both step by 70, so each chunk is substring(len, len
                            // + 70); the last line takes whatever remains, which is an empty
                            // string for a step of exactly 140 characters.
                            string = newDirections.get(i).substring(len, fromVal += 70) + "-";
                            len += 70;
                        } else {
                            string = newDirections.get(i).substring(len);
                        }
                        paint.setTextSize(14);
                        canvas.drawText(string, 50, textPosition, paint);
                    }

                } else {
                    textPosition += 28;
                    paint.setTextSize(14);
                    canvas.drawText(newDirections.get(i), 50, textPosition, paint);
                }
            } catch (Exception e) {
            }
        }

        // The footer text is drawn once, on the last page only, at x 155 and y 770.
        paint.setTextSize(14);
        canvas.drawText(footerTitle, 155, 770, paint);

        try {
            // app icon in the footer
            Bitmap mBitmap_favicon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
            // The launcher icon is scaled into a 60-point square just above the footer text; a
            // decode or draw failure drops only the icon.
            Rect dst = new Rect(260, 690, 320, 750);
            canvas.drawBitmap(mBitmap_favicon, null, dst, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only the last page is finished here; earlier pages were finished by the page-break code.
        document.finishPage(page);
        return document;
    }

    // viewType is the item's index into loadOrder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        View v;
        switch (loadOrder.get(viewType)) {
           
            case "nativead":
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.nativead_popuplike,parent, false);
                    holder =  new nativeadHolder(v);
                    break;




            // The related and explore rows share this layout and holder class; only the related
            // case records its index.
            case "related":
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.more_recipes_list,parent, false);
                    holder =  new catListViewHolder(v);
                    relatedPos = viewType;
                    break;
            case "explore":
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.more_recipes_list,parent, false);
                    holder =  new catListViewHolder(v);
                    break;

            case "dmca":
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_layout,parent, false);
                    holder =  new dmcaViewHolder(v);
                    break;

          case "share":
                        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.share_recipe,parent, false);
                        holder =  new shareViewHolder(v);
                        break;


            case "imageUploads":
                        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.imageslide,parent, false);
                        holder =  new imageSliderViewHolder(v);
                        imagePos = viewType;
                        break;




             case "RelatedTitle":
                        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.related_title,parent, false);
                        holder =  new relatedTitleViewHolder(v);
                        break;

            case "info":
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recipeinfo_layout,parent,false);
                holder = new infoViewHolder(v);
                infoPos = viewType;
                break;

            case "comments":
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.comments_layout,parent,false);
                holder = new commentsViewHolder(v);
                commentsPos = viewType;
                break;

            case "directions":
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.directions_text_layout, parent, false);
                holder = new directionsViewHolder(v);
                break;

             case "directionsTitle":
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_directions_list, parent, false);
                    holder = new directionsTitleViewHolder(v);
                    break;

            case "ingredients":
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_ingredient_text_layout, parent, false);
                holder = new ingredientsViewHolder(v);
                break;

            case "ingredientsTitle":
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_ingredients_list, parent, false);
                    holder = new ingredientTitleViewHolder(v);
                    break;






            case "optionsStartCooking":
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_like_to_cook, parent, false);
                holder = new optionsStartCookingViewHolder(v);
                break;
             case "optionsMealPlan":
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_recipe_button_set2, parent, false);
                    holder = new optionsMealPlanViewHolder(v);
                    break;
            case "multiplycount":
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.nutrition_info_title, parent, false);
                holder = new nutritionTitleViewHolder(v);
                break;
            case "calorie":
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.calorie_strip,parent, false);
                holder = new calorieViewHolder(v);
                break;
            case "composition":
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.composition_strip, parent, false);
                holder = new compositionViewHolder(v);
                break;
            case "mainImg":
                // The header row: title, time text, rating, favourite heart and the four action
                // buttons over the main image.
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_detailed_img_layout, parent, false);
                holder = new mainImgViewHolder(v);
                break;
            
            case "nativeAdmobAd":
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recipe_page_nativead, parent, false);
                holder = new recipeNativeADViewHolder(v);
                try {
                    // Autoboxed into the Integer field. Like the int positions, this field starts
                    // at -1, which means no such row has been created yet.
                    nativeadPositionsBanner = viewType;
                    
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            
            case "mainVideo":
                // onBindViewHolder has no case for this row name, so the row shows its layout as
                // inflated.
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.detailed_img_layout_video, parent, false);
                holder = new mainVideoViewHolder(v);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int positionFinal) {
        try {
            // A caller may pass a null loader; the shared singleton is used from the first bind
            // on.
            if (nostra_imageloader == null)
                nostra_imageloader = ImageLoader.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (loadOrder.get(positionFinal)) {
            case "mainImg":
                // Header row: fills the title, time text, heart state and rating, wires the
                // favourite, convert, meal-plan and servings buttons, and loads the large main
                // image.
                final mainImgViewHolder holder1 = (mainImgViewHolder) holder;
                String recipetitle = "";
                try {
                    recipetitle = mRecipe.getRecipeName();
                    holder1.title.setText(recipetitle);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                imported_recipe.booleanValue();
                try {
                    // Time text, traced: duration "30 min" with servings "4" gives "30 min |
                    // Serves 4" using the Serves string; an empty duration with "4" gives only the
                    // servings part; servings "-", empty or "null" leave the duration alone; both
                    // null or empty, or any exception, show the app name.
                    holder1.timeText.setText(mRecipe.getDuration());
                    if (mRecipe.getServings() != null && !mRecipe.getServings().equals("-") && !mRecipe.getServings().isEmpty() && !mRecipe.getServings().toLowerCase().equals("null"))
                        if (mRecipe.getDuration() != null && !mRecipe.getDuration().equals(""))
                            holder1.timeText.setText(mRecipe.getDuration() + " | " + context.getString(R.string.Serves) + " " + mRecipe.getServings());
                        else
                            holder1.timeText.setText(context.getString(R.string.Serves) + " " + mRecipe.getServings());
                    if ((mRecipe.getDuration() == null || mRecipe.getDuration().equals("")) && (mRecipe.getServings() == null || mRecipe.getServings().equals("")))
                        holder1.timeText.setText(context.getString(R.string.app_name));
                } catch (Exception e) {
                    holder1.timeText.setText(context.getString(R.string.app_name));
                    e.printStackTrace();
                }
                // The heart reflects the favourite table at bind time; the readable handle is
                // closed straight after the check.
                db_sqlite_operations.openReadable();
                if (db_sqlite_operations.isFavourited(mRecipe)) {
                    holder1.imgheart.setImageResource(R.drawable.favred);
                } else
                    holder1.imgheart.setImageResource(R.drawable.favwhite);
                db_sqlite_operations.close();
                try {
                    // A rating that fails to apply leaves the bar as the layout set it.
                    holder1.mRating.setRating(mRecipe.getRating());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder1.imgheart.setTag("favfav");
                // Favourite button. Locked recipes open the upgrade dialog; otherwise the
                // armed-flag pattern runs the body below once the fade ends. The body adds or
                // keeps the favourite and fills MainActivity's collections bottom sheet with one
                // card per collection.
                holder1.favs.setOnClickListener(new View.OnClickListener() {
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
                                if (isClick_favourite) {
                                    isClick_favourite = false;
                                    try {
                                        // The heart is disabled during the update so repeated taps
                                        // don't run it twice. The setEnabled(true) below re-enables
                                        // it; every inner step catches its own exceptions, so that
                                        // line is reached.
                                        holder1.imgheart.setEnabled(false);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        // Static flags on MainActivity that tell the favourites
                                        // and collections screens to reload the next time they are
                                        // shown.
                                        MainActivity.favsUpdated = true;
                                        MainActivity.collectionsUpdated = true;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // While the comments tooltip is showing, the main image load
                                    // further down is skipped. A favourite tap clears the tooltip
                                    // state and loads the image here so the header isn't left
                                    // empty.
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
                                        // The writable handle opened here is closed after the
                                        // if/else, whichever branch runs.
                                        db_sqlite_operations.openWritable();
                                        if (!db_sqlite_operations.isFavourited(mRecipe)) {
                                            holder1.imgheart.setImageResource(R.drawable.favred);
                                            // A second argument of 1 marks the recipe as favourite;
                                            // the remove confirmation writes 0 for the same recipe
                                            // to unmark it.
                                            db_sqlite_operations.insertFavourite(mRecipe, 1, 0);
                                            String fav_toast_message;
                                            // favcount is read before the IncrFavCount() call
                                            // below, so only the first two favourites (count 0 and
                                            // 1) get the offline-save message; later ones get the
                                            // general message.
                                            if (BaseValues.favcount < 2)
                                                fav_toast_message = context.getString(R.string.save_fav_offline);
                                            else
                                                fav_toast_message = context.getString(R.string.fav_set_message);
                                            BaseValues.IncrFavCount();
                                            // The favourite state (1) is sent to the server in the
                                            // background; the removal path sends 0.
                                            asyncFavouriteExecute(1, mRecipe);
                                            try {
                                                // Two events are logged for one favourite: one
                                                // plain, and one with the SIM country in the action
                                                // name.
                                                BaseValues.logAnalytics("Recipe interactions", "Recipe Favourited", mRecipe.getRecipeName() + " #" + mRecipe.getShortCode(), false);
                                                BaseValues.logAnalytics("Recipe interactions", "Recipe Favourited " + " country-" + BaseValues.simcountry, mRecipe.getRecipeName() + " #" + mRecipe.getShortCode(), false);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                // The collections picker reuses the bottom sheet
                                                // owned by MainActivity. If the context is not a
                                                // MainActivity, the cast throws, the exception is
                                                // caught by the catch that closes this block, and
                                                // no sheet is shown even though the favourite was
                                                // already saved.
                                                LinearLayout linCollections = (LinearLayout) ((MainActivity) context).layoutBottomSheet.findViewById(R.id.linCollections);
                                                try {
                                                    // Cards from the previous opening are removed and
                                                    // the strip is scrolled back to the start before the
                                                    // new cards are added.
                                                    linCollections.removeAllViews();
                                                    HorizontalScrollView horizontal_scroll1 = ((HorizontalScrollView) ((MainActivity) context).layoutBottomSheet.findViewById(R.id.horizontal_scroll1));
                                                    horizontal_scroll1.scrollTo(0, 0);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                // The first heading is only restyled; its text stays
                                                // as set in the layout.
                                                TextView catHeadingNew = (TextView) ((MainActivity) context).layoutBottomSheet.findViewById(R.id.catHeading);
                                                catHeadingNew.setTypeface(typefaceBold);
                                                // catHeadingNew is reassigned here to the second
                                                // heading, which acts as the sheet's action label. It
                                                // reads "cancel" when the recipe was just favourited and
                                                // "remove" when it already was. A collection toggle
                                                // turns it into "done", and the remove path's close
                                                // handler reads this text back to decide what a tap
                                                // means.
                                                catHeadingNew = (TextView) ((MainActivity) context).layoutBottomSheet.findViewById(R.id.catHeading2);
                                                RelativeLayout cat_rel2 = (RelativeLayout) ((MainActivity) context).layoutBottomSheet.findViewById(R.id.cat_rel22);
                                                catHeadingNew.setTypeface(typefaceCondensed);
                                                catHeadingNew.setText(R.string.cancel);
                                                LayoutInflater inflater = LayoutInflater.from(context);
                                                final TextView finalHeader = catHeadingNew;
                                                final String finalFav_toast_message = fav_toast_message;
                                                // Action-label tap for the newly-favourited case:
                                                // calls toggleBottomSheet(true) and then shows the
                                                // favourite message, whose view-all action opens the
                                                // collections screen.
                                                cat_rel2.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        try {
                                                            ((MainActivity) context).toggleBottomSheet(true);
                                                            Snackbar.make(holder1.img_main, finalFav_toast_message, Snackbar.LENGTH_LONG).setAction(context.getString(R.string.view_all), new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    try {
                                                                        // Opens CollectionsFragment for a Category named
                                                                        // after the collections string, with type
                                                                        // "collections", under the fav_tiles tag and a
                                                                        // back-stack entry named after the category.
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
                                                                            transactionManager1.setCustomAnimations(android.R.anim.fade_in, // enter
                                                                                    android.R.anim.fade_out // exit
                                                                            );
                                                                        } catch (Exception e) {
                                                                            e.printStackTrace();
                                                                        }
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
                                                    // null result becomes an empty list just below, so
                                                    // the contains checks below never see null.
                                                    collectionsNameList = mBaseValues.db_sqlite_operations_collections.getCollectionsofRecipe(mRecipe.getShort_code_original());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                if (collectionsNameList == null)
                                                    collectionsNameList = new ArrayList<>();
                                                // Every collection, each drawn as a card below; the
                                                // true flag and the original short code are passed
                                                // through to the collections database.
                                                collectionsList = mBaseValues.db_sqlite_operations_collections.readAllCollections(true, mRecipe.getShort_code_original());
                                                try {
                                                    // The first card is the create-new entry, with its
                                                    // plus icon and grey layer shown. A tap calls
                                                    // toggleBottomSheet(true) and then fills the name
                                                    // sheet through createNewCollection; a collection
                                                    // created there is appended to the membership list.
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
                                                // One card per collection, in the order
                                                // readAllCollections returned them.
                                                for (int position = 0; position < collectionsList.size(); position++) {
                                                    ViewGroup viewAdd = (ViewGroup) inflater.inflate(R.layout.collections_card, linCollections, false);
                                                    try {
                                                        // Thumbnail source: a value containing ".jpg",
                                                        // ".webp" or "http" is loaded as a URL; anything
                                                        // else is looked up as a drawable name, and if that
                                                        // throws, getImgResource() is used instead.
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
                                                    // Collections that already contain the recipe start
                                                    // with the tick and grey layer; the rest start
                                                    // plain.
                                                    if (collectionsNameList.contains(collectionsList.get(position).getName())) {
                                                        viewAdd.findViewById(R.id.plusimg).setVisibility(View.VISIBLE);
                                                        ((ImageView) viewAdd.findViewById(R.id.plusimg)).setImageResource(R.drawable.tick);
                                                        viewAdd.findViewById(R.id.greyLayer).setVisibility(View.VISIBLE);
                                                    }
                                                    // Each listener captures its own card index, since
                                                    // the loop variable keeps changing after the
                                                    // listener is created.
                                                    final int finalPosition = position;
                                                    viewAdd.findViewById(R.id.thumb1_card).setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            try {
                                                                finalHeader.setText(R.string.done_label);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                            try {
                                                                // One timestamp is shared by the local insert and
                                                                // the server call so both record the same time.
                                                                String mTimestamp = String.valueOf(System.currentTimeMillis());
                                                                int checkedState;
                                                                // Membership is decided from collectionsNameList,
                                                                // not from the database, so the list is updated in
                                                                // the same step as the local insert or delete.
                                                                // checkedState 1 means added and 0 means removed.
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
                                                                // Sends the whole current membership list, not only
                                                                // the card that changed.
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
                                                // The recipe was already a favourite: the sheet is
                                                // built the same way but the action label reads
                                                // "remove", and nothing is unfavourited until that
                                                // label's handler and its confirmation run.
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
                                                // Action-label handler for the already-favourite
                                                // case; the checks below decide between just closing
                                                // and asking to remove the favourite.
                                                cat_rel2.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // The favourite is kept only when the recipe is still in a collection and the header reads "done"
                                                        boolean keepFavourite = false;
                                                        try {
                                                            // The recipe is kept as a favourite only if it still
                                                            // belongs to at least one collection and the label
                                                            // was switched to "done" by a collection toggle
                                                            // below. If the collection lookup returns null, the
                                                            // size call throws and the exception is caught.
                                                            // keepFavourite then stays false and the removal
                                                            // confirmation is shown.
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
                                                                // after the enclosing handler has closed the database,
                                                                // so it opens the database again for its write.
                                                                new AlertDialog.Builder(context).setTitle(R.string.remove_from_favs).setMessage(R.string.sure_to_Remove_favs).setPositiveButton(context.getString(R.string.share_yes), new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        try {
                                                                            holder1.imgheart.setImageResource(R.drawable.favwhite);
                                                                            db_sqlite_operations.openWritable();
                                                                            db_sqlite_operations.insertFavourite(mRecipe, 0, 0);
                                                                            db_sqlite_operations.close();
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
                                                // Cards are built as in the add path; here each
                                                // toggle also updates the action label after the
                                                // change.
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
                                                                // gives "done". The close handler above depends
                                                                // on exactly these two strings.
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
                                        // Closes the writable handle for both branches.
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
                                    // First tap: arm the flag and fade; the fade's end clicks the
                                    // view again, which runs the branch above.
                                    try {
                                        isClick_favourite = true;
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
                    // Only the size suffix before the extension is swapped. For example,
                    // ".../mash-m.jpg" becomes ".../mash-l.jpg". The load is skipped when
                    // the tag already holds that large URL, so a rebind doesn't restart it, and
                    // also while the comments tooltip is showing.
                    if ((holder1.img_main.getTag() == null || !holder1.img_main.getTag().equals(mRecipe.getImgUrl().replaceFirst("-m(\\.\\w+)$", "-l$1"))) && !isToolTipShowing) {
                        // Offline with the large image missing from the disk cache, the thumbnail
                        // URL is used with its "-s" suffix swapped for "-l": ".../mash-s.jpg"
                        // becomes ".../mash-l.jpg". That URL is also written back into the recipe,
                        // so later uses such as the print cover lookup read it.
                        if (!BaseValues.isOnline(context, false) && DiskCacheUtils.findInCache(mRecipe.getImgUrl().replaceFirst("-m(\\.\\w+)$", "-l$1"), nostra_imageloader.getDiscCache()) == null) {
                            nostra_imageloader.displayImage(mRecipe.getThumb_url().replaceFirst("-s(\\.\\w+)$", "-l$1"), holder1.img_main, defaultOptions);
                            try {
                                mRecipe.setImgUrl(mRecipe.getThumb_url().replaceFirst("-s(\\.\\w+)$", "-l$1"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The tag records which URL the view holds; the tag check above
                            // compares against it on the next bind.
                            holder1.img_main.setTag(mRecipe.getThumb_url().replaceFirst("-s(\\.\\w+)$", "-l$1"));
                        } else {
                            nostra_imageloader.displayImage(mRecipe.getImgUrl().replaceFirst("-m(\\.\\w+)$", "-l$1"), holder1.img_main, defaultOptions);
                            holder1.img_main.setTag(mRecipe.getImgUrl().replaceFirst("-m(\\.\\w+)$", "-l$1"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Servings are parsed from the digits alone: "Serves 4" gives 4. Text without
                // digits, such as "two", leaves an empty string, the parse throws, and serving
                // becomes 1 with servingFound still false.
                int serving = 0;
                Boolean servingFound = false;
                try {
                    serving = Integer.parseInt(mRecipe.getServings().replaceAll("[^0-9]", ""));
                    servingFound = true;
                } catch (Exception e) {
                    serving = 1;
                }
                // The servings button stays visible only for English with a parsed, non-zero
                // count; INVISIBLE keeps its space in the button row.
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
                            // second opens the converter and disarms.
                            if (!isClick_convert) {
                                try {
                                    isClick_convert = true;
                                    animateView(v);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                isClick_convert = false;
                                // Opens the ingredient picker that leads to the unit converter.
                                showConverterDialog();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                final int finalServing = serving;
                final Boolean finalServingFound = servingFound;
                // Meal-plan button: after the fade, opens AddToMealPlannerFragment with the
                // recipe; newTransition only picks fade or slide animations, and both paths use
                // the same back-stack name.
                holder1.mealplan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (!isClick_mealplan) {
                                try {
                                    isClick_mealplan = true;
                                    animateView(v);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                isClick_mealplan = false;
                                if (BaseValues.newTransition) {
                                    FragmentTransaction transactionManager1 = transactionManager.beginTransaction();
                                    Fragment fragment = new AddToMealPlannerFragment();
                                    Bundle args = new Bundle();
                                    args.putSerializable("recipe", mRecipe);
                                    fragment.setArguments(args);
                                    try {
                                        transactionManager1.setCustomAnimations(android.R.anim.fade_in, // enter
                                                android.R.anim.fade_out // exit
                                        );
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    transactionManager1.replace(R.id.frame_container, fragment);
                                    transactionManager1.addToBackStack(BaseValues.sheduleMealTitle);
                                    transactionManager1.commit();
                                } else {
                                    FragmentTransaction transactionManager1 = transactionManager.beginTransaction();
                                    Fragment fragment = new AddToMealPlannerFragment();
                                    Bundle args = new Bundle();
                                    args.putSerializable("recipe", mRecipe);
                                    fragment.setArguments(args);
                                    try {
                                        transactionManager1.setCustomAnimations(android.R.anim.slide_in_left, // enter
                                                android.R.anim.slide_out_right // exit
                                        );
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    transactionManager1.replace(R.id.frame_container, fragment);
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
                // Servings button: after the fade, opens a number-picker dialog; confirming a
                // different count runs serving_async to fetch rescaled ingredients.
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
                                            // A request is sent when the picked value differs, or
                                            // when the stored servings failed to parse and the
                                            // picker still shows the fallback 1. Traced: stored 4,
                                            // pick 6 sends; stored 4, pick 4 just closes;
                                            // unparsed, pick 1 sends.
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
                                // parse fallback.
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
                break;
            case "ingredients":
                // Ingredient rows find their ingredient index through loadPosition for the icon
                // state, the text and the row shading.
                final ingredientsViewHolder holder3 = (ingredientsViewHolder) holder;
                // The icon follows the cached flag, not a fresh database lookup.
                if (inShoppingList.get(loadPosition.get(positionFinal))) {
                    holder3.shopping_but.setImageResource(R.drawable.mt_shoppingadded);
                } else {
                    holder3.shopping_but.setImageResource(R.drawable.mt_shoppingadd);
                }
                holder3.ingr.setText(mRecipe.getIngredientsArrayList().get(loadPosition.get(positionFinal)));
                // Even ingredient indexes get the even-row colour; odd ones keep the layout's
                // background.
                if (loadPosition.get(positionFinal) % 2 == 0)
                    holder3.rel_ingretextBg.setBackgroundColor(context.getResources().getColor(R.color.new_even_color));
                // A tap toggles this ingredient in the local shopping list, updates its icon and
                // flag, shows a snackbar, logs the action and tells the server.
                holder3.rel_ingretext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The data source is opened per tap. The close sits after the
                            // try, so it runs even when the body throws.
                            datasource.open();
                            // An ingredient counts as in the list when a row with this exact text
                            // and recipe name exists. Like the bulk actions, this tap strips
                            // apostrophes first.
                            if (datasource.checkDuplicate(APOSTROPHE.matcher(mRecipe.getIngredientsArrayList().get(loadPosition.get(positionFinal))).replaceAll(""), mRecipe.getRecipeName())) {
                                // Removal: icon, local row and flag change first, then the
                                // snackbar, the server call and analytics.
                                holder3.shopping_but.setImageResource(R.drawable.mt_shoppingadd);
                                datasource.deleteComment(mRecipe.getRecipeName(), APOSTROPHE.matcher(mRecipe.getIngredientsArrayList().get(loadPosition.get(positionFinal))).replaceAll(""));
                                inShoppingList.set(loadPosition.get(positionFinal), false);
                                Snackbar.make(mFloatingActionButton, context.getString(R.string.shoppinglist_removed), Snackbar.LENGTH_SHORT).show();
                                try {
                                    // The server is told about the single ingredient: false for
                                    // removal, true in the add branch.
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
                                // Adding: the snackbar's action opens the shopping list screen.
                                holder3.shopping_but.setImageResource(R.drawable.mt_shoppingadded);
                                datasource.createComment(APOSTROPHE.matcher(mRecipe.getIngredientsArrayList().get(loadPosition.get(positionFinal))).replaceAll(""), mRecipe.getRecipeName(), mRecipe.getShortCode());
                                inShoppingList.set(loadPosition.get(positionFinal), true);
                                Snackbar.make(mFloatingActionButton, context.getString(R.string.shoppinglist_added), Snackbar.LENGTH_LONG).setAction(context.getString(R.string.view_shop_list), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // This local variable hides the field of the same name, so
                                        // the field is reached through RecipeRecyclerAdapter.this.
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
                // The ad shows only when an ad is loaded and the user has neither premium nor the
                // remove-ads purchase; otherwise the ad view is hidden.
                try {
                    recipeNativeADViewHolder holder4 = (recipeNativeADViewHolder) holder;
                    if (nativeAdRecipePage != null && !BaseValues.premium && !BaseValues.removeads_IAP) {
                        // The asset views are registered before setNativeAd, so the ad view
                        // knows which views show the headline, action, icon and price.
                        holder4.adView.setHeadlineView(holder4.appinstall_headline);
                        holder4.adView.setCallToActionView(holder4.appinstall_call_to_action);
                        holder4.adView.setIconView(holder4.appinstall_app_icon);
                        holder4.adView.setPriceView(holder4.appinstall_price);
                        // The icon is loaded through the image loader from the ad's icon URI.
                        nostra_imageloader.displayImage(nativeAdRecipePage.getIcon().getUri().toString(), holder4.appinstall_app_icon);
                        ((TextView) holder4.adView.getHeadlineView()).setText(nativeAdRecipePage.getHeadline());
                        ((Button) holder4.adView.getCallToActionView()).setText(nativeAdRecipePage.getCallToAction());
                        ((TextView) holder4.adView.getHeadlineView()).setTypeface(typefaceExtraBold);
                        try
                        {
                            // Fixed background colour for the ad card.
                            holder4.moreCardView.setCardBackgroundColor(Color.parseColor("#068894"));
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        try {
                            // Price and stars are hidden when the ad has none, and shown with
                            // their values otherwise.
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
                // Comments row, filled only when online; an offline bind leaves it as it was.
                final commentsViewHolder holder5 = (commentsViewHolder) holder;
                if (BaseValues.isOnline(context, false)) {
                    try {
                        holder5.commentMainLayout.setVisibility(View.VISIBLE);
                        holder5.commentWriteNew.setTypeface(typefaceRobotoRegular);
                        holder5.commentHeaderTitle.setTypeface(typefaceExtraBold);
                        try {
                            // The tooltip is shown at most once per adapter (toolTipShown), only
                            // if showToolTip("comments") allows it, and the stored preference is
                            // turned off so it won't come back.
                            if (!toolTipShown && !isToolTipShowing && BaseValues.showToolTip("comments")) {
                                toolTipShown = true;
                                BaseValues.prefs.edit().putBoolean("showCommentsTip", false).apply();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        holder5.commentMainLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // The tap checks connectivity again, passing true as the
                                    // second argument this time.
                                    if (!BaseValues.isOnline(context, true)) {
                                        Snackbar.make(mFloatingActionButton, context.getString(R.string.currently_offline), Snackbar.LENGTH_LONG).show();
                                    } else {
                                        // Logged-in users get the full comments page in a
                                        // WebViewFragment built from the recipe code and the
                                        // shared URL parameters; other users get the login dialog
                                        // when online.
                                        if (BaseValues.logged_in) {
                                            try {
                                                BaseValues.logAnalytics("Recipe interactions", "View all comments", mRecipe.getRecipeName() + " #" + mRecipe.getShortCode(), true);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            Fragment fragmentObject = new WebViewFragment();
                                            Bundle bundleObject = new Bundle();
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
                            // Up to three comments are shown, each only when its text is
                            // non-empty. The header with the view-all text and total count appears
                            // with the first comment; the second and third also need the stored
                            // count of comments to exceed 1 and 2.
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
                        // refreshComments is set when the full comments page is opened from the
                        // click listener above. The next bind of this row after returning fetches
                        // the comments again, once. It uses the thread-pool executor so the fetch
                        // doesn't wait behind other AsyncTasks on the default serial executor.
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
                // Start-cooking and edit cards. Start cooking opens the cooking-mode web page for
                // this recipe, or the upgrade dialog for locked recipes; edit leads into the fork
                // flow in ImportActivity.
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
                                // The page address is decoded from Base64 at run time, and the
                                // recipe code, the hidetoolbar=true parameter and the shared URL
                                // parameters are appended.
                                bundle.putString("url", new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvY29va2luZy1tb2RlLnBocA==", Base64.DEFAULT)) + "?code=" + mRecipe.getShortCode() + "&hidetoolbar=true" + mBaseValues.append_UrlParameters());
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
                                bundle.putString("url", new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvY29va2luZy1tb2RlLnBocA==", Base64.DEFAULT)) + "?code=" + mRecipe.getShortCode() + "&hidetoolbar=true" + mBaseValues.append_UrlParameters());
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
                            // The first fork shows a tutorial prompt: "yes" opens the tutorial
                            // slider, "no" goes straight to the import screen. Both clear
                            // first_fork, so later taps get the plain confirmation instead.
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
                                            // The import screen gets the short code with
                                            // "&isnative=1" appended as its url extra,
                                            // "nativeImport" as its source and the edit title.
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
                                alertDialog.setCancelable(false);
                                alertDialog.show();
                            } else {
                                final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                                alertDialog.setTitle(context.getString(R.string.fork_promt_title));
                                alertDialog.setMessage(context.getString(R.string.fork__promt));
                                // Continue logs the fork and starts the import screen with the
                                // same extras as the tutorial path.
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
                // Action row: the add-all or remove-all shopping list card, share, watch and
                // print.
                final optionsMealPlanViewHolder holder7 = (optionsMealPlanViewHolder) holder;
                // add_all_bool is kept per adapter and picks both the card text and its action. It
                // flips after a successful add-all or remove-all, and notifyDataSetChanged()
                // rebinds to show it.
                if (add_all_bool) {
                    // In its remove form the card asks for confirmation, then deletes every
                    // ingredient row of this recipe, clears every flag, rebinds and tells the
                    // server.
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
                                        // counter walks inShoppingList in step with the ingredient
                                        // list.
                                        for (String ingredient : mRecipe.getIngredientsArrayList()) {
                                            // Apostrophes are stripped so the delete matches rows
                                            // that were written by the add-all path below.
                                            datasource.deleteComment(mRecipe.getRecipeName(), APOSTROPHE.matcher(ingredient).replaceAll(""));
                                            inShoppingList.set(counter, false);
                                            counter = counter + 1;
                                        }
                                        datasource.close();
                                        // Flipping the flag and rebinding shows the add text on
                                        // the card again.
                                        add_all_bool = false;
                                        Snackbar.make(mFloatingActionButton, context.getString(R.string.shoppinglist_remove_all), Snackbar.LENGTH_SHORT).show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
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
                                        // The bulk calls pass "1" where the single-ingredient tap
                                        // passes the ingredient text; false removes and true adds.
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
                    // In its add form the card asks for confirmation, then adds every unlisted
                    // ingredient, sets every flag, rebinds and tells the server.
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
                                            // Ingredients already listed are skipped, so add-all
                                            // does not create a second row for them.
                                            if (!inShoppingList.get(counter)) {
                                                datasource.createComment(APOSTROPHE.matcher(ingredient).replaceAll(""), mRecipe.getRecipeName(), mRecipe.getShortCode());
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
                                        // Rebinding refreshes every ingredient icon and the card's
                                        // text.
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
                        // Share card: after the fade, opens the share chooser and logs the share
                        // both to the app's analytics and to Firebase.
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
                // Watch card: the first tap ever shows an explanation; continuing clears the
                // stored flag and posts the step-by-step watch notification. Later taps post the
                // newer notification straight away.
                holder7.cardWatch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (BaseValues.firstWearNotification) {
                                new AlertDialog.Builder(context).setTitle(context.getString(R.string.open_on_watch)).setMessage(context.getString(R.string.watch_tutorial)).setPositiveButton(R.string.continueButton, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Both the stored preference and the in-memory copy are
                                        // cleared, so the explanation does not show again.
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
                                // Storage permission is requested if missing, with request code
                                // 331, but the print dialog below opens without waiting for the
                                // answer.
                                if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions((MainActivity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 331);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Print or save dialog. Non-premium users with the premium option
                            // available get a trial dialog first; everyone else goes straight to
                            // generatePDF with "print" or "save".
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
                                                                        // Only a positive trial count prints, and the count
                                                                        // drops by one after the PDF task has started.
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
                                                    // With no trials left the try button is disabled as
                                                    // soon as the dialog shows, leaving only cancel and
                                                    // upgrade.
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
                                                                        // Unlike the print path, this path has no counter
                                                                        // check of its own; the button disabled in the
                                                                        // show listener is what stops use at zero trials.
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
                // Info row: the title, name and description are each shown when present, and the
                // block becomes clickable only when at least one of them was set.
                infoViewHolder infoViewHolder = (infoViewHolder) holder;
                try {
                    if (mRecipe.getInfoJsonArray() != null) {
                        boolean something_set = false;
                        try {
                            // A lookup that throws skips only that field; the others are still
                            // tried.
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
                                            // The deeplink is read at tap time, so a later info
                                            // refresh changes where the tap goes.
                                            if (mRecipe.getInfoJsonArray().getString("deeplink") != null) {
                                                ((MainActivity) context).openDeepLink(mRecipe.getInfoJsonArray().getString("deeplink"), "", transactionManager, false);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                // The divider line shows only when the block has content.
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
                // Related row. The first bind that finds no recipes starts getRelatedAsync. When
                // its result replaces relatedList and the row is rebound, the new adapter is built
                // over the new list; the adapter from the first bind still points at the old empty
                // one.
                catListViewHolder catViewHolder2 = (catListViewHolder) holder;
                try {
                    if ((relatedList == null || relatedList.size() == 0) && relTry == 0) {
                        relTry = 1;
                        getRelatedAsync mRelatedAsync = new getRelatedAsync();
                        // execute runs on AsyncTask's default serial executor.
                        mRelatedAsync.execute();
                    }
                    if (!relatedShown) {
                        // The inner list is horizontal and doesn't take part in nested scrolling.
                        catViewHolder2.catRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
                        catViewHolder2.catRecyclerView.setNestedScrollingEnabled(false);
                        catViewHolder2.catRecyclerView.setAdapter(new HorizondalScrollRecyclerAdapter(relatedList));
                        catViewHolder2.catHeaderText.setTypeface(typefaceExtraBold);
                    }
                } catch (Exception e) {
                    try {
                        // Any failure hides the whole row.
                        catViewHolder2.catRelativeLayout.setVisibility(View.GONE);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    e.printStackTrace();
                }
                break;
            case "explore":
                // Explore row, built once: with more than two categories it shows them in random
                // order; with two or fewer, or no list, it is hidden; after the first build, later
                // binds leave it unchanged.
                catListViewHolder catViewHolder = (catListViewHolder) holder;
                try {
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
                            // Shuffles MainActivity's static list in place, so its order changes
                            // for every screen that reads it.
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
                try {
                    if (!nativeadSHown)
                        nativeadSHown = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "directions":
                // Direction steps are inflated only when the container is empty, so rebinds do not
                // add them twice. Steps are numbered from 1.
                final directionsViewHolder holder0 = (directionsViewHolder) holder;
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
                // The title shows only once related recipes exist; getRelatedAsync rebinds this
                // row when they arrive.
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
                // User photo row. The upload card asks for login when needed and otherwise opens
                // the upload dialog. When online, the first bind starts the photo fetch; later
                // binds fill the photo strip once, or show the upload card when the fetch failed.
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
                            // Both debugging branches do the same thing: show the login dialog
                            // when online.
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
                        // checkScreenSize runs first so the popup layout choice is known before
                        // any photo can be opened.
                        if (!imageLoadingStarted) {
                            checkScreenSize();
                            imageLoadingStarted = true;
                            load_recipe_Images = true;
                            DownloadImagesFromServer downloadImagesFromServer = new DownloadImagesFromServer();
                            downloadImagesFromServer.execute();
                        }
                        // After a successful parse, the first such bind hides the upload card and
                        // title, shows the scroll view and fills the strip; loadingComplete then
                        // makes later binds leave it as it is. Each break leaves the whole switch.
                        if (imagesLoaded)
                            if (!loadingComplete) {
                                holder10.cardviewUpload.setVisibility(View.GONE);
                                holder10.userimagestitle.setVisibility(View.GONE);
                                holder10.hScrollView.setVisibility(View.VISIBLE);
                                imageLoader(recipeImagesList, userImage, userName, holder10);
                                break;
                            } else
                                break;
                        // A failed parse shows only the upload card.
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
                // Report row: opens the report web page for this recipe, whose address is decoded
                // from Base64 with the code and shared parameters appended.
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
                                bundleObject.putString("url", new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvcmVwb3J0LnBocA==", Base64.DEFAULT)) + "?code=" + mRecipe.getShortCode() + mBaseValues.append_UrlParameters());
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
                    // House ad row: the image and the deeplink both come from the recipe fragment.
                    nativeadHolder holder11 = (nativeadHolder) holder;
                    nostra_imageloader.displayImage(recipeFragment.adImg, holder11.mImageView, defaultOptions2);
                    holder11.mRelativeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                String deeplink = recipeFragment.adDeeplink;
                                // For the cooking-mode package the recipe code is appended with
                                // the right separator: a deeplink "page?x=1" becomes
                                // "page?x=1&code=abc", and "page" becomes "page?code=abc".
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
                // Shows "<pCount> portions" with the portions string, for example "3 portions", or
                // hides the label when pCount is 0.
                try {
                    nutritionTitleViewHolder nutviewH = (nutritionTitleViewHolder) holder;
                    nutviewH.multiply_count.setTypeface(typefaceNormal);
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
                // Nutrition strip. Each value is multiplied by pCount when it is non-zero:
                // calories "250" with pCount 2 shows "500". A value that isn't a whole number,
                // such as "250.5", throws in parseInt and is shown as stored; an empty or null
                // value hides its value text.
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
                        // Two specific app package names show a fifth card: one labels it sugar,
                        // the other sodium with an "mg" suffix. For those apps the card is hidden
                        // when the value is empty; other apps leave it as inflated.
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
                                calViewH.card_sug.setVisibility(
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
                    // Macro split by energy: carbs and protein count 4 kcal per gram and fat 9.
                    // Traced: carbs 10, protein 20, fat 30 gives 40, 80 and 270, total 390; carbs
                    // 4000 / 390 = 10%, protein 8000 / 390 = 20% with integer division, and fat
                    // takes 100 - 30 = 70%.
                    final compositionViewHolder compositionViewHolder = (compositionViewHolder) holder;
                    compositionViewHolder.carbsPercentageVal.setTypeface(typefaceNormal);
                    compositionViewHolder.protienPercentageVal.setTypeface(typefaceNormal);
                    compositionViewHolder.fatPercentageVal.setTypeface(typefaceNormal);
                    boolean hasCarbs = false, hasProtein = false, hasFat = false;
                    int totalKcal = 0;
                    try {
                        int carbKcal = 0, proteinKcal = 0, fatKcal = 0;
                        if (mRecipe.getCarbValue() != null && !mRecipe.getCarbValue().isEmpty()) {
                            Log.d("compoCarb", "carb val: " + mRecipe.getCarbValue());
                            carbKcal = Integer.parseInt(mRecipe.getCarbValue()) * 4;
                            hasCarbs = true;
                        }
                        if (mRecipe.getProtValue() != null && !mRecipe.getProtValue().isEmpty()) {
                            proteinKcal = Integer.parseInt(mRecipe.getProtValue()) * 4;
                            hasProtein = true;
                        }
                        if (mRecipe.getFatValue() != null && !mRecipe.getFatValue().isEmpty()) {
                            fatKcal = Integer.parseInt(mRecipe.getFatValue()) * 9;
                            hasFat = true;
                        }
                        // If every present value is "0", or none is present, the total is 0 and the
                        // divisions below throw ArithmeticException. That is caught by the inner
                        // catch and all three bars stay as they were.
                        totalKcal = carbKcal + proteinKcal + fatKcal;
                        // These start as the kcal values; an absent carb or protein value leaves
                        // its kcal at 0, so the fat remainder below still adds up.
                        int carbPercentage = carbKcal;
                        int protienPercentage = proteinKcal;
                        if (hasCarbs) {
                            carbPercentage = (carbKcal * 100) / totalKcal;
                            compositionViewHolder.carbsPercentageVal.setText(carbPercentage + "%");
                            compositionViewHolder.carbProgress.setProgress(carbPercentage);
                        }
                        if (hasProtein) {
                            protienPercentage = (proteinKcal * 100) / totalKcal;
                            compositionViewHolder.protienPercentageVal.setText(protienPercentage + "%");
                            compositionViewHolder.protienProgress.setProgress(protienPercentage);
                        }
                        if (hasFat) {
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

    // One row per loadOrder entry.
    @Override
    public int getItemCount() {

        return loadOrder.size();
    }

    // Builds a share chooser by hand: every app that accepts plain text gets its own labelled
    // intent with content suited to its package, a few packages are skipped, and some are moved to
    // the front. The first intent becomes the chooser's main target and the rest are shown as
    // extra initial intents.
    public void shareImageText() {

        try {
            Resources res = context.getResources();

            // Default message in the current language; English gets different wording. Both carry
            // the recipe name, the app name, the recipe link and a hashtag.
            String g_message = mRecipe.getRecipeName()+" "+"\n"+res.getString(R.string.share_recipe_message)+" "+res.getString(R.string.app_name)+" "+"\n"+"http://recipes.example/recipe/" + mRecipe.getShortCode()+" "+"\n"+" #dishjournal";

            if (BaseValues.selected_language.equals("en")) {
                g_message = "Enjoy '" + mRecipe.getRecipeName() + "' from " + res.getString(R.string.app_name)+".  #dishjournal"+ " \n"+"http://recipes.example/recipe/" + mRecipe.getShortCode();

            }

            // The subject is used only by the mail targets.
            String g_subject = mRecipe.getRecipeName() + " " + res.getString(R.string.app_name)+" #dishjournal";

            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");

            final PackageManager pm = context.getPackageManager();
            // Every activity that can handle a plain-text ACTION_SEND.
            final List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
            final List<Intent> intentList = new ArrayList<Intent>();

            try {
                DiskCacheUtils.findInCache(mRecipe.getImgUrl(), nostra_imageloader.getDiscCache());
            }catch (Exception e){
                e.printStackTrace();
            }

            for (int i = 0; i < activityList.size(); i++) {

                ResolveInfo resInfo = activityList.get(i);

                String packageName = resInfo.activityInfo.packageName;

                // Targets whose package name contains any of three substrings are left out of the
                // chooser.
                if(packageName.contains("riatech")||packageName.contains("translate")||packageName.contains("nfc")){
                    continue ;
                }

                Intent intent = new Intent();
                // Each intent names one activity explicitly through its component.
                intent.setComponent(new ComponentName(packageName, resInfo.activityInfo.name));
                intent.setAction(Intent.ACTION_SEND);

                // Two package substrings get plain text only; the two mail substrings get text,
                // subject and the message/rfc822 type; every other target gets plain text.
                if (packageName.contains("facebook") || packageName.contains("twitter")) {
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, g_message);
                } else if (packageName.contains("android.apps.inbox") || packageName.contains("android.gm")) {
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_TEXT, g_message);
                    intent.putExtra(Intent.EXTRA_SUBJECT, g_subject);
                    intent.setType("message/rfc822");
                }  else {

                    try {
                        intent.setType("text/plain");
                    } catch (Exception e) {
                        intent.setType("text/plain");

                        e.printStackTrace();
                    }

                    intent.putExtra(Intent.EXTRA_TEXT, g_message);
                }

                // bluetooth goes first, messengers right after the first entry
                if (packageName.contains("bluetooth")) {
                    // Ordering: a bluetooth target goes first, and messenger targets are inserted
                    // at index 1 once the list is not empty. Traced with targets A, bluetooth B
                    // and messenger M arriving in that order: [A], then [B, A], then [B, M, A]; B
                    // becomes the chooser's main intent.
                    intentList.add(0, new LabeledIntent(intent, packageName, resInfo.loadLabel(pm), resInfo.icon));
                } else if (intentList.size()>0&&(packageName.contains("messaging") || packageName.contains("whatsapp") || packageName.contains("android.talk") || packageName.contains("com.facebook.orca")
                            || packageName.contains("telegram.messenger") || packageName.contains("com.bsb.hike") || packageName.contains("viber.voip") || packageName.contains("com.tencent.mm")
                            || packageName.contains("line.android") || packageName.contains(".android.talk"))){
                        intentList.add(1, new LabeledIntent(intent, packageName, resInfo.loadLabel(pm), resInfo.icon));
                } else {
                    intentList.add(new LabeledIntent(intent, packageName, resInfo.loadLabel(pm), resInfo.icon));
                }


            }


            // remove(0) throws when no target was found, and the catch ends the share without any
            // message.
            Intent openInChooser = Intent.createChooser(intentList.remove(0), res.getString(R.string.share_Recipe));
            LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[intentList.size()]);
            openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);

            context.startActivity(openInChooser);

        }catch(Exception e){e.printStackTrace();}

    }

    /* api to mark favourite on recipe*/
    private void asyncFavouriteExecute(final int fav, final Recipe mRecipe) {

        String url=new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=", Base64.DEFAULT));

        url = url + "?type=setFavourite";

        url = url + "&page=" + mRecipe.getShortCode();

        url = url + "&favstatus=" + fav;

        url = url + mBaseValues.append_UrlParameters();

        // The request runs asynchronously; onStart, onRetry and onFailure do nothing.
        mBaseValues.get_asyncObj().get(url, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
            }

            @Override
            public void onRetry(int retryNo) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                try {

                    // The tap or the removal already wrote the row with 0 as the third argument;
                    // success rewrites it with the same state and 1. A failed request changes
                    // nothing locally.
                    db_sqlite_operations.openWritable();
                    db_sqlite_operations.insertFavourite(mRecipe, fav,1);
                    db_sqlite_operations.close();


                }catch(Exception e){e.printStackTrace();}

            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
            }

        });

    }

    /* api to add the recipe to list of collections*/
    private void asyncCollectionsExecute(final Recipe mRecipe, ArrayList<String> addList, final String collectionname, final int insert, final String addedTime) {

        try {

            String Col_String = "";


            if (addList != null && addList.size() > 0) {

                for (int i = 0; i < addList.size(); i++) {
                    try {
                        if (i != 0) {
                            Col_String = Col_String + ",";
                        }

                        Col_String = Col_String + addList.get(i);
                    }catch(Exception e){e.printStackTrace();}

                }

            }

            String url=new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvbm9sYW5BcGkucGhw", Base64.DEFAULT));

            url = url + "?code=" + URLEncoder.encode(mRecipe.getShort_code_original());

            url = url + "&added_time=" + URLEncoder.encode(addedTime);

            url = url + mBaseValues.append_UrlParameters() + "&collections=" + URLEncoder.encode(Col_String);

            mBaseValues.get_asyncObj().get(url, new AsyncHttpResponseHandler() {

                @Override
                public void onStart() {
                }

                @Override
                public void onRetry(int retryNo) {
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                    try {
                        /* on success, record the synced collection in the local database */
                        if (insert == 1) {

                            // inserting recipe into table
                            mBaseValues.db_sqlite_operations_collections.openWritable();
                            mBaseValues.db_sqlite_operations_collections.insertSyncedCollections(collectionname, mRecipe.getShort_code_original());
                            mBaseValues.db_sqlite_operations_collections.close();
                        }
                    }catch(Exception e){e.printStackTrace();}

                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      byte[] responseBody, Throwable error) {

                }

            });

        }catch(Exception e){e.printStackTrace();}

    }

    // The channel that both watch notifications go on, as Android 8 and later show a notification
    // only on a channel.
    private String watchChannel() {
        // Creating a channel again with the same id keeps a single channel, and below Android 8
        // the compat call does nothing.
        NotificationManagerCompat.from(context).createNotificationChannel(new NotificationChannelCompat.Builder("watch",
                NotificationManagerCompat.IMPORTANCE_DEFAULT).setName(context.getString(R.string.share_watch)).build());
        return "watch";
    }

    // Posts a watch-friendly notification: a main card with the recipe name and cached thumbnail,
    // one extra page per direction step, and a last page with a share action. It uses notification
    // id 1, so it replaces any earlier watch notification from either method.
    private void createWearNotificationNew() {

        try {

            String bitmap_url = mRecipe.getThumb_url();
            ArrayList<String> stepStrings = mRecipe.getDirectionsArrayList();

            // The content text is a fixed string rather than recipe text.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, watchChannel())
                    .setSmallIcon(R.drawable.ic_stat_notification_bar_icon_coobook)
                    .setContentTitle(mRecipe.getRecipeName())
                    .setContentText("Short message");

            /* getting the cached image and setting as image to the notification*/
            try {
                // Only the image loader's memory cache is searched; when the thumbnail is not
                // there, get(0) throws and the notification goes out without a large icon.
                List<Bitmap> bitmapList = MemoryCacheUtils.findCachedBitmapsForImageUri(bitmap_url, ImageLoader.getInstance().getMemoryCache());
                Bitmap b = bitmapList.get(0);
                builder.setLargeIcon(b);
            } catch (Exception e) {
                e.printStackTrace();
            }


            ArrayList<Notification> secondPageNotifications = new ArrayList<Notification>();

            // iterate all step strings
            for (int i = 0; i <stepStrings.size() ; i++) {

                // The subpage notification
                NotificationCompat.Builder builder2 = new NotificationCompat.Builder(context);

                // use BigTextStyle for bigger space.
                NotificationCompat.BigTextStyle s2 = new NotificationCompat.BigTextStyle();
                // Each page is titled with its step number, for example "Step 2 of 5", and holds
                // the full step text.
                s2.setBigContentTitle("Step "+(i + 1)+" of "+stepStrings.size()).bigText(stepStrings.get(i));
                builder2.setStyle(s2);

                secondPageNotifications.add(builder2.build());

            }
            // The intents for the Share action buttons, that will be shown on the first panel.
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    "#cookbook https://link.example/dishjournal #dishjournal");
            // Request code 0 with FLAG_ONE_SHOT, so the pending intent can be sent only once.
            PendingIntent viewPendingIntent = PendingIntent.getActivity(context, 0,
                    shareIntent, PendingIntent.FLAG_ONE_SHOT);

            NotificationCompat.Action action = new NotificationCompat.Action.Builder(
                    R.drawable.share_middle, "share",
                    viewPendingIntent).build();
            // add this share notification to the sub panel.
            secondPageNotifications.add(new NotificationCompat.Builder(context)
                    .addAction(action)
                    .build());

            // Create the WearableNotification that holds the extra page of notification
            NotificationCompat.WearableExtender wearOptions =
                    new NotificationCompat.WearableExtender()
                            .addPages(secondPageNotifications);

            Notification notification=  builder.extend(wearOptions).build();
            NotificationManagerCompat.from(context).notify(1, notification);

            Snackbar.make(mFloatingActionButton,context.getString(R.string.available_on_watch),Snackbar.LENGTH_LONG).show();

        }catch(Exception e){e.printStackTrace();}

    }

    /* lets create a wear optimized notification */
    private void createWearNotification() {

        try {

            final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

            ArrayList<Notification> stepList = new ArrayList<>();

            int size = mRecipe.getDirectionsArrayList().size();

            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    "#cookbook https://link.example/dishjournal #dishjournal");
            PendingIntent viewPendingIntent = PendingIntent.getActivity(context, 0,
                    shareIntent, PendingIntent.FLAG_ONE_SHOT);

            // create step design
            for (int i = 0; i < size; i++) {

                // use BigTextStyle for bigger space.
                NotificationCompat.BigTextStyle s2 = new NotificationCompat.BigTextStyle();
                s2.bigText(mRecipe.getDirectionsArrayList().get(i));
                // For i = 0 and size 5 the title reads "Step 1 of 5".
                s2.setBigContentTitle(String.format("Step %1$d of %2$d", i + 1, size));
                s2.setSummaryText("");
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                builder.setStyle(s2);
                stepList.add(builder.build());

            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, watchChannel());
            // Vibration starts at once and lasts 500 ms.
            builder.setVibrate(new long[]{0, 500});

            String bitmap_url = mRecipe.getThumb_url();

             /* getting the cached image and setting as image to the notification*/
            try {
                List<Bitmap> bitmapList = MemoryCacheUtils.findCachedBitmapsForImageUri(bitmap_url, ImageLoader.getInstance().getMemoryCache());
                Bitmap b = bitmapList.get(0);
                builder.setLargeIcon(b);
            } catch (Exception e) {
                e.printStackTrace();
            }

            builder.setContentTitle(mRecipe.getRecipeName());
            builder.setSmallIcon(R.drawable.ic_stat_notification_bar_icon_coobook);
            // Priority is set only from Jelly Bean on; on Android 8 and later the channel's
            // importance applies instead.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                builder.setPriority(Notification.PRIORITY_HIGH);
            }

            Notification notification = builder.extend(new NotificationCompat.WearableExtender().addPages(stepList)).build();
            notificationManager.notify(1, notification);

            Snackbar.make(mFloatingActionButton,context.getString(R.string.available_on_watch),Snackbar.LENGTH_LONG).show();

        }catch(Exception e){e.printStackTrace();}

    }

    /* add ingredients to shopping list*/
    public void mAddAllingr() {

        try {

            datasource.open();

            int i=0;

            for (String eachGroupText : mRecipe.getIngredientsArrayList()) {

                if (!inShoppingList.get(i)) {

                    String Iname = APOSTROPHE.matcher(eachGroupText).replaceAll("");
                    datasource.createComment(Iname, mRecipe.getRecipeName(), mRecipe.getShortCode());
                    inShoppingList.set(i, true);
                }

                i++;
            }

            datasource.close();

            add_all_bool = true;
            notifyDataSetChanged();
        }catch(Exception e){e.printStackTrace();}

    }

    /**
     * Prints the given document
     *
     * @param context       The context from which this should be triggered
     * @param strDocumentID the name of the PDF file (without extension) in the app's downloads directory
     */
    public void printDocument(Context context, final String strDocumentID) {

        try {

            // Printing only runs on Android 6 and later; older versions do nothing here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {

                PrintManager printManager = (PrintManager) context
                        .getSystemService(Context.PRINT_SERVICE);

                // The job name is the app name followed by the document id.
                String jobName = context.getString(R.string.app_name) +
                        " " + strDocumentID;

                // Hands the saved file to the print framework: onLayout reports the document info,
                // then onWrite copies the file's bytes to the destination in 1 KB chunks and
                // reports all pages written.
                PrintDocumentAdapter pda = new PrintDocumentAdapter() {

                    @Override
                    public void onWrite(PageRange[] pages,
                                        ParcelFileDescriptor destination,
                                        CancellationSignal cancellationSignal, WriteResultCallback callback) {
                        InputStream input = null;
                        OutputStream output = null;

                        // The file read is the one saveFile wrote: "<id>.pdf" in the app's
                        // external downloads directory. A missing file or a copy error is reported
                        // as a write failure, and the finally block closes whichever streams were
                        // opened.
                        try {

                        /*Start Read input file*/
                            input = new FileInputStream(new File(RecipeRecyclerAdapter.this.context
                                    .getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), strDocumentID+".pdf"));

                            output = new FileOutputStream(
                                    destination.getFileDescriptor());

                            byte[] buf = new byte[1024];
                            int bytesRead;
                        /*
                        * read & write file
                        * */
                            while ((bytesRead = input.read(buf)) > 0) {
                                output.write(buf, 0, bytesRead);
                            }

                        /*Notify Write Finish*/
                            callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});

                        } catch (FileNotFoundException ee) {
                            callback.onWriteFailed(ee.toString());
                        } catch (Exception e) {
                            callback.onWriteFailed(e.toString());
                        } finally {

                            try {
                                //close streams
                                if (input != null) {
                                    input.close();
                                }
                                if (output != null) {
                                    output.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        }

                    }

                    @Override
                    public void onLayout(PrintAttributes oldAttributes,
                                         PrintAttributes newAttributes,
                                         CancellationSignal cancellationSignal,
                                         LayoutResultCallback callback,
                                         Bundle metadata) {

                        // Respond to cancellation request
                        if (cancellationSignal.isCanceled()) {
                            callback.onLayoutCancelled();
                            return;
                        }

                        // Return print information to print framework
                        PrintDocumentInfo info = new PrintDocumentInfo
                                .Builder("Name of file")
                                .setContentType(
                                        PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                                .build();
                        // Content layout reflow is complete
                        callback.onLayoutFinished(info, true);

                    }

                };

                // A null attributes argument leaves the page settings to the print dialog.
                printManager.print(jobName, pda, null);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Logs the request, then on Android 6 and later shows a wait snackbar and runs printAsync,
    // which builds and saves the PDF and then prints it or offers to open it. Older versions get a
    // not-available snackbar.
    public void generatePDF(String isforPDF) {

        try {

            BaseValues.logAnalytics("Improvements", isforPDF+" pdf generated", mRecipe.getRecipeName() , false);

        } catch (Exception e){
            e.printStackTrace();
        }

        try {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {

                Snackbar.make(mFloatingActionButton, context.getString(R.string.pleasewait), Snackbar.LENGTH_SHORT).show();

                // execute runs on AsyncTask's default serial executor, so the task waits behind
                // any other task started with execute.
                new printAsync(isforPDF).execute();

            } else {
                Snackbar.make(mFloatingActionButton, context.getString(R.string.featurenotavailable), Snackbar.LENGTH_LONG).show();
            }
        }catch(Exception e){e.printStackTrace();}
    }

    // Writes the document to "<file_name>.pdf" in the app's external downloads directory,
    // replacing any file of that name: a recipe named "Egg Muffins" is saved as "Egg Muffins.pdf".
    // Returns true on success and false on failure or below Android 6.
    public boolean saveFile(String file_name, PdfDocument pdfDocument) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {

            try {
                Log.d("RecipeRecyclerAdapter", "saving to disc");

                File myFile = new File(context
                        .getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), file_name+".pdf");

                try (FileOutputStream out = new FileOutputStream(myFile)) {
                    pdfDocument.writeTo(out);
                } finally {
                    // The document is closed after writing, or when the write fails, so the same
                    // PdfDocument cannot be written again.
                    pdfDocument.close();
                }

                return true;

            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

        }else{
            return false;
        }

    }

    // Asks whether to open the saved file; yes calls openFolder. Any failure while building the
    // dialog is swallowed.
    public void openAlertMessage(){

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            try {

                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                builder.setTitle("Recipe Saved to Downloads.");

                builder.setMessage("Do you want to open the file ?");

                builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // when the yes option is clicked, call the open folder method
                        try {
                            openFolder();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,int which) {

                    }
                });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();

            }catch (Exception ee){}

        }

    }

    /* open the saved recipe PDF in a viewer app */
    public void openFolder(){

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            try {

                // The file name is the recipe name, the same name printAsync saved under.
                File myFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), mRecipe.getRecipeName()+".pdf");

                // The authority is the package name plus ".provider", which has to match the
                // FileProvider declared for the app.
                Uri photoUri = FileProvider.getUriForFile(
                        context,
                        context.getPackageName() + ".provider",
                        myFile);

                Intent intent = new Intent(Intent.ACTION_VIEW);

                intent.setDataAndType(photoUri, "application/pdf");

                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {

                    // Read access is also granted directly to every activity that can handle the
                    // view intent.
                    List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        context.grantUriPermission(packageName, photoUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }

                }catch(Exception e){e.printStackTrace();}

                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                context.startActivity(intent);

            } catch (Exception ee) {

            }
        }

    }

    /**
     * Stores the result in deviceScreenSize, which imagePopupWindow reads to pick its layout. If
     * the size matches no case, or reading it throws, the previous value is returned, which is
     * "normal" (the initial value) before the first successful call.
     */
    public String checkScreenSize()
    {
        try {
            // Keeps only the size bits of the screen layout.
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


    // Fills the photo strip: an upload shortcut first, then one view per photo. Each photo view's
    // id is its index, and a tap opens the popup for that photo, records the index in pos and
    // appends its URL and like count to the lists the like tasks use.
    public void imageLoader(final String[] imageURL, final String[] userImages, final String[] userName, final imageSliderViewHolder viewHolder){

        try {
            ImageView imageView = null;
            loadingComplete = true;
            Resources r = context.getResources();

            LinearLayout mSlidingLinearLayout = viewHolder.mSlidingLinearLayout;

            for ( i = 0; i < length; i++) {


                // The upload shortcut is added once, before the first photo, and only when there
                // is at least one photo.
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
                    // Each photo loads with the loader's default options.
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
                            int id = v.getId();

                            // pos is set before the popup opens, because the popup and the like
                            // methods index the arrays with it.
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

                            // These lists keep growing with every photo opened; the like and
                            // unlike tasks post the whole URL list.
                            recipeImageGlobalValue.add(imageURL[id]);
                            recipeImageLikesGlobalValue.add(likes[id]);

                            // Each list holds just the tapped photo, so the popup shows one photo.
                            imagePopupWindow(context, imageUrls, userprofileImage, usernames, likesStatus, likeflag);
                            try {
                                logAnalytics("image upload", "user viewing image", imageURL[id], false);
                            }catch (Exception e)
                            {
                                e.printStackTrace();
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                mSlidingLinearLayout.addView(viewImages);
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    // Shows one photo full-screen with its uploader and like count, and a like button that likes
    // or unlikes depending on likeflag[pos].
    public void imagePopupWindow(Context context, final ArrayList<String> url, ArrayList<String> userProfile_pic, ArrayList<String> username, ArrayList<String> likesStatus, ArrayList<String> likesFlag) {

        try {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final View layout ;
            // small, normal and large use the regular popup; an unset size is still the initial
            // "normal". xlarge and undefined fall through to the large-screen layout.
            if(deviceScreenSize == "small" || deviceScreenSize == "normal" || deviceScreenSize == "large") {
                 // The == comparison works because the values this class assigns to
                 // deviceScreenSize are string literals, which Java interns.
                 layout = layoutInflater.inflate(R.layout.popupmenu,
                        (ViewGroup) ((Activity) context).findViewById(R.id.popup_element));
            }
            else{
                 layout = layoutInflater.inflate(R.layout.popupmenu_large_screen,
                        (ViewGroup) ((Activity) context).findViewById(R.id.popup_element));
            }

            // Kept in a field so likeimage and unlikeimage can update the count shown.
            likesCount_Textview = (TextView) layout.findViewById(R.id.likeButtonText);

            // Full-screen and focusable.
            final PopupWindow popup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

            ImageView imgView2 = (ImageView) layout.findViewById(R.id.imgView2);
            ImageView imgView3 = (ImageView) layout.findViewById(R.id.imgView3);

            String[] message = new String[url.size()];
            String[] message2 = new String[userProfile_pic.size()];
            String[] message3 = new String[username.size()];

            // Copies the lists into arrays and stores the like state at pos; a failure stops the
            // copy loop.
            for(int i=0;i<url.size();i++)
            {
                try {
                    message[i] = url.get(i);
                    message2[i] = userProfile_pic.get(i);
                    message3[i] = username.get(i);
                    likes[pos] = likesStatus.get(i);
                    likeflag[pos] = likesFlag.get(i);

                    // "0" shows the unliked icon; any other value shows the liked one.
                    if(likeflag[pos].equals("0")){
                        likeflagbutton = (ImageView) layout.findViewById(R.id.likeButton);
                        likeflagbutton.setImageResource(R.drawable.unliked);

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
                        textView_likeCount.setText(likes[pos]);

                    }catch (Exception e)
                    {

                    }
                }catch (Exception e)
                {

                }
            }

            // The count is parsed at tap time; if it isn't a number, number_of_likes keeps its
            // previous value.
            ImageView button_likeButton = (ImageView) layout.findViewById(R.id.likeButton);
            button_likeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    try {
                        number_of_likes = Integer.parseInt(likes[pos]);
                    }catch (NumberFormatException e)
                    {
                        e.printStackTrace();
                    }

                    // Only "0" and "1" lead to an action; other flag values do nothing.
                    if(likeflag[pos].equals("0"))
                        likeimage();

                    else if(likeflag[pos].equals("1"))
                        unlikeimage();


                }
            });

            ImageView button_overflow = (ImageView) layout.findViewById(R.id.overflow_button);
            // The overflow button is hidden in this popup.
            button_overflow.setVisibility(ImageView.INVISIBLE);

            ImageView button_closepopup = (ImageView) layout.findViewById(R.id.closepopup);
            button_closepopup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.dismiss();

                }
            });

            popup.setOutsideTouchable(true);
            // A background drawable is set because older Android versions deliver outside touches
            // to a PopupWindow only when it has one.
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

            // Shown centred vertically in the window.
            popup.showAtLocation(layout, Gravity.CENTER_VERTICAL, 0, 0);
            popup.showAsDropDown(layout);
            popup.setFocusable(true);

        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    // Shows the count plus one and marks the photo liked: with likes[pos] at "4", the label and
    // likes[pos] become "5". The post goes out in the background and a toast confirms.
    public void likeimage(){
        likes_value = number_of_likes + 1;
        likesCount_Textview.setText(String.valueOf(likes_value));

        likeflag[pos]="1";
        likeflagbutton.setImageResource(R.drawable.liked);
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


    // Takes one from the parsed count: "5" becomes "4", shown and stored at pos, with the icon
    // switched to unliked. No toast is shown here.
    public void unlikeimage(){
        number_of_likes--;
        likesCount_Textview.setText(String.valueOf(number_of_likes));

        likeflag[pos]="0";
        likeflagbutton.setImageResource(R.drawable.unliked);
        likestoString = String.valueOf(number_of_likes);
        likes[pos] = likestoString;
        imageLikesLocalList.add(likes[pos]);

        new unLikeStatus().execute();

    }

    // Confirms deleting a photo. Yes sets deleteFlag and runs the photo task again before
    // dismissing the popup; no dismisses both the dialog and the popup.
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

    // Requests storage permission if missing, then opens the upload dialog without waiting for the
    // answer. Both buttons start the image submission screen with the recipe code, the user id,
    // type imgupload and action camera or gallery, then close the dialog.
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
                    try {
                        logAnalytics("image upload", "camera opened", mRecipe.getRecipeName() + " #" + mRecipe.getShortCode(), false);
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
            // The button with the cancel id is the gallery choice.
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

    // Swaps in a newly loaded ad and rebinds just the ad row.
    public void refreshNativeAdRecipe(NativeAppInstallAd nativeAdRecipePage)
    {
        try {
            this.nativeAdRecipePage = nativeAdRecipePage;
            // nativeadPositionsBanner is an Integer unboxed here. It starts at -1, not null, so
            // before a "nativeAdmobAd" row exists this calls notifyItemChanged(-1).
            notifyItemChanged(nativeadPositionsBanner);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // Shows a dialog listing the ingredients; picking one opens the converter page for it.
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
            // count_full is the ingredient count, which getCount returns.
            listView.setAdapter(new MyConvertionAdapter(context, 1, mRecipe.getIngredientsArrayList(), mRecipe.getIngredientsArrayList().size(), converterDialog));
            converterDialog.show();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // Fills MainActivity's second bottom sheet for naming a new collection. A text watcher enables
    // the chip only for a new, non-empty name; tapping it then inserts the collection with this
    // recipe in it, adds the name to the membership list and sends that list to the server.
    private void createNewCollection(ArrayList<String> list) {

        try {

            // Existing names are read once when the sheet opens; names added later during the same
            // opening are not in this list.
            ArrayList<String> collectionsNameListlocal = mBaseValues.db_sqlite_operations_collections.getAllCollectionNames();

            // Reset so the chip adds nothing until a valid name is typed.
            add = 0;

            // Cards left in this sheet's strip from earlier openings are removed.
            LinearLayout mainLinCollections = ((MainActivity) context).layoutBottomSheet2.findViewById(R.id.linCollections);
            try {
                mainLinCollections.removeAllViews();
            } catch (Exception e) {
                e.printStackTrace();
            }

            TextView mainHeading = ((MainActivity) context).layoutBottomSheet2.findViewById(R.id.catHeading);
            mainHeading.setTypeface(typefaceBold);
            try {
                // The recipe image is shown as the new collection's cover.
                nostra_imageloader.displayImage(mRecipe.getImgUrl(), (ImageView) ((MainActivity) context).layoutBottomSheet2.findViewById(R.id.newCollectionImageView));
            } catch (Exception e) {
                e.printStackTrace();
            }

            TextView collectionChipText = ((MainActivity) context).layoutBottomSheet2.findViewById(R.id.moreButton);

            TextView collectionNameTextView = ((MainActivity) context).layoutBottomSheet2.findViewById(R.id.catHeading);
            final CardView topChipCardView = ((MainActivity) context).layoutBottomSheet2.findViewById(R.id.moreCardView);
            try {
                // The inactive colour is entry 3 of topchip_colors; a valid name switches the chip
                // to entry 0.
                topChipCardView.setCardBackgroundColor(context.getResources().getIntArray(R.array.topchip_colors)[3]);
            } catch (Exception e) {
                e.printStackTrace();
            }

            final EditText editText = ((MainActivity) context).layoutBottomSheet2.findViewById(R.id.newCollectionEdittext);
            try {
                editText.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            collectionNameTextView.setTypeface(typefaceBold);

            collectionChipText.setTypeface(typefaceBold);


            // With add at 1, the tap inserts the collection with the recipe as its first entry,
            // appends the name to the membership list and sends the updated list with state 1.
            // Every tap ends with toggleBottomSheet2(true).
            topChipCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (add == 1) {
                            Collection singleCollection = new Collection();

                            singleCollection.setName(editText.getText().toString());

                            String dateAdded = String.valueOf(System.currentTimeMillis());

                            mBaseValues.db_sqlite_operations_collections.insertCollection(singleCollection, mRecipe.getImgUrl(), mRecipe.getShort_code_original(), mRecipe.getRecipeName(), dateAdded);

                            collectionsNameList.add(singleCollection.getName());

                            asyncCollectionsExecute(mRecipe, collectionsNameList, singleCollection.getName(), 1, dateAdded);

                        }

                        ((MainActivity) context).toggleBottomSheet2(true);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // The sheet's text field is shared, so the watcher of an earlier opening is removed.
            editText.removeTextChangedListener((TextWatcher) editText.getTag());
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // Duplicate check, traced: with an existing "lunch", typing "Lunch" lowercases
                    // to a match and keeps the chip at cancel; with an existing "Lunch", typing
                    // "lunch" matches neither form and turns the chip to done.
                    if (!s.toString().isEmpty() && (!collectionsNameListlocal.contains(s.toString()) && !collectionsNameListlocal.contains(s.toString().toLowerCase()))) {
                        try {
                            collectionChipText.setText(R.string.done_label);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            add = 1;
                            topChipCardView.setCardBackgroundColor(context.getResources().getIntArray(R.array.topchip_colors)[0]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            collectionChipText.setText(R.string.cancel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            add = 0;
                            topChipCardView.setCardBackgroundColor(context.getResources().getIntArray(R.array.topchip_colors)[3]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
            // The watcher is kept in the tag so the next opening can remove it before adding its
            // own.
            editText.setTag(watcher);
            editText.addTextChangedListener(watcher);

            // Clearing the text runs the watcher, which resets the chip to cancel.
            editText.setText("");
            ((MainActivity) context).toggleBottomSheet2(false);

            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // showSoftInput is posted so it runs after the focus change has been handled.
                    editText.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });

            try {
                // Requesting focus fires the focus listener above, which brings up the keyboard.
                editText.requestFocus();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Fades the view from full to quarter opacity over 200 ms, then clicks it again, which runs
    // the armed listener's action branch. The animation doesn't keep its end state, so the view
    // returns to full opacity when it ends.
    void animateView(final View v) {
        try {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.25f);
            alphaAnimation.setDuration(200);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    try {
                        v.callOnClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            v.startAnimation(alphaAnimation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each row gets its own view type, so a holder is reused only for the same row and
        // onCreateViewHolder receives the row index.
        return position;
    }

    // Lists the recipe's ingredients in the converter dialog. A tap closes the dialog and opens
    // the converter page for that ingredient.
    public class MyConvertionAdapter extends ArrayAdapter<String> {

        final int count_full;
        ArrayList<String> ingredients;
        Dialog serves_dialog;

        public MyConvertionAdapter(Context context, int resource, ArrayList<String> ingredients, int count_full, Dialog serves_dialog) {
            super(context, resource, ingredients);
            this.count_full = count_full;
            this.ingredients = ingredients;
            this.serves_dialog = serves_dialog;

        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row view is inflated on every call; convertView is not reused.
            View view = inflater.inflate(R.layout.converter_text_layout, null);

            try {

                final String ingre = ingredients.get(position);

                TextView ingrelabel = view.findViewById(R.id.ingretextPOP);

                try {
                    view.findViewById(R.id.imagePlus).setVisibility(View.INVISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ingrelabel.setTypeface(typefaceRobotoRegular);
                ingrelabel.setText(ingre);


                // Even rows get a light grey background.
                if (position % 2 == 0) {
                    view.setBackgroundColor(Color.parseColor("#f7f7f7"));
                }

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            serves_dialog.cancel();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            Fragment fragment = new WebViewFragment();

                            Bundle args = new Bundle();

                            String url = null;

                            // The converter address is decoded from Base64; the ingredient is
                            // URL-encoded as UTF-8, then the recipe code and the shared parameters
                            // are appended.
                            byte[] data = Base64.decode("aHR0cHM6Ly9jb29rYm9vay5haS9hc3Npc3RhbnQvY29udmVydGVyLnBocD9oaWRldG9vbGJhcj10cnVlJmJhY2tzdGFjaz10cnVlJmVuYWJsZWFwcGNhY2hlPXRydWU=", Base64.DEFAULT);

                            url = new String(data);

                            url += "&ing=" + URLEncoder.encode(ingre, "UTF-8") + "&code=" + mRecipe.getShortCode() + mBaseValues.append_UrlParameters();

                            args.putString("url", url);

                            try {
                                boolean debugging = BaseValues.debugging;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            args.putString("title", context.getString(R.string.convert));

                            fragment.setArguments(args);


                            FragmentTransaction transaction = transactionManager.beginTransaction();

                            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);

                            transaction.replace(R.id.frame_container, fragment, "Convert");

                            transaction.addToBackStack("Convert");

                            transaction.commit();

                            converterShowing = true;

                            try {
                                BaseValues.logAnalytics("Recipe interactions", "Convert", mRecipe.getRecipeName() + " #" + mRecipe.getShortCode(), false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

            return view;
        }

        @Override
        public int getCount() {
            return count_full;
        }

    }


    // Category tiles in the explore row. A tap restarts MainActivity on a deeplink for the
    // category, with NEW_TASK and CLEAR_TOP so activities above it are cleared.
    public class ExploreRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final ArrayList<Category> childArrayList;

        public ExploreRecyclerAdapter(ArrayList<Category> categories) {
            this.childArrayList = categories;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflate the layout, initialize the View Holder
            ViewHolder_2Grid viewHolder = null;
            try {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.new_grid_card_explore, parent, false);
                viewHolder = new ViewHolder_2Grid(v);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position1) {
            try {
                ViewHolder_2Grid holder_cat = (ViewHolder_2Grid) holder;
                holder_cat.single_card.setVisibility(View.VISIBLE);

                try {
                    Log.e("exploreitem", "name: " + childArrayList.get(position1).getName());
                    Log.e("exploreitem", "db name: " + childArrayList.get(position1).getDbname());

                    // The tile image is hidden; only the name shows.
                    holder_cat.imageView.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    holder_cat.mainTitle.setText(childArrayList.get(position1).getName());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                holder_cat.single_card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Without any subscription or purchase the category is opened as premium
                            if (!context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getBoolean("cookbookPremiumTest", false) && !context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getBoolean("monthlySubscribed", false) && !context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getBoolean("sixMonthSubscribed", false) && !context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getBoolean("purchased", false)) {
                                try {
                                    Intent intent = new Intent(context, MainActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.putExtra("deeplinkURL", "recipeapp.example/recipecategory/" + childArrayList.get(position1).getDbname());
                                    intent.putExtra("tag", childArrayList.get(position1).getName());
                                    // The itemPremium extra is added only in the locked case.
                                    intent.putExtra("itemPremium", true);
                                    context.startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    Intent intent = new Intent(context, MainActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.putExtra("deeplinkURL", "recipeapp.example/recipecategory/" + childArrayList.get(position1).getDbname());
                                    intent.putExtra("tag", childArrayList.get(position1).getName());
                                    context.startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items.
            int count = 0;
            try {
                count = childArrayList.size();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return count;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }


        class ViewHolder_2Grid extends RecyclerView.ViewHolder {
            final TextView mainTitle;
            final ImageView imageView;
            final CardView single_card;

            public ViewHolder_2Grid(View itemView) {
                super(itemView);

                // Find all views ids

                mainTitle = itemView.findViewById(R.id.recipe_count_label);
                imageView = itemView.findViewById(R.id.recipe_img);
                single_card = itemView.findViewById(R.id.favourite_button_layout);

            }
        }
    }

    // Related-recipe cards with an image and an upper-case title. A tap opens either a deeplink or
    // a new RecipeFragment for that recipe.
    public class HorizondalScrollRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final ArrayList<Recipe> childArrayList;

        public HorizondalScrollRecyclerAdapter(ArrayList<Recipe> recipes) {
            this.childArrayList = recipes;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflate the layout, initialize the View Holder
            ViewHolder_2Grid viewHolder = null;
            try {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.rellist_single_card, parent, false);
                viewHolder = new ViewHolder_2Grid(v);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position1) {
            try {
                final ViewHolder_2Grid holder_cat = (ViewHolder_2Grid) holder;
                holder_cat.single_card.setVisibility(View.VISIBLE);

                try {
                    nostra_imageloader.displayImage(childArrayList.get(position1).getImgUrl(), holder_cat.imageView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    holder_cat.mainTitle.setText(childArrayList.get(position1).getRecipeName().toUpperCase());
                    holder_cat.mainTitle.setTypeface(typefaceBold);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                holder_cat.single_card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // A short code that contains a fixed host string is opened as a
                            // deeplink; anything else is treated as a recipe code and pushed as a
                            // new recipe page.
                            if (childArrayList.get(position1).getShortCode().contains("recipeapp.example")) {
                                ((MainActivity) context).openDeepLink(childArrayList.get(position1).getShortCode(), childArrayList.get(position1).getRecipeName(), transactionManager, false);
                            } else {

                                try {
                                    FragmentTransaction transaction = transactionManager.beginTransaction();

                                    Fragment fragment = new RecipeFragment();

                                    try {
                                        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    Bundle args = new Bundle();
                                    Recipe thisitem = childArrayList.get(position1);
                                    try {
                                        // The current page's pop-in ad data is copied onto the
                                        // next recipe as a string before it is passed on.
                                        thisitem.setmPopInAdString(recipeFragment.mPopInAdObject.toString());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    args.putSerializable("recipe", thisitem);
                                    fragment.setArguments(args);
                                    transaction.replace(R.id.frame_container, fragment);
                                    transaction.addToBackStack(thisitem.getRecipeName());

                                    try {
                                        BaseValues.logAnalytics("Recipe interactions", "Related recipe loaded", "Language- " + BaseValues.selected_language + " country- " + BaseValues.simcountry, false);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    transaction.commit();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return childArrayList.size();
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        class ViewHolder_2Grid extends RecyclerView.ViewHolder {
            final TextView mainTitle;
            final TextView subHeader;
            final ImageView imageView;
            final CardView single_card;
            final LinearLayout MainLinearLayout;

            public ViewHolder_2Grid(View itemView) {
                super(itemView);

                // Find all views ids

                mainTitle = itemView.findViewById(R.id.cattitletext1);
                subHeader = itemView.findViewById(R.id.catfavstext1);
                imageView = itemView.findViewById(R.id.catimageView1);
                single_card = itemView.findViewById(R.id.cardSingleList);
                MainLinearLayout = itemView.findViewById(R.id.mMainLinCards);
            }
        }
    }

    // Fetches the first comments and the total count for this recipe, then rebinds the comments
    // row unless the tooltip is showing.
    public class getComments_async extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                if (!RecipeRecyclerAdapter.this.isToolTipShowing) {
                    RecipeRecyclerAdapter.this.notifyItemChanged(RecipeRecyclerAdapter.this.commentsPos);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                RecipeRecyclerAdapter.this.userComments = new UserComments();
                String get_req = "https://comments-host.example/RIA/comments.php?type=json&code=" + RecipeRecyclerAdapter.this.mRecipe.getShortCode() + RecipeRecyclerAdapter.this.mBaseValues.append_UrlParameters();
                RecipeRecyclerAdapter.this.mBaseValues.get_syncObj().get(get_req, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        if (responseBody != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(new String(responseBody));
                                // The reply's count goes into the total, and each comment's name
                                // and value are stored at its index; a parse error keeps what was
                                // stored before it.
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

    private class LikesStatus extends AsyncTask<Void, Integer, String> {
        /**
         * Posts the like to the server. The reply is kept in responseString, and onPostExecute
         * does nothing with it.
         */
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
                HttpPost httppost = new HttpPost(new String(Base64.decode("aHR0cHM6Ly90ZXN0LmNvb2tib29rcmVjaXBlcy5pbi90ZXN0aW5nL2ltYWdlX3Byb2Nlc3Nvcl9hd3MucGhw", Base64.DEFAULT)));
                // Every URL collected in recipeImageGlobalValue is posted as a repeated img field,
                // followed by the flag and the user id.
                String[] mStringArray = RecipeRecyclerAdapter.this.recipeImageGlobalValue.toArray(new String[RecipeRecyclerAdapter.this.recipeImageGlobalValue.size()]);
                List<NameValuePair> nameValuePairs = new ArrayList<>();
                for (int i = 0; i < mStringArray.length; i++) {
                    nameValuePairs.add(new BasicNameValuePair("img", mStringArray[i]));
                }
                nameValuePairs.add(new BasicNameValuePair("flag", "likeaction"));
                nameValuePairs.add(new BasicNameValuePair("userid", BaseValues.cookBkId));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpclient.execute(httppost);
                int statusCode = response.getStatusLine().getStatusCode();
                // Status 200 stores the body; any other status stores an error text; an exception
                // leaves the previous value in place.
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

    // Sends the same fields as LikesStatus, including the likeaction flag, with the user id read
    // into a local first.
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
                HttpPost httppost = new HttpPost(new String(Base64.decode("aHR0cHM6Ly90ZXN0LmNvb2tib29rcmVjaXBlcy5pbi90ZXN0aW5nL2ltYWdlX3Byb2Nlc3Nvcl9hd3MucGhw", Base64.DEFAULT)));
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

    // Fetches the uploaded photos for this recipe. When load_recipe_Images is set, the post
    // carries the recipe id, flag and user id, and the reply is parsed into the parallel arrays;
    // otherwise the post has no form fields and the reply is ignored. Either way the photo row is
    // rebound.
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
                // Cleared first, so a failed request returns an empty string, which fails to parse
                // and sets noimages.
                RecipeRecyclerAdapter.this.responseString = "";
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(new String(Base64.decode("aHR0cHM6Ly90ZXN0LmNvb2tib29rcmVjaXBlcy5pbi90ZXN0aW5nL2ltYWdlX3Byb2Nlc3Nvcl9hd3MucGhw", Base64.DEFAULT)));
                String[] mStringArray = RecipeRecyclerAdapter.this.recipeImageGlobalValue.toArray(new String[RecipeRecyclerAdapter.this.recipeImageGlobalValue.size()]);
                if (RecipeRecyclerAdapter.this.load_recipe_Images) {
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
            if (RecipeRecyclerAdapter.this.load_recipe_Images) {
                try {
                    JSONArray recipeImagesArray = new JSONArray(result);
                    RecipeRecyclerAdapter.this.length = recipeImagesArray.length();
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
                        // A photo the user liked but reported with 0 likes is shown with 1.
                        if (RecipeRecyclerAdapter.this.likes[i].equals("0") && RecipeRecyclerAdapter.this.likeflag[i].equals("1")) {
                            RecipeRecyclerAdapter.this.likes[i] = "1";
                        }
                    }
                    // Clearing load_recipe_Images stops any later run from parsing again, and
                    // imagesLoaded lets the next bind fill the strip.
                    RecipeRecyclerAdapter.this.load_recipe_Images = false;
                    RecipeRecyclerAdapter.this.imagesLoaded = true;
                } catch (Exception e) {
                    RecipeRecyclerAdapter.this.noimages = true;
                }
            }
            try {
                RecipeRecyclerAdapter.this.notifyItemChanged(RecipeRecyclerAdapter.this.imagePos);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    // List adapter over relatedList showing each recipe's name in upper case and its image;
    // getItem and getItemId return fixed placeholder values.
    public class RelatedAdapter extends BaseAdapter {
        @Override
        public int getCount() {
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
            LayoutInflater inflater = (LayoutInflater) RecipeRecyclerAdapter.this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A view passed in by the list is reused; otherwise a new card is inflated.
            if (view == null) {
                v = inflater.inflate(R.layout.catlist_single_card, null);
            }
            TextView titleText = (TextView) v.findViewById(R.id.cattitletext1);
            try {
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
     * "print" or "save".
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
                // printing and "save" shows the alert. Any other type stops after saving.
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
                // Any other type skips the cover lookup, and the document is built without a
                // cover.
                if (this.type.equals("print") || this.type.equals("save")) {
                    try {
                        // The cover is the header's large image, looked up only in the image
                        // loader's memory cache. If it is not cached, get(0) throws, the error is
                        // caught, and the document is built without a cover.
                        coverImage = MemoryCacheUtils.findCachedBitmapsForImageUri(RecipeRecyclerAdapter.this.mRecipe.getImgUrl().replaceFirst("-m(\\.\\w+)$", "-l$1"), ImageLoader.getInstance().getMemoryCache()).get(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The footer holds the recipe's public link.
                this.document = RecipeRecyclerAdapter.getPrintableDocument(RecipeRecyclerAdapter.this.mRecipe.getRecipeName(), RecipeRecyclerAdapter.this.mRecipe.getDuration(), RecipeRecyclerAdapter.this.mRecipe.getServings(), "http://recipe-share.example/recipe/" + RecipeRecyclerAdapter.this.mRecipe.getShortCode(), coverImage, RecipeRecyclerAdapter.this.mRecipe.getIngredientsArrayList(), RecipeRecyclerAdapter.this.mRecipe.getDirectionsArrayList(), RecipeRecyclerAdapter.this.context);
                if (this.document != null) {
                    // saveFile also closes the document, whether or not the write succeeded.
                    this.savedFile = RecipeRecyclerAdapter.this.saveFile(RecipeRecyclerAdapter.this.mRecipe.getRecipeName(), this.document);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            return null;
        }
    }

    // Holds the native ad view and its asset views from recipe_page_nativead.
    public static class recipeNativeADViewHolder extends RecyclerView.ViewHolder {
        public NativeAppInstallAdView adView;
        public LinearLayout adviewLinearLayout;
        public ImageView appinstall_app_icon;
        public Button appinstall_call_to_action;
        public TextView appinstall_headline;
        public TextView appinstall_price;
        public RatingBar appinstall_stars;
        public CardView moreCardView;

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
    // Rescales the ingredients to a new number of servings through the server, then saves them
    // locally and, when the recipe is in the shopping list, rewrites its rows with the new
    // wording.
    public class serving_async extends AsyncTask<Void, Void, Void> {
        boolean succesServes = false;
        int servingValue;

        public serving_async(int servingValue) {
            this.servingValue = servingValue;
        }

        @Override
        protected void onPreExecute() {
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
                    if (this.succesServes) {
                        RecipeRecyclerAdapter.this.datasource.open();
                        // Checked again because the shopping list may have changed since the
                        // adapter was built.
                        RecipeRecyclerAdapter.this.rec_exist = RecipeRecyclerAdapter.this.datasource.checkRecipeInShoppingList(RecipeRecyclerAdapter.this.mRecipe.getRecipeName());
                        RecipeRecyclerAdapter.this.datasource.close();
                        try {
                            RecipeRecyclerAdapter.this.mBaseValues.db_sqlite_operations.openWritable();
                            // Saves the rescaled ingredients and servings so a reload of the
                            // recipe shows them.
                            RecipeRecyclerAdapter.this.mBaseValues.db_sqlite_operations.updateIngredientsServings(RecipeRecyclerAdapter.this.mRecipe.getIngredients(), RecipeRecyclerAdapter.this.mRecipe.getServings(), RecipeRecyclerAdapter.this.mRecipe.getShortCode());
                            RecipeRecyclerAdapter.this.mBaseValues.db_sqlite_operations.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (RecipeRecyclerAdapter.this.rec_exist) {
                            try {
                                // The message then also mentions the shopping list update.
                                updateString = updateString + " , " + RecipeRecyclerAdapter.this.context.getString(R.string.shoplist_updated);
                                RecipeRecyclerAdapter.this.datasource.open();
                                try {
                                    // Every row of this recipe is deleted and the flagged
                                    // ingredients are re-added with their new text in order; flags
                                    // are kept by index, so ingredient i stays listed if it was
                                    // listed before.
                                    RecipeRecyclerAdapter.this.datasource.deleteAllComments(RecipeRecyclerAdapter.this.mRecipe.getRecipeName());
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                                List<String> ingArray = RecipeRecyclerAdapter.this.mRecipe.getIngredientsArrayList();
                                int count = 0;
                                for (String value : ingArray) {
                                    boolean added = RecipeRecyclerAdapter.this.inShoppingList.get(count);
                                    if (added) {
                                        RecipeRecyclerAdapter.this.datasource.createComment(APOSTROPHE.matcher(value).replaceAll(""), RecipeRecyclerAdapter.this.mRecipe.getRecipeName(), RecipeRecyclerAdapter.this.mRecipe.getShortCode());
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
                // Rebinds all rows whether or not the rescale succeeded.
                RecipeRecyclerAdapter.this.notifyDataSetChanged();
            } catch (Exception ex2) {
                ex2.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The scaler address is decoded from Base64, and the new count, recipe code and
                // shared parameters are appended. The handler records whether the recipe accepted
                // the new ingredient text.
                RecipeRecyclerAdapter.this.mBaseValues.get_syncObj().get(new String(Base64.decode("aHR0cDovLzUyLjkxLjI0My4xOTQvUklBL2ZyYW1lcy9yZWNpcGUtc2NhbGVyLnBocD9hamF4JnNjYWxlT25seQ==", Base64.DEFAULT)) + "&adjust=" + this.servingValue + "&code=" + RecipeRecyclerAdapter.this.mRecipe.getShortCode() + RecipeRecyclerAdapter.this.mBaseValues.append_UrlParameters(), new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            JSONObject jsonObject = new JSONObject(new String(responseBody));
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

    //static ViewHolder Classes

    public static class shareViewHolder extends RecyclerView.ViewHolder {

        public TextView ingr;
        public RelativeLayout shareView;

        public shareViewHolder(View view) {
            super(view);
            ingr = (TextView) view.findViewById(R.id.sharerecipe_1);
            shareView = (RelativeLayout) view.findViewById(R.id.shareView);
        }
    }

    // pass view to the ViewHolder class
    /**
     * Shared by the "related" and "explore" rows, which inflate the same more_recipes_list layout:
     * a heading plus a horizontal list.
     */
    public static class catListViewHolder extends RecyclerView.ViewHolder {

        public TextView catHeaderText;
        public RecyclerView catRecyclerView;
        public RelativeLayout catRelativeLayout;
        public RelativeLayout catRel2;
        public CardView moreCardView;
        public LinearLayout catLinContainer;

        public catListViewHolder(View view) {
            super(view);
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

    // Holder for the header row. The heart image uses the recipe_img id, and favs, mealplan,
    // servings and convert are the tappable button layouts.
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
            imgheart = (ImageView) view.findViewById(R.id.recipe_img);
            timeText = (TextView) view.findViewById(R.id.time_text_grid);
            favs = view.findViewById(R.id.favourite_button_layout);
            mealplan = view.findViewById(R.id.mealplan_button_layout);
            servings = view.findViewById(R.id.servings_button_layout);
            convert = view.findViewById(R.id.converter_button_layout);
            mRating = (RatingBar) view.findViewById(R.id.ratingBar);
        }
    }

    // Holder for the nutrition strip: a label and a value for calories, fat, protein and carbs,
    // plus the extra sugar or sodium card.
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

    // Holder for the macro split: a percentage text and a progress bar each for carbs, protein and
    // fat.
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

    // Holder for one ingredient row: the text, the shopping-list icon, the tappable area and the
    // shaded background.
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

    // Holder for the directions block; each step is added as a child of mLinear.
    public static class directionsViewHolder extends RecyclerView.ViewHolder {

        public TextView ingr;
        LinearLayout mLinear;

        public directionsViewHolder(View view) {
            super(view);
            ingr = (TextView) view.findViewById(R.id.ingretextPOP1212);
            mLinear = (LinearLayout) view.findViewById(R.id.lindir);
        }

    }

    // Holder for the photo row: the upload card, the title and the scroll view whose inner layout
    // receives the photo views.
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

    // Holder for the report row; rel_report is the tappable area.
    public static class dmcaViewHolder extends RecyclerView.ViewHolder {

        public TextView ingr;
        public LinearLayout rel_report;

        public dmcaViewHolder(View view) {
            super(view);
            ingr = (TextView) view.findViewById(R.id.ingretextPOP1212);
            rel_report = (LinearLayout) view.findViewById(R.id.report_rel);
        }
    }

    /**
     * Looks up the comment-named ids from recipeinfo_layout, so the field names differ from the
     * ids.
     *
     * The info row reuses the comment row's ids: type in the comments title, name in the write-new
     * text, and the comment layout as the clickable block.
     */
    public static class infoViewHolder extends RecyclerView.ViewHolder {

        public TextView infoType;
        public TextView infoName;
        public TextView infoDesc;
        LinearLayout infoMainLayout;
        View mViewLine;

        public infoViewHolder(View view) {
            super(view);
            infoType = (TextView) view.findViewById(R.id.commentsTitle);
            infoName = (TextView) view.findViewById(R.id.commentsWriteNew);
            infoDesc = (TextView) view.findViewById(R.id.infoTitleDesc);
            infoMainLayout = (LinearLayout) view.findViewById(R.id.comment_rel);
            mViewLine = view.findViewById(R.id.cus_view_dir);
        }
    }

    /**
     * Looks up the same subtitledir id as directionsTitleViewHolder, but inside related_title.
     *
     * Holder for the related-recipes title row.
     */
    public static class relatedTitleViewHolder extends RecyclerView.ViewHolder {

        public TextView txtRelatedTitle;

        public relatedTitleViewHolder(View view) {
            super(view);
            txtRelatedTitle = (TextView) view.findViewById(R.id.subtitledir);
        }

    }

    public static class RelatedViewHolder extends RecyclerView.ViewHolder {

        public RecyclerView related_grid;

        public RelatedViewHolder(View view) {
            super(view);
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

    // Holder for the action row. Its ids carry names of other buttons: the converter id is the
    // share card, the follow id the watch card, the servings id the print card, and the favourite
    // id the add-all card, whose label uses the count-label id.
    public static class optionsMealPlanViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout cardShare;
        RelativeLayout cardPrint;
        RelativeLayout cardWatch;

        ImageView mShoppingImg;
        RelativeLayout cardAddAll;
        TextView textAddAll;

        public optionsMealPlanViewHolder(View view) {
            super(view);
            textAddAll = (TextView) view.findViewById(R.id.recipe_count_label);
            cardShare = (RelativeLayout) view.findViewById(R.id.converter_button_layout);
            cardWatch = (RelativeLayout) view.findViewById(R.id.follow_button_layout);
            cardPrint = (RelativeLayout) view.findViewById(R.id.servings_button_layout);
            cardAddAll = (RelativeLayout) view.findViewById(R.id.favourite_button_layout);
            mShoppingImg = (ImageView) view.findViewById(R.id.recipe_img);
        }
    }

    // Holder for the start-cooking and edit cards; the start card uses the favourite_button_layout
    // id and the edit card the fork one.
    public static class optionsStartCookingViewHolder extends RecyclerView.ViewHolder {

        TextView textStartCooking;
        CardView cardStartCooking;
        CardView cardEditRecipe;
        TextView textForks;

        public optionsStartCookingViewHolder(View view) {
            super(view);
            textStartCooking = (TextView) view.findViewById(R.id.recipe_count_label);
            textForks = (TextView) view.findViewById(R.id.fork_count_label);
            cardStartCooking = (CardView) view.findViewById(R.id.favourite_button_layout);
            cardEditRecipe = (CardView) view.findViewById(R.id.fork_button_layout);

        }
    }

    /**
     * Holder for the "nativead" row, built from nativead_popuplike.
     *
     * Holder for the house ad row. Its image comes from recipeFragment.adImg and a tap opens
     * recipeFragment.adDeeplink.
     */
    public static class nativeadHolder extends RecyclerView.ViewHolder {

        public RelativeLayout mRelativeLayout;
        public ImageView mImageView;

        /**
         * Holder for the house ad: the tappable area and the ad image.
         */
        public nativeadHolder(View view) {
            super(view);

            mRelativeLayout = (RelativeLayout) view.findViewById(R.id.relTapNativeAd);
            mImageView = (ImageView) view.findViewById(R.id.nativeAdImg);

        }
    }

    // Holder for the comments row: three comment slots, each a text, a user name and a layout that
    // the bind makes visible when filled, plus the header texts and the clickable block.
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

    // Fetches nutrition data for the recipe: a non-zero calorie value replaces the stored one, and
    // servings are filled in only when the recipe has none. All rows are rebound afterwards unless
    // the tooltip is showing.
    public class nutritional_async extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {

                // The base address is decoded from Base64 and the short code is appended directly,
                // without the shared URL parameters.
                mBaseValues.get_syncObj().get(new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va3JlY2lwZXMuaW4vc2VjdXJlLnBocD9zcmNsb2M9bnV0cml0aW9uYWxfdXJsJnVybD0=", Base64.DEFAULT)) + mRecipe.getShortCode(), new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        try {

                            String json = new String(bytes);
                            JSONObject jsonObject = new JSONObject(json);

                            JSONObject jsnobject = jsonObject.getJSONArray("list").getJSONObject(0);

                            String calorieValue = jsnobject.getString("calorie");

                            // A calorie value of "0" or an empty one is ignored.
                            if (!(calorieValue == null) && !(calorieValue.equals("0")) && !calorieValue.isEmpty()) {

                                mRecipe.setCalorieValue(calorieValue);

                            }

                            String servings = mRecipe.getServings();

                            if (servings == null || servings.isEmpty() || servings.equals("-")) {
                                mRecipe.setServings(jsnobject.getString("serving"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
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

                    notifyDataSetChanged();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    // Fetches the recipe's attribute object and stores it on the recipe as a string; onPostExecute
    // rebinds the info row, which reads it, unless the tooltip is showing.
    public class info_async extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {

                // Uses the same encoded base address as the favourite request, here with the page
                // code and the attr type.
                mBaseValues.get_syncObj().get(new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=", Base64.DEFAULT)) + "?page=" + mRecipe.getShortCode() + "&type=attr" + mBaseValues.append_UrlParameters(), new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        try {

                            String json = new String(bytes);

                            JSONObject jsonObject = new JSONObject(json);

                            // A reply without an attr object leaves the stored info unchanged.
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

                    notifyItemChanged(infoPos);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    // Loads related recipes from the local database rather than the network: the stored JSON's
    // relatedRecipes array becomes a new relatedList of recipes with code, name and image.
    // onPostExecute then rebinds the related row and its title.
    public class getRelatedAsync extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {

                // The lookup is skipped when a list is already present.
                if (relatedList == null || relatedList.size() == 0) {

                    // fetch relatedrecipes json from sqlite
                    try {
                        // get data from sqlite
                        db_sqlite_operations.openReadable();
                        // A null, empty or "null" result leaves relatedList as it was.
                        String res = db_sqlite_operations.selectRelatedList(mRecipe.getShortCode());
                        db_sqlite_operations.close();


                        if (res != null && !res.isEmpty() && !res.equals("null")) {

                            JSONArray array = new JSONObject(res).getJSONArray("relatedRecipes");

                            relatedList = new ArrayList<>();
                            // set related recipes list
                            for (int i = 0; i < array.length(); i++) {

                                JSONObject obj = array.getJSONObject(i);

                                Recipe model = new Recipe();

                                // An entry missing its code or name is skipped; a missing image
                                // becomes an empty URL.
                                try {

                                    model.setShortCode(obj.getString("code"));
                                    model.setRecipeName(obj.getString("name"));

                                    try {

                                        // get image URL
                                        model.setImgUrl(obj.getString("img"));

                                    } catch (Exception e) {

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

                // The list adapter is created on the first result only; relatedShown is cleared so
                // the next bind of the row installs a new horizontal adapter.
                if (mRelatedAdapter == null) {

                    // related list array
                    mRelatedAdapter = new RelatedAdapter();

                    relatedShown = false;

                }

                if (relatedList != null && relatedList.size() > 0 && !notify && !isToolTipShowing) {

                    notify = true;
                    mRelatedAdapter.notifyDataSetChanged();

                    // The inner adapter is notified first, then the outer row at relatedPos and
                    // the heading row above it are rebound.
                    notifyItemChanged(relatedPos);
                    notifyItemChanged(loadOrder.indexOf("RelatedTitle"));

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
