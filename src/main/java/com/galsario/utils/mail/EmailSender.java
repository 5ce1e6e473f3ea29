/*
 * Builds and launches an Android intent for an email with optional file attachments. EmailBuilder
 * gathers the recipient, subject, body, chooser title and files grouped by FileProvider authority,
 * and build turns each existing file into a content URI and hands everything to a new EmailSender.
 * send then tries three actions in order: ACTION_SEND_MULTIPLE when there is more than one URI,
 * ACTION_SEND with at most one attachment, and ACTION_SENDTO with a mailto address, throwing only
 * when that last one fails.
 */
package com.galsario.utils.mail;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EmailSender {
    private static final Logger LOG = LoggerFactory.getLogger("ST-Utils");

    public static class EmailBuilder {
        private final Context                       context;

        private String                              to, subject, text;

        private String                              chooserTitle;

        /**
         * Each content URI must be made with the authority whose provider serves the file, so
         * files are grouped by it.
         */
        private final HashMap<String, List<File>> attachments = new HashMap<String, List<File>>();

        public EmailBuilder(Context context) {
            this.context = context;
        }

        public EmailBuilder addAttachment(File attach, String authority) {
            List<File> attachList = attachments.get(authority);
            if (attachList == null) {
                attachList = new ArrayList<File>();
                attachments.put(authority, attachList);
            }

            // File.equals compares paths, so one path added twice under the same authority is kept
            // once, but under two authorities it is kept twice.
            if (!attachList.contains(attach))
                attachList.add(attach);

            return this;
        }

        public EmailSender build() {
            Intent intent = new Intent();
            // EXTRA_EMAIL takes an array, here holding the single recipient.
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, text);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

            ArrayList<Uri> filesUri = null;

            if (attachments.size() > 0) {
                filesUri = new ArrayList<Uri>();
                for (Map.Entry<String, List<File>> entry : attachments.entrySet()) {
                    for (File file : entry.getValue()) {
                        // Null, missing and directory entries are skipped, so filesUri can be
                        // empty even after attachments were added.
                        if (file != null && file.exists() && file.isFile()) {
                            // only attach files that exist
                            filesUri.add(FileProvider.getUriForFile(context, entry.getKey(), file));
                        }
                    }
                }
            }

            // filesUri is still null when no attachments were added; the warning covers that and
            // the all-skipped case, and a sender is still returned.
            if (filesUri == null || filesUri.size() == 0)
                LOG.warn("attachment not existed");

            return new EmailSender(context).setIntent(intent).setTitle(chooserTitle).setAddress(to).setUris(filesUri);
        }

        /**
         * Unlike addAttachment, drops all earlier attachments and keeps only this file.
         */
        public EmailBuilder setAttachment(File attach, String authority) {
            attachments.clear();
            List<File> files = new ArrayList<File>();
            files.add(attach);
            attachments.put(authority, files);
            return this;
        }

        public EmailBuilder setTo(String to) {
            this.to = to;
            return this;
        }

        public EmailBuilder setText(String text) {
            this.text = text;
            return this;
        }

        public EmailBuilder setSubject(String subject) {
            this.subject = subject;
            return this;
        }

        public EmailBuilder setChooserTitle(String title) {
            this.chooserTitle = title;
            return this;
        }
    }

    private String                     address;
    private String                     title;
    private Intent                     intent;
    private ArrayList<Uri>             uris;
    private final Context              context;

    private EmailSender(Context context) {
        this.context = context;
    }

    public EmailSender setAddress(String address) {
        this.address = address;
        return this;
    }

    public EmailSender setTitle(String title) {
        this.title = title;
        return this;
    }

    public EmailSender setIntent(Intent intent) {
        this.intent = intent;
        return this;
    }

    public EmailSender setUris(ArrayList<Uri> uris) {
        this.uris = uris;
        return this;
    }

    /**
     * A RuntimeException comes out only if no intent is set or the final mailto attempt fails.
     */
    public void send() throws RuntimeException {
        if (intent == null)
            throw new RuntimeException("No intent");

        // Use ACTION_SEND_MULTIPLE if files size is more than 1.
        Intent send = new Intent(intent);
        // With one attachment or none, the multiple-file step is skipped for ACTION_SEND below.
        if (uris != null && uris.size() > 1) {
            PackageManager pm = context.getPackageManager();

            send.setAction(Intent.ACTION_SEND_MULTIPLE);
            send.setType("application/octet-stream");
            send.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);

            // check and send if intent resolver has results
            if (pm.queryIntentActivities(send, 0).size() > 0) {
                try {
                    // A chooser is shown only when the title is non-empty; otherwise the intent is
                    // started directly.
                    if (!TextUtils.isEmpty(title)) {
                        Intent chooser = Intent.createChooser(send, title);
                        send = chooser;
                    }
                    context.startActivity(send);
                    return;
                } catch (Exception e) {
                    LOG.warn("Failed to send email by ACTION_SEND_MULTIPLE <{}>", e.toString());
                }
            }
        }

        // When ACTION_SEND_MULTIPLE is unavailable, only send one of attachment
        try {
            // A fresh copy drops the multiple-file action and the URI list from the failed
            // attempt.
            send = new Intent(intent);
            send.setAction(Intent.ACTION_SEND);
            // Only the last URI is attached, so with three attachments and no multiple-file
            // handler only the third is sent.
            send.setType("application/octet-stream");
            // default send the last file
            if (uris != null && uris.size() > 0)
                send.putExtra(Intent.EXTRA_STREAM, uris.get(uris.size() - 1));

            PackageManager pm = context.getPackageManager();
            Intent chooser = null;
            // show a titled chooser only when more than one activity can handle the intent
            if (pm.queryIntentActivities(send, 0).size() > 1 && !TextUtils.isEmpty(title))
                chooser = Intent.createChooser(send, title);

            context.startActivity(chooser != null ? chooser : send);
        } catch (Exception e) {
            LOG.warn("Failed to send email by ACTION_SEND <{}>", e.toString());
            try {
                // Last resort: a mailto intent to the recipient address, built from a fresh copy
                // and so with no file stream.
                send = new Intent(intent);

                send.setAction(Intent.ACTION_SENDTO);
                send.setData(Uri.parse("mailto:" + address));

                context.startActivity(send);
            } catch (Exception ex) {
                LOG.warn("Failed to send email by ACTION_SENDTO <{}>", ex.toString());
                // Only this final failure reaches the caller, wrapping the ACTION_SENDTO
                // exception.
                throw new RuntimeException("Failed to send email", ex);
            }
        }

    }

}
