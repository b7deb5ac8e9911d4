/*
 * Robolectric tests that open MainActivity on the egg-muffin recipe and exercise its community
 * features: comments, sign-in through an alert dialog, photo upload through the image-submission
 * activity, and the photo popup's like counts. Opening the screen, finding texts and tapping views
 * all go through the static helpers of RecipeRecyclerAdapterTest. signIn only works right after a
 * tap that raised the sign-in dialog. The tall-screen qualifier lets every recycler row lay out,
 * so texts and find can reach them.
 */
package keto.weightloss.diet.plan.Adapters;

import static keto.weightloss.diet.plan.Adapters.RecipeRecyclerAdapterTest.EGG;
import static keto.weightloss.diet.plan.Adapters.RecipeRecyclerAdapterTest.confirm;
import static keto.weightloss.diet.plan.Adapters.RecipeRecyclerAdapterTest.find;
import static keto.weightloss.diet.plan.Adapters.RecipeRecyclerAdapterTest.open;
import static keto.weightloss.diet.plan.Adapters.RecipeRecyclerAdapterTest.tap;
import static keto.weightloss.diet.plan.Adapters.RecipeRecyclerAdapterTest.texts;
import static keto.weightloss.diet.plan.TestSupport.pumpUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;
import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.OtherFragments.WebViewFragment;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.TestSupport;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The recipe screen's comments and user photos, with the sign-in stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class RecipeCommunityTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test opens MainActivity with the manifest providers
        // already started.
        TestSupport.startManifestProviders();
    }

    /** Signs in as name in the sign-in dialog that the last tap opened. */
    static void signIn(String name) {
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(name);
        // confirm presses the positive button and then runs the looper for a second, so the
        // sign-in's effects are in place when signIn returns.
        confirm();
    }

    @Test
    public void commentsShowAndATapSignsInThenOpensTheCommentsPage() throws Exception {
        MainActivity activity = open(EGG, false);
        // The comment rows fill in asynchronously, so this waits up to 10 s for the summary line
        // followed by the first author before it checks all three comments in order.
        pumpUntil(() -> texts(activity.findViewById(R.id.recipeRecyclerView)).contains("View all 3 comments\nAnna\n"), 10000);
        assertTrue(texts(activity.findViewById(R.id.recipeRecyclerView)).contains("Anna\nMade these for the whole week, they reheat well.\n"
                + "Ben\nAdded spinach and feta. Great!\nChloe\nTwelve muffins from one batch.\n"));

        // While signed out, the first tap on a comment only raises the sign-in dialog, and
        // logged_in stays false.
        tap(find(activity, "Anna"), R.id.comment_rel);
        assertFalse(BaseValues.logged_in);
        signIn("Dana");
        // After signing in as Dana, the same tap opens a WebViewFragment in the frame container.
        tap(find(activity, "Anna"), R.id.comment_rel);
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        assertTrue(page instanceof WebViewFragment);
        // The page URL carries the recipe's short code and the language as query parameters.
        assertTrue(page.requireArguments().getString("url").startsWith("https://recipehub.example/RIA/comments.php?type=get&code=keto-egg-muffins&lang=en"));

        // The sign-in outlives a restart.
        BaseValues.logged_in = false;
        // Building BaseValues again re-reads the stored sign-in, which restores logged_in and the
        // user id "local-" plus the entered name.
        new BaseValues(activity, null);
        assertTrue(BaseValues.logged_in);
        assertEquals("local-Dana", BaseValues.cookBkId);
    }

    @Test
    public void anUploadedPhotoIsListedForItsUser() throws Exception {
        MainActivity activity = open(EGG, false);
        // The nanoTime suffix gives each run its own user, so the photo list fetched later by user
        // id holds only this run's upload.
        String name = "Cook" + System.nanoTime();
        // The same pattern applies as for comments: the first tap asks for sign-in and the second
        // opens the chooser.
        tap(find(activity, activity.getString(R.string.uploadPhoto)), R.id.card_view);
        signIn(name);
        tap(find(activity, activity.getString(R.string.uploadPhoto)), R.id.card_view);
        Dialog chooser = ShadowDialog.getLatestDialog();
        // btn_cancel starts the gallery upload, as the "gallery" action extra checked below shows.
        tap(chooser.findViewById(R.id.btn_cancel), 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The four extras are joined into one string so that a single assertion reports them all
        // together.
        assertEquals("keto-egg-muffins local-" + name + " gallery imgupload", started.getStringExtra("shortCode") + " "
                + started.getStringExtra("userID") + " " + started.getStringExtra("action") + " " + started.getStringExtra("type"));

        // The upload activity is built from the intent MainActivity started, so it receives the
        // same extras; on setup it asks for an image with ACTION_GET_CONTENT.
        Activity upload = Robolectric.buildActivity(keto.weightloss.diet.plan.imageSubmission.MainActivity.class, started).setup().get();
        ShadowActivity.IntentForResult pick = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT + " image/*", pick.intent.getAction() + " " + pick.intent.getType());
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        // An 8×8 PNG in the cache dir serves as the picked file, and its file URI comes back as
        // the gallery result.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(upload).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        tap(upload.findViewById(R.id.uploadButton), 0);
        TextView status = upload.findViewById(R.id.uploadStatus);
        // The upload finishes off the main thread, so this polls up to 10 s for the done status.
        pumpUntil(() -> status.getText().toString().equals(activity.getString(R.string.upload_done)), 10000);
        HttpURLConnection list = (HttpURLConnection) new URL("https://cookbook.example/testing/image_processor_aws.php").openConnection();
        list.setDoOutput(true);
        // The listing endpoint is queried directly with a POST form of flag getuserimages and this
        // run's user id.
        list.getOutputStream().write(("flag=getuserimages&userid=local-" + name).getBytes());
        assertTrue(new String(list.getInputStream().readAllBytes()).contains("\"recipecode\":\"keto-egg-muffins\""));

        // The camera's thumbnail can be uploaded too; a cancelled pick closes the screen.
        started.putExtra("action", "camera");
        // The same intent with action "camera" makes the activity request ACTION_IMAGE_CAPTURE,
        // and a thumbnail bitmap in the "data" extra enables the upload button.
        Activity camera = Robolectric.buildActivity(keto.weightloss.diet.plan.imageSubmission.MainActivity.class, started).setup().get();
        pick = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, pick.intent.getAction());
        shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        assertTrue(camera.findViewById(R.id.uploadButton).isEnabled());
        shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertTrue(camera.isFinishing());
    }

    @Test
    public void aPhotoOpensWithItsOwnLikesAndLeavesTheFirstPhotosAlone() throws Exception {
        MainActivity activity = open(EGG, false);
        RecipeRecyclerAdapter adapter = (RecipeRecyclerAdapter) ((RecyclerView) activity.findViewById(R.id.recipeRecyclerView)).getAdapter();
        // likes and likeflag hold the values of the whole photo strip by position, and pos picks
        // which entry the popup shows.
        adapter.likes = new String[]{"5", "9"};
        adapter.likeflag = new String[]{"1", "0"};
        // As a tap on the second photo of the strip opens it
        adapter.pos = 1;
        adapter.imagePopupWindow(activity, new ArrayList<>(List.of("u2")), new ArrayList<>(List.of("p2")),
                new ArrayList<>(List.of("Ben")), new ArrayList<>(List.of("9")), new ArrayList<>(List.of("0")));
        // The popup shows the second photo's "9" with flag "0" drawn as unliked, and index 0 keeps
        // its "5" and "1".
        assertEquals("9", adapter.likesCount_Textview.getText().toString());
        assertEquals(R.drawable.unliked, shadowOf(adapter.likeflagbutton.getDrawable()).getCreatedFromResId());
        assertEquals("5 1", adapter.likes[0] + " " + adapter.likeflag[0]);
    }
}
