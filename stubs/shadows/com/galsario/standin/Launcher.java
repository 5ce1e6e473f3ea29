/*
 * Stand-in for a device's launcher and activity manager: the start command (README, "Starting the app").
 * Run only on request: mvn -q test -Dtest=Launcher [-Dactivity=<class>] [-Ddata=<uri>] [-Daccounts=e:p,...]
 *   [-Dgalsario.computers=<file>] [-Dseconds=<n>]
 * It starts the stand-in Fulong server and sets up the remote computers, lets Robolectric create the
 * manifest's Application (RemoteApp.onCreate runs), starts the manifest's MAIN/LAUNCHER activity (or the
 * activity named, with the data URI, where "{server}" stands for the stand-in server's URL), runs the
 * main looper for the given seconds following every activity that gets started, and prints what shows:
 * the activities, any dialog with its title, text and buttons, and the texts and controls on screen.
 */
package com.galsario.standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class Launcher {

    static final String DEFAULT_COMPUTERS =
            "name=Office PC;uid=6f1c2a40-0000-4000-8000-000000000001;ip=127.0.0.1;port=6783;size=1280x720;os=5;"
                    + "mac=00:11:22:33:44:01;account=user@example.com;lan=yes\n"
                    + "name=Design Mac;uid=6f1c2a40-0000-4000-8000-000000000002;ip=127.0.0.1;port=6784;"
                    + "password=secret;size=1440x900;os=3;mac=00:11:22:33:44:02;account=user@example.com;lan=no\n";

    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    @Test
    public void start() throws Exception {
        FulongServer server = FulongServer.start();
        for (String account : System.getProperty("accounts", "user@example.com:password").split(",")) {
            String[] pair = account.split(":", 2);
            server.addAccount(pair[0], pair[1]);
        }
        if (System.getProperty("galsario.computers") == null) {
            RemoteComputers.set(DEFAULT_COMPUTERS);
        }
        System.out.println("== stand-in Fulong server: " + server.getUrl() + " (accounts: "
                + System.getProperty("accounts", "user@example.com:password") + ")");
        System.out.println("== remote computers: " + RemoteComputers.all().size());

        Application app = RuntimeEnvironment.getApplication();
        System.out.println("== application: " + app.getClass().getName());
        Intent intent;
        String name = System.getProperty("activity", "");
        if (name.isEmpty()) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
            if (found.isEmpty()) {
                throw new IllegalStateException("the manifest has no MAIN/LAUNCHER activity");
            }
            // Only the first MAIN/LAUNCHER match is started, whereas a device launcher lists every
            // such activity and starts the one the user picks.
            intent.setClassName(app, found.get(0).activityInfo.name);
        } else {
            intent = new Intent(Intent.ACTION_VIEW).setClassName(app, name);
        }
        String data = System.getProperty("data", "");
        if (!data.isEmpty()) {
            intent.setData(Uri.parse(data.replace("{server}", server.getUrl())));
        }
        launch(intent);
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(Long.getLong("seconds", 4));
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Intent next;
            // Robolectric only records startActivity calls, so these activities start here between
            // looper slices, later than on a device, where the activity manager starts them
            // itself.
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                launch(next);
            }
            Thread.sleep(20);
        }
        for (ActivityController<? extends Activity> c : started) {
            Activity a = c.get();
            System.out.println("== activity " + a.getClass().getName() + (a.isFinishing() ? " (finished)" : ""));
        }
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                printDialog(d);
            }
        }
        for (ActivityController<? extends Activity> c : started) {
            Activity a = c.get();
            if (!a.isFinishing()) {
                System.out.println("== on screen in " + a.getClass().getSimpleName() + " (title: " + a.getTitle() + ")");
                print(a.getWindow().getDecorView(), "  ");
            }
        }
        server.close();
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent) throws ClassNotFoundException {
        // An implicit intent is only logged, not resolved against the installed activities as
        // Android's activity manager does.
        if (intent.getComponent() == null) {
            System.out.println("== intent without a component, not started here: " + intent);
            return;
        }
        String cls = intent.getComponent().getClassName();
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(cls);
        } catch (ClassNotFoundException e) {
            System.out.println("== not an activity of this app, not started here: " + intent);
            return;
        }
        System.out.println("== starting " + cls + (intent.getData() != null ? " with " + intent.getData() : ""));
        started.add(Robolectric.buildActivity(type, intent).setup());
    }

    private static void printDialog(Dialog d) {
        System.out.println("== dialog " + d.getClass().getName());
        if (d instanceof AlertDialog) {
            AlertDialog a = (AlertDialog) d;
            System.out.println("  title: " + shadowOf(a).getTitle());
            System.out.println("  text: " + shadowOf(a).getMessage());
            for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE}) {
                Button b = a.getButton(which);
                if (b != null && b.getVisibility() == View.VISIBLE) {
                    System.out.println("  button: " + b.getText());
                }
            }
        }
        if (d.getWindow() != null) {
            print(d.getWindow().getDecorView(), "  ");
        }
    }

    private static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = v.getId() > 0 ? idName(v) : "";
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String kind = v instanceof EditText ? "field" : v instanceof CompoundButton ? "check"
                    : v instanceof Button ? "button" : "text";
            String text = t.getText().toString();
            if (v instanceof EditText && text.isEmpty() && t.getHint() != null) {
                text = "(hint) " + t.getHint();
            }
            if (v instanceof CompoundButton) {
                text += ((CompoundButton) v).isChecked() ? " [x]" : " [ ]";
            }
            if (!text.trim().isEmpty() || v instanceof EditText) {
                System.out.println(indent + kind + " " + id + ": " + text.replace('\n', ' '));
            }
        } else if (v instanceof ImageView && v.isClickable()) {
            System.out.println(indent + "image button " + id);
        } else if (v instanceof AdapterView) {
            System.out.println(indent + "list " + id + " (" + ((AdapterView<?>) v).getCount() + " rows)");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                print(g.getChildAt(i), indent);
            }
        }
    }

    private static String idName(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
