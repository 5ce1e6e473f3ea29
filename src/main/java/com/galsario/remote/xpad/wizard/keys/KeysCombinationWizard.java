/*
 * Lets the user build a key combination: pick a base key from tabbed icon grids, and toggle
 * modifier keys in either a mac row or a win row. Picking a grid item stores that key's event on
 * the bound EditableButtonInfo through applyPreset. Modifier views keep their state in their own
 * activated flag and Boolean side tag until getWidgetInfo calls commitModifiers, which writes the
 * system type, the modifier codes and a combined background image. The two rows share four slots
 * by index, and switching rows copies the activated state across. Touches on modifier views go
 * through a GestureDetector, which tells a tap from a long press.
 */
package com.galsario.remote.xpad.wizard.keys;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.utils.ViewUtil;
import com.galsario.remote.xpad.GamepadUtil;
import com.galsario.remote.xpad.dialog.XpadCombinationKeyMapDialog;
import com.galsario.remote.xpad.dialog.XpadWizardSubView;
import com.galsario.remote.xpad.editor.EditableButtonInfo;
import com.galsario.remote.xpad.profile.dao.ActionInfo;
import com.galsario.remote.xpad.profile.dao.EventCode;
import com.galsario.remote.xpad.profile.dao.LayoutGravity;
import com.galsario.remote.xpad.profile.dao.WidgetInfo;

