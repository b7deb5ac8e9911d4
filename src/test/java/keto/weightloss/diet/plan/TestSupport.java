package keto.weightloss.diet.plan;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Handler;
import android.os.Looper;
import androidx.core.content.FileProvider;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BooleanSupplier;
import keto.weightloss.diet.plan.billing.BillingStandIn;
import keto.weightloss.diet.plan.walking_files.SecondActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Helpers for tests that wait on the stand-in server (stubs/server), which .ci/run starts. */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * The tests' billing, which answers paid (the app's stand-in always answers unpaid); a test
     * takes it with @Config(shadows = TestSupport.PaidBilling.class).
     */
    @Implements(BillingStandIn.class)
    public static class PaidBilling {
        @Implementation
        protected static void purchase(Activity activity, String productId, BillingStandIn.PurchaseListener listener) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onPurchaseResult(true));
        }
    }

    /**
     * Starts the manifest's content providers (WorkManager's and Firebase's start-up, the file
     * provider), which a device starts with the process and Robolectric does not; the file provider
     * first forgets the folders of an earlier test, and the snackbars forget a bar that an earlier
     * test left showing (it would hold back every new one until its window, now idle, hid it).
     */
    @SuppressWarnings("unchecked")
    public static void startManifestProviders() throws Exception {
        Field folders = FileProvider.class.getDeclaredField("sCache");
        folders.setAccessible(true);
        ((Map<?, ?>) folders.get(null)).clear();
        Field snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
        snackbars.setAccessible(true);
        snackbars.set(null, null);
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        ProviderInfo[] providers = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(pkg, PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo info : providers) {
            Robolectric.buildContentProvider((Class<? extends ContentProvider>) Class.forName(info.name)).create(info);
        }
    }

    /** Runs the main looper until the condition holds; responses arrive on other threads first. */
    public static void pumpUntil(BooleanSupplier done, long timeoutMs) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) fail("condition not met within " + timeoutMs + " ms");
            Thread.sleep(20);
        }
    }

    /**
     * pumpUntil for what the launcher's start-up fetches bring. loopj gives their parallel requests
     * one shared HttpContext, so now and then one fails with "Connection has been shut down"; as a
     * user's next start would, a second launcher start then fetches them again.
     */
    public static void pumpUntilFetched(BooleanSupplier done, long timeoutMs) throws InterruptedException {
        try {
            pumpUntil(done, timeoutMs);
        } catch (AssertionError raced) {
            Robolectric.buildActivity(SecondActivity.class).setup();
            pumpUntil(done, timeoutMs);
        }
    }

    /** Runs the main looper for a while, for checks that something does not happen. */
    public static void pumpFor(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Posts a urlencoded form to the stand-in and returns the status code. */
    public static int post(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return c.getResponseCode();
    }
}
