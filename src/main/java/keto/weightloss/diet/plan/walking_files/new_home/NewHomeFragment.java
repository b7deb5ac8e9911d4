package keto.weightloss.diet.plan.walking_files.new_home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.SecondActivity;

/**
 * The home tab: a web view showing the home page (home_page_url). The page reaches the app
 * through the JavaScript object "Android".
 */
public class NewHomeFragment extends Fragment {

    /** The home page's web view; set when the view is created and kept afterwards. */
    public WebView webView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_home, container, false);
        webView = view.findViewById(R.id.homeWebView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside the web view, so Back can walk its history.
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new HomeJsInterface(), "Android");
        webView.loadUrl(getString(R.string.home_page_url));
        return view;
    }

    /**
     * Methods the home page calls as Android.getRecentRecipes() and Android.setHandleBack(flag).
     */
    class HomeJsInterface {

        /** The recently viewed recipes as JSON, newest first, or null when there are none. */
        @JavascriptInterface
        public String getRecentRecipes() {
            return ((SecondActivity) getActivity()).getRecentRecipes();
        }

        /** True makes a Back press with no web history call the page's handleBackPress(). */
        @JavascriptInterface
        public void setHandleBack(boolean handleBack) {
            ((SecondActivity) getActivity()).webviewshouldhandleBack = handleBack;
        }
    }
}
