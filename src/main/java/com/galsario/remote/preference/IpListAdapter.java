/*
 * Backs a list of saved address and port pairs, keeping the shown list and the ServerDatabase
 * records in step on add, delete and reload. The list given to the constructor is the adapter's
 * own storage, so changing beans changes what the adapter shows. After every change a runnable is
 * posted that refreshes the view and reports the new count to an optional listener. Each row is an
 * inner view whose delete button asks for confirmation before removing the entry from both places.
 */
package com.galsario.remote.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsario.remote.bean.IPPortPairBean;
import com.galsario.remote.cloud2.FulongContext;
import com.galsario.remote.pad.business.R;
import com.galsario.remote.serverlist.ServerDatabase;

import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IpListAdapter extends ArrayAdapter<IPPortPairBean> {

    private static final Logger LOG   = LoggerFactory.getLogger("ST-View");

    private List<IPPortPairBean> beans;
    /**
     * Bound to the looper of the thread that builds the adapter, so posted notifications run on
     * that thread after the current work finishes.
     */
    private final Handler handler = new Handler();
    private final ServerDatabase serverListManager = new ServerDatabase();

    private OnSizeChangeListener sizeChangeListener = null;

    /**
     * Refreshes the view first, then reports getCount to the listener, which may be unset.
     */
    private Runnable notifyRunnable = new Runnable() {
        @Override
        public void run() {
            notifyDataSetChanged();
            if (sizeChangeListener != null) {
                sizeChangeListener.onSizeChanged(getCount());
            }
        }
    };

    public IpListAdapter(Context context, int resourceId,
                         List<IPPortPairBean> beans) {
        super(context, resourceId, beans);
        this.beans = beans;
    }

    /**
     * Returns false for null or for a pair already listed according to isEqual, so no duplicate is
     * stored; otherwise the pair is saved to the database before it joins the list. Example:
     * adding the same address with port 5900 twice returns true, then false.
     */
    public boolean addBean(IPPortPairBean bean) {
        if (bean == null)
            return false;

        for (IPPortPairBean item : beans) {
            if (item.isEqual(bean))
                return false;
        }

        serverListManager.addAddedIp(bean.getIPAddress(), bean.getPort());

        beans.add(bean);
        scheduleNotify();
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given; if binding fails, the error is logged and the
        // row is still returned showing its previous text.
        IpListItemView itemView = (convertView == null) ? (new IpListItemView(getContext())) : (IpListItemView) convertView;
        try {
            itemView.bind(this, getItem(position));
        } catch (Exception e) {
            LOG.error("bind failed", e);
        }
        return itemView;
    }

    /**
     * Clears the list even when the database gives null, leaving it empty and notified.
     */
    public void reload() {
        beans.clear();

        // Opens the database under the current user name before reading the saved pairs.
        FulongContext fulongContext = FulongContext.getInstance(getContext());
        serverListManager.open(getContext(), fulongContext.getUserName());

        List<IPPortPairBean> addedIps = serverListManager.getAddedIps();
        if (addedIps == null) {
            scheduleNotify();
            return;
        }

        for (IPPortPairBean bean : addedIps)
            beans.add(bean);

        scheduleNotify();
    }

    private void scheduleNotify() {
        handler.post(notifyRunnable);
    }

    /**
     * Closes the database that reload opened.
     */
    public void release() {
        serverListManager.close();
    }

    public void setOnSizeChangeListener(OnSizeChangeListener listener) {
        sizeChangeListener = listener;
    }

    class IpListItemView extends LinearLayout {
        private final TextView titleView;
        private final Button deleteButton;

        private IPPortPairBean bean;

        /**
         * The deleteClickListener field is set before this body runs, because field initializers
         * run first, so the button gets a non-null listener.
         */
        public IpListItemView(Context context) {
            super(context);

            LayoutInflater inflater = LayoutInflater.from(context);
            View convertView = inflater.inflate(R.layout.ip_list_items, null);
            titleView = (TextView) convertView.findViewById(R.id.ip_item_title);
            deleteButton = (Button) convertView.findViewById(R.id.advanced_del_btn);
            deleteButton.setOnClickListener(deleteClickListener);
            addView(convertView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        public void bind(IpListAdapter adapter, IPPortPairBean bean) {
            this.bean = bean;
            String formatStr = "[%s]:[%d]";
            String showStr = String.format(Locale.US, formatStr, bean.getIPAddress(), bean.getPort());
            titleView.setText(showStr);
        }

        private View.OnClickListener deleteClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getContext()).setTitle(R.string.settings_header_specify_ip_delete_ip).setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Removes the row's current bean from the list and queues the refresh
                        // first, then deletes the same pair from the database.
                        beans.remove(bean);
                        scheduleNotify();

                        serverListManager.removeAddedIp(bean.getIPAddress(), bean.getPort());
                    }
                }).setNegativeButton(R.string.cancel_button, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).create().show();
            }
        };
    }

    public interface OnSizeChangeListener {
        public void onSizeChanged(int size);
    }
}
