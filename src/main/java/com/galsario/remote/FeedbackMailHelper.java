/*
 * Builds and sends support feedback emails. sendFeedbackMail picks a default subject from the app
 * name, combines the caller's text with a device report from buildMailBody, and hands the result
 * and an optional attachment to EmailSender; any failure is logged and shown as a toast.
 * buildMailBody writes localized template lines, then a block framed by separators with SPID, app
 * version, device, language and country. buildMailIntent builds a similar send Intent with the
 * same report and the app's log file attached as a file Uri.
 */
package com.galsario.remote;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.policy.ProductPolicy;
import com.galsario.remote.preference.AppPreferences;
import com.galsario.utils.mail.EmailSender;

import java.io.File;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FeedbackMailHelper {

    private final static Logger logger = LoggerFactory.getLogger("ST-Main");

    /**
     * Body rules: a non-empty body with sinDeliveryReport true becomes report, blank line, body; a
     * non-empty body with the flag false is sent as is; a null or empty body is replaced by the
     * report alone, whatever the flag.
     */
    public static void sendFeedbackMail(
            Context context,
            String mbody,
            boolean sinDeliveryReport,
            String sTitle, // nullable, defaults to the contact mail title
            File attachment) {

        try {
            // Default parameters
            final String appName = context.getResources().getString(
                    ProductPolicy.ProductPolicyFactory.getPolicy().getAppNameRes());
            if (TextUtils.isEmpty(sTitle)) {
                // The contact title resource is a format string that takes the app name as its
                // only argument.
                sTitle = String.format(context.getResources().getString(R.string.contact_mail_title), appName);
            }
            if (!TextUtils.isEmpty(mbody) && sinDeliveryReport) {
                // prepend the device report to the body
                mbody = buildMailBody(context) + "\n\n" + mbody;
            } else if (TextUtils.isEmpty(mbody)) {
                // Turning null into an empty string lets the next check replace it with the
                // report.
                mbody = "";
            }
            // if body is empty, use the device report alone
            if (TextUtils.isEmpty(mbody)) {
                mbody = buildMailBody(context);
            }

            EmailSender.EmailBuilder emailBuilder = new EmailSender.EmailBuilder(context)
                    .setTo(ProductPolicy.ProductPolicyFactory.getPolicy().getSupportEmail())
                    .setText(mbody)
                    .setChooserTitle(context.getString(R.string.send_log_text))
                    .setSubject(sTitle);

            // A missing path or a directory is skipped without error; the provider authority is
            // the package name plus ".provider", so package "a.b" uses "a.b.provider".
            if (attachment != null && attachment.exists() && attachment.isFile()) {
                emailBuilder.setAttachment(attachment, context.getApplicationInfo().packageName + ".provider");
            }
            EmailSender sender = emailBuilder.build();
            sender.send();
        } catch (Exception e) {
            logger.error("send email Exception\n", e.toString());
            // Reached for any exception from resources, policy, builder or send, so a missing mail
            // client ends in a toast, not a crash.
            Toast.makeText(context, R.string.app_not_avaliable, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Every line ends with a newline; the fixed template text comes first and the device block
     * sits between two separator lines.
     */
    private static String buildMailBody(Context context) {
        StringBuilder builder = new StringBuilder();
        String newline = "\n";
        final String seperator = "----------------------------------------------";

        //note
        builder.append(context.getString(R.string.contact_mail_default_body)).append(newline);
        builder.append(context.getString(R.string.contact_mail_default_body_streamer_os)).append(newline);
        // The extra blank lines after the version and description prompts leave space for the user
        // to type in.
        builder.append(context.getString(R.string.contact_mail_default_body_streamer_version)).append(newline).append(newline).append(newline);
        builder.append(context.getString(R.string.contact_mail_default_body_description)).append(newline).append(newline).append(newline);

        builder.append(seperator).append(newline);

        //SPID
        String spid = "";
        // SPID falls back to an empty string when the preference is null or reading it throws.
        try {
            spid = new AppPreferences(context).getSpid();
            if (spid == null) {
                spid = "";
            }
        } catch (Exception e) {
        }
        builder.append(String.format(context.getString(R.string.contact_mail_default_body_spid), spid)).append(newline);

        //version
        String version = "*e.g. Viewer  v*.*.*.*";
        // If the package lookup throws NameNotFoundException, the placeholder version stays; other
        // exceptions are not caught here and go up to the caller.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            final String appName = context.getResources().getString(ProductPolicy.ProductPolicyFactory.getPolicy().getAppNameRes());
            // For app name "App", versionName "2.1" and versionCode 57 this gives "App v2.1 r57".
            version = String.format("%1$s v%2$s r%3$s", appName, packageInfo.versionName, packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
        }
        builder.append(String.format(context.getString(R.string.contact_mail_default_body_client_version), version)).append(newline);

        //Device
        String device = Build.MANUFACTURER + " " + Build.MODEL + "/" + Build.VERSION.RELEASE + " " + Build.PRODUCT + " (" + Build.DEVICE + " - " + Build.HARDWARE + ")";
        builder.append(String.format(context.getString(R.string.contact_mail_default_body_client_device), device)).append(newline);

        //Language
        builder.append(String.format(context.getString(R.string.contact_mail_default_body_language), Locale.getDefault().getLanguage())).append(newline);

        //Location
        String location = context.getResources().getConfiguration().locale.getDisplayCountry();
        builder.append(String.format(context.getString(R.string.contact_mail_default_body_location), location)).append(newline);

        builder.append(seperator).append(newline);

        return builder.toString();
    }

    private static Intent buildMailIntent(Context context, String action, String body) {
        // A null or empty action is rejected before any resources are read.
        if (TextUtils.isEmpty(action)) {
            throw new IllegalArgumentException("Must provide valid action");
        }
        final String appName = context.getResources().getString(ProductPolicy.ProductPolicyFactory.getPolicy().getAppNameRes());
        String sTitle = String.format(context.getResources().getString(R.string.contact_mail_title), appName);

        Intent sendIntent = new Intent(action);
        sendIntent.setType("plain/text");
        sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{ProductPolicy.ProductPolicyFactory.getPolicy().getSupportEmail()});
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, sTitle);
        // Here the report always comes first and the caller's body, if any, follows after a blank
        // line.
        String mbody = buildMailBody(context);
        if (!TextUtils.isEmpty(body)) {
            mbody = mbody + "\n\n" + body;
        }
        sendIntent.putExtra(Intent.EXTRA_TEXT, mbody);


        // The cast needs the application object to be a RemoteApp; any other type throws
        // ClassCastException.
        RemoteApp app = (RemoteApp) context.getApplicationContext();
        File log_file = app.getLogFile();

        // The log is attached only when the app returns a file; otherwise the intent carries no
        // stream.
        if (log_file != null) {
            Uri att_uri = Uri.fromFile(log_file);
            sendIntent.putExtra(Intent.EXTRA_STREAM, att_uri);
        }
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        return sendIntent;
    }


    public FeedbackMailHelper() {
    }
}
