package keto.weightloss.diet.plan.walking_files.stories;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import keto.weightloss.diet.plan.R;

/**
 * Stories screen: a web view whose history the launcher walks on Back.
 */
public class StoriesFragment extends Fragment {

    /** The stories web view; set when the view is created. */
    public WebView storiesWebView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stories, container, false);
        storiesWebView = view.findViewById(R.id.storiesWebView);
        return view;
    }
}
