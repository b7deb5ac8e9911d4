/*
 * Shows a string array as one centred TextView page per entry in a ViewPager. A page-change
 * listener relabels the button when the last page is reached, and a click either moves one page on
 * or, on the last page, finishes the activity.
 */
package keto.weightloss.diet.plan.OtherFragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import keto.weightloss.diet.plan.R;

/**
 * The "edit recipe" tutorial: pages that tell how editing works, swiped or moved on with the
 * button, whose last press closes it.
 */
public class Tutorial_Slider extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial_slider);
        setTitle(R.string.fork_tutorial_promt_title);
        final String[] pages = getResources().getStringArray(R.array.fork_tutorial_pages);
        final ViewPager pager = findViewById(R.id.tutorialPager);
        final Button next = findViewById(R.id.tutorialNext);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself as the key, so an identity
                // comparison is enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                TextView page = new TextView(Tutorial_Slider.this);
                page.setText(pages[position]);
                page.setTextSize(20);
                page.setGravity(Gravity.CENTER);
                // setPadding takes pixels, so this is 48 pixels on each side whatever the screen
                // density.
                page.setPadding(48, 0, 48, 0);
                // The pager only shows views added here; destroyItem removes them again, so only
                // the pages the pager keeps exist.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Until a page is selected, the button keeps the text from the layout.
                next.setText(position == pages.length - 1 ? R.string.fork_tutorial_done : R.string.fork_tutorial_next);
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With three pages, a press on index 2 closes the tutorial, and a press on 0 or 1
                // advances.
                if (pager.getCurrentItem() == pages.length - 1) {
                    finish();
                } else {
                    // setCurrentItem fires onPageSelected, so a button press updates the label the
                    // same way a swipe does.
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
                }
            }
        });
    }
}
