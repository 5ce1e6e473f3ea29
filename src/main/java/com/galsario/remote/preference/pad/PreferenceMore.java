/*
 * Hosts the "More" settings screen as a PreferenceActivity whose headers come from an XML resource
 * chosen by product type, and holds the About and Acknowledgement fragments those headers can
 * open. onResume sends an offline enterprise user to login or runs an STE auto sign-in check.
 * isValidFragment limits which fragment class names the activity will instantiate.
 */
package com.galsario.remote.preference.pad;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.galsario.remote.ActionBarHelper;
import com.galsario.remote.pad.business.R;
import com.galsario.remote.policy.ProductPolicy.ProductPolicyFactory;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.NetworkHelper;
import com.galsario.remote.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class PreferenceMore extends PreferenceActivity {
    public static class AboutFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = createView(inflater, container, getActivity());

            if (!ViewUtil.isTablet()) {
                getActivity().getActionBar().setTitle(R.string.settings_header_about);
            }

            return view;
        }

        /**
         * The page's view; the androidx settings screen shows it too.
         */
        public static View createView(LayoutInflater inflater, ViewGroup container, Activity activity) {
            View view = inflater.inflate(R.layout.fragment_settings_about, container, false/*required*/);

            ViewUtil.applyLayout(view, activity);

            // Fallback values shown if the package lookup fails, so the version line is always
            // filled.
            String versionName = "?.?.?.?";
            int versionCode = 0;

            try {
                PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);

                versionName = packageInfo.versionName;
                versionCode = packageInfo.versionCode;

            } catch (PackageManager.NameNotFoundException e) {
            }

            // version_info is formatted with the name and then the code, for example "?.?.?.?" and
            // 0 after a failed lookup.
            String infoString = String.format(activity.getResources().getString(R.string.version_info), versionName, versionCode);

            TextView installVersion = (TextView) view.findViewById(R.id.version_info);
            installVersion.setText(infoString);

            return view;
        }

    }

    public static class AcknowledgementFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            String url = Common.getAcknowledgementUrl();

            View view = inflater.inflate(R.layout.fragment_settings_acknowledgement, container, false/*required*/);
            // Forces software rendering for this view and its WebView child; null means no custom
            // Paint for the layer.
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null/*must*/);

            ViewUtil.applyLayout(view, getActivity());

            WebView webView = (WebView) view.findViewById(R.id.acknowledgement);

            // Default font size 12 and a transparent background, then the URL supplied by Common
            // is loaded.
            webView.getSettings().setDefaultFontSize(12);
            webView.setBackgroundColor(Color.TRANSPARENT);
            webView.loadUrl(url);

            if (!ViewUtil.isTablet()) {
                getActivity().getActionBar().setTitle(R.string.settings_header_acknowledge);
            }

            return view;
        }

    }

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The action bar gets the More title and an enabled home button, which
        // onOptionsItemSelected handles.
        ActionBarHelper actionBar = new ActionBarHelper(PreferenceMore.this);
        actionBar.setTitle(R.string.menu_more);
        actionBar.setHomeEnabled(true, 0);

        // Passes the current single or multi pane mode to ViewUtil.
        ViewUtil.setMultiPane(isMultiPane());
    }

    @Override
    public void onBuildHeaders(List<Header> target) {

        // The same product test and XML resources are used in isValidFragment, so both methods
        // accept the same headers.
        if (Common.isEnterpriseProduct()) {
            loadHeadersFromResource(R.xml.preference_headers_more_ste, target);
        } else {
            loadHeadersFromResource(R.xml.preference_headers_more, target);
        }

        ViewUtil.applyLayout(PreferenceMore.this);
    }

    @Override
    protected boolean isValidFragment(String fragmentName) {
        // A null name is always rejected.
        if (fragmentName == null) {
            return false;
        }

        // Any class in this package or a subpackage passes, for example
        // com.galsario.remote.preference.pad.FragmentAccountInfo, opened from
        // FragmentGalsarioAccount.
        if (fragmentName.startsWith(PreferenceMore.class.getPackage().getName() + ".")) {
            return true;
        }

        // Other names pass only if they equal the fragment of a header loaded from the same XML
        // resource as onBuildHeaders.
        List<Header> headers = new ArrayList<Header>();
        if (Common.isEnterpriseProduct()) {
            loadHeadersFromResource(R.xml.preference_headers_more_ste, headers);
        } else {
            loadHeadersFromResource(R.xml.preference_headers_more, headers);
        }

        for (Header header : headers) {
            if (fragmentName.equals(header.fragment)) {
                return true;
            }
        }

        return false;
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // In single pane mode a header click moves to a new page, so the page transfer flag is set
        // before super handles the click.
        if (!isMultiPane()) {
            Common.setPageTransfer(true);
        }

        super.onListItemClick(l, v, position, id);
    }

    @Override
    public void onResume() {
        // An enterprise product with no network goes straight to login, and the STE auto sign-in
        // check is skipped; super.onResume runs in both cases afterwards.
        if (!NetworkHelper.isNetworkConnected(this) && Common.isEnterpriseProduct()) {
            Common.launchLogin(this, false, false);
        }
        else if (ProductPolicyFactory.isSte()) {
            Common.checkAutoSignIn(this);
        }

        super.onResume();
    }

    @Override
    protected void onUserLeaveHint() {
        // Only STE products mark the session as deferred when the user leaves the app.
        if (ProductPolicyFactory.isSte()) {
            Common.setDeferred(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;

        // handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:

                // app icon in action bar clicked
                finish();

                // Only the home item is handled, by closing this activity; any other item returns
                // false so the framework can keep looking for a handler.
                ret = true;
                break;

            default:
                break;
        }

        return ret;
    }

}
