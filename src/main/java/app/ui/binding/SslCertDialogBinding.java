/*
 * Binds the ssl_cert_dialog layout, a LinearLayout root holding a Spinner, a ScrollView and eight
 * TextViews. bind looks the ten children up one by one in field order and stops at the first id it
 * cannot find, throwing a NullPointerException with that resource name. Only when all ten are
 * present does it build the instance. inflate creates the view tree, optionally attaches it to
 * parent, and then goes through the same bind step, so instances from both paths have every field
 * non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

public final class SslCertDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final Spinner certSpinner;

  @NonNull
  public final ScrollView detailLayout;

  @NonNull
  public final TextView expiresOn;

  @NonNull
  public final TextView fingerprintSha1;

  @NonNull
  public final TextView fingerprintSha256;

  @NonNull
  public final TextView issuedBy;

  @NonNull
  public final TextView issuedOn;

  @NonNull
  public final TextView issuedTo;

  @NonNull
  public final TextView serialNumber;

  @NonNull
  public final TextView showDetail;

  /**
   * Arguments are matched by position only, and eight of them share the type TextView. A
   * reordering in the call inside bind would still compile but would place views in the wrong
   * fields, so the parameter order must stay aligned with that call.
   */
  private SslCertDialogBinding(@NonNull LinearLayout root, @NonNull Spinner certSpinner,
      @NonNull ScrollView detailLayout, @NonNull TextView expiresOn,
      @NonNull TextView fingerprintSha1, @NonNull TextView fingerprintSha256,
      @NonNull TextView issuedBy, @NonNull TextView issuedOn, @NonNull TextView issuedTo,
      @NonNull TextView serialNumber, @NonNull TextView showDetail) {
    this.root = root;
    this.certSpinner = certSpinner;
    this.detailLayout = detailLayout;
    this.expiresOn = expiresOn;
    this.fingerprintSha1 = fingerprintSha1;
    this.fingerprintSha256 = fingerprintSha256;
    this.issuedBy = issuedBy;
    this.issuedOn = issuedOn;
    this.issuedTo = issuedTo;
    this.serialNumber = serialNumber;
    this.showDetail = showDetail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static SslCertDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SslCertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params while false stops the inflater from attaching the view.
    // addView below does the attaching, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.ssl_cert_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SslCertDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // The order of checks decides the message. For example, if both expires_on and issued_by are
    // missing, the message names expires_on, which is checked third, before issued_by, which is
    // checked sixth.
    missingId: {
      id = R.id.cert_spinner;
      Spinner certSpinner = (Spinner) ViewBindings.findChildViewById(rootView, id);
      if (certSpinner == null) {
        break missingId;
      }

      id = R.id.detail_layout;
      ScrollView detailLayout = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (detailLayout == null) {
        break missingId;
      }

      id = R.id.expires_on;
      TextView expiresOn = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (expiresOn == null) {
        break missingId;
      }

      id = R.id.fingerprint_sha1;
      TextView fingerprintSha1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fingerprintSha1 == null) {
        break missingId;
      }

      // fingerprint_sha1 and fingerprint_sha256 are separate ids filling separate fields, and each
      // is checked on its own.
      id = R.id.fingerprint_sha256;
      TextView fingerprintSha256 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fingerprintSha256 == null) {
        break missingId;
      }

      id = R.id.issued_by;
      TextView issuedBy = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (issuedBy == null) {
        break missingId;
      }

      id = R.id.issued_on;
      TextView issuedOn = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (issuedOn == null) {
        break missingId;
      }

      id = R.id.issued_to;
      TextView issuedTo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (issuedTo == null) {
        break missingId;
      }

      id = R.id.serial_number;
      TextView serialNumber = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (serialNumber == null) {
        break missingId;
      }

      id = R.id.show_detail;
      TextView showDetail = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (showDetail == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all ten children are found. A root of another
      // type then fails with ClassCastException, not the missing-id exception.
      return new SslCertDialogBinding((LinearLayout) rootView, certSpinner, detailLayout, expiresOn,
          fingerprintSha1, fingerprintSha256, issuedBy, issuedOn, issuedTo, serialNumber,
          showDetail);
    }
    // getResourceName yields the package:type/entry form of the id that ended the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
