package keto.weightloss.diet.plan.walking_files.community;

import androidx.fragment.app.Fragment;

import keto.weightloss.diet.plan.R;

/**
 * Community screen held by the launcher; shows its title.
 */
public class CommunityFragment extends Fragment {

    public CommunityFragment() {
        super(R.layout.fragment_community);
    }
}
