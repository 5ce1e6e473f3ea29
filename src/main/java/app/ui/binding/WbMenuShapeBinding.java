/*
 * Binds the shape menu layout R.layout.wb_menu_shape: a content frame, five indicator images and
 * five tab sections, each tab with its own binding class. inflate builds the tree and passes its
 * root to bind. bind finds the content frame and the indicators as plain views. For each tab it
 * finds the view by id and hands it to that tab's binding class, storing the nested binding
 * instead of the view. A missing id stops binding with a NullPointerException naming the first
 * absent id. An exception raised inside a nested bind passes straight through this one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

public final class WbMenuShapeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    /**
     * The FrameLayout found under wb_menu_shape_content.
     */
    @NonNull
    public final FrameLayout content;

    @NonNull
    public final ImageView indicatorArrow;

    @NonNull
    public final ImageView indicatorIcon;

    @NonNull
    public final ImageView indicatorLine;

    @NonNull
    public final ImageView indicatorOval;

    @NonNull
    public final ImageView indicatorRect;

    /**
     * Unlike the indicator fields, these five fields hold bindings, not views. Each tab's own
     * views are reached through the nested object, for example tabArrow and then its fields.
     */
    @NonNull
    public final WbMenuShapeTabArrowBinding tabArrow;

    @NonNull
    public final WbMenuShapeTabIconBinding tabIcon;

    @NonNull
    public final WbMenuShapeLineBinding tabLine;

    @NonNull
    public final WbShapeOvalTabBinding tabOval;

    @NonNull
    public final WbMenuShapeRectBinding tabRect;

    private WbMenuShapeBinding(@NonNull LinearLayout root, @NonNull FrameLayout content,
            @NonNull ImageView indicatorArrow, @NonNull ImageView indicatorIcon,
            @NonNull ImageView indicatorLine, @NonNull ImageView indicatorOval,
            @NonNull ImageView indicatorRect, @NonNull WbMenuShapeTabArrowBinding tabArrow,
            @NonNull WbMenuShapeTabIconBinding tabIcon, @NonNull WbMenuShapeLineBinding tabLine,
            @NonNull WbShapeOvalTabBinding tabOval, @NonNull WbMenuShapeRectBinding tabRect) {
        this.root = root;
        this.content = content;
        this.indicatorArrow = indicatorArrow;
        this.indicatorIcon = indicatorIcon;
        this.indicatorLine = indicatorLine;
        this.indicatorOval = indicatorOval;
        this.indicatorRect = indicatorRect;
        this.tabArrow = tabArrow;
        this.tabIcon = tabIcon;
        this.tabLine = tabLine;
        this.tabOval = tabOval;
        this.tabRect = tabRect;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static WbMenuShapeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WbMenuShapeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params. A true attachToParent adds the view afterwards
        // and requires a non-null parent.
        View root = inflater.inflate(R.layout.wb_menu_shape, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WbMenuShapeBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // id is set before each search, so a break leaves it at the first missing view. For
        // example, if wb_menu_shape_tab_line is absent, the content, all five indicators and the
        // arrow and icon tabs have already been bound, and the message names tab_line.
        missingId: {
            id = R.id.wb_menu_shape_content;
            FrameLayout content = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.wb_menu_shape_indicator_arrow;
            ImageView indicatorArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (indicatorArrow == null) {
                break missingId;
            }

            id = R.id.wb_menu_shape_indicator_icon;
            ImageView indicatorIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (indicatorIcon == null) {
                break missingId;
            }

            id = R.id.wb_menu_shape_indicator_line;
            ImageView indicatorLine = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (indicatorLine == null) {
                break missingId;
            }

            id = R.id.wb_menu_shape_indicator_oval;
            ImageView indicatorOval = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (indicatorOval == null) {
                break missingId;
            }

            id = R.id.wb_menu_shape_indicator_rect;
            ImageView indicatorRect = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (indicatorRect == null) {
                break missingId;
            }

            id = R.id.wb_menu_shape_tab_arrow;
            // Looked up as a plain View without a cast. Its type is checked only by the nested
            // bind it is passed to.
            View tabArrow = ViewBindings.findChildViewById(rootView, id);
            if (tabArrow == null) {
                break missingId;
            }
            // The nested bind runs before the remaining lookups. If it throws, this method ends
            // there, even when later ids are also missing.
            WbMenuShapeTabArrowBinding binding_tabArrow = WbMenuShapeTabArrowBinding.bind(tabArrow);

            id = R.id.wb_menu_shape_tab_icon;
            View tabIcon = ViewBindings.findChildViewById(rootView, id);
            if (tabIcon == null) {
                break missingId;
            }
            WbMenuShapeTabIconBinding binding_tabIcon = WbMenuShapeTabIconBinding.bind(tabIcon);

            id = R.id.wb_menu_shape_tab_line;
            View tabLine = ViewBindings.findChildViewById(rootView, id);
            if (tabLine == null) {
                break missingId;
            }
            // The line tab uses WbMenuShapeLineBinding, whose name does not follow the TabArrow
            // and TabIcon pattern. The field type must stay in step with it.
            WbMenuShapeLineBinding binding_tabLine = WbMenuShapeLineBinding.bind(tabLine);

            id = R.id.wb_menu_shape_tab_oval;
            View tabOval = ViewBindings.findChildViewById(rootView, id);
            if (tabOval == null) {
                break missingId;
            }
            // The oval tab's binding class is WbShapeOvalTabBinding, named differently again from
            // the other tabs.
            WbShapeOvalTabBinding binding_tabOval = WbShapeOvalTabBinding.bind(tabOval);

            id = R.id.wb_menu_shape_tab_rect;
            View tabRect = ViewBindings.findChildViewById(rootView, id);
            if (tabRect == null) {
                break missingId;
            }
            WbMenuShapeRectBinding binding_tabRect = WbMenuShapeRectBinding.bind(tabRect);

            // Reached only when all eleven lookups and the five nested binds succeeded. The root
            // is cast to LinearLayout last.
            return new WbMenuShapeBinding((LinearLayout) rootView, content, indicatorArrow,
                    indicatorIcon, indicatorLine, indicatorOval, indicatorRect, binding_tabArrow,
                    binding_tabIcon, binding_tabLine, binding_tabOval, binding_tabRect);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
