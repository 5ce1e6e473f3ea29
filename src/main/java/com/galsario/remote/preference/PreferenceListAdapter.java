/*
 * Shows boolean settings as rows with a title, an optional summary and a check box read from the
 * app's SharedPreferences. Taps go to onItemClick because the box itself is not clickable. That
 * method flips the box while this adapter is briefly set as its listener, and onCheckedChanged
 * writes the new value and tells the optional change listener. Attaching the listener only around
 * that flip keeps the setChecked calls in getView on recycled rows from writing preferences.
 */
package com.galsario.remote.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.galsario.remote.bean.PreferenceBean;
import com.galsario.remote.pad.business.R;
import com.galsario.remote.utils.Common;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PreferenceListAdapter extends ArrayAdapter<PreferenceBean> implements CompoundButton.OnCheckedChangeListener, AdapterView.OnItemClickListener {

    private SharedPreferences sharedPreferences;

    private int layoutRes;

    private static final Logger LOG   = LoggerFactory.getLogger("ST-Main");

    /**
     * Caches a row's views in its tag so recycled rows skip findViewById; summaryView may be null
     * when the layout has no summary.
     */
    private static class ViewHolder {
        TextView titleView;
        TextView summaryView;
        CheckBox checkBox;
    }

    public interface OnPreferenceChangedListener {
        public void onPreferenceChanged(String key, Object value);
    }

    private LayoutInflater inflater;
    private OnPreferenceChangedListener changeListener = null;

	public PreferenceListAdapter(Context context, int resourceId, List<PreferenceBean> items) {
		super(context, resourceId, items);

        layoutRes = resourceId;
        sharedPreferences = Common.getPreferences(getContext());

        inflater = LayoutInflater.from(context);
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PreferenceBean bean = getItem(position);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(layoutRes, null);
            holder.titleView = (TextView)convertView.findViewById(R.id.prefTitle);
            holder.summaryView = (TextView)convertView.findViewById(R.id.prefSummary);
            holder.checkBox = (CheckBox)convertView.findViewById(R.id.prefCheckbox);

            convertView.setTag(holder);
        }

        // Each bean's default value must be a Boolean; any other type throws inside the try, which
        // prints the error and leaves the row partly filled.
        holder = (ViewHolder) convertView.getTag();
        // Tags the box with its bean so onCheckedChanged can find the key to write.
        holder.checkBox.setTag(bean);
        try {
            holder.titleView.setText(bean.mTitle);
            if (holder.summaryView != null) {
                holder.summaryView.setText(bean.mSummary);
            }
            holder.checkBox.setChecked(sharedPreferences.getBoolean(bean.mPrefKey, (Boolean) bean.mDefValue));
            holder.checkBox.setClickable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Ignores boxes without a bean tag; commit writes synchronously before the listener hears
        // the new value.
        PreferenceBean bean = (PreferenceBean) buttonView.getTag();
        if (bean == null)
            return;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(bean.mPrefKey, isChecked).commit();
        if (changeListener != null) {
            changeListener.onPreferenceChanged(bean.mPrefKey, isChecked);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        try {
            // the row id is used as the item position
            PreferenceBean bean = getItem((int) l);
            if (bean == null)
                return;

            bean.toggleChecked();
            // The clicked view is a row built by getView, so its tag is the ViewHolder.
            ViewHolder holder = (ViewHolder) view.getTag();
            holder.checkBox.setOnCheckedChangeListener(this);
            // Flips the box's current state, which shows the stored value, so a change always
            // fires and the new value is saved.
            holder.checkBox.setChecked(!holder.checkBox.isChecked());
            holder.checkBox.setOnCheckedChangeListener(null);
        } catch (Exception e) {
            LOG.error("PreferenceListAdapter:"+e.toString());
        }
    }


    /**
     * The listener receives the preference key and the new Boolean after it has been saved.
     */
    public void setOnPreferenceChangedListener(OnPreferenceChangedListener listener) {
        changeListener = listener;
    }

}
