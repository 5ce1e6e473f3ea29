/*
 * Asks for the username and password of the system default proxy and then resumes whichever action
 * of the owner activity needed the proxy. The host activity calls prepareDialog with a Bundle
 * whose "TYPE" value selects that action; prepareDialog relies on the edit fields that onCreate
 * binds. On OK, onClick stores the name and encrypted password in AppPreferences and posts
 * openOwnerActivity, which casts the owner activity to the class that matches the type and calls
 * its retry method.
 */
package com.galsario.remote.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Proxy;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.galsario.remote.cloud.portal.ActivateDeviceActivity;
import com.galsario.remote.cloud.portal.CreateAccountActivity;
import com.galsario.remote.cloud.portal.InitPasswordActivity;
import com.galsario.remote.cloud.portal.OOBELoginActivity;
import com.galsario.remote.cloud.portal.ResetPwdActivity;
import com.galsario.remote.cloud.portal.STELoginActivity;
import com.galsario.remote.pad.business.R;
import com.galsario.remote.preference.AppPreferences;
import com.galsario.remote.security.ValueCipher;
import com.galsario.remote.utils.Common;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProxyAuthorizationDialog extends AlertDialog implements
    DialogInterface.OnClickListener, DialogInterface.OnDismissListener {

  /**
   * Uses a shared named logger rather than one named after this class.
   */
  private static final Logger LOGGER = LoggerFactory.getLogger("ST-View");

  private EditText passwordEditText;
  private EditText nameEditText;

  /**
   * Read by openOwnerActivity to pick which owner activity method to call; prepareDialog
   * overwrites it with 0 when the Bundle has no "TYPE" key, and 0 matches no case.
   */
  private int type = TYPE_DEFAULT;

  public static final int TYPE_CREATE_ACCOUNT = 1;
  public static final int TYPE_LOGIN = 2;
  public static final int TYPE_OTHER = 3;
  public static final int TYPE_DEFAULT = 4;
  public static final int TYPE_NETWORK_ERROR = 5;
  public static final int TYPE_RESET_PASSWORD = 6;

  /**
   * Private, so callers can select these two actions only by putting the raw values 7 or 8 in the
   * Bundle.
   */
  private static final int TYPE_INIT_PASSWORD = 7;
  private static final int TYPE_RETRY_ACTIVATE = 8;

  public ProxyAuthorizationDialog(Context context) {
    super(context);
    // The context must be an Activity; openOwnerActivity later casts the owner activity to a
    // concrete activity class.
    setOwnerActivity((Activity)context);
  }

  private void bindViews(View v) {
    nameEditText = (EditText) v.findViewById(R.id.name_edittext);
    passwordEditText = (EditText) v.findViewById(R.id.pwd_edittext);
  }

  private void setupDialog() {
    // Enter in the name field moves focus to the password field on key-up and consumes that
    // key-up, while key-down returns false.
    nameEditText.setOnKeyListener(new View.OnKeyListener() {
      @Override
      public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_ENTER) {
          return false;
        }

        if (KeyEvent.ACTION_UP == event.getAction()) {
          passwordEditText.requestFocus();
          return true;
        }
        return false;
      }
    });
    // Enter in the password field submits on key-down by clicking the positive button, which
    // exists only after setButton has run.
    passwordEditText.setOnKeyListener(new View.OnKeyListener() {
      @Override
      public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_ENTER) {
          return false;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN)
          return getButton(BUTTON_POSITIVE).performClick();
        return false;
      }
    });

    setTitle(getContext().getResources().getString(R.string.proxy_auth_title));
    setButton(BUTTON_POSITIVE, getContext().getString(R.string.ok_button), this);
    setButton(BUTTON_NEGATIVE, getContext().getString(R.string.cancel_button), this);
    setOnDismissListener(this);
  }

  /**
   * Must run after onCreate, since it clears the edit fields bound there; it also empties any
   * previously typed credentials each time the dialog is prepared.
   */
  public void prepareDialog(Bundle args) {
    LOGGER.trace("ProxyAuthorizationDialog::onPrepareDialog+");
    String proxyHost = Proxy.getDefaultHost();
    int proxyPort = Proxy.getDefaultPort();
    String title = getContext().getString(R.string.proxy_auth_title);

    // With no default proxy host the plain title is used; otherwise host "h" and port 8080 give
    // the title, a newline, then "h : 8080".
    if (TextUtils.isEmpty(proxyHost))
      setTitle(title);
    else
      setTitle(title + "\n" + proxyHost.toString() + " : " + proxyPort);

    type = args.getInt("TYPE", 0);

    nameEditText.setText("");
    passwordEditText.setText("");

    LOGGER.trace("ProxyAuthorizationDialog::onPrepareDialog-");
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Only OK acts here; Cancel just lets the AlertDialog dismiss itself.
    if (which == BUTTON_POSITIVE) {
      AppPreferences prefs = new AppPreferences(getContext());
      String name = nameEditText.getText().toString();
      String password = passwordEditText.getText().toString();
      String encrypted_pwd = null;
      // If encryption throws, the error is logged and null is stored as the proxy password while
      // the name is still saved.
      try {
        encrypted_pwd = ValueCipher.getInstance(getContext()).encrypt(password);
      } catch (Exception e) {
        LOGGER.error("ProxyAuthorizationDialog::onClick e:" + e.toString());
      }
      prefs.setProxyUsername(name);
      prefs.setProxyPassword(encrypted_pwd);
      openOwnerActivity();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    LOGGER.trace("ProxyAuthorizationDialog::onCreate+");
    // setView, and through setupDialog the buttons and title, are applied before super.onCreate so
    // that AlertDialog builds its layout with them.
    View contentView = getLayoutInflater().inflate(R.layout.proxy_dialog, null);
    setView(contentView);
    bindViews(contentView);
    setupDialog();
    super.onCreate(savedInstanceState);
    LOGGER.trace("ProxyAuthorizationDialog::onCreate-");
  }

  private void openOwnerActivity() {
    // The Handler is bound to the calling thread's looper, so the owner action runs after the
    // click handling and the dialog's automatic dismissal finish.
    Handler handler = new Handler();
    handler.post(new Runnable() {
      public void run() {
        switch (type) {
          case TYPE_CREATE_ACCOUNT:
            ((CreateAccountActivity) getOwnerActivity()).performCreate();
            break;
          case TYPE_LOGIN:
            // For login, the enterprise product resumes STELoginActivity and other products resume
            // OOBELoginActivity, so the owner must be the matching class or the cast fails.
            if (Common.isEnterpriseProduct())
              ((STELoginActivity) getOwnerActivity()).triggerSignIn();
            else
              ((OOBELoginActivity) getOwnerActivity()).triggerSignIn();
            break;
          case TYPE_INIT_PASSWORD:
            ((InitPasswordActivity) getOwnerActivity()).triggerSubmitClick();
            break;
          case TYPE_RESET_PASSWORD:
            ((ResetPwdActivity) getOwnerActivity()).performSend();
            break;
          case TYPE_RETRY_ACTIVATE:
            ((ActivateDeviceActivity) getOwnerActivity()).retryActivate();
            break;
          // TYPE_OTHER, TYPE_DEFAULT, TYPE_NETWORK_ERROR and 0 fall through here and trigger
          // nothing after the credentials are saved.
          default:
            break;
        }
      }
    });
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
  }
}
