/*
 * Launches a single activity from a plain main method, as a JUnit test, so that Robolectric's
 * Android sandbox is in place. main hands the class to JUnitCore and exits with 0 or 1. start()
 * builds an ACTION_MAIN intent from the activity and extras system properties, launches the
 * activity and runs the main looper for waitMs (4000 ms by default). It then prints every visible,
 * non-empty text of the window and of a showing dialog, reports the next started activity, and
 * draws the decor view into a PNG under target/screenshots.
 */
package keto.weightloss.diet.plan.tools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import keto.weightloss.diet.plan.TestSupport;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): starts an activity the way Android starts one, under Robolectric, with the
 * stand-in server up; lets its requests finish, prints the texts on its screen and saves a PNG of it.
 * -Dactivity=.walking_files.SecondActivity (the launcher, default; a leading dot means the app package),
 * -Dextras="--es key text --ez key true --ei key 1 --el key 1" as with `am start`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityRunner {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(ActivityRunner.class);
        // JUnitCore.run prints nothing by itself, so the failure traces are written to stderr
        // here.
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        // The exit status lets a shell script tell a passing run from a failing one.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        TestSupport.startManifestProviders();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        String name = System.getProperty("activity", ".walking_files.SecondActivity");
        // A leading dot means pkg + name, so ".walking_files.SecondActivity" resolves inside the
        // app package; any other value is taken as a full class name.
        Intent intent = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName(pkg, name.startsWith(".") ? pkg + name : name));
        // An unset property gives one empty token, so the loop below never runs.
        String[] extras = System.getProperty("extras", "").trim().split("\\s+");
        // Tokens are read as triples of flag, key and value; a trailing group of fewer than three
        // tokens is ignored. For example, "--ei key 1" puts the int 1 under key.
        for (int i = 0; i + 2 < extras.length; i += 3) {
            switch (extras[i]) {
                case "--ez": intent.putExtra(extras[i + 1], Boolean.parseBoolean(extras[i + 2])); break;
                // A value that is not a number throws NumberFormatException, and the run fails.
                case "--ei": intent.putExtra(extras[i + 1], Integer.parseInt(extras[i + 2])); break;
                case "--el": intent.putExtra(extras[i + 1], Long.parseLong(extras[i + 2])); break;
                // --es and any unknown flag both put the value as a String.
                default: intent.putExtra(extras[i + 1], extras[i + 2]);
            }
        }
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // With no condition to wait for, the looper simply runs for waitMs so that network
        // responses can arrive and post their results.
        TestSupport.pumpFor(Long.getLong("waitMs", 4000));

        System.out.println("Screen of " + activity.getClass().getName() + ":");
        printTexts(activity.getWindow().getDecorView(), "  ");
        // Only the most recent dialog is printed, and only while it is still showing.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            printTexts(dialog.getWindow().getDecorView(), "  ");
        }
        // peek leaves the intent in the queue instead of removing it.
        Intent next = shadowOf(activity).peekNextStartedActivity();
        if (next != null) System.out.println("It started: " + next);

        View root = activity.getWindow().getDecorView();
        // createBitmap throws if the decor view has zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // NATIVE graphics mode makes draw() produce real pixels rather than an empty bitmap.
        root.draw(new Canvas(bitmap));
        File png = new File("target/screenshots/" + activity.getClass().getSimpleName() + ".png");
        // mkdirs creates target/screenshots relative to the working directory if it is missing.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }

    private static void printTexts(View view, String indent) {
        // A view that is INVISIBLE or GONE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        // Buttons and EditTexts are TextView subclasses, so their texts print as well.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // The walk is depth-first in child order; the indent is passed on unchanged, so every
            // line has the same indent.
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i), indent);
        }
    }
}
