/*
 * Turns a collection of server entries into list rows, each drawn by a reusable inner view. The
 * row shows an icon chosen from the server's state, an edit panel that can be expanded, a
 * resolution picker, and buttons to wake the server, remove it or clear its saved credentials.
 * getView creates or recycles a row, marks whether it is the last one and binds it to its item;
 * bind reloads the item from storage before reading it. The expanded state lives on the items, and
 * a click goes through collapseExpandedExcept, so after a click at most one row is expanded. The
 * wake listener must be set before any wake button is pressed.
 */
package com.galsario.remote.serverlist;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.DataSetObservable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.galsario.remote.bean.ServerBean;
import com.galsario.remote.cloud2.FulongContext;
import com.galsario.remote.cloud2.task.CloudTaskFactory;
import com.galsario.remote.pad.business.R;
import com.galsario.remote.policy.ProductPolicy.ProductPolicyFactory;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.ViewUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServerListAdapter extends FilteredListAdapter<ServerListItem> {
	public interface OnRefreshListener {
		public void onRefresh();
	}
	
	public interface OnWolListener {
		public void onWol(ServerListItem item);
	}

    public interface OnSelectListener {
        public void onSelect(int position);
    }

	private static final Logger LOG = LoggerFactory.getLogger("ST-Probe");
	private OnWolListener wolListener;
    private OnSelectListener selectListener;
    private OnRefreshListener refreshListener;
	private Collection<ServerListItem> items2;
	
	public ServerListAdapter(final Context context, final Collection<ServerListItem> items, final DataSetObservable dataSetObservable) {
		super(context, items, dataSetObservable);
		// The sort order is chosen once, at construction, from the product policy: the server
		// comparator for STE builds and the name comparator otherwise.
		if (ProductPolicyFactory.isSte()) {
			setComparator(new ServerListItem.ServerComparator());
		} else {
			setComparator(new ServerListItem.NameComparator());
		}
		// items2 is the same collection handed to the superclass; it is locked while it is
		// iterated or shrunk, so those changes don't interleave with other code that locks it.
		this.items2 = items;
	}

	public void setWolListener(final OnWolListener listener) {
		LOG.trace("listener:" + listener);
		
		this.wolListener = listener;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ServerItemView view = (null == convertView) ? new ServerItemView(getContext()) : (ServerItemView)convertView;
		// index is one-based, so it equals getCount only for the final row; with 5 rows, position
		// 4 gives 5 and marks the row as last.
		final int index = position + 1;

		try {
			// setLast has to run before bind, because bind reads last to decide whether the bottom
			// shadow shows.
			view.setLast(index == getCount());
			view.setPosition(position);
			view.bind(this, getItem(position));
		} catch (Exception e) {
			LOG.error("position:" + position, e);
		}
		
		return view;
	}
	
	/**
	 * Collapses every expanded item except the given one and returns true only if it collapsed
	 * something; passing null collapses all rows.
	 */
	public boolean collapseExpandedExcept(ServerListItem item) {
		boolean notify = false;
		
		synchronized (items2) {
			for (ServerListItem it : items2) {
				if (item != it && it.isExpanded()) {
					it.setExpanded(false);
					notify = true;
				}
			}
		}
		// A non-null item always triggers a redraw, so the clicked row's own toggle shows even
		// when no other row changed.
		if (notify || null != item) {
			notifyDataSetChanged();
		}
		
		return notify;
	}

	public void setRefreshListener(final OnRefreshListener listener) {
		this.refreshListener = listener;
	}

    public void setSelectListener(final OnSelectListener listener) { this.selectListener = listener; }

	class ServerItemView extends LinearLayout {
		private final TextView titleText;
		private final ImageView iconImage;
		private final ImageView expandButton;
		private final LinearLayout editLayout;
		private final ImageView shadowRight;
		private final ImageView shadowBottom;
		private final ViewGroup wolButton;
		private final TextView wolSummary;
		private final Button rmsrsButton;
        private final Button clearOscButton;
		private final List<Map<String, String>> resolutionItems;
		private final Spinner resolutionSpinner;
		
		private ServerListItem item;
		private ServerListAdapter adapter;
		private boolean last;
		private int position;
		
		/**
		 * Rows are picked by getStatusRow (0 offline, 1 LAN, 2 WAN) and columns by getTypeColumn;
		 * an online server with work type 2 and server type 3 gives [2][2], lite_pc_mac_wan.
		 */
		private final int[][] iconMatrix = new int[][] {
				{ R.drawable.lite_pc_disable, R.drawable.lite_pc_wol, R.drawable.lite_pc_disable, R.drawable.lite_pc_disable }, // offline
				{ R.drawable.lite_pc_default, R.drawable.lite_pc_windows, R.drawable.lite_pc_mac, R.drawable.lite_pc_default },  // lan
				{ R.drawable.lite_pc_wan, R.drawable.lite_pc_windows_wan, R.drawable.lite_pc_mac_wan, R.drawable.lite_pc_wan }    // wan
			};
		/**
		 * An offline server is always column 0, and an online one maps type 3 to 2, type 4 to 3,
		 * type 5 to 1 and any other type to 0.
		 */
		private final int getTypeColumn(final ServerBean server) {
			if (server.getMacOnline()) {
				switch (server.getMacServerType()) {
					case 3:
						return 2;
					case 4:
						return 3;
					case 5:
						return 1;
				}
			}
			
			return 0;
		}

		private final int getStatusRow(final ServerBean server) {
			final int lan = server.getMacOnline() ? 1 : 0;
			
			// The lan value is only returned when the server is offline, so in that case it is
			// always 0; an online server gets row 2 for work type 2 and row 1 otherwise.
			return server.getMacOnline() ?  (server.getMacWorkType() == 2? 2 : 1) : lan;
		}
		
		public ServerItemView(Context context) {
			super(context);
			
			final LayoutInflater inflater = LayoutInflater.from(context);
			final ServerItemView view = this;
			// The layout is inflated without a parent, so its size parameters are supplied when it
			// is added to this view below.
			final View layout = inflater.inflate(R.layout.server_list_items, null);
			
			iconImage = (ImageView)layout.findViewById(R.id.item_image);
			titleText = (TextView)layout.findViewById(R.id.item_title);
			expandButton = (ImageView)layout.findViewById(R.id.item_btn);
			editLayout = (LinearLayout)layout.findViewById(R.id.server_list_item_edit_layout);
			shadowRight = (ImageView)layout.findViewById(R.id.server_list_item_shadow_inner_right);
			shadowBottom = (ImageView)layout.findViewById(R.id.server_list_item_shadow_inner_bottom);
			wolButton = (ViewGroup)layout.findViewById(R.id.server_list_item_wake_on_lan_button);
			wolSummary = (TextView)layout.findViewById(R.id.server_list_item_wake_on_lan_summary);
			rmsrsButton = (Button)layout.findViewById(R.id.server_list_item_rmsrs_button);
            clearOscButton = (Button)layout.findViewById(R.id.server_list_item_clear_osc);
			
			expandButton.setOnClickListener(expandClickListener);
			expandButton.setOnTouchListener(editTouchListener);
			wolButton.setOnClickListener(wolClickListener);
			rmsrsButton.setOnClickListener(deleteClickListener);
            clearOscButton.setOnClickListener(clearOscClickListener);
			
			view.addView(layout, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

			// The key list and the string list run in parallel, so every insertion goes into both
			// at the same index to keep a key paired with its label.
			List<String> itemIndexs = new ArrayList<String>(Arrays.asList("800_600", "1024_768", "1280_720", "1280_800", "1366_768", "1920_1080", 
					"server_native"));
			List<Integer> itemTexts = new ArrayList<Integer>(Arrays.asList(R.string.resolution_800_600, R.string.resolution_1024_768, R.string.resolution_1280_720, R.string.resolution_1280_800, R.string.resolution_1366_768, 
					R.string.resolution_1920_1080, R.string.resolution_server_native));

			// On screens whose smallest width is 600dp or less, 1024_600 becomes the second entry,
			// right after 800_600.
			if (ViewUtil.getSmallestWidthDp(context) <= 600){ 					
				itemIndexs.add(1, "1024_600");		
				itemTexts.add(1, R.string.resolution_1024_600);
			}
			
			// client_native goes just before server_native
			if (ViewUtil.supportsClientNative(context) || !Common.isProduction()) {	
				// server_native is always the last entry, so inserting at size minus one puts
				// client_native just before it; with 8 entries the insert index is 7.
				int nPos = itemIndexs.size() - 1;
				itemIndexs.add(nPos, "client_native");
				itemTexts.add(nPos, R.string.resolution_client_native);
			}

			// Entry i here matches spinner position i, which both bind and the selection listener
			// rely on; ItemIndex is the stored key and ItemText is the visible label.
			resolutionItems = new ArrayList<Map<String, String>>();
			for (int i = 0; i < itemIndexs.size(); i++){
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("ItemIndex", itemIndexs.get(i));
				map.put("ItemText", context.getResources().getString(itemTexts.get(i)));
				resolutionItems.add(map);
			}
			
			final String[] resolutionListItems = new String[resolutionItems.size()];
			for (int i = 0; i < resolutionItems.size(); i++) {
				resolutionListItems[i] = (String)resolutionItems.get(i).get("ItemText");
			}
			final ArrayAdapter<String> resolutionAdapter = new ArrayAdapter<String>(context, R.layout.server_list_spinner , resolutionListItems);
			resolutionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			resolutionSpinner = (Spinner)layout.findViewById(R.id.server_list_item_resolution_spinner);
			resolutionSpinner.setAdapter(resolutionAdapter);
			resolutionSpinner.setOnItemSelectedListener(resolutionListener);

		}
		
		public void bind(final ServerListAdapter adapter, final ServerListItem item) {
			this.item = item;
			this.adapter = adapter;
			
			// The item is synced with the database first, so the fields read below reflect stored
			// state rather than stale values.
			this.item.syncWithDB(getContext());
			
			final ServerBean server = item.getServer();
			final int iconResourceId;
			
			titleText.setText(server.getMacName());
			
			server.getMacOnline();
			
			// Groups take their icon from the RDP type, with the group icon as the fallback, and
			// never show the wake controls.
			if (server.isGroup()) {
				switch (server.getMacRDPType()) {
				case 1:
					iconResourceId = R.drawable.lite_rdp_group;
					break;
				case 2:
					iconResourceId = R.drawable.lite_rdp_app;
					break;
				case 3:
					iconResourceId = R.drawable.lite_rdp_ie;
					break;
				case 4:
					iconResourceId = R.drawable.lite_rdp_word;
					break;
				case 5:
					iconResourceId = R.drawable.lite_rdp_excel;
					break;
				case 6:
					iconResourceId = R.drawable.lite_rdp_ppt;
					break;
				case 10:
					iconResourceId = R.drawable.lite_rdp_cad;
					break;
				default:
					iconResourceId = R.drawable.lite_pc_group;
					break;
				}
				// hide wolButton for groups
				wolButton.setVisibility(View.GONE);
				wolSummary.setVisibility(View.GONE);
			} else {
				if (server.getMacOnline()) {
					// An STE server with a positive RDP type gets an RDP icon; type 1 falls to the
					// plain RDP icon here, while for groups it means the group icon.
					if (ProductPolicyFactory.isSte() && server.getMacRDPType() > 0) {
						switch(server.getMacRDPType()) {
						case 2:
							iconResourceId = R.drawable.lite_rdp_app;
							break;
						case 3:
							iconResourceId = R.drawable.lite_rdp_ie;
							break;
						case 4:
							iconResourceId = R.drawable.lite_rdp_word;
							break;
						case 5:
							iconResourceId = R.drawable.lite_rdp_excel;
							break;
						case 6:
							iconResourceId = R.drawable.lite_rdp_ppt;
							break;
						case 10:
							iconResourceId = R.drawable.lite_rdp_cad;
							break;
						default:
							iconResourceId = R.drawable.lite_rdp;
							break;
						}
					} else {
						iconResourceId = iconMatrix[getStatusRow(server)][getTypeColumn(server)];
					}
					// hide wolButton if it is online
					wolButton.setVisibility(View.GONE);
					wolSummary.setVisibility(View.GONE);
				} else if (item.isSupportWakeOnLAN()){
					iconResourceId = R.drawable.lite_pc_wol;
					wolButton.setVisibility(View.VISIBLE);
					wolSummary.setVisibility(View.VISIBLE);
				} else {
					// An offline server without wake support gets the same icon an offline entry
					// of the matrix would give, column 0.
					iconResourceId = iconMatrix[0][0];
					wolButton.setVisibility(View.GONE);
					wolSummary.setVisibility(View.GONE);
				}
			}
			
			iconImage.setImageResource(iconResourceId);
			
			// If the item's resolution matches no key, the spinner keeps whatever it last showed,
			// which on a recycled row belongs to an earlier item.
			for (int i = 0; i < resolutionItems.size(); i++) {
				if (((String)resolutionItems.get(i).get("ItemIndex")).equals(item.getResolution())) {
					resolutionSpinner.setSelection(i);
					break;	
				}
			}
			
			if (item.isExpanded()) {
				expandButton.setImageResource(R.drawable.server_list_item_edit_o);
				editLayout.setVisibility(View.VISIBLE);
				// When the edit panel is open, the bottom shadow is left out on the last row.
				shadowBottom.setVisibility(last ? View.GONE : View.VISIBLE);
			} else {
				expandButton.setImageResource(R.drawable.server_list_item_edit_d);
				editLayout.setVisibility(View.GONE);
				shadowBottom.setVisibility(View.GONE);
			}
			// Removal is offered only for a single server that is offline and whose server status
			// is false.
			boolean showRMSRS = !server.isGroup() && !server.getMacOnline() && !server.getMacServerStatus();
			if (showRMSRS) {
				rmsrsButton.setVisibility(View.VISIBLE);
			} else {
				rmsrsButton.setVisibility(View.GONE);
			}

            boolean showClearOsc = item.getSaveOsc();
            if (showClearOsc) {
                clearOscButton.setVisibility(View.VISIBLE);
            } else {
                clearOscButton.setVisibility(View.GONE);
            }
		}
		
		public void setLast(final boolean last) {
			this.last = last;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		private AdapterView.OnItemSelectedListener resolutionListener = new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes resolutionItems directly, because the spinner adapter was
				// built in that order, and the key is written back to the currently bound item.
				final String resolutionIndex = (String)(resolutionItems.get(position)).get("ItemIndex");
				item.setResolution(resolutionIndex, getContext());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		};

		private OnClickListener expandClickListener = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The item is toggled first so that collapseExpandedExcept spares it and redraws
				// the list with its new state.
				item.setExpanded(!item.isExpanded());
				adapter.collapseExpandedExcept(item);

				if (item.isExpanded()) {
					// The select callback fires only when the click opened the row, and it passes
					// the position recorded in getView.
					if (selectListener != null) {
						selectListener.onSelect(position);
					}
				}
			}
		};
		
		private OnTouchListener editTouchListener = new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only the button image and the right shadow change for the pressed look;
				// returning false lets the click listener still receive the click.
				final int action = event.getActionMasked();
				
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					if (editLayout.isShown())
						shadowRight.setBackgroundResource(R.drawable.server_list_item_shadow_inner_right_pressed);
					((ImageView)v).setImageResource(R.drawable.server_list_item_edit_p);
					break;
				case MotionEvent.ACTION_MOVE:
					break;
				// A cancelled touch restores the image the same way a release does.
				case MotionEvent.ACTION_CANCEL:
					// no break;
				case MotionEvent.ACTION_UP:
					if (editLayout.isShown()) {
						shadowRight.setBackgroundResource(R.drawable.server_list_item_shadow_inner_right_expanded);
						((ImageView)v).setImageResource(R.drawable.server_list_item_edit_o);
					} else {
						((ImageView)v).setImageResource(R.drawable.server_list_item_edit_d);
					}
				// The release case falls into default, which only breaks.
				default:
					break;
				}
				
				return false;
			}
		};
		
		private OnClickListener wolClickListener = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LOG.debug("WOL");
				
				// The listener is called without a null check, so setWolListener must come before
				// any wake press.
				wolListener.onWol(item);
			}
		};
		
		private OnClickListener deleteClickListener = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LOG.debug("DELETE");

				// A cloud delete task for the server's uid is started, and the row is dropped
				// locally straight away under the lock, without waiting for the task's result.
				FulongContext fulongContext = FulongContext.getInstance(getContext());
				String server_id = item.getServer().getMacUid();
				fulongContext.createTask(CloudTaskFactory.TASK_DELETE_SERVER, server_id).start();

				synchronized (items2) {
					items2.remove(item);
				}
				notifyDataSetChanged();
			}
		};

        private OnClickListener clearOscClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                LOG.debug("ServerListItemView::onClick ClearOsc");

                // Only the positive button clears anything; cancelling or dismissing the dialog
                // leaves the saved flag and credentials as they are.
                new AlertDialog.Builder(getContext())
                    .setTitle(R.string.clear_osc_dialog_title)
                    .setMessage(R.string.clear_osc_dialog_msg)
                    .setCancelable(true)
                    .setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Clearing the flag makes the redraw hide the clear button, because
                            // bind shows it only while getSaveOsc is true.
                            item.setSaveOsc(false);
                            item.clearV3Credentials(getContext());
                            notifyDataSetChanged();
                        }
                    })
                    .setNegativeButton(R.string.cancel_button, null)
                    .create().show();
            }
        };

	}

}
