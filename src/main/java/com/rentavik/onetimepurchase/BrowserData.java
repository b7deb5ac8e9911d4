package com.rentavik.onetimepurchase;

import android.content.Context;

/**
 * Holds the listener that the one-time premium flow calls to move on to the app's own screen.
 */
public class BrowserData {

    /**
     * Moves from the premium flow to another activity of the app.
     */
    public interface MoveListener {
        void moveTOOtherAcivity(Context context);
    }
}
