/*
 * Wraps the viewpager_indicator_layout layout, whose root is itself a BaseViewPagerIndicator, so
 * getRoot and the indicator field both return that one view. There are no child lookups: bind only
 * checks for null and casts.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.viewpager.BaseViewPagerIndicator;

public final class ViewPagerIndicatorBinding implements ViewBinding {
    @NonNull
    private final BaseViewPagerIndicator rootView;

    @NonNull
    public final BaseViewPagerIndicator indicator;

    private ViewPagerIndicatorBinding(@NonNull BaseViewPagerIndicator rootView,
            @NonNull BaseViewPagerIndicator indicator) {
        this.rootView = rootView;
        this.indicator = indicator;
    }

    @Override
    @NonNull
    public BaseViewPagerIndicator getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewPagerIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewPagerIndicatorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false means parent supplies only layout parameters. Attaching happens through
        // addView, which needs a non-null parent if attachToParent is true.
        View root = inflater.inflate(R.layout.viewpager_indicator_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewPagerIndicatorBinding bind(@NonNull View rootView) {
        // The explicit null check raises a NullPointerException with the message rootView. A root
        // of another type fails at the cast below with ClassCastException.
        if(rootView == null) {
            throw new NullPointerException("rootView");
        }
        BaseViewPagerIndicator indicator = (BaseViewPagerIndicator) rootView;
        return new ViewPagerIndicatorBinding((BaseViewPagerIndicator) rootView, indicator);
    }
}
