/*
 * Groups the help pages of the personal product as static Fragment classes. Most pages take their
 * layout or text from the current ProductPolicy and build their view in a static createView,
 * leaving onCreateView to set the handset title. The questions page appends the support URLs from
 * the policy to a shared prefix, and the other pages fill format strings or nest a gesture table
 * chosen by device type.
 */
package com.galsario.remote.preference.pad;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.policy.ProductPolicy.ProductPolicyFactory;
import com.galsario.remote.utils.ViewUtil;

public class HelpPersonal {

    public static class QuestionsFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_help_qs, container, false);
            ViewUtil.applyLayout(view, getActivity());

            // Both URLs come from the active policy, so each product shows its own support links.
            String ticketUrl = ProductPolicyFactory.getPolicy().getNewTicketUrl();
            String forumsUrl = ProductPolicyFactory.getPolicy().getSupportCategoryUrl();

            TextView ticket = (TextView) view.findViewById(R.id.ticket_link);
            // Each link reads as the shared help_qs_visit text, a space, then the URL.
            ticket.setText(getResources().getString(R.string.help_qs_visit) + " " + ticketUrl);

            TextView forums = (TextView) view.findViewById(R.id.forums_link);
            forums.setText(getResources().getString(R.string.help_qs_visit) + " " + forumsUrl);

            if (!ViewUtil.isTablet()) {
                getActivity().getActionBar().setTitle(R.string.settings_header_help_questions);
            }
            return view;
        }
    }

    public static class GestureFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

            View view = createView(inflater, container, getActivity());

            // set title for phone
            if (!ViewUtil.isTablet()) {
                getActivity().getActionBar().setTitle(R.string.settings_header_help_gesture);
            }
            return view;
        }

        /**
         * The page's view; the androidx settings screen shows it too.
         */
        public static View createView(LayoutInflater inflater, ViewGroup container, Activity activity) {
            View view;
            view = inflater.inflate(R.layout.fragment_help_gesture, container, false/*required*/);

            // tablets and handsets get different gesture tables
            ViewGroup root = (ViewGroup) view.findViewById(R.id.fragment_gesture);
            // The handset table is the default; a tablet replaces it with the tablet portrait
            // table.
            int layoutRes = R.layout.gesture_table_handset_invert;

            if (ViewUtil.isTablet()) {
                layoutRes = R.layout.gesture_table_tablet_invert_portrait;
            }

            // Inflated with attachToRoot false, then added by hand to the fragment_gesture group
            // instead of to the container.
            View subview = inflater.inflate(layoutRes, container, false/*required*/);

            root.addView(subview);

            // Runs after the table is added, so the nested table is part of the tree passed to
            // applyLayout.
            ViewUtil.applyLayout(view, activity);
            return view;
        }

    }

    public static class ComputerListFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = createView(inflater, container, getActivity());

            if (!ViewUtil.isTablet()) {
                getActivity().getActionBar().setTitle(R.string.settings_header_help_computer_list);
            }
            return view;
        }

        /**
         * The page's view; the androidx settings screen shows it too.
         */
        public static View createView(LayoutInflater inflater, ViewGroup container, Activity activity) {
            View view;
            // The policy chooses the whole streamer help layout, so the offline text view may not
            // exist in it.
            int layoutRes = ProductPolicyFactory.getPolicy().getStreamerLayoutRes();

            view = inflater.inflate(layoutRes, container, false/*required*/);

            ViewUtil.applyLayout(view, activity);

            // update offline delay time
            TextView offline = (TextView) view.findViewById(R.id.offline_stream_txt);
            // The fixed value 30 fills the format string; it is formatted even when no view will
            // show it.
            String offlineTxt = String.format(activity.getApplicationContext().
                            getString(R.string.help_streamer_list_2_offline),
                    Integer.valueOf(30));
            // When the policy's layout has no offline_stream_txt, the formatted text is dropped
            // and the layout is returned as inflated.
            if (offline != null) {
                offline.setText(offlineTxt);
            }
            return view;
        }
    }

    public static class FindComputerFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = createView(inflater, container, getActivity());

            if (!ViewUtil.isTablet()) {
                getActivity().getActionBar().setTitle(R.string.settings_header_help_find_computer);
            }

            return view;
        }

        /**
         * The page's view; the androidx settings screen shows it too.
         */
        public static View createView(LayoutInflater inflater, ViewGroup container, Activity activity) {
            View view;
            int layoutRes = ProductPolicyFactory.getPolicy().getDiscoveryLayoutRes();

            view = inflater.inflate(layoutRes, container, false/*required*/);

            // update discovery instruction
            TextView text = (TextView) view.findViewById(R.id.help_discovery3_content);

            String format = activity.getResources().getString(R.string.help_discovery_3_context);
            // The product name in the discovery text comes from the product policy.
            String name = activity.getResources().getString(ProductPolicyFactory.getPolicy().getAppNameRes());
            // The app name from the policy fills the discovery format string, so each product
            // names itself in the instruction.
            String discover3 = String.format(format, name);

            // As above, a layout without this view keeps its own content.
            if (text != null) {
                text.setText(discover3);
            }

            ViewUtil.applyLayout(view, activity);

            return view;
        }
    }
}
