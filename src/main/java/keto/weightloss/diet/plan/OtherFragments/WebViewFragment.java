package keto.weightloss.diet.plan.OtherFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Shows the web page of the "url" argument, titled by "title" when given; in cooking mode
 * ("cookingmode" true) it keeps the screen on.
 */
public class WebViewFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        WebView webView = new WebView(requireContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(requireArguments().getString("url"));
        webView.setKeepScreenOn(requireArguments().getBoolean("cookingmode"));
        if (requireArguments().getString("title") != null) {
            requireActivity().setTitle(requireArguments().getString("title"));
        }
        return webView;
    }
}
