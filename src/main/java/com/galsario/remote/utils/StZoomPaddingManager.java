/*
 * Keeps one padding value per integer key and sets the zoom manager's padding to the sum of all
 * stored values each time one is put.
 */
package com.galsario.remote.utils;

import android.util.SparseIntArray;

import zoom.Insets;
import zoom.ZoomManager;

public class StZoomPaddingManager extends ZoomManager {

    final private SparseIntArray paddings = new SparseIntArray();

    public StZoomPaddingManager(Insets insets) {
        super(insets);
    }

    /**
     * Putting an existing key replaces its old value instead of adding to it. For example, key 1
     * with 10 and key 2 with 5 give 15, and putting key 1 with 0 afterwards gives 5.
     */
    public void putPadding(int key, int value) {
        paddings.put(key, value);

        // total padding is the sum of all registered paddings
        int sum = 0;
        for (int i = 0; i < paddings.size(); ++i) {
            int k = paddings.keyAt(i);
            int val = paddings.get(k);

            sum += val;
        }

        setPadding(sum);
    }
}
