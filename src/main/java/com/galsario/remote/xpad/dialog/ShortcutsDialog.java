/*
 * Lists the shortcut buttons of each built-in profile as icon-and-name pairs. onCreate walks
 * ProfileManager's built-in items and keeps only widgets whose device type is BUTTON. For each one
 * it resolves the foreground-up image path to a drawable id through DrawableResolver and pairs
 * that id with the widget name. Each profile becomes a ProfileSection, which addProfileSection
 * inflates into a titled table and appends to shortcutsLayout, in the order the items are
 * returned.
 */
package com.galsario.remote.xpad.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import app.keyicon.IntStringPair;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.xpad.DrawableResolver;
import com.galsario.remote.xpad.bar.ProfileManager;
import com.galsario.remote.xpad.profile.dao.DeviceInfo;
import com.galsario.remote.xpad.profile.dao.WidgetInfo;

import java.util.ArrayList;
import java.util.List;

public class ShortcutsDialog extends AlertDialog {
	private DrawableResolver iconResolver;
	/**
	 * Container that holds every section. It is assigned in onCreate before any addProfileSection
	 * call, which appends to it.
	 */
	private LinearLayout shortcutsLayout;

	public ShortcutsDialog(Context context) {
		super(context);
		this.iconResolver = new DrawableResolver(context);
	}

	/**
	 * Rows hold two shortcuts each, so an odd count leaves the last row with only a left half. For
	 * example, 5 shortcuts give i = 0, 2, 4, which makes three rows, and at i = 4 the right icon
	 * and text are hidden. An empty array still adds the title with an empty table.
	 */
	private void addProfileSection(ProfileSection profile) {
		View section = getLayoutInflater().inflate(
				R.layout.xpad_default_shortcuts_view_layout, null);
		TextView titleText = (TextView) section
				.findViewById(R.id.profile_title);
		titleText.setText(profile.title);
		TableLayout sectionTable = (TableLayout) section
				.findViewById(R.id.profile_shortcuts_table);
		int shortcutsRemain = profile.shortcuts.length;
		// Two shortcuts per table row: left and right
		for (int i = 0; i < shortcutsRemain; i += 2) {
            TableRow row = new TableRow(getContext());
			LinearLayout row2 = (LinearLayout) getLayoutInflater().inflate(R.layout.xpad_default_shortcuts_row_layout, null);
            ImageView leftImg = ((ImageView)row2.findViewById(R.id.shortcut_left_icon));
            TextView leftText = ((TextView)row2.findViewById(R.id.shortcut_left_text));
            // number is used as the image resource id and text as the label.
            leftImg.setImageResource(profile.shortcuts[i].number);
            leftText.setText(profile.shortcuts[i].text);
			if (i + 1 >= shortcutsRemain) {
				// GONE rather than INVISIBLE, so the hidden half takes no space in the row.
				row2.findViewById(R.id.shortcut_right_icon).setVisibility(View.GONE);
				row2.findViewById(R.id.shortcut_right_text).setVisibility(View.GONE);
			} else {
                ImageView rightImg = ((ImageView)row2.findViewById(R.id.shortcut_right_icon));
                TextView rightText = ((TextView)row2.findViewById(R.id.shortcut_right_text));
                rightImg.setImageResource(profile.shortcuts[i + 1].number);
                rightText.setText(profile.shortcuts[i + 1].text);
			}
			row.addView(row2);
			sectionTable.addView(row);
		}
		this.shortcutsLayout.addView(section);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        View box = getLayoutInflater().inflate(R.layout.gamepad_default_shortcuts_dialog, null);
		// Must be assigned before the loop below, since addProfileSection adds to it.
		this.shortcutsLayout = (LinearLayout) box
				.findViewById(R.id.xpad_default_profile_shortcuts_list);

		List<ProfileManager.Item> items = ProfileManager.getBuiltinItems();
		for (ProfileManager.Item item : items) {
			List<IntStringPair> collect = new ArrayList<IntStringPair>();
			List<WidgetInfo> iList = item.getData().getWidgetList();
			for (WidgetInfo i : iList) {
				// Widgets of any other device type are left out, so a profile without buttons gets
				// an empty table.
				if (DeviceInfo.DeviceType.BUTTON == i.getDeviceType()) {
                    String iconPath = i.getForegroundUp();
                    int iconId = iconResolver.getDrawableId(iconPath);
                    // Icon id first and widget name second, matching the number and text fields
                    // read in addProfileSection.
                    IntStringPair pair = new IntStringPair(iconId, i.getName());
					collect.add(pair);
				}
			}
			ProfileSection section = new ProfileSection(item.getData()
					.getTitle(),
                    collect.toArray(new IntStringPair[collect.size()]));
			addProfileSection(section);
		}
        this.setView(box);
		super.onCreate(savedInstanceState);
	}

	/**
	 * Pairs a profile title with its shortcut pairs, holding the references it is given.
	 */
	class ProfileSection {
		public String title;
		public app.keyicon.IntStringPair shortcuts[];

		public ProfileSection(String title, app.keyicon.IntStringPair[] formed) {
			super();
			this.title = title;
			this.shortcuts = formed;
		}
	}
}
