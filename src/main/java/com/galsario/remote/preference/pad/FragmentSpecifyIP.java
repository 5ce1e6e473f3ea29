/*
 * Lets the user add address and port pairs to a list. Watchers on both fields enable the add
 * button only when the address is non-empty and the port is empty or within 1 to 65535. The port
 * watcher also refreshes a description formatted with the next two ports. Enter in the address
 * field moves focus to the port field, and enter in the port field either clicks add or returns
 * focus to the address. The list is reloaded in onStart and released in onStop.
 */
package com.galsario.remote.preference.pad;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galsario.remote.bean.IPPortPairBean;
import com.galsario.remote.pad.business.R;
import com.galsario.remote.preference.IpListAdapter;
import com.galsario.remote.preference.IpListView;
import com.galsario.remote.utils.ViewUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FragmentSpecifyIP extends Fragment implements View.OnClickListener {
    private static final Logger log = LoggerFactory.getLogger("ST-View");

    private EditText ipText;
    private EditText portText;
    private TextView portDescText;
    private Button addButton;
    private IpListView ipListView;
    private TextView addedTitle;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (!ViewUtil.isCompactLayout()) {
            this.getActivity().getActionBar().setTitle(R.string.settings_header_specify_ip_header);
        }

        // initList must run first, because it ends with findViews, which sets the fields that
        // setupListeners uses.
        initList();
        setupListeners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_specify_ip_list, container, false);
        ViewUtil.applyLayout(view, getActivity());

        return view;
    }

    @Override
    public void onStart() {
        // ipListView is set in onActivityCreated, which runs before onStart.
        ipListView.reload();
        super.onStart();
    }

    @Override
    public void onStop() {
        ipListView.release();
        super.onStop();
    }

    private void initList() {
        ipListView = (IpListView) getActivity().findViewById(R.id.ip_list_view);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.settings_specify_ip_header, ipListView, false);
        ipListView.addHeaderView(view);

        ipListView.setupAdapter(new IpListAdapter.OnSizeChangeListener() {
            @Override
            public void onSizeChanged(int size) {
                // Guards against the size callback arriving before findViews has set addedTitle.
                if (FragmentSpecifyIP.this.addedTitle != null) {
                    FragmentSpecifyIP.this.addedTitle.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
                }
            }
        });

        findViews();
    }

    private void setupListeners() {
        // Starts disabled. setDefaultPort at the end fires the port watcher, which keeps the
        // button disabled while the address is empty.
        addButton.setEnabled(false);
        addButton.setClickable(false);
        // Run once here so the description matches the port field before any edit.
        updatePortDesc();

        ipText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isPortValid() && hasIpText()) {
                    addButton.setEnabled(true);
                    addButton.setClickable(true);
                } else {
                    addButton.setEnabled(false);
                    addButton.setClickable(false);
                }
            }
        });

        ipText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    // Only the key-up of enter is consumed; key-down returns false and passes on.
                    if (KeyEvent.ACTION_UP == event.getAction()) {
                        portText.requestFocus();
                        handled = true;
                    }
                }
                return handled;
            }
        });

        portText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updatePortDesc();
                if (isPortValid() && hasIpText()) {
                    addButton.setEnabled(true);
                    addButton.setClickable(true);
                } else {
                    addButton.setEnabled(false);
                    addButton.setClickable(false);
                }
            }
        });

        portText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (KeyEvent.ACTION_UP == event.getAction()) {
                        // With valid input, enter acts as add. With an empty address, focus goes
                        // back to it. With an address but an invalid port nothing moves, though
                        // the key is still consumed.
                        if (isPortValid() && hasIpText()) addButton.performClick(); // auto click add item
                        else if (!hasIpText()) ipText.requestFocus();

                        handled = true;
                    }
                }
                return handled;
            }
        });

        addButton.setOnClickListener(this);
        setDefaultPort();
    }

    private void setDefaultPort() {
        if (portText != null) {
            portText.setText("6783");
        }
    }

    /**
     * Falls back to 6783 whenever the text does not parse, including an empty field. For example,
     * "" gives 6783 and "7000" gives 7000.
     */
    private int parsePort() {
        int port = 6783;
        try {
            port = Integer.parseInt(portText.getText().toString().trim());
        } catch (Exception ignore) {}
        return port;
    }

    private void updatePortDesc() {
        if (portDescText != null) {
            if (isPortValid()) {
                int port = parsePort();
                final String descFormat = getActivity().getResources().getString(R.string.settings_header_specify_ip_port_desc);
                // For example, port 6783 fills the format with 6784 and 6785.
                String desc = String.format(descFormat, port + 1, port + 2);
                portDescText.setText(desc);
                portDescText.setTextColor(Color.BLACK);
            } else {
                portDescText.setText(R.string.settings_header_specify_ip_port_err);
                portDescText.setTextColor(Color.RED);
            }
        }
    }

    /**
     * Only checks that the trimmed text is non-empty.
     */
    private boolean hasIpText() {
        boolean ok = true;
        final String str = ipText.getText().toString().trim();
        if (TextUtils.isEmpty(str)) {
            ok = false;
        }
        return ok;
    }

    // an empty port counts as valid; the default port is used then
    private boolean isPortValid() {
        // Only digits pass, so signs and inner spaces fail. A number too large for int fails to
        // parse, leaves port at 0 and is rejected like 0 itself. For example, "70000" is out of
        // range and "99999999999" fails to parse.
        boolean valid = true;
        final String str = portText.getText().toString().trim();
        if (!TextUtils.isEmpty(str)) {
            if (TextUtils.isDigitsOnly(str)) {
                int port = 0;
                try {
                    port = Integer.parseInt(str);
                } catch (Exception ignore) {}
                if (port <= 0 || port > 65535) {
                    valid = false;
                }
            } else {
                valid = false;
            }
        }
        return valid;
    }

    private void findViews() {
        ipText = (EditText) getActivity().findViewById(R.id.advanced_ip_text);
        portText = (EditText) getActivity().findViewById(R.id.advanced_port_text);
        addButton = (Button) getActivity().findViewById(R.id.advanced_add_btn);
        portDescText = (TextView) getActivity().findViewById(R.id.advanced_port_text_desc);
        addedTitle = (TextView) getActivity().findViewById(R.id.address_added_title);
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden for any click, before the view id is checked.
        InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        if (R.id.advanced_add_btn == v.getId()) {
            // Checked again at click time. The address is stored trimmed and the port comes from
            // parsePort, so an empty port stores 6783.
            if (isPortValid() && hasIpText()) {
                ipListView.addBean(new IPPortPairBean(ipText.getText().toString().trim(), this.parsePort()));
                // Clearing the address and resetting the port fire both watchers. The button is
                // then disabled explicitly, since the address is now empty.
                ipText.setText("");
                setDefaultPort();
                addButton.setEnabled(false);
                addButton.setClickable(false);
            }
        }
    }
}
