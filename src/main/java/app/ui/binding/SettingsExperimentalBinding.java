/*
 * Binds the settings_experimental_content layout to typed fields: a PreferenceListView and a
 * LinearLayout panel, both found below a LinearLayout root. The inflate overloads inflate the
 * layout without letting the inflater attach it, add it to the parent by hand when asked, and then
 * call bind. bind looks up experimental_pref_list before fragment_panel and constructs the binding
 * only when both exist, so a returned instance never holds a null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.preference.PreferenceListView;

public final class SettingsExperimentalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PreferenceListView experimentalPrefList;

  @NonNull
  public final LinearLayout fragmentPanel;

  private SettingsExperimentalBinding(@NonNull LinearLayout rootView,
      @NonNull PreferenceListView experimentalPrefList, @NonNull LinearLayout fragmentPanel) {
    this.rootView = rootView;
    this.experimentalPrefList = experimentalPrefList;
    this.fragmentPanel = fragmentPanel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsExperimentalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsExperimentalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.settings_experimental_content, parent, false);
    // If parent is null while attachToParent is true, addView throws after inflation and before
    // bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsExperimentalBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.experimental_pref_list;
      PreferenceListView experimentalPrefList = ViewBindings.findChildViewById(rootView, id);
      if (experimentalPrefList == null) {
        break missingId;
      }

      id = R.id.fragment_panel;
      LinearLayout fragmentPanel = ViewBindings.findChildViewById(rootView, id);
      if (fragmentPanel == null) {
        break missingId;
      }

      // Both views have been found by this point. A root that is not a LinearLayout still fails at
      // this cast with ClassCastException.
      return new SettingsExperimentalBinding((LinearLayout) rootView, experimentalPrefList,
          fragmentPanel);
    }
    // If both views are absent, only experimental_pref_list is named, because the first failed
    // lookup ends the search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
