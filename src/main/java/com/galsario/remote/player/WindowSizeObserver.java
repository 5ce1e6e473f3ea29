package com.galsario.remote.player;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the visible frame of an activity's window, which shrinks while the soft keyboard is up,
 * and on every change sends a copy of the size message with the data ints "w", "h", "oldw" and
 * "oldh".
 */
public class WindowSizeObserver implements ViewTreeObserver.OnGlobalLayoutListener {
    private View decorView;
    private Message sizeMessage;
    private int width;
    private int height;

    /**
     * The template is copied for each change; its target receives the copies.
     */
    public void setSizeMessage(Message message) {
        sizeMessage = message;
    }

    public void attach(Activity activity) {
        // Detaching first keeps a single registration when attach is called again.
        detach();
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void detach() {
        if (decorView != null) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            decorView = null;
        }
    }

    @Override
    public void onGlobalLayout() {
        if (decorView == null) {
            return;
        }
        Rect frame = new Rect();
        // The visible frame excludes what the soft keyboard covers, so it shrinks while the
        // keyboard is up.
        decorView.getWindowVisibleDisplayFrame(frame);
        int w = frame.width();
        int h = frame.height();
        if (w == width && h == height) {
            return;
        }
        // The stored size starts at 0, so the first report has oldw and oldh of 0. The size also
        // survives detach, so a reattach compares with the last size seen.
        int oldWidth = width;
        int oldHeight = height;
        width = w;
        height = h;
        // The size is tracked even without a template.
        if (sizeMessage == null) {
            return;
        }
        // A copy is sent because a sent Message is recycled; this keeps the template usable.
        Message msg = Message.obtain(sizeMessage);
        Bundle data = new Bundle();
        data.putInt("w", w);
        data.putInt("h", h);
        data.putInt("oldw", oldWidth);
        data.putInt("oldh", oldHeight);
        msg.setData(data);
        msg.sendToTarget();
    }
}
