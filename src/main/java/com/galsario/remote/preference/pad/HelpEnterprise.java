/*
 * Groups the help pages of the enterprise product as static Fragment classes. Each page builds its
 * view in a static createView, and onCreateView adds the handset action bar title on top. The
 * gesture page picks its layout from the device type, screen width and orientation, and the
 * find-computer page fills in a formatted instruction.
 */
package com.galsario.remote.preference.pad;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.utils.ViewUtil;

public class HelpEnterprise {

    public static class GestureFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Tablets keep their current title; only handsets show the page name in the action
            // bar.
            if (!ViewUtil.isTablet()) {
                getActivity().getActionBar().setTitle(R.string.settings_header_help_gesture);
            }

            return createView(inflater, container, getActivity());
        }

        /**
         * The page's view; the androidx settings screen shows it too.
         */
        public static View createView(LayoutInflater inflater, ViewGroup container, Activity activity) {
            int orientation = activity.getResources().getConfiguration().orientation;
            View view;

            // Tablets always use one layout; handsets choose between two below.
            if (ViewUtil.isTablet()) {
                view = inflater.inflate(R.layout.settings_help_gesture, container, false/*required*/);
            } else {
                // The width in dp and the orientation decide the handset layout: 320 dp in
                // portrait gives the small layout, 320 dp in landscape or 400 dp in any
                // orientation gives the regular one.
                int screenWidthDp = ViewUtil.getDpWidth(activity.getApplicationContext());

                // small or large handset
                if ((screenWidthDp < 360) && (orientation != Configuration.ORIENTATION_LANDSCAPE)) {
                    // small portrait mode
                    view = inflater.inflate(R.layout.settings_help_gesture_handset_small, container, false/*required*/);
                } else {
                    // the rest mode
                    view = inflater.inflate(R.layout.settings_help_gesture_handset, container, false/*required*/);
                }
            }
            return view;
        }
    }

    public static class ComputerListFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = createView(inflater, container);

            // for phone, set the name after inflate fragment
            if (!ViewUtil.isTablet()) {
                getActivity().getActionBar().setTitle(R.string.settings_header_help_computer_list);
            }

            return view;
        }

        /**
         * The page's view; the androidx settings screen shows it too.
         */
        public static View createView(LayoutInflater inflater, ViewGroup container) {
            return inflater.inflate(R.layout.settings_help_streamer, container, false/*required*/);
        }
    }

    public static class FindComputerFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = createView(inflater, container, getActivity());

            // for phone, set the name after inflate fragment
            if (!ViewUtil.isTablet()) {
                getActivity().getActionBar().setTitle(R.string.settings_header_help_find_computer);
            }
            return view;
        }

        /**
         * The page's view; the androidx settings screen shows it too.
         */
        public static View createView(LayoutInflater inflater, ViewGroup container, Activity activity) {
            // The inflated layout is returned even if the text update below fails.
            View view = inflater.inflate(R.layout.settings_help_discovery, container, false/*required*/);

            // A missing discov3Txt view or a format string that does not fit the argument throws
            // here; the exception is swallowed, so the layout keeps its own text.
            try {
                TextView txt = (TextView) view.findViewById(R.id.discov3Txt);

                String contextTxt = String.format(activity.getString(R.string.help_discovery_3_context_ste),
                        activity.getString(R.string.galsario_center));

                txt.setText(contextTxt);
            } catch (Exception e) {
                // ignore update discovery context instruction
            }
            return view;
        }
    }
}
