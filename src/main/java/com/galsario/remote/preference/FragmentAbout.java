/*
 * Shows the settings About page by setting the action bar title and returning the view that
 * PreferenceMore.AboutFragment builds, so this page and the legacy About page share one layout.
 */
package com.galsario.remote.preference;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.preference.pad.PreferenceMore;

/**
 * The About page of the settings screen, the same page as the legacy settings' About.
 */
public class FragmentAbout extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast assumes the host is an AppCompatActivity and throws ClassCastException
        // otherwise; a missing action bar only skips the title.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.settings_header_about);
        }

        return PreferenceMore.AboutFragment.createView(inflater, container, getActivity());
    }
}
