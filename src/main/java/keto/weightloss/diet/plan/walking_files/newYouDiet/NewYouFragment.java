package keto.weightloss.diet.plan.walking_files.newYouDiet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import keto.weightloss.diet.plan.R;

/**
 * The "you" tab of the launcher, selected at start; shows its title.
 */
public class NewYouFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_you, container, false);
    }
}
