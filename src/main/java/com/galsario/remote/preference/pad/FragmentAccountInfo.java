/*
 * Shows the account's teams as inflated rows, one per team, each with name, role and status. On a
 * fresh start it creates a cloud task for the team list and shows a progress dialog that the user
 * cannot cancel. onResult hides the dialog, reads the teams from the result bundle and posts row
 * building to the handler. The team list is saved into the instance state, so a recreated fragment
 * rebuilds its rows without a new request, unless the saved list is null.
 */
package com.galsario.remote.preference.pad;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsario.remote.cloud.xml.FulongTeam;
import com.galsario.remote.cloud.xml.FulongTeams;
import com.galsario.remote.cloud2.FulongContext;
import com.galsario.remote.cloud2.task.CloudAccessTask;
import com.galsario.remote.cloud2.task.CloudTaskFactory;
import com.galsario.remote.pad.business.R;
import com.galsario.remote.utils.ViewUtil;

import java.io.Serializable;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FragmentAccountInfo extends Fragment implements CloudAccessTask.CaTaskStatusListener {
    private static final Logger log = LoggerFactory.getLogger("ST-Main");

    /**
     * Created in requestTeams on the calling thread. onResult posts row building to it, so rows
     * are built on that thread whichever thread delivers the result.
     */
    private Handler handler;
    /**
     * Current team request. requestTeams cancels any previous task before creating a new one.
     */
    private CloudAccessTask accessTask = null;
    private FulongTeams teams = null;
    private ProgressDialog progressDialog;

    // views
    private LinearLayout teamContainer;

    /**
     * Teams from the last result or from restored state. It stays null until one of them supplies
     * a list.
     */
    private List<FulongTeam> teamList = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_account_info, container, false);
        ViewUtil.applyLayout(view, getActivity());

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (!ViewUtil.isCompactLayout()) {
            this.getActivity().getActionBar().setTitle(R.string.settings_header_account_info);
        }

        bindViews();

        // A null bundle means a fresh start, so the teams are fetched. A restored bundle reuses
        // the saved list when it holds one.
        if (savedInstanceState == null) {
            requestTeams();
        } else {
            teamList = (List<FulongTeam>) savedInstanceState.getSerializable("mTeamList");
            if (teamList == null) {
                requestTeams();
            } else {
                populateTeams();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // A showing dialog is dismissed as state is saved. After recreation it appears again only
        // if requestTeams runs.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }

        // save members
        outState.putSerializable("mTeamList", (Serializable) this.teamList);

        super.onSaveInstanceState(outState);
    }

    private void bindViews() {
        // Looks the container up in the activity's view tree, so the fragment view must already be
        // attached. populateTeams adds its rows here.
        this.teamContainer = (LinearLayout) this.getActivity().findViewById(R.id.fragment_accountinfo);
    }

    private void requestTeams() {
        this.handler = new Handler();
        FulongContext fc = FulongContext.getInstance(getActivity());

        if (accessTask != null) accessTask.cancel();

        this.accessTask = fc.createTask(CloudTaskFactory.TASK_TEAMS);
        this.accessTask.setStatusListener(this);
        // Shown before the task starts: its result may come back, and hide it, before start returns.
        this.showProgress();
        this.accessTask.start();
    }

    private void showProgress() {
        // Each call builds a new dialog and replaces the field. Since it cannot be cancelled, only
        // hideProgress or onSaveInstanceState closes it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }

        });
        progressDialog.show();
    }

    private void hideProgress() {
        // The field is cleared only when the dialog was showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Appends one row per team to teamContainer without removing earlier rows, and stops once the
     * fragment has no activity. A team with no time left shows its user status. Otherwise the time
     * left is parsed, and a value of zero or less, or a parse failure that leaves -1, shows the
     * expired text. For example, "0" and "abc" give expired, while "30" gives the user status.
     */
    private void populateTeams() {
        if (teamList != null) {
            int total = teamList.size();
            for (int i = 0; i < total; i++) {
                if (getActivity() == null) {
                    break;
                }
                LinearLayout layout = (LinearLayout) getActivity().getLayoutInflater()
                        .inflate(R.layout.settings_account_info_table_layout, null);
                FulongTeam team = teamList.get(i);
                // add team to list
                TextView teamName = (TextView) layout.findViewById(R.id.team_name);
                TextView teamStatus = (TextView) layout.findViewById(R.id.team_status);
                TextView teamRole = (TextView) layout.findViewById(R.id.team_role);

                teamName.setText(team.getName());
                teamRole.setText(team.getUser_role());

                if (TextUtils.isEmpty(team.getTime_left())) {
                    teamStatus.setText(team.getUser_status());
                } else {
                    int leftTime = -1;
                    try {
                        leftTime = Integer.parseInt(team.getTime_left());
                    } catch (NumberFormatException e) {
                        log.error("FragmentAccountInfo::viewUpdate pasre time left fail");
                    }
                    if (leftTime <= 0) {
                        teamStatus.setText(R.string.account_info_team_state_expired);
                    } else {
                        teamStatus.setText(team.getUser_status());
                    }
                }

                teamContainer.addView(layout);
            }
        }
    }

    @Override
    public void onFinished(CloudAccessTask task) {

    }

    @Override
    public void onResult(CloudAccessTask task, final CloudAccessTask.TaskResult status) {
        // A null status is ignored and leaves the progress dialog showing.
        if (status == null) return;

        hideProgress();

        Bundle data = status.extraData;
        if (data != null) {
            teams = (FulongTeams) data.getSerializable("BUNDLE_KEY_TEAMS");
            if (teams != null) {
                teamList = teams.getTeams();
            }
        }
        // Rows are built only for taskState 1 with a team list present. Any other state just
        // leaves the dialog hidden.
        if (status.taskState == 1 && teamList != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    populateTeams();
                }
            });
        }
    }
}
