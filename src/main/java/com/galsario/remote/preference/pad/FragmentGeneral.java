/*
 * Shows the general preferences as a preference screen built by PreferenceScreenFactory in
 * onCreate. Compact layout uses the standard preference view. Other layouts inflate a custom list
 * layout and set the action bar title.
 */
package com.galsario.remote.preference.pad;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.preference.PreferenceScreenFactory;
import com.galsario.remote.utils.ViewUtil;

public class FragmentGeneral extends PreferenceFragment {

    private PreferenceScreenFactory screenFactory;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        screenFactory = new PreferenceScreenFactory();
        setPreferenceScreen(screenFactory.createScreen(getActivity(), getPreferenceManager()));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (!ViewUtil.isCompactLayout()) {
            this.getActivity().getActionBar().setTitle(R.string.settings_header_general_preferences);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        if (ViewUtil.isCompactLayout()) {
            view = super.onCreateView(inflater, container, savedInstanceState);
        } else {
            // PreferenceFragment needs a ListView with id android.R.id.list in the returned view,
            // so this layout must supply one.
            view = inflater.inflate(R.layout.settings_customize_list, container, false);
        }

        ViewUtil.applyLayout(view, getActivity());

        return view;
    }

}
