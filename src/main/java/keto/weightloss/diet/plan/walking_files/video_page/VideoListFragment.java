package keto.weightloss.diet.plan.walking_files.video_page;

import androidx.fragment.app.Fragment;

import keto.weightloss.diet.plan.R;

/**
 * The "diary" tab of the launcher; shows its title.
 */
public class VideoListFragment extends Fragment {

    public VideoListFragment() {
        super(R.layout.fragment_video_list);
    }
}
