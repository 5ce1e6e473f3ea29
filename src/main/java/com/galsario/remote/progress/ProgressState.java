package com.galsario.remote.progress;

import com.galsario.remote.bean.ProgressStateBean;

/**
 * States reported in a ProgressStateBean by a cloud progress such as CloudLoginProgress, and the
 * listener that receives them.
 */
public final class ProgressState {

    /** The operation finished successfully. */
    public static final int STATE_DONE = 3;

    /** The operation failed; the bean's Error holds the task state (5 proxy, 6 and 8 timeout ...). */
    public static final int STATE_FAILED = 5;

    private ProgressState() {
    }

    public interface OnStateChangedListener {
        /**
         * May be called off the main thread.
         */
        void onStateChanged(ProgressStateBean state);
    }
}
