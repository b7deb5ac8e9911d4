/*
 * Stand-in for the StoriesProgressView library (jp.shts.android.storiesprogressview), which no
 * registry here serves. Written from its callers (StoriesActivity): a row of segments, each filling
 * over the story duration, with only the members that the app calls.
 */
package jp.shts.android.storiesprogressview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

public class StoriesProgressView extends LinearLayout {

    /**
     * Told when a story ends or is skipped (onNext), when one is reversed (onPrev), and when the
     * last one ends (onComplete).
     */
    public interface StoriesListener {
        void onNext();

        void onPrev();

        void onComplete();
    }

    private static final int MAX = 1000;
    private static final long STEP = 50;

    private final List<ProgressBar> bars = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private StoriesListener listener;
    private long duration = 2000;
    private long elapsed;
    private int current = -1;

    /** Fills the current segment one step and moves on when it is full. */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            elapsed += STEP;
            bars.get(current).setProgress((int) Math.min(MAX, elapsed * MAX / duration));
            if (elapsed >= duration) {
                next();
            } else {
                handler.postDelayed(this, STEP);
            }
        }
    };

    public StoriesProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setStoriesListener(StoriesListener listener) {
        this.listener = listener;
    }

    /** Replaces the segments with count empty ones. */
    public void setStoriesCount(int count) {
        removeAllViews();
        bars.clear();
        for (int i = 0; i < count; i++) {
            ProgressBar bar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            bar.setMax(MAX);
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            params.setMargins(2, 0, 2, 0);
            addView(bar, params);
            bars.add(bar);
        }
    }

    public void setStoryDuration(long duration) {
        this.duration = Math.max(duration, 1);
    }

    /** Marks the segments before from as seen and starts the one at from. */
    public void startStories(int from) {
        for (int i = 0; i < bars.size(); i++) {
            bars.get(i).setProgress(i < from ? MAX : 0);
        }
        if (from >= 0 && from < bars.size()) {
            play(from);
        }
    }

    /** Ends the current segment at once, as if its time were up. */
    public void skip() {
        if (current >= 0) {
            next();
        }
    }

    /** Empties the current segment and goes back to the one before, or restarts the first. */
    public void reverse() {
        if (current < 0) {
            return;
        }
        bars.get(current).setProgress(0);
        int index = current > 0 ? current - 1 : 0;
        bars.get(index).setProgress(0);
        play(index);
        if (listener != null) {
            listener.onPrev();
        }
    }

    public void pause() {
        handler.removeCallbacks(tick);
    }

    public void resume() {
        if (current >= 0) {
            handler.removeCallbacks(tick);
            handler.postDelayed(tick, STEP);
        }
    }

    /** Stops the segments for good. */
    public void destroy() {
        handler.removeCallbacks(tick);
        current = -1;
    }

    private void play(int index) {
        current = index;
        elapsed = 0;
        resume();
    }

    private void next() {
        handler.removeCallbacks(tick);
        bars.get(current).setProgress(MAX);
        if (current + 1 < bars.size()) {
            play(current + 1);
            if (listener != null) {
                listener.onNext();
            }
        } else {
            current = -1;
            if (listener != null) {
                listener.onComplete();
            }
        }
    }
}
