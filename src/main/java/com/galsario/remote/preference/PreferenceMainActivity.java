package com.galsario.remote.preference;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.ui.binding.ActivityPreferenceBinding;

import com.galsario.remote.pad.business.R;

/**
 * The settings screen: a toolbar over preference_content, which shows {@link FragmentMainGeneral}
 * and the pages it opens. The intent's extras reach the fragment (ARG_KEY_PREFS_CODE opens a page
 * at once).
 */
public class PreferenceMainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityPreferenceBinding binding = ActivityPreferenceBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // With the toolbar as the action bar, each page's getSupportActionBar sets the title shown
        // here.
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // After a recreation the fragment manager restores the pages itself.
        if (savedInstanceState == null) {
            // Tagged so the main page can be found again by FRAGMENT_TAG.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.preference_content, new FragmentMainGeneral(), FragmentMainGeneral.FRAGMENT_TAG)
                    .commit();
        }
    }

    /**
     * Up leaves the current page like Back: to the settings list, or out of the settings.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Returning true consumes Up so the default handling does not also run.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
