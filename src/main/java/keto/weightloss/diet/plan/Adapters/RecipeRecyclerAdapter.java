package keto.weightloss.diet.plan.Adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.os.AsyncTask;
import android.os.Build;
import android.print.PrintAttributes;
import android.print.pdf.PrintedPdfDocument;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import java.util.ArrayList;
import java.util.regex.Pattern;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.Data.CommentsDataSource;
import keto.weightloss.diet.plan.MainFragments.RecipeFragment;
import keto.weightloss.diet.plan.ModelClasses.Collection;
import keto.weightloss.diet.plan.ModelClasses.Recipe;
import keto.weightloss.diet.plan.ModelClasses.UserComments;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.SqliteClasses.DB_Sqlite_Operations;

/**
 * Adapter for the recipe detail screen. The constructor precomputes the shopping-list state for
 * each ingredient and starts the comment and info loads when online.
 */
public class RecipeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG_ANALYTICS = "Recipe interactions";
    static final String TAG = "RecipeRecyclerAdapter";
    private static final Pattern COMPILE = Pattern.compile(".", Pattern.LITERAL);
    private static final Pattern PATTERN = Pattern.compile(". ", Pattern.LITERAL);
    private static final Pattern COMPILE1 = Pattern.compile("'", Pattern.LITERAL);
    private static final Pattern COMPILE2 = Pattern.compile("\\*\\*");
    public boolean converterShowing = false;
    boolean nativeadSHown = false;
    public boolean itemPremium = false;
    boolean toolTipShown = false, isToolTipShowing = false, calorieTried = false, exploreShown = false;
    boolean relatedShown = false;
    Boolean add_all_bool = false;
    ArrayList<Boolean> inShoppingList = new ArrayList<Boolean>();
    ArrayList<Recipe> relatedList;
    ArrayList<Collection> collectionsList = new ArrayList<>();
    ArrayList<String> collectionsNameList = new ArrayList<>();
    Boolean rec_exist = false;
    TextView likesCount_Textview;
    View transparentView;
    int relTry = 0;
    Boolean notify = false;
    int infoPos = -1, relatedPos = -1, commentsPos = -1, imagePos = -1;
    boolean refreshComments = false;
    String responseString = null;
    Boolean deleteFlag = false;
    String TAG_IMAGE = "img";
    int i = 0;
    ImageView likeflagbutton;
    String[] likeflag;
    String[] likes, userImage = new String[100], userName = new String[100];
    int likeButtonCount = 0;

    int unlike_count = 0;
    ArrayList<String> recipeImageLikesGlobalValue = new ArrayList<String>(2);
    String deviceScreenSize = "normal";
    Boolean likeButtonStatus = false;
    int arrayListSize = 0;
    Boolean load_recipe_Images = false, imagesLoaded = false, imageLoadingStarted = false, noimages = false;
    String likedImageUrl[] = null;
    int likes_value = 0, number_of_likes = 0;
    String likestoString = null;
    ArrayList<String> recipeImageGlobalValue = new ArrayList<String>(2);
    ArrayList<String> imageLikesLocalList = new ArrayList<String>(21);
    Boolean liked_satus = false;
    boolean loadingComplete = false;
    String[] recipeImagesList = new String[100];
    int length = 0;
    private Integer nativeadPositionsBanner = -1;     // position of the native banner ad
    private UserComments userComments = null;
    boolean isClick_servings = false, isClick_print = false, isClick_convert = false, isClick_share = false, isClick_mealplan = false;
    int add = 0;
    final int native_lang;
    final ArrayList<Integer> loadPosition;
    final ArrayList<String> loadOrder;
    private final BaseValues mBaseValues;
    final Recipe mRecipe;
    private final Typeface typefaceBold;
    private final Typeface typefaceNormal;
    private final Typeface typefaceExtraBold;
    private final Typeface typefaceCondensed;
    private final Typeface typefaceRobotoRegular;
    int pos;
    boolean infoFetched = false;
    private final FragmentManager transactionManager;
    private final CommentsDataSource datasource;
    DB_Sqlite_Operations db_sqlite_operations;
    final FloatingActionButton mFloatingActionButton;
    Boolean imported_recipe;
    DisplayImageOptions defaultOptions, defaultOptions2;
    private ImageLoader nostra_imageloader;
    int pCount;
    Activity activity;
    RecipeFragment recipeFragment;
    Context context;
    RelatedAdapter mRelatedAdapter;
    NativeAppInstallAd nativeAdRecipePage;
    RecyclerView recipeRecyclerView;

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
        datasource = new CommentsDataSource(context);
        this.activity = activity;
        this.pCount = pCount;

        // open the comments database
        datasource.open();
        // Reuses the shared database helper from BaseValues instead of opening a second one.
        db_sqlite_operations = mBaseValues.db_sqlite_operations;

        // see if the current recipe exists in the shopping list
        rec_exist = datasource.checkRecipeInShoppingList(mRecipe.getRecipeName());
        // Taken once, so every branch below fills inShoppingList with one entry per ingredient, in
        // ingredient order.
        int ing_len = mRecipe.getIngredientsArrayList().size();

        try {
            if (imported_recipe) {
                // Imported recipes get a "-fork" suffix on the original short code, so they stay
                // apart from the recipe they were copied from. Any exception leaves the original
                // short code unset.
                mRecipe.setShort_code_original(mRecipe.getShortCode() + "-fork");
            } else {
                mRecipe.setShort_code_original(mRecipe.getShortCode());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (rec_exist) {
            int flag_add_all = 0;
            try {
                for (int i = 0; i < ing_len; i++) {
                    String ingredientName = mRecipe.getIngredientsArrayList().get(i);
                    // Apostrophes are stripped before the lookup, so the name compared is the one
                    // without quotes.
                    String globalValue = COMPILE1.matcher(ingredientName).replaceAll("");

                    if (datasource.checkDuplicate(globalValue, mRecipe.getRecipeName())) {
                        inShoppingList.add(i, true);
                    } else {
                        inShoppingList.add(i, false);
                        flag_add_all = 1;
                    }
                }

                // add_all_bool becomes true only when every ingredient was already in the shopping
                // list. A recipe with no ingredients also ends up true here.
                if (flag_add_all == 0) {
                    add_all_bool = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // If a lookup throws, the fallback marks ingredients as not in the list, appended
                // after any entries already added.
                for (int i = 0; i < ing_len; i++) {
                    inShoppingList.add(false);
                }
            }
        } else {
            for (int i = 0; i < ing_len; i++) {
                inShoppingList.add(false);
            }
        }

        // The comments datasource is only needed for the lookups above. It is closed before the
        // async loads start.
        datasource.close();

        try {
            defaultOptions = new DisplayImageOptions.Builder()
                    .cacheOnDisk(true)
                    .cacheInMemory(true).displayer(new FadeInBitmapDisplayer(800, true, false, false))
                    .resetViewBeforeLoading(true)
                    .showImageForEmptyUri(R.drawable.recipe_default2)
                    .showImageOnFail(R.drawable.recipe_default2)
                    .showImageOnLoading(R.drawable.recipe_default2)
                    .build();

            defaultOptions2 = new DisplayImageOptions.Builder()
                    .cacheOnDisk(true)
                    .cacheInMemory(true)
                    .displayer(new FadeInBitmapDisplayer(800, true, false, false))
                    .resetViewBeforeLoading(true)
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Comments and recipe info are fetched only when online. Offline, both tasks are skipped
        // entirely.
        if (BaseValues.isOnline(context, false)) {
            try {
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

    /**
     * Lays the recipe out on A4 PDF pages: image and title, duration and servings, then
     * ingredients, a directions header and directions. The footer goes on the last page only.
     * Returns null below API 19, where PrintedPdfDocument is unavailable.
     */
    private static PdfDocument getPrintableDocument(String titleHeader, String duration, String servings, String footerTitle,
                                                    Bitmap mBitmap, ArrayList<String> ingredients, ArrayList<String> directions, Context context) {

        if (Build.VERSION.SDK_INT < 19) {
            return null;
        }
        // A null or "-" value becomes a single space, so drawText always gets a non-null string.
        if (servings == null || servings.equals("-")) {
            servings = " ";
        }
        if (duration == null || duration.equals("-")) {
            duration = " ";
        }
        PrintAttributes attributes = new PrintAttributes.Builder()
                .setColorMode(PrintAttributes.COLOR_MODE_COLOR)
                .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setResolution(new PrintAttributes.Resolution("Examplecorp", "print", 300, 300))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                .build();
        PdfDocument document = new PrintedPdfDocument(context, attributes);
        // Mils are divided by 1000 before multiplying by 72, so inches truncate first. For A4 that
        // gives 11 * 72 = 792 points high and 8 * 72 = 576 wide.
        int pageHeight = attributes.getMediaSize().getHeightMils() / 1000 * 72;
        int pageWidth = attributes.getMediaSize().getWidthMils() / 1000 * 72;
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, 1).create();
        PdfDocument.Page page = document.startPage(pageInfo);
        Canvas canvas = page.getCanvas();
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        Bitmap bitmap;
        int textPosition = 80;

        // With an image the title sits at y 280; without one it sits at y 80. Later rows are
        // offset from this position.
        if (mBitmap != null) {
            // crop the image to a centered square
            if (mBitmap.getWidth() >= mBitmap.getHeight()) {
                // Centered square crop. For example, 800x600 gives x offset 400 - 300 = 100 and a
                // 600x600 square.
                bitmap = Bitmap.createBitmap(mBitmap, mBitmap.getWidth() / 2 - mBitmap.getHeight() / 2, 0,
                        mBitmap.getHeight(), mBitmap.getHeight());
            } else {
                bitmap = Bitmap.createBitmap(mBitmap, 0, mBitmap.getHeight() / 2 - mBitmap.getWidth() / 2,
                        mBitmap.getWidth(), mBitmap.getWidth());
            }

            Rect rect = new Rect(50, 0, 800, 400);
            // This overwrites the bounds just set. The square is drawn stretched into 450x340 at
            // (50,20).
            rect.set(50, 20, 500, 360);
            canvas.drawBitmap(bitmap, null, rect, paint);

            paint.setTextSize(18);
            paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf"));
            canvas.drawText(titleHeader, 50, 280, paint);
            textPosition = 280;
        } else {
            paint.setTextSize(18);
            paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf"));
            canvas.drawText(titleHeader, 50, textPosition, paint);
        }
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

        // After this jump the list entries start at textPosition + 28.
        textPosition += 120;
        ArrayList<String> newDirections = new ArrayList<>();
        newDirections.addAll(ingredients);
        // The directions header travels inside the same list as a marker. Any ingredient or
        // direction with exactly this text is also drawn as the header.
        newDirections.add("Directions for Preparation");
        newDirections.addAll(directions);

        for (int i = 0; i < newDirections.size(); i++) {
            int lines;
            int len = 0;
            int fromVal = 0;
            try {
                // start a new page when the text gets near the bottom
                if (!newDirections.get(i).equals("Directions for Preparation") &&
                        (textPosition > 690 || (textPosition > 635 &&
                                newDirections.size() == i + 1))) {
                    document.finishPage(page);
                    page = document.startPage(pageInfo);
                    canvas = page.getCanvas();
                    // Each new page reuses the same PageInfo and starts its text at y 30.
                    textPosition = 30;
                }
                if (newDirections.get(i).equals("Directions for Preparation")) {
                    paint.setTextSize(16);
                    textPosition += 44;
                    canvas.drawText("Directions for Preparation", 50, textPosition, paint);
                    textPosition += 10;
                } else if (newDirections.get(i).length() > 70) {
                    // wrap long lines every 70 characters
                    lines = (((newDirections.get(i)).length() / 70) + 1);
                    // The first wrapped line advances 28 and the following ones 20. No page-break
                    // check happens inside one wrapped entry.
                    for (int a = 0; a < lines; a++) {
                        if (a == 0) {
                            textPosition += 28;
                        } else {
                            textPosition += 20;
                        }
                        String string;
                        if (a + 1 != lines) {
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

        paint.setTextSize(14);
        // The footer text and icon are drawn only on the final page, after all entries.
        canvas.drawText(footerTitle, 155, 770, paint);

        try {
            // app icon in the footer
            Bitmap mBitmap_favicon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
            // A 60x60 icon centered under the footer text, from x 260 to 320 and y 690 to 750.
            Rect dst = new Rect(260, 690, 320, 750);
            canvas.drawBitmap(mBitmap_favicon, null, dst, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        document.finishPage(page);
        return document;
    }
}
