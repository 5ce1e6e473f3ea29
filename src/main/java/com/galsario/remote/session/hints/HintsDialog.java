/*
 * Shows the hint pages in a full-screen dialog whose content is the view built by a HintsPager.
 * The constructor creates the pager through createHints, and onCreate installs the pager's view as
 * the content. Every content change re-runs the pager's init. An orientation change swaps in a
 * freshly built view, and dismiss resets the pager's index before closing.
 */
package com.galsario.remote.session.hints;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.galsario.remote.pad.business.R;

public class HintsDialog extends Dialog {
    protected HintsPager hints;

    public HintsDialog(Context context, boolean win8Supported) {
        super(context, R.style.ViewPagerFullScreenDialog);
        // The context must be an Activity, or this cast throws ClassCastException.
        setOwnerActivity((Activity) context);
        // createHints can be overridden and is called from this constructor, so a subclass
        // override runs before that subclass's own constructor body.
        createHints(win8Supported);
    }

    protected void createHints(boolean win8Supported) {
        hints = new HintsPager(getContext(), win8Supported) {

            @Override
            protected void onOrientationChanged() {
                super.onOrientationChanged();
                // Setting the content again triggers onContentChanged, which re-inits the pager on
                // the new view.
                HintsDialog.this.setContentView(hints.createView());
            }

        };
        hints.setDialog(this);
    }

    @Override
    public void dismiss() {
        hints.resetIndex();
        super.dismiss();
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        hints.init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        setContentView(hints.createView());
    }

    public void restoreState(Bundle state) {
        hints.restoreState(state);
    }

    public void startHints() {
        hints.checkOrientationChanged();
    }

    public void releasePages() {
        hints.destroy();
    }
}
