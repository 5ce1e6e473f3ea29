/*
 * Base for the whiteboard toolbar buttons. onClick registers the tool with the
 * WhiteboardController. showMenu lazily builds a subclass menu and shows it at the toolbar
 * position. When that popup closes, the menu's paint state is stored on the whiteboard and passed
 * to onPaintStateChanged. Subclasses override createMenu, onPaintStateChanged, onToggle and
 * isEnabled, and setServerInfo must run before any override of isEnabled reads serverInfo.
 */
package com.galsario.remote.whiteboard.tools;

import android.view.View;
import android.widget.PopupWindow;

import com.galsario.remote.bean.ServerInfoBean;
import com.galsario.remote.whiteboard.WhiteboardController;
import com.galsario.remote.whiteboard.menu.ToolMenu;
import com.galsario.remote.whiteboard.paintstate.AbstractPaintState;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ToolBase implements View.OnClickListener {

    private static final Logger LOGGER = LoggerFactory.getLogger("ST-WB");


    public static class ToolNames {
        public static final String PEN = "pen";
        public static final String HIGHLIGHTER = "highlighter";
        public static final String SHAPES = "shapes";
        public static final String TEXT = "text";
        public static final String ERASER = "eraser";
        public static final String LASER = "laser";
    }

    /**
     * Either set in a subclass constructor or built on the first showMenu; it stays null for tools
     * whose createMenu returns null.
     */
    protected ToolMenu menu;

    protected WhiteboardController whiteboard;

    protected View view;

    /**
     * Set to true by some subclass constructors; isActive and isPainter both return it.
     */
    protected boolean active;

    /**
     * Null until setServerInfo runs; subclasses that compare versions dereference it.
     */
    protected ServerInfoBean serverInfo;

    public ToolBase(WhiteboardController whiteboard, View view) {
        this.menu = null;
        this.active = false;
        this.serverInfo = null;
        this.whiteboard = whiteboard;
        this.view = view;
    }

    public ToolMenu getMenu() {
        return this.menu;
    }

    public View getView() {
        return this.view;
    }

    protected ToolMenu createMenu() {
        return null;
    }

    @Override
    public void onClick(View view) {
        // A null controller makes this a no-op, but subclasses still run their own click logic
        // afterwards.
        if (whiteboard != null)
            whiteboard.setActiveTool(this, view);
    }

    protected void showMenu(View anchor) {

        // The menu is built only once; later calls reuse the same popup.
        if (this.menu == null) {
            this.menu = createMenu();
        }

        // Nothing is shown when either the anchor or the menu is null.
        if (anchor != null && this.menu != null) {
            // The listener is registered before show, so closing the popup routes to
            // onMenuDismissed.
            this.menu.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    onMenuDismissed();
                }
            });

            // The first two entries of the controller's array are used as the show position.
            final int[] location = this.whiteboard.getToolbarLocation(anchor);
            this.menu.show(location[0], location[1]);
        }
    }

    protected void onMenuDismissed() {
        LOGGER.trace("");

        // menu is non-null here because the listener is only attached after the null check in
        // showMenu. A null paint state leaves both the whiteboard and the subclass untouched.
        AbstractPaintState paintState = menu.getPaintState();
        if (paintState != null) {
            whiteboard.setPaintState(paintState);
            onPaintStateChanged(paintState);
        }
    }


    public void onPaintStateChanged(AbstractPaintState paintState) {
    }

    public boolean isEnabled() {
        return true;
    }

    public boolean isMenuShowing() {
        // Returns false when no menu has been built yet.
        return (this.menu != null) ? this.menu.isShowing() : false;
    }

    public boolean isMenuVisible() {
        // Dismisses the menu and returns the result of dismiss, or false if there is no menu;
        // subclasses call it to close an open popup.
        return (this.menu != null) ? this.menu.dismiss() : false;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Painter tools (pen, highlighter, shapes, text, eraser, laser) are the ones built active.
     */
    public boolean isPainter() {
        return active;
    }

    public void setServerInfo(ServerInfoBean serverInfo) {
        this.serverInfo = serverInfo;
    }

    /**
     * Does nothing by default; subclasses send their session commands here.
     */
    protected void onToggle(boolean active) {
    }
}
