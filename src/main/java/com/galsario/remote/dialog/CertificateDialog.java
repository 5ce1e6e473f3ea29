/*
 * Warns the user about an untrusted SSL certificate and lets them go back or, on the Ste product
 * only, ignore the warning. When a certificate chain is supplied, onCreate inflates a detail view
 * with a spinner of the certificates' subject names. Selecting one fills in its issuer, serial
 * number, validity dates and SHA-256 and SHA-1 fingerprints. applyErrorCode picks a more specific
 * message from an error Bundle. Going back and a system cancel both end in the cancel callback,
 * while ignoring marks the shared FulongContext verified before calling the listener given at
 * construction.
 */
package com.galsario.remote.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.http.SslCertificate;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import app.ui.binding.SslCertDialogBinding;

import com.galsario.remote.cloud2.FulongContext;
import com.galsario.remote.cloud2.task.CloudAccessTask;
import com.galsario.remote.pad.business.R;
import com.galsario.remote.policy.ProductPolicy;
import com.galsario.remote.utils.ViewUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CertificateDialog extends AlertDialog {
    private final Logger log = LoggerFactory.getLogger("ST-Main");
    /**
     * Called after the shared context is marked verified when the user chooses to ignore the
     * warning; it may be null.
     */
    private final DialogInterface.OnClickListener ignoreListener;
    private DialogInterface.OnCancelListener cancelListener;
    /**
     * The chain to display. Null means no detail view is built and binding stays null.
     */
    private X509Certificate[] certificates;
    private SslCertDialogBinding binding;
    /**
     * The last code read by applyErrorCode.
     */
    private int errCode;

    public static final String ERR_CODE_KEY = "CERT_ERR_CODE";

    /**
     * Both constructors cast the context to Activity to set the owner, so a non-Activity context
     * throws ClassCastException.
     */
    public CertificateDialog(Context context, DialogInterface.OnClickListener listener) {
        super(context);
        setOwnerActivity((Activity) context);
        ignoreListener = listener;
    }

    public CertificateDialog(Context context, DialogInterface.OnClickListener listener, X509Certificate[] arrCert) {
        super(context);
        setOwnerActivity((Activity) context);
        ignoreListener = listener;
        certificates = arrCert;
    }

    public void setOnCancelCallback(DialogInterface.OnCancelListener listener) {
        cancelListener = listener;
    }

    /**
     * Writes each byte as two uppercase hex digits, with the separator only between bytes. For
     * example, {0x0A, -1} with ':' gives "0A:FF", since a negative byte is formatted as its
     * unsigned value. An empty array gives an empty string.
     */
    private String toHexString(byte[] byteArr, char separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < byteArr.length; i++) {
            sb.append(String.format("%02X", byteArr[i]));
            if (i != (byteArr.length - 1)) {
                sb.append(separator);
            }
        }
        return sb.toString();
    }

    /**
     * Hashes the certificate's DER encoding with the named digest. A null certificate, an encoding
     * failure or an unavailable algorithm all yield an empty string, which is then shown as a
     * blank field.
     */
    private String getFingerprint(X509Certificate cert, String type) {

        if (cert == null) {
            return "";
        }

        String ret = "";
        try {
            byte[] b = cert.getEncoded();

            MessageDigest md = MessageDigest.getInstance(type);
            b = md.digest(b);
            ret = toHexString(b, ' ');
        } catch (CertificateEncodingException e) {
            ret = "";
        } catch (NoSuchAlgorithmException e) {
            ret = "";
        }

        return ret;
    }

    /**
     * Adds exactly one label per certificate, so spinner position i always maps to certs[i]. The
     * label is the subject common name, or the full subject name when the common name is empty.
     */
    private void populateCertSpinner(final X509Certificate[] certs) {
        List<String> spinnerItems = new ArrayList<>();
        for (X509Certificate cert : certs) {
            SslCertificate sslCertificate = new SslCertificate(cert);
            if (!TextUtils.isEmpty(sslCertificate.getIssuedTo().getCName())) {
                spinnerItems.add(sslCertificate.getIssuedTo().getCName());
            }else{
                spinnerItems.add(sslCertificate.getIssuedTo().getUName());
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, spinnerItems);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.certSpinner.setAdapter(adapter);
        binding.certSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each selection re-renders the detail fields for the chosen certificate.
                X509Certificate cert = certs[position];
                showCertificateDetails(cert);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Fills every detail field of binding, so it needs the view inflated in onCreate.
     */
    private void showCertificateDetails(X509Certificate cert) {
        SslCertificate x509Certificate = new SslCertificate(cert);
        String issuedTo = x509Certificate.getIssuedTo().getCName();
        // BigInteger.toByteArray adds a leading sign byte when the top bit is set, so serial 255
        // is shown as "00:FF".
        String serialNo = toHexString(cert.getSerialNumber().toByteArray(), ':');
        String issuedBy = x509Certificate.getIssuedBy().getCName();
        // Dates are shown as day/month/year.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        String issuedOn = dateFormat.format(x509Certificate.getValidNotBeforeDate());
        String expiresOn = dateFormat.format(x509Certificate.getValidNotAfterDate());
        String fingerPrint256 = getFingerprint(cert, "SHA256");
        String fingerPrint1 = getFingerprint(cert, "SHA1");

        binding.issuedTo.setText(issuedTo);
        binding.serialNumber.setText(serialNo);
        binding.issuedBy.setText(issuedBy);
        binding.issuedOn.setText(issuedOn);
        binding.expiresOn.setText(expiresOn);
        binding.fingerprintSha256.setText(fingerPrint256);
        binding.fingerprintSha1.setText(fingerPrint1);

    }

    /**
     * Used by the system cancel path; the go-back button's handler calls the listener directly
     * instead.
     */
    private void notifyCancel(DialogInterface dialog) {
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    /**
     * A null bundle leaves the message unchanged. A missing key reads as 0, which, like any
     * unlisted code, falls to the generic warning. Because onCreate sets the generic warning
     * itself, a message applied before the dialog is first created is replaced at that point.
     */
    public final void applyErrorCode(Bundle error) {
        if (error == null) {
            return;
        }
        errCode = error.getInt(ERR_CODE_KEY);
        int msg_res_id = R.string.ssl_certificate_warning;
        switch (errCode) {
            case CloudAccessTask.STATE_CERT_EXPIRED:
                msg_res_id = R.string.ssl_certificate_expired;
                break;
            case CloudAccessTask.STATE_CERT_NOT_YET_VALID:
                msg_res_id = R.string.ssl_certificate_not_yet_valid;
                break;
            default:
                break;
        }

        setMessage(getContext().getString(msg_res_id));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setIcon(R.drawable.ic_dialog_alert_holo_light);
        setMessage(getContext().getString(R.string.ssl_certificate_warning));
        setTitle(R.string.ssl_certificate_warning_title);
        // The detail section exists only when certificates were given, and showing certificates[0]
        // needs the array to be non-empty.
        if (certificates != null) {
            binding = SslCertDialogBinding.inflate(LayoutInflater.from(getContext()), null, false);
            setView(binding.getRoot());

            binding.showDetail.setVisibility(View.VISIBLE);
            // The link reveals the hidden details and spinner and then hides itself, so it can be
            // used only once.
            binding.showDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    binding.detailLayout.setVisibility(View.VISIBLE);
                    binding.certSpinner.setVisibility(View.VISIBLE);
                    binding.showDetail.setVisibility(View.GONE);
                }
            });
            ViewUtil.styleAsLink(binding.showDetail);

            populateCertSpinner(certificates);
            showCertificateDetails(certificates[0]);
        }

        // Going back reports a cancel through the callback and then dismisses, the same outcome as
        // a system cancel.
        setButton(BUTTON_NEGATIVE, getContext().getString(R.string.ssl_certificate_goback), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (cancelListener != null) {
                    cancelListener.onCancel(dialog);
                }
                dismiss();
            }
        });

        // The ignore button exists only on the Ste product; elsewhere, going back is the only
        // choice.
        if (ProductPolicy.ProductPolicyFactory.isSte()) {
            setButton(BUTTON_POSITIVE, getContext().getString(R.string.ssl_certificate_ignore), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // The verified flag is set before the caller's listener runs.
                    FulongContext.getInstance(getContext()).setVerified(true);
                    if (ignoreListener != null) {
                        ignoreListener.onClick(dialog, which);
                    }
                }
            });
        }

        // A back press or a touch outside the dialog also ends in the cancel callback.
        setOnCancelListener(dialog -> {
            CertificateDialog.this.notifyCancel(dialog);
        });

        super.onCreate(savedInstanceState);
    }

}
