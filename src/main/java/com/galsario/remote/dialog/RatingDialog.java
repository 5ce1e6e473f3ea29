/*
 * Shows one of two prompts, chosen by the type passed to the constructor: asking the user to rate
 * the app in the store, or asking them to share it. Each prompt has three buttons: accept, decline
 * and remind later. Accepting or declining turns that prompt off in AppPreferences, while remind
 * later only dismisses. The dismiss listener adds one to that prompt's counter in AppPreferences
 * on every dismissal, whichever button closed the dialog.
 */
package com.galsario.remote.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.galsario.remote.MainActivity;
import com.galsario.remote.pad.business.R;
import com.galsario.remote.preference.AppPreferences;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RatingDialog extends AlertDialog {

  private static final Logger LOGGER = LoggerFactory.getLogger("ST-View");

  /**
   * Only Type.TYPE_FEEDBACK (10) and Type.TYPE_SHARE (23) configure the dialog; any other value
   * leaves it with no title, message or buttons.
   */
  private int type = -1;

  public RatingDialog(Context context, Activity ownerActivity, int type) {
    super(context);
    setOwnerActivity(ownerActivity);
    this.type = type;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    String message = null;
    // All setup happens before super.onCreate so AlertDialog builds its layout with these buttons
    // and text.
    switch (this.type) {
      case Type.TYPE_FEEDBACK:
        message = String.format(getContext().getString(R.string.rating_message), "Google Play");
        setTitle(R.string.rating_title);
        setMessage(message);
        setButton(BUTTON_POSITIVE, getContext().getString(R.string.rating_yes),
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                (new AppPreferences(RatingDialog.this.getContext())).setRatingEnabled(Boolean.FALSE);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                    + "com.galsario.remote.pad.business"));
                // NO_HISTORY keeps the store screen off the back stack once the user leaves it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                // If startActivity throws, the exception is swallowed and the dialog stays open.
                try {
                  getOwnerActivity().startActivity(intent);
                  dismiss();
                } catch (Exception e) {
                }
              }
            });

        setButton(BUTTON_NEGATIVE, getContext().getString(R.string.rating_no),
            new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int id) {
                (new AppPreferences(RatingDialog.this.getContext())).setRatingEnabled(Boolean.FALSE);
                dismiss();
              }
            });

        setButton(BUTTON_NEUTRAL, getContext().getString(R.string.rating_remind_me_later),
            new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int id) {
                dismiss();
              }
            });

        setOnDismissListener(new DialogInterface.OnDismissListener() {
          @Override
          public void onDismiss(DialogInterface dialog) {
            AppPreferences mPrefs = new AppPreferences(getContext());
            // Runs on every dismissal, so after three dismissals a count of 0 becomes 3 whichever
            // buttons were used.
            mPrefs.setRatingPromptCount(mPrefs.getRatingPromptCount() + 1);
          }
        });
        break;
      case Type.TYPE_SHARE:

        setTitle(R.string.app_galsario);
        setMessage(getContext().getString(R.string.share_message));
        setOnDismissListener(new DialogInterface.OnDismissListener() {
          @Override
          public void onDismiss(DialogInterface dialog) {
            AppPreferences mPrefs = new AppPreferences(getContext());
            mPrefs.setSharePromptCount(mPrefs.getSharePromptCount() + 1);
          }
        });
        setButton(BUTTON_POSITIVE, getContext().getString(R.string.share_yes),
            new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int which) {
                (new AppPreferences(RatingDialog.this.getContext())).setShareEnabled(Boolean.FALSE);
                try {
                  ((MainActivity) getOwnerActivity()).shareApp();
                  dismiss();
                } catch (Exception e) {
                }
              }
            });
        setButton(BUTTON_NEGATIVE, getContext().getString(R.string.rating_no),
            new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int id) {
                (new AppPreferences(RatingDialog.this.getContext())).setShareEnabled(Boolean.FALSE);
                dismiss();
              }
            });
        setButton(BUTTON_NEUTRAL, getContext().getString(R.string.rating_remind_me_later),
            new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int id) {
                dismiss();
              }
            });
        break;
      default:
        break;
    }

    super.onCreate(savedInstanceState);
  }

  public static class Type {
    public final static int TYPE_SHARE = 23;
    public final static int TYPE_FEEDBACK = 10;
  }
}
