/*
 * Shows the "find your computer" help page by titling the action bar and returning a view from
 * HelpEnterprise when the product is STE, else from HelpPersonal.
 */
package com.galsario.remote.preference.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.policy.ProductPolicy.ProductPolicyFactory;
import com.galsario.remote.preference.pad.HelpEnterprise;
import com.galsario.remote.preference.pad.HelpPersonal;

/**
 * The "find your computer" help page of the settings screen: the enterprise or the personal page,
 * as the legacy settings show them.
 */
public class FindComputerFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.settings_header_help_find_computer);
        }

        // Both variants receive the activity, and the choice is made again each time the view is
        // created.
        if (ProductPolicyFactory.isSte()) {
            return HelpEnterprise.FindComputerFragment.createView(inflater, container, getActivity());
        }
        return HelpPersonal.FindComputerFragment.createView(inflater, container, getActivity());
    }
}
