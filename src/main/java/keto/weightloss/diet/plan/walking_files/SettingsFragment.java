package keto.weightloss.diet.plan.walking_files;

import androidx.fragment.app.Fragment;

import keto.weightloss.diet.plan.R;

/**
 * Settings screen hosted by the launcher; shows its title.
 */
public class SettingsFragment extends Fragment {

    public SettingsFragment() {
        super(R.layout.fragment_settings);
    }
}
