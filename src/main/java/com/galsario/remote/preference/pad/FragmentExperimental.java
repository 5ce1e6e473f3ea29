/*
 * Builds the experimental settings page, whose layout depends on the product policy. Under the ste
 * policy the preference list is hidden, and a header and footer go straight into the panel. That
 * footer has a send-log button and, when viewLogEnabled, a view-log button that toggles a table of
 * tracking entries. Otherwise the header and footer wrap the preference list. The list holds the
 * low latency audio item only when app.isOpenSlesAvailable() is true, and the log table's
 * visibility is saved and restored across recreation.
 */
package com.galsario.remote.preference.pad;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.galsario.remote.FeedbackMailHelper;
import com.galsario.remote.RemoteApp;
import com.galsario.remote.bean.PreferenceBean;
import com.galsario.remote.pad.business.R;
import com.galsario.remote.policy.ProductPolicy.ProductPolicyFactory;
import com.galsario.remote.preference.PreferenceListAdapter;
import com.galsario.remote.preference.PreferenceListView;
import com.galsario.remote.preference.PreferenceValues;
import com.galsario.remote.tracking.ste.BasicTrackingEntry;
import com.galsario.remote.tracking.ste.TrackingAgent;
import com.galsario.remote.tracking.ste.TrackingEntry;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FragmentExperimental extends Fragment implements View.OnClickListener {
    private static final Logger log = LoggerFactory.getLogger("ST-Main");

    private PreferenceListView prefList;
    private LinearLayout panel;
    private TextView experimentalText;

    private Button viewLogButton;
    private Button sendLogButton;
    private TableLayout logTable;

    /**
     * When false, setupViews hides the view-log button and gives it no listener.
     */
    private boolean viewLogEnabled = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        log.trace("");
        super.onActivityCreated(savedInstanceState);

        if (!ViewUtil.isCompactLayout()) {
            final ActionBar bar = getActivity().getActionBar();
            if (ProductPolicyFactory.isSte()) {
                bar.setTitle(R.string.settings_advance_ste);
            } else {
                bar.setTitle(R.string.settings_header_experimental_features);
            }


        }

        // Views must be set up first, because setupPreferences fills the prefList that setupViews
        // looks up.
        setupViews();
        setupPreferences();

        // Brings back a log table that was shown at save time. logTable is only looked up under
        // the ste policy, so in other modes this is skipped.
        if (logTable != null && savedInstanceState != null && savedInstanceState.getBoolean("log_visible", false)) {
            toggleLogTable();
        }
    }

    private void setupViews() {
        prefList = (PreferenceListView) getActivity().findViewById(R.id.experimental_pref_list);
        panel = (LinearLayout) getActivity().findViewById(R.id.fragment_panel);

        final LayoutInflater inflater = LayoutInflater.from(getActivity().getApplicationContext());

        final View header = inflater.inflate(R.layout.settings_experimental_header, prefList, false);

        // Here header and footer go into panel because prefList is hidden. The footer must be
        // added before the lookups below, which search the activity's views.
        if (ProductPolicyFactory.isSte()) {
            final View footer = inflater.inflate(R.layout.settings_experimental_footer_ste, prefList, false);
            prefList.setVisibility(View.GONE);

            panel.addView(header);
            panel.addView(footer);

            experimentalText = (TextView) getActivity().findViewById(R.id.experimental_text);
            experimentalText.setVisibility(View.GONE);

            // log
            viewLogButton = (Button) getActivity().findViewById(R.id.view_log_btn);
            logTable = (TableLayout) getActivity().findViewById(R.id.log_table);


            if (viewLogEnabled) {
                viewLogButton.setOnClickListener(this);
            }
            else {
                viewLogButton.setVisibility(View.GONE);
            }

        } else {
            final View footer = inflater.inflate(R.layout.settings_experimental_footer, prefList, false);

            // Header and footer are added with isSelectable false, so list clicks on them are
            // ignored.
            prefList.addHeaderView(header, null, false);
            prefList.addFooterView(footer, null, false);
        }

        // send log
        sendLogButton = (Button) getActivity().findViewById(R.id.send_log_btn);

        // The send-log button is taken from whichever footer was added. It is active in ste mode,
        // internal builds or test mode, and hidden otherwise.
        if (ProductPolicyFactory.isSte() || Common.isInternalBuild() || Common.isTestMode()) {
            sendLogButton.setOnClickListener(this);
        }
        else {
            sendLogButton.setVisibility(View.GONE);
        }

    }

    private void setupPreferences() {
        final RemoteApp app = (RemoteApp) getActivity().getApplication();
        final PreferenceValues values = new PreferenceValues(getActivity());

        // Stays empty when the audio item is not added, and is still passed to prefList.
        final List<PreferenceBean> preferences = new ArrayList<PreferenceBean>();

        // low latency audio support
        if (app.isOpenSlesAvailable()) {
            preferences.add(new PreferenceBean("SP_KEY_LOW_LATENCY_AUDIO_SUPPORT",
                    R.string.settings_low_latency_audio_support, R.string.settings_low_latency_audio_support_summary,
                    values.isLowLatencyAudioEnabled()));
        }

        // Changes are only logged here.
        final PreferenceListAdapter.OnPreferenceChangedListener listener =
                new PreferenceListAdapter.OnPreferenceChangedListener() {
                    @Override
                    public void onPreferenceChanged(String key, Object value) {
                        log.debug("<Key:" + key + "> Value=" + value);
                    }
                };

        prefList.setPreferences(preferences, listener);

        prefList.setFooterDividersEnabled(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.settings_experimental_content, container, false);

        ViewUtil.applyLayout(view, getActivity());
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_log_btn:
                // Passes the app's log file to the feedback mail helper.
                FeedbackMailHelper.sendFeedbackMail(getActivity(), null, true, null,
                        ((RemoteApp) getActivity().getApplication()).getLogFile());
                break;

            case R.id.view_log_btn:
                toggleLogTable();
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // logTable is null outside ste mode, so no flag is saved and the restore check finds the
        // default false.
        if (logTable != null) {
            outState.putBoolean("log_visible", logTable.isShown());
        }
    }

    private void toggleLogTable() {
        // isShown also needs every ancestor to be visible and the view to be attached. A table
        // hidden by its parent therefore counts as hidden and is rebuilt and set visible.
        if (logTable.isShown()) {
            logTable.setVisibility(View.GONE);
        } else {
            populateLog();
            logTable.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Header cell with bold text. The last column gets the right-edge background.
     */
    private TextView createLogCell(String value, boolean right) {
        final TextView tv = new TextView(getActivity());

        tv.setText(value);
        tv.setTypeface(null, Typeface.BOLD);
        if (right) {
            tv.setBackgroundResource(R.drawable.ste_view_log_cell_bg_right);
        } else {
            tv.setBackgroundResource(R.drawable.ste_view_log_cell_bg);
        }
        tv.setPadding(3, 1, 3, 1);
        return tv;
    }

    /**
     * Body cell whose background follows its position: the last row gets a bottom edge, the last
     * column a right edge, and a cell that is both gets the all-sides background. For example,
     * with three entries the detail cell of row 3 uses the all-sides background.
     */
    private TextView createLogCell(String value, boolean bottom, boolean right) {
        final TextView tv = new TextView(getActivity());
        tv.setText(value);

        if (bottom && right) {
            tv.setBackgroundResource(R.drawable.ste_view_log_cell_bg_all);
        } else if (right) {
            tv.setBackgroundResource(R.drawable.ste_view_log_cell_bg_right);
        } else if (bottom) {
            tv.setBackgroundResource(R.drawable.ste_view_log_cell_bg_bottom);
        } else {
            tv.setBackgroundResource(R.drawable.ste_view_log_cell_bg);
        }
        tv.setPadding(3, 1, 3, 1);
        return tv;
    }

    /**
     * Rebuilds the table on every call. It removes the old rows, adds a header row of five titles,
     * then adds one row per tracking entry, numbered from 1. A null entry list adds nothing at
     * all, while an empty list gives just the header.
     */
    private void populateLog() {
        if (logTable != null) {
            logTable.removeAllViews();

            final ArrayList<TrackingEntry> logs = TrackingAgent.getEntries();

            if (logs != null) {
                final Activity act = getActivity();

                TableRow row = new TableRow(act);

                row.addView(createLogCell(act.getString(R.string.settings_log_index), false));
                row.addView(createLogCell(act.getString(R.string.settings_log_date), false));
                row.addView(createLogCell(act.getString(R.string.settings_log_level), false));
                row.addView(createLogCell(act.getString(R.string.settings_log_category), false));
                row.addView(createLogCell(act.getString(R.string.settings_log_description), true));

                logTable.addView(row, new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                // Index of the last entry. For an empty list it is -1, so no row matches it.
                final int lastLine = logs.size() - 1;
                final TableRow.LayoutParams param = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                for (int i = 0; i < logs.size(); i++) {
                    row = new TableRow(act);
                    // Cast assumes every record in the store is a BasicTrackingEntry.
                    BasicTrackingEntry entry = (BasicTrackingEntry) logs.get(i);

                    row.addView(createLogCell(Integer.toString(i + 1), (i == lastLine), false), param);
                    row.addView(createLogCell(entry.getDate(), (i == lastLine), false), param);
                    row.addView(createLogCell(entry.getCategory(), (i == lastLine), false), param);
                    row.addView(createLogCell(entry.getAction(), (i == lastLine), false), param);
                    // The last cell is added without param, so it takes the row's default layout
                    // params.
                    row.addView(createLogCell(entry.getDetail(), (i == lastLine), true));

                    logTable.addView(row, new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
