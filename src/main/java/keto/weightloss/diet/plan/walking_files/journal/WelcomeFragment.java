package keto.weightloss.diet.plan.walking_files.journal;

import androidx.fragment.app.Fragment;

import keto.weightloss.diet.plan.R;

/**
 * Journal welcome screen held by the launcher; shows its title.
 */
public class WelcomeFragment extends Fragment {

    public WelcomeFragment() {
        super(R.layout.fragment_welcome);
    }
}