import app.keyicon.KeyIcon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KeysCombinationWizard extends XpadWizardSubView implements AdapterView.OnItemClickListener, View.OnTouchListener {
	private static final Logger LOG = LoggerFactory.getLogger("ST-XPad");

	/**
	 * Preview of the chosen base key; set from the primary event on bind and from the tapped icon
	 * on selection.
	 */
	private ImageView eventImage; 

	private LinearLayout macKeysLayout;
	private LinearLayout winKeysLayout;

	private ImageView winButton;
	private ImageView macButton;
	/**
	 * Both arrays use the same slot order: 0 cmd/win, 1 ctrl, 2 shift, 3 opt/alt. showMacKeys,
	 * showWinKeys and commitModifiers pair the two rows by this index.
	 */
	private ImageView[] winKeys;
	private ImageView[] macKeys;

	/**
	 * Built in setupViews and fed by onTouch for every modifier-key event, so setupViews must run
	 * before any touch reaches those views.
	 */
	private GestureDetector gestureDetector;
	private TabHost tabHost;

	
	private static final String TAB_ALPHABET = "Alphabet";
	private static final String TAB_NUMBER = "Number";
	private static final String TAB_FUNCTION = "Function";
	private static final String TAB_OTHERS = "Others";

	/**
	 * Index i holds the grid of tab i, in the order setupTabs adds them; the tab-change listener
	 * depends on that match.
	 */
	private List<GridView> gridViews;

	/**
	 * Looks up the modifier views, wires their touch handling and picks the starting row:
	 * stepCount 3 shows the mac row, any other value the win row.
	 */
	private void setupViews(final Context context) {

		eventImage = (ImageView) contentView.findViewById(R.id.button_event_img);

		macKeysLayout = (LinearLayout) contentView.findViewById(R.id.key_combonation_mac_keys);
		winKeysLayout = (LinearLayout) contentView.findViewById(R.id.key_combonation_win_keys);

		winButton = (ImageView) contentView.findViewById(R.id.win_button);
		macButton = (ImageView) contentView.findViewById(R.id.mac_button);

		macKeys = new ImageView[4];
		winKeys = new ImageView[4];

		macKeys[0] = (ImageView) contentView.findViewById(R.id.key_mac);
		macKeys[1] = (ImageView) contentView.findViewById(R.id.key_mac_ctrl);
		macKeys[2] = (ImageView) contentView.findViewById(R.id.key_mac_shift);
		macKeys[3] = (ImageView) contentView.findViewById(R.id.key_mac_opt);

		winKeys[0] = (ImageView) contentView.findViewById(R.id.key_win);
		winKeys[1] = (ImageView) contentView.findViewById(R.id.key_win_ctrl);
		winKeys[2] = (ImageView) contentView.findViewById(R.id.key_win_shift);
		winKeys[3] = (ImageView) contentView.findViewById(R.id.key_win_alt);

		for (int i = 0; i < 4; i++) {
			macKeys[i].setOnTouchListener(this);
			winKeys[i].setOnTouchListener(this);
		}

		// This runs for every touch event on the button, not only a tap; the row is switched only
		// when it is not already the one shown.
		winButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (!winButton.isActivated())
					showWinKeys();
				return true;
			}
		});
		// Same rule as the win button: a touch switches to the mac row only when that row is not
		// already shown.
		macButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (!macButton.isActivated())
					showMacKeys();
				return true;
			}
		});

		if (3 == stepCount) {
			showMacKeys();
		} else {
			showWinKeys();
		}

		gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {

			@Override
			public void onLongPress(MotionEvent e) {
				// onTouch stored the touched view's id in the event source, which is how this
				// callback finds the view that got the long press.
				int keyId = e.getSource();
				ImageView imageButton = (ImageView) contentView.findViewById(keyId);
				imageButton.setActivated(true);

				// Only the win row has left/right variants. A long press on alt, ctrl or shift
				// opens the side picker, preset to the current tag, which defaults to left. A long
				// press on any other key only activates it.
				if (winButton.isActivated())
					switch (keyId) {
					case R.id.key_win_alt:
					case R.id.key_win_ctrl:
					case R.id.key_win_shift:
						boolean isLeft = true;
						if (imageButton.getTag() != null)
							isLeft = (Boolean) imageButton.getTag();
						AlertDialog dlg = new XpadCombinationKeyMapDialog(context, imageButton.getId(), isLeft);
						dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								XpadCombinationKeyMapDialog mapDlg = (XpadCombinationKeyMapDialog) dialog;
								boolean isLeftSelected = mapDlg.isLeftSelected();
								// The dialog carries the key id itself, so the view is looked up
								// again from that id rather than taken from the enclosing
								// callback.
								int clickedKeyId = mapDlg.keyId;
								ImageView imageButton = (ImageView) contentView.findViewById(clickedKeyId);
								setSideIcon(imageButton, isLeftSelected);
							}
						});
						dlg.show();
						break;
					}
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				int keyId = e.getSource();
				ImageView imageButton = (ImageView) contentView.findViewById(keyId);
				imageButton.setActivated(!imageButton.isActivated());
				if (imageButton.isActivated()) {
					boolean isTagLeft = imageButton.getTag() == null ? true : (Boolean) imageButton.getTag();
					imageButton.setTag(isTagLeft);
				}
				return true;
			}

		});
	}
	
	/**
	 * Restores UI state from the bound button. The key category is used directly as the tab index,
	 * so categories must follow the tab order in setupTabs. System info 3 selects the mac row, and
	 * anything else selects the win row.
	 */
	private void updateFromEditInfo() {
		if (widgetInfo == null)
			return;
		EditableButtonInfo button = (EditableButtonInfo) widgetInfo;
		ActionInfo.Event event = button.getPrimaryEvent();
		if (event != null) {
			int category = KeyIcon.categoryOf(event.eCode);
			tabHost.setCurrentTab(category);
		}
		if (3 == button.getSystemInfo()) { // mac
			showMacKeys();
			buildMacCombinations();
		} else {
			showWinKeys();
			buildWinCombinations();
		}
	}
	
	public KeysCombinationWizard(View rootView, int stepCount, OnNavigateListener navListener,
			Context context) {
		super(rootView, stepCount, navListener, context);
	}

	/**
	 * Shows the mac row and copies each win slot's activated state into the same mac slot. For
	 * example, an active win ctrl at index 1 makes mac ctrl active.
	 */
	private void showMacKeys() {
		macKeysLayout.setVisibility(View.VISIBLE);
		winKeysLayout.setVisibility(View.GONE);
		winButton.setActivated(false);
		macButton.setActivated(true);

		for (int i = 0; i < 4; i++)
			macKeys[i].setActivated(winKeys[i].isActivated());
	}

	/**
	 * Mirror of showMacKeys: each mac slot's activated state is copied into the win slot with the
	 * same index.
	 */
	private void showWinKeys() {
		macKeysLayout.setVisibility(View.GONE);
		winKeysLayout.setVisibility(View.VISIBLE);
		winButton.setActivated(true);
		macButton.setActivated(false);

		for (int i = 0; i < 4; i++)
			winKeys[i].setActivated(macKeys[i].isActivated());

	}
	
	/**
	 * When nothing is bound yet, creates a new button at LEFT_TOP, layout (200, 0, 200, 0), size
	 * 60x60 and an empty foreground. In every case it then replaces the primary event with the
	 * icon's code and two modifiers, and flushes.
	 */
	private void applyPreset(KeyIcon keyIcon) {
		if (widgetInfo == null) {
			widgetInfo = new EditableButtonInfo();
			EditableButtonInfo button = (EditableButtonInfo) widgetInfo;
			button.setGravity(LayoutGravity.LEFT_TOP);
			button.setLayout(200, 0, 200, 0);
			button.setSize(60, 60);
			button.setForeground("");
		}
		EditableButtonInfo button = (EditableButtonInfo) widgetInfo;
		ActionInfo.Event event = new ActionInfo.Event(keyIcon.eventCode, keyIcon.modifierA, keyIcon.modifierB);
		button.setPrimaryEvent(event);
		// Falls back to the event code's name without its prefix; for example, KEYCODE_A becomes
		// the title "A".
		String label = keyIcon.label != null ? keyIcon.label : event.eCode.toString().replace("KEYCODE_", "");
		button.setTitle(label);
		button.flush();
	}
	
	/**
	 * Writes one modifier view's activated state into widgetInfo, chosen by view id; ids not
	 * listed in the switch change nothing.
	 */
	private void applyModifierFromView(View button) {
		if (button == null)
			return;
		if (widgetInfo == null) {
			widgetInfo = new EditableButtonInfo();
		}

		EditableButtonInfo buttonInfo = (EditableButtonInfo) widgetInfo;
		int vId = button.getId();
		switch (vId) {
		// Mac ctrl and shift always map to the left code and clear the right one, because the mac
		// row has no side choice.
		case R.id.key_mac_ctrl:
			buttonInfo.setModifier(EventCode.KEYCODE_LEFT_CTRL,  button.isActivated());
			buttonInfo.setModifier(EventCode.KEYCODE_RIGHT_CTRL, false);
			break;
		case R.id.key_mac_shift:
			buttonInfo.setModifier(EventCode.KEYCODE_LEFT_SHIFT, button.isActivated());
			buttonInfo.setModifier(EventCode.KEYCODE_RIGHT_SHIFT, false);
			break;
		case R.id.key_mac_opt:
			buttonInfo.setModifier(EventCode.KEYCODE_OPTION, button.isActivated());
			break;
		case R.id.key_mac:
			buttonInfo.setModifier(EventCode.KEYCODE_MAC, button.isActivated());
			break;
		case R.id.key_win:
			buttonInfo.setModifier(EventCode.KEYCODE_LEFT_WIN, button.isActivated());
			break;
		// For the win ctrl, shift and alt keys, an active key sets exactly one side from its tag,
		// left when the tag is null. An inactive key clears both sides.
		case R.id.key_win_ctrl:
			if (button.isActivated()) {
				boolean isLeft = button.getTag() == null ? true : (Boolean) button.getTag();
				buttonInfo.setModifier(EventCode.KEYCODE_LEFT_CTRL,  isLeft);
				buttonInfo.setModifier(EventCode.KEYCODE_RIGHT_CTRL, !isLeft);
			}
			else {
				buttonInfo.setModifier(EventCode.KEYCODE_LEFT_CTRL, false);
				buttonInfo.setModifier(EventCode.KEYCODE_RIGHT_CTRL, false);
			}

			break;
		case R.id.key_win_shift:
			if (button.isActivated()) {
				boolean isLeft = button.getTag() == null ? true : (Boolean) button.getTag();
				buttonInfo.setModifier(EventCode.KEYCODE_LEFT_SHIFT,  isLeft);
				buttonInfo.setModifier(EventCode.KEYCODE_RIGHT_SHIFT, !isLeft);
			}
			else {
				buttonInfo.setModifier(EventCode.KEYCODE_LEFT_SHIFT, false);
				buttonInfo.setModifier(EventCode.KEYCODE_RIGHT_SHIFT, false);
			}

			break;
		case R.id.key_win_alt:
			if (button.isActivated()) {
				boolean isLeft = button.getTag() == null ? true : (Boolean) button.getTag();
				buttonInfo.setModifier(EventCode.KEYCODE_LEFT_ALT,  isLeft);
				buttonInfo.setModifier(EventCode.KEYCODE_RIGHT_ALT, !isLeft);
			}
			else {
				buttonInfo.setModifier(EventCode.KEYCODE_LEFT_ALT, false);
				buttonInfo.setModifier(EventCode.KEYCODE_RIGHT_ALT, false);
			}
			break;
		}
	}

	/**
	 * Sets the left or right drawable for win alt, ctrl or shift and stores the side in the tag.
	 * applyModifierFromView and the long-press dialog read that tag later. Other ids keep their
	 * image but still get the tag.
	 */
	private void setSideIcon(ImageView modifyButton, boolean isLeft) {
		if (modifyButton == null)
			return;

		if (widgetInfo == null) {
			widgetInfo = new EditableButtonInfo();
		}

		if (isLeft)
			switch (modifyButton.getId()) {
			case R.id.key_win_alt:
				modifyButton.setImageResource(R.drawable.csg_icon_alt_l);
				break;
			case R.id.key_win_ctrl:
				modifyButton.setImageResource(R.drawable.csg_icon_ctrl_l);
				break;
			case R.id.key_win_shift:
				modifyButton.setImageResource(R.drawable.csg_icon_shift_l);
				break;
			}
		else
			switch (modifyButton.getId()) {
			case R.id.key_win_alt:
				modifyButton.setImageResource(R.drawable.csg_icon_alt_r);
				break;
			case R.id.key_win_ctrl:
				modifyButton.setImageResource(R.drawable.csg_icon_ctrl_r);
				break;
			case R.id.key_win_shift:
				modifyButton.setImageResource(R.drawable.csg_icon_shift_r);
				break;
			}
		modifyButton.setTag(isLeft);
	}

	private void setSystemType(int os) {
		if (widgetInfo == null) 
			return;
		EditableButtonInfo buttonInfo = (EditableButtonInfo) widgetInfo;
		buttonInfo.setSystemInfo(os);
	}

	
	/**
	 * Syncs the mac indicators with the bound button. Cmd and opt pass the same code for both
	 * sides, and all four pass the same drawable twice, since the mac row shows no side.
	 */
	private void buildMacCombinations() {
		ModifierKeyIndicator modCmd = new ModifierKeyIndicator(EventCode.KEYCODE_MAC, EventCode.KEYCODE_MAC,
				R.drawable.csg_icon_mac, R.drawable.csg_icon_mac, this.contentView, R.id.key_mac,
				R.id.key_combination_cmd_concat);
		ModifierKeyIndicator modCtrl = new ModifierKeyIndicator(EventCode.KEYCODE_LEFT_CTRL, EventCode.KEYCODE_RIGHT_CTRL,
				R.drawable.csg_icon_ctrl_mac, R.drawable.csg_icon_ctrl_mac, this.contentView, R.id.key_mac_ctrl,
				R.id.key_combination_ctrl_concat);
		ModifierKeyIndicator modShift = new ModifierKeyIndicator(EventCode.KEYCODE_LEFT_SHIFT, EventCode.KEYCODE_RIGHT_SHIFT,
				R.drawable.csg_icon_shift_mac, R.drawable.csg_icon_shift_mac, this.contentView, R.id.key_mac_shift,
				R.id.key_combination_shift_concat);
		ModifierKeyIndicator modOpt = new ModifierKeyIndicator(EventCode.KEYCODE_OPTION, EventCode.KEYCODE_OPTION,
				R.drawable.csg_icon_opt, R.drawable.csg_icon_opt, this.contentView, R.id.key_mac_opt,
				R.id.key_combination_opt_concat);

		modCmd.applyActivatedState((EditableButtonInfo) widgetInfo);
		modCtrl.applyActivatedState((EditableButtonInfo) widgetInfo);
		modShift.applyActivatedState((EditableButtonInfo) widgetInfo);
		modOpt.applyActivatedState((EditableButtonInfo) widgetInfo);
	}

	/**
	 * Syncs the win indicators with the bound button. Here each key except win gets distinct
	 * left/right codes and drawables, so the indicator can show which side is stored.
	 */
	private void buildWinCombinations() {
		ModifierKeyIndicator modWin = new ModifierKeyIndicator(EventCode.KEYCODE_LEFT_WIN, EventCode.KEYCODE_RIGHT_WIN,
				R.drawable.csg_icon_win, R.drawable.csg_icon_win, this.contentView, R.id.key_win,
				R.id.key_combination_win_concat);
		ModifierKeyIndicator modCtrl = new ModifierKeyIndicator(EventCode.KEYCODE_LEFT_CTRL, EventCode.KEYCODE_RIGHT_CTRL,
				R.drawable.csg_icon_ctrl_l, R.drawable.csg_icon_ctrl_r, this.contentView, R.id.key_win_ctrl,
				R.id.key_combination_ctrl_concat);
		ModifierKeyIndicator modShift = new ModifierKeyIndicator(EventCode.KEYCODE_LEFT_SHIFT, EventCode.KEYCODE_RIGHT_SHIFT,
				R.drawable.csg_icon_shift_l, R.drawable.csg_icon_shift_r, this.contentView, R.id.key_win_shift,
				R.id.key_combination_shift_concat);
		ModifierKeyIndicator modAlt = new ModifierKeyIndicator(EventCode.KEYCODE_LEFT_ALT, EventCode.KEYCODE_RIGHT_ALT,
				R.drawable.csg_icon_alt_l, R.drawable.csg_icon_alt_r, this.contentView, R.id.key_win_alt,
				R.id.key_combination_alt_concat);

		modWin.applyActivatedState((EditableButtonInfo) widgetInfo);
		modCtrl.applyActivatedState((EditableButtonInfo) widgetInfo);
		modShift.applyActivatedState((EditableButtonInfo) widgetInfo);
		modAlt.applyActivatedState((EditableButtonInfo) widgetInfo);
	}
	
	/**
	 * Adds three tabs, each with its own grid and adapter, and registers this class as every
	 * grid's click listener. The Number tab lists digits followed by function keys, and the Others
	 * tab lists special keys followed by arrows.
	 */
	protected void setupTabs(final Context context) {
		this.gridViews = new ArrayList<GridView>();
		tabHost = (TabHost) this.contentView.findViewById(R.id.editor_key_button_tabhost);
		tabHost.setup();
		tabHost.addTab(tabHost.newTabSpec(TAB_ALPHABET)
			.setIndicator(context.getString(R.string.xpad_editor_add_dlg_tab_a_z))
			.setContent(R.id.editor_button_add_tab_a_z));

		GridView gridAlphabet = (GridView) this.contentView.findViewById(R.id.editor_button_add_tab_a_z);
		gridAlphabet.setAdapter(new ComponentChooserSubView(context, 0, Arrays.asList(KeyIcon.letterIcons)));
		gridAlphabet.setOnItemClickListener(this);
		gridViews.add(gridAlphabet);

		tabHost.addTab(tabHost.newTabSpec(TAB_NUMBER)
				.setIndicator(context.getString(R.string.xpad_editor_add_dlg_tab_0_9) + "/" + context.getString(R.string.xpad_editor_add_dlg_tab_f1_f12))
				.setContent(R.id.editor_button_add_tab_0_9_f1_f12));
		GridView gridNumber = (GridView) this.contentView.findViewById(R.id.editor_button_add_tab_0_9_f1_f12);
		List<KeyIcon> digits = Arrays.asList(KeyIcon.digitIcons);
		List<KeyIcon> functionKeys = Arrays.asList(KeyIcon.functionKeyIcons);
		List<KeyIcon> numberIcons = new ArrayList<KeyIcon>();
		numberIcons.addAll(digits);
		numberIcons.addAll(functionKeys);
		gridNumber.setAdapter(new ComponentChooserSubView(context, 0, numberIcons));
		gridNumber.setOnItemClickListener(this);
		gridViews.add(gridNumber);

		tabHost.addTab(tabHost.newTabSpec(TAB_OTHERS)
				.setIndicator(context.getString(R.string.xpad_editor_add_dlg_tab_others))
				.setContent(R.id.editor_button_add_tab_others));
		GridView gridOthers = (GridView) this.contentView.findViewById(R.id.editor_button_add_tab_others);
		List<KeyIcon> specialKeys = Arrays.asList(KeyIcon.specialKeyIcons);
		List<KeyIcon> arrowIcon = Arrays.asList(KeyIcon.arrowIcons);
		List<KeyIcon> otherIcons = new ArrayList<KeyIcon>();
		otherIcons.addAll(specialKeys);
		otherIcons.addAll(arrowIcon);
		gridOthers.setAdapter(new ComponentChooserSubView(context, 0, otherIcons));
		gridOthers.setOnItemClickListener(this);
		gridViews.add(gridOthers);
		
		// On any tab switch, clears the selection in every grid so that at most one highlight
		// survives. The loop runs over the tab widget's child count, which equals gridViews.size()
		// because each added tab adds one grid.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			
			@Override
			public void onTabChanged(String tabId) {
				int count = tabHost.getTabWidget().getChildCount();
				for (int i = 0; i < count; i++) {
					ComponentChooserSubView adapter = (ComponentChooserSubView)gridViews.get(i).getAdapter();
					adapter.clearSelection();
				}
			}
		});		

		ViewUtil.styleTabs(tabHost, 24.0F);
	}

	/**
	 * Runs the hidden row first, deactivated, and then the shown row, for each slot. Win and mac
	 * ctrl and shift share the same event codes, so the reverse order would let the hidden row
	 * clear what the shown row set. For example, with the mac row shown and mac ctrl active, win
	 * ctrl first clears both ctrl codes, then mac ctrl sets left ctrl.
	 */
	protected void commitModifiers() {
		if (widgetInfo == null)
			return;
		if (macButton.isActivated()) {
			// 3: mac
			setSystemType(3);
			for (int i = 0; i < 4; i++) {
				winKeys[i].setActivated(false);
				applyModifierFromView(winKeys[i]);
				applyModifierFromView(macKeys[i]);
			}
		} else {
			// 5: windows
			setSystemType(5);
			for (int i = 0; i < 4; i++) {
				macKeys[i].setActivated(false);
				applyModifierFromView(macKeys[i]);
				applyModifierFromView(winKeys[i]);
			}
		}

		// The background name is derived from the finished modifier state, so it must come after
		// both loops; the same name is used for both background arguments.
		EditableButtonInfo info = (EditableButtonInfo) this.widgetInfo;
		String img = GamepadUtil.combineImageName(info);
		info.setDefaultBackground(img, img);
	}

	@Override
	public void bindWidget(WidgetInfo buttonInfo, boolean editMode) {
		super.bindWidget(buttonInfo, editMode);
		
		if (buttonInfo == null) {
			this.focusButton.setEnabled(false);
			return;
		}
		try {
			ActionInfo.Event primaryEvent = ((EditableButtonInfo) this.widgetInfo).getPrimaryEvent();
			int imgResId = KeyIcon.iconFor(primaryEvent.eCode);
			eventImage.setImageResource(imgResId);
			this.focusButton.setEnabled(true);
		}
		catch (Exception e) {
			LOG.error("XpadWizardKeysChooseCombination::bind error: " + e.toString());
		}
		updateFromEditInfo();
	}

	@Override
	protected void initView(Context context) {
		pageIndex = R.layout.xpad_wizard_keys_icon_page;
		
		this.setupTabs(context);
		this.setupViews(context);
	}

	@Override
	protected void onWidgetBound() {
		TextView titleView = (TextView) this.contentView.findViewById(R.id.dialog_title);
		titleView.setText(this.contentView.getResources().getString(R.string.xpad_wizard_select_combination_edit));
	}

	/**
	 * Reading the widget info has a side effect: the current modifier views are committed into it
	 * first.
	 */
	@Override
	protected WidgetInfo getWidgetInfo() {
		commitModifiers();
		return super.getWidgetInfo();
	}
		
	@Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		KeyIcon keyIcon = (KeyIcon) view.getTag();

		ComponentChooserSubView adapter = (ComponentChooserSubView) adapterView.getAdapter();
		adapter.setSelection(position, tabHost.getCurrentTab());

		eventImage.setImageResource(keyIcon.iconRes);
		applyPreset(keyIcon);
		this.focusButton.setEnabled(true);
    }	

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		event.setSource(view.getId());

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			view.setPressed(true);
			break;

		case MotionEvent.ACTION_UP:
			view.setPressed(false);
			break;
		}

		gestureDetector.onTouchEvent(event);
		return true;
	}
	
	/**
	 * One adapter per grid, holding its KeyIcons and at most one selected position; -1 means no
	 * selection.
	 */
	private class ComponentChooserSubView extends ArrayAdapter<KeyIcon> {
		private int selectedPosition = -1;
		private int selectedTab = -1;

		public ComponentChooserSubView(Context context, int resource, List<KeyIcon> objects) {
			super(context, resource, objects);
		}

		/**
		 * Only the position is reset. The stale tab does nothing, because getView checks the
		 * position first.
		 */
		public void clearSelection() {
			selectedPosition = -1;
			notifyDataSetChanged();
		}
		
		public void setSelection(int index, int tabIndex) {
			selectedPosition = index;
			selectedTab = tabIndex;
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView btn = null;
			if (convertView == null) {
				btn = new ImageView(getContext());
				btn.setScaleType(android.widget.ImageView.ScaleType.FIT_CENTER);
				btn.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
				btn.setBackgroundResource(R.drawable.gamepad_editor_widget_selector);
				btn.setImageResource(getItem(position).iconRes);
				btn.setTag(getItem(position));
			} else {
				btn = (ImageView) convertView;
				btn.setTag(getItem(position));
				btn.setImageResource(getItem(position).iconRes);
			}
			// An item is drawn activated only when it is the selected position and the current tab
			// is the tab recorded at selection.
			if (position != selectedPosition) {
				btn.setActivated(false);
			} else {
				if (selectedTab == tabHost.getCurrentTab()) {
					btn.setActivated(true);
				} else {
					btn.setActivated(false);
				}
			}
			return btn;
		}
	}

}
