/*
 * Opens PreferenceSettings straight on one page by naming the fragment class in
 * EXTRA_SHOW_FRAGMENT, after the Cloud rule has put the account in the cloud context. The
 * account-info tests sign in, set the business product type and follow the account page's link,
 * then read team rows back by view id. A page the headers do not list is refused with an
 * IllegalArgumentException. The specify-IP tests check both the list on screen and what
 * ServerDatabase stores under the account's email, and the experimental page toggles an option
 * through item clicks.
 */
package com.galsario.remote.preference.pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galsario.remote.Cloud;
import com.galsario.remote.FreshApp;
import com.galsario.remote.Wait;
import com.galsario.remote.bean.IPPortPairBean;
import com.galsario.remote.pad.business.R;
import com.galsario.remote.policy.ProductPolicy.ProductPolicyFactory;
import com.galsario.remote.preference.PreferenceValues;
import com.galsario.remote.serverlist.ServerDatabase;
import com.galsario.remote.utils.Common;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The legacy settings pages, started as a device starts a PreferenceActivity page: by the fragment extra. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceSettingsTest {

    private static final String EMAIL = "ann@corp.example";
    private static final String PASSWORD = "s3cret";

    @Rule
    public final FreshApp fresh = new FreshApp();
    @Rule
    public final Cloud cloud = new Cloud(EMAIL, PASSWORD);

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The account as the login screen leaves it in the cloud context, with the certificate accepted.
        cloud.enter();
    }

    /**
     * PreferenceActivity reads the extra to pick its first fragment; the short idle lets that
     * fragment's views attach before the caller looks them up.
     */
    private PreferenceSettings open(Class<?> page) {
        Intent intent = new Intent(app, PreferenceSettings.class)
                .putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, page.getName());
        PreferenceSettings settings = fresh.open(PreferenceSettings.class, intent);
        Wait.idle(10);
        return settings;
    }

    /**
     * Collects, in order, the text of the view with this id in each child that has one; children
     * without it, such as headers, are skipped.
     */
    private static List<String> texts(ViewGroup rows, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView t = rows.getChildAt(i).findViewById(id);
            if (t != null) {
                out.add(t.getText().toString());
            }
        }
        return out;
    }

    /** Signs in, then opens account info from the account page's link, as the business line offers it. */
    private ViewGroup openAccountInfo() {
        // Signs in first so the team request has an account; the product type is then set before
        // the page that reads it opens.
        cloud.signIn();
        // The login screen's switch to the business line sets the product type.
        ProductPolicyFactory.setProductType(Common.ProductType.STB);

        PreferenceSettings settings = open(FragmentGalsarioAccount.class);
        settings.findViewById(R.id.accountifo_link).performClick();
        // The link brings up the account-info fragment; its root view is the ViewGroup whose
        // children become the team rows.
        Wait.until("account info page", () -> settings.findViewById(R.id.fragment_accountinfo) != null);
        return settings.findViewById(R.id.fragment_accountinfo);
    }

    @Test
    public void accountInfoListsTheAccountsTeams() {
        // Three teams for one account: only the one whose last argument is "0" is expected to show
        // the expired string in place of its status, while "86400" still shows trial.
        cloud.server.addTeam(EMAIL, "t-1", "Design", EMAIL, "owner", "active", "");
        cloud.server.addTeam(EMAIL, "t-2", "Support", "boss@corp.example", "member", "trial", "86400");
        cloud.server.addTeam(EMAIL, "t-3", "Sales", "boss@corp.example", "member", "trial", "0");
        ViewGroup teams = openAccountInfo();
        Wait.until("teams listed", () -> teams.getChildCount() == 3);
        // The progress dialog closes only after loading, so waiting on both reads the finished
        // list.
        Wait.until("progress ended", () -> !ShadowDialog.getLatestDialog().isShowing());

        assertEquals(List.of("Design", "Support", "Sales"), texts(teams, R.id.team_name));
        assertEquals(List.of("owner", "member", "member"), texts(teams, R.id.team_role));
        assertEquals(List.of("active", "trial", app.getString(R.string.account_info_team_state_expired)),
                texts(teams, R.id.team_status));
    }

    @Test
    public void accountInfoThatTheServerRefusesEndsItsProgress() {
        cloud.server.addTeam(EMAIL, "t-1", "Design", EMAIL, "owner", "active", "");
        // The next teams request answers 500 although a team exists; the page must still close its
        // progress dialog and list nothing.
        cloud.server.failNext("teams", 500);
        ViewGroup teams = openAccountInfo();
        Wait.until("progress ended", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, teams.getChildCount());
    }

    @Test
    public void aPageTheHeadersDoNotNameIsRefused() {
        Intent intent = new Intent(app, PreferenceSettings.class)
                .putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, FragmentAccountInfo.class.getName());
        // Built with Robolectric directly, not through the rule, so the exception from setup
        // reaches this catch; its message must name the refused class.
        try {
            Robolectric.buildActivity(PreferenceSettings.class, intent).setup();
            fail("account info opened without the account page");
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(FragmentAccountInfo.class.getName()));
        }
    }

    /**
     * Opens the database under the account's email, reads the added addresses as host:port and
     * closes it, so each call reads the stored state afresh.
     */
    private List<String> storedAddresses() {
        ServerDatabase db = new ServerDatabase();
        db.open(app, EMAIL);
        List<String> out = new ArrayList<>();
        for (IPPortPairBean bean : db.getAddedIps()) {
            out.add(bean.getIPAddress() + ":" + bean.getPort());
        }
        db.close();
        return out;
    }

    @Test
    public void specifyIpAddsAndRemovesAnAddress() {
        PreferenceSettings settings = open(FragmentSpecifyIP.class);
        ((EditText) settings.findViewById(R.id.advanced_ip_text)).setText("192.168.10.20");
        ((EditText) settings.findViewById(R.id.advanced_port_text)).setText("6790");
        View add = settings.findViewById(R.id.advanced_add_btn);
        // The add button is enabled only while both fields hold input the page accepts.
        assertTrue(add.isEnabled());
        add.performClick();
        assertEquals(List.of("192.168.10.20:6790"), storedAddresses());

        ListView list = settings.findViewById(R.id.ip_list_view);
        // On screen each part is wrapped in brackets, unlike the stored host:port form.
        Wait.until("address listed", () -> texts(list, R.id.ip_item_title).size() == 1);
        assertEquals(List.of("[192.168.10.20]:[6790]"), texts(list, R.id.ip_item_title));

        // Child index of the first data row: header views come before it, less any positions
        // scrolled off the top.
        View row = list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
        // Deleting asks for confirmation; the positive button confirms, after which both the row
        // and the stored address are gone.
        row.findViewById(R.id.advanced_del_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Wait.until("address removed", () -> texts(list, R.id.ip_item_title).isEmpty());
        assertEquals(List.of(), storedAddresses());
    }

    @Test
    public void specifyIpRefusesAPortOutOfRange() {
        PreferenceSettings settings = open(FragmentSpecifyIP.class);
        ((EditText) settings.findViewById(R.id.advanced_ip_text)).setText("192.168.10.20");
        ((EditText) settings.findViewById(R.id.advanced_port_text)).setText("65536");
        // 65536 is one above the largest TCP port, so the button stays disabled, the port
        // description shows the error string and nothing is stored.
        assertFalse(settings.findViewById(R.id.advanced_add_btn).isEnabled());
        assertEquals(settings.getString(R.string.settings_header_specify_ip_port_err),
                ((TextView) settings.findViewById(R.id.advanced_port_text_desc)).getText().toString());
        assertEquals(List.of(), storedAddresses());
    }

    @Test
    public void experimentalPageTogglesItsOptions() {
        // The enterprise line shows no options on this page; the business line lists them.
        ProductPolicyFactory.setProductType(Common.ProductType.STB);
        // Under the business line the page lists one option, low-latency audio.
        PreferenceSettings settings = open(FragmentExperimental.class);
        ListView list = settings.findViewById(R.id.experimental_pref_list);
        Wait.until("options listed", () -> !texts(list, R.id.prefTitle).isEmpty());
        assertEquals(List.of(settings.getString(R.string.settings_low_latency_audio_support)),
                texts(list, R.id.prefTitle));

        // Adapter position of the first item after the headers; the child index subtracts the
        // first visible position, as in the IP list.
        int position = list.getHeaderViewsCount();
        CheckBox box = list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(R.id.prefCheckbox);
        // Reads the stored value, so each assertion checks the saved preference and not only the
        // checkbox.
        PreferenceValues values = new PreferenceValues(app);
        assertFalse(values.isLowLatencyAudioEnabled());
        // Each item click flips both the checkbox and the stored value; the second click returns
        // both to off.
        shadowOf(list).performItemClick(position);
        assertTrue(box.isChecked());
        assertTrue(values.isLowLatencyAudioEnabled());
        shadowOf(list).performItemClick(position);
        assertFalse(box.isChecked());
        assertFalse(values.isLowLatencyAudioEnabled());
    }
}
