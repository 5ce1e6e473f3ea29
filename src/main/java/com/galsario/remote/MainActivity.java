/*
 * Runs the main screen: it shows the server list, connects to a chosen server, and launches the
 * desktop session. ServerProbe is a shared Observable that fills the adapter's items and reports
 * probe ends, matched servers and cloud errors to update(). A click, wake-up or auto-connect ends
 * in connectToServer, which posts message 1 to the handler; onServerListFetched then starts
 * SessionConnContext. That context's result comes back through sessionObserver as message 4, and
 * handleConnectError either starts DesktopActivity for a result or opens a dialog whose answer
 * goes through credentialHandler. RefreshScheduler, the EmptyStateView state machine, the login
 * observer, the connectivity receiver and the idle detector all share the refreshPending, wake and
 * auto-connect flags.
 */
package com.galsario.remote;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.ui.binding.MainBinding;

import com.galsario.remote.bean.GroupBean;
import com.galsario.remote.bean.ServerBean;
import com.galsario.remote.bean.ServerInfoBean;
import com.galsario.remote.bean.ServerStatusBean;
import com.galsario.remote.cloud.portal.CloudUserHolder;
import com.galsario.remote.cloud.xml.FulongInfo;
import com.galsario.remote.cloud.xml.FulongNotification;
import com.galsario.remote.cloud.xml.FulongOptions;
import com.galsario.remote.cloud.xml.FulongUser;
import com.galsario.remote.cloud2.FulongContext;
import com.galsario.remote.cloud2.task.CloudAccessTask;
import com.galsario.remote.dialog.ConfirmDialog;
import com.galsario.remote.dialog.ConnectionProgressDialog;
import com.galsario.remote.dialog.CredentialDialog;
import com.galsario.remote.dialog.MessageDialogFragment;
import com.galsario.remote.dialog.PasswordDialog;
import com.galsario.remote.dialog.PersonalCodeDialog;
import com.galsario.remote.dialog.PromptDialog;
import com.galsario.remote.dialog.RatingDialog;
import com.galsario.remote.iap.common.FeatureShop;
import com.galsario.remote.pad.business.R;
import com.galsario.remote.player.AudioPlayerThread;
import com.galsario.remote.player.DesktopActivity;
import com.galsario.remote.player.SessionEventHandler;
import com.galsario.remote.player.XPadTestActivity;
import com.galsario.remote.policy.ProductPolicy.ProductPolicyFactory;
import com.galsario.remote.preference.AppPreferences;
import com.galsario.remote.preference.AutoConnectPreferences;
import com.galsario.remote.preference.FragmentMainGeneral;
import com.galsario.remote.preference.PreferenceMainActivity;
import com.galsario.remote.progress.LoginManager;
import com.galsario.remote.progress.LoginMessageHandler;
import com.galsario.remote.progress.STLoginState;
import com.galsario.remote.progress.SessionConnContext;
import com.galsario.remote.progress.WakeUpAgent;
import com.galsario.remote.security.CryptoUtils;
import com.galsario.remote.serverlist.ServerListAdapter;
import com.galsario.remote.serverlist.ServerListItem;
import com.galsario.remote.serverlist.ServerListView;
import com.galsario.remote.serverlist.ServerProbe;
import com.galsario.remote.session.hints.HintsDialog;
import com.galsario.remote.session.support.IdleDetector;
import com.galsario.remote.tracking.ste.TrackingAgent;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.NetworkHelper;
import com.galsario.remote.utils.ViewUtil;
import com.galsario.remote.whiteboard.dialog.WhiteboardHelpDialog;
import com.galsario.remote.xpad.bar.ProfileManager;
import com.galsario.remote.xpad.dialog.XpadWizardDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements Observer so the ServerProbe singleton can call update() with its notifications.
 * Implements GetMessageInterface so other code can get a Message aimed at this activity's handler
 * through getMessage().
 */
public class MainActivity extends AppCompatActivity implements Observer,GetMessageInterface
{
    private static final Logger LOGGER = LoggerFactory.getLogger("ST-Main");

    /**
     * Singleton fetched in onCreate. It gives the user name that gates startup and is passed to
     * SessionConnContext before each start3() call.
     */
    private FulongContext       fulongContext;

    private LoginManager        loginManager;
    /**
     * Target of a pending wake-up or auto-connect; onServerMatched compares probe results with it
     * by UID. For a wake-up it holds item.getServer().clone(). For an auto-connect it is a new
     * bean with only UID, hardware address and resolution set. It is saved and restored with the
     * instance state.
     */
    private ServerBean          serverBean;
    /**
     * Item of the current or most recent connection attempt, set by connectToServer and by clicks
     * on wake-capable rows. The credential handler cases, handleConnectError, reconnectToPeer and
     * the wake dialog all use it, so a connection or click must set it before any of them runs.
     */
    private ServerListItem      serverListItem;
    /**
     * Option last passed to connectToServer; in this class it is only saved and restored with the
     * instance state.
     */
    private ServerStatusBean    serverStatus;
    /**
     * Process-wide connection context. Its observer is added in onStart and removed in onStop, and
     * onDestroy removes all of its observers.
     */
    private SessionConnContext  sessionConnContext;

    /**
     * Main-thread handler that carries the connection messages decoded in initHandlers. It also
     * runs the refresh, wake-up and login timers, so removeCallbacks on it cancels any of them.
     */
    private Handler             handler;	// handle Java events
    /**
     * Handed to the password, credential and personal-code dialogs in onPrepareDialog; their
     * answers arrive as messages 100, 103, 104 and 105.
     */
    private DialogEventHandler  credentialHandler;
    /**
     * Audio thread for one desktop session. Null means none is running, so startDesktopSession
     * creates one only when it is null, and onActivityResult stops it and sets it back to null.
     */
    private AudioPlayerThread   streamThread;

    /**
     * Time in epoch milliseconds when the last probe started; 0 means no probe has run yet. The
     * connectivity receiver uses 0 to detect the first connection, and the difference from now to
     * rate-limit refreshes to one per 5 s.
     */
    private long                lastRefreshTime = 0;
    private boolean             pendingFlag = false;

    // Server list related field
    private EmptyStateView      emptyState = null;
    private ServerListView      serverListView = null;
    private ServerListAdapter   serverListAdapter = null;
    private ServerProbe         serverListManager = null;

    private MenuItem            filterMenuItem;
    private ServerListItem.OfflineFilter listFilter = null;
    private ServerListItem.TypeFilter    filterItem = null;

    /**
     * True from a refresh request until the probe finishes or a non-login state arrives.
     * onPrepareOptionsMenu shows the progress bar instead of the refresh icon while it is set.
     */
    private boolean             refreshPending = false;

    /**
     * Dialog ids for the managed showDialog API. The literal ids 3, 5, 6, 10, 12, 15, 23, 27 and
     * 29 used elsewhere share the same onCreateDialog and onPrepareDialog switches, so new ids
     * must not collide with any of them.
     */
    private static final int    DIALOG_CONNECTING = 100;
    private static final int    DIALOG_STREAMER_OCCUPIED = 101;
    private static final int    DIALOG_HINTS = 102;
    private static final int    DIALOG_AUTO_CONNECT_FAILED = 103;
    private static final int    DIALOG_XPAD_WIZARD = 106;
    private static final int    DIALOG_WAKE_AND_CONNECT = 108;
    private static final int    DIALOG_WAKE_FAILED = 109;
    private static final int    DIALOG_CLOUD_TIMEOUT = 110;
    private static final int    DIALOG_LOGIN_TIMEOUT_FIRST = 111;
    private static final int    DIALOG_LOGIN_TIMEOUT = 112;
    private static final int    DIALOG_NOT_ALLOWED = 113;

    /**
     * Request code for the desktop session; onActivityResult handles only this code.
     */
    private static final int    REQUEST_NONE = 0;
    private static final long   RECONNECT_DELAY_MS = 5000;

    private static final int   STATE_NONE = 0;
    private static final int   STATE_ONE = 1;
    private static final int   STATE_TWO = 2;

    /**
     * 180 000 ms, or three minutes, used when scheduleLoginTimeout receives -1.
     */
    private static final int    LOGIN_TIMEOUT = 180000;
    /**
     * Session-count step for the rating prompt; see showRatingDialog for the arithmetic.
     */
    private final int           RATING_PROMPT_STEP = 5;

    private final SessionContext.VideoMode sessionPolicy = new SessionContext.VideoMode(1, 1);

    /**
     * Lets showRatingDialog check at most once per activity instance. It is cleared on the first
     * check and carried across recreation in the saved state.
     */
    private boolean             showRatingDialog = true;

    private RelativeLayout      mainLayout = null;

    private AppPreferences      preferences = null;
    private AutoConnectPreferences autoConnectStore = null;
    private WakeUpAgent         wakeUpHandle = null;
    /**
     * True while a wake-and-connect is in progress. setWakeUpMode also shortens the refresh
     * period, and the progress dialog's dismiss listener clears the flag.
     */
    private boolean             wakeConnectMode = false;
    /**
     * True from autoConnect until a matching online server is reported, a probe finishes without
     * one, or the progress dialog is dismissed.
     */
    private boolean             autoConnectPending = false;
    /**
     * Starts true so onCreate can read the IS_AUTO_SIGNIN extra. onResume clears it after one
     * auto-connect check, so later resumes do not auto-connect unless the saved state restores it
     * as true.
     */
    private boolean             autoConnectMode = true;

    /**
     * Wake-up wait of 2 × 60 × 1000 = 120 000 ms.
     */
    private final static int   WAKE_UP_TIMEOUT = 2*60*1000;
    /**
     * Idle limit of 10 × 60 × 1000 = 600 000 ms, used both at creation and after each desktop
     * session.
     */
    private final static int   IDLE_TIME_LIMIT = 10*60*1000;

    /**
     * In isSte builds, set by onSaveInstanceState and onUserLeaveHint. The next onStop then clears
     * it instead of calling Common.setDeferred(true).
     */
    private boolean             resumeFromStop = false;
    private boolean             filterEnabled = false;
    private boolean             windowHasFocus = false;
    /**
     * Set when the desktop session asks for a reconnect while the window has no focus.
     * onWindowFocusChanged then calls reconnectToPeer on the next focus gain.
     */
    private boolean             autoConnectOnFocus = false;
    /**
     * Set by desktop result 3. reconnectToPeer consumes it once and restores savedPassword on the
     * item instead of clearing it.
     */
    private boolean             handshakeRequired = false;
    /**
     * Password returned by clearPwd when a desktop session ends; reconnectToPeer reuses it after a
     * result 3.
     */
    private String              savedPassword = null;

    private IFlavorConst        flavor;

    /**
     * All three callbacks are empty, so a purchase outcome reported here changes nothing on this
     * screen.
     */
    private FeatureShop.OnPurchaseDoneListener purchaseDoneListener = new FeatureShop.OnPurchaseDoneListener()
    {
        @Override
        public void onPurchaseSuccess()
        {
        }

        @Override
        public void onPurchaseFailed()
        {
        }

        @Override
        public void onPurchaseCancelled()
        {
        }
    };

    RefreshScheduler refreshScheduler = new RefreshScheduler();
    /**
     * Period for chained refreshes: 60 s normally and 30 s while wake mode is on.
     * scheduleRefresh(-1) reads refreshDelay.
     */
    private final int           DEFAULT_REFRESH_PERIOD = 60*1000;
    private final int           SHORT_REFRESH_PERIOD = 30*1000;
    private int                 refreshDelay = DEFAULT_REFRESH_PERIOD;
    /**
     * True between scheduleLoginTimeout and cancelLoginTimeout. A logout that arrives while it is
     * set re-arms the timeout with the full LOGIN_TIMEOUT.
     */
    boolean                     waitingLogin = false;

    /**
     * Kept so cancelConnect can cancel the background wake request.
     */
    private WakeUpTask          wakeUpTask;

    /**
     * Once finishWithAction sets it, a login timeout that fires later does nothing.
     */
    private Boolean             finishRequested = false;

    private GroupBean           group = null;
    /**
     * Fragment tag that lets showIdleTimeoutDialog and showDialogFragment see that an idle dialog
     * is already showing.
     */
    private final static String IDLE_TIMEOUT_TAG = "SessionIdleTimeout";

    /**
     * Starts the wake request in the background, shows the progress dialog flagged as a
     * wake-connect, enters wake mode and arms the two-minute timeout. No connection is made here:
     * it starts later, when a probe reports an online item with the same UID (onServerMatched), or
     * the timeout gives up.
     */
    private void wakeUpAndConnect(ServerListItem item)
    {
        if(item == null || item.getServer() == null){
            LOGGER.error("no peer to wakeup");
            return;
        }

        serverBean = (ServerBean) item.getServer().clone();
        wakeUpTask = new WakeUpTask();
        wakeUpTask.execute(item);

        Bundle bundle = new Bundle();
        bundle.putBoolean("WakeConnect", true);
        try
        {
            // A failure to show the dialog is only printed, so wake mode and the timeout are still
            // set below.
            showDialog(DIALOG_CONNECTING, bundle);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        setWakeUpMode(true);
        scheduleWakeUpTimeout();
    }

    /**
     * Runs item.doWakeUp off the main thread and stores the returned handle in wakeUpHandle, so
     * cancelConnect can cancel the request.
     */
    class WakeUpTask extends AsyncTask<ServerListItem, Void, Void>
    {
        @Override
        protected Void doInBackground(ServerListItem... param)
        {
            ServerListItem item = param[0];
            wakeUpHandle = item.doWakeUp(getApplicationContext());
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            // Once the wake request returns, a probe runs 10 s later so the woken server can show
            // up. Later probes follow at refreshDelay, which is 30 s in wake mode, as long as
            // isRefreshScheduled allows.
            refreshScheduler.scheduleRefresh(10*1000);
        }
    }

    /**
     * Shows RatingDialog (id 10) once enough sessions have passed since the last prompt. The
     * threshold is (promptCount + 1) × 5. With promptCount 0 and 7 sessions: 7 ≥ 5, so the dialog
     * opens and promptCount is stored as 7 / 5 − 1 = 0. The flag is cleared whether or not the
     * dialog opens.
     */
    private boolean showRatingDialog()
    {
        boolean shown = false;

        if (showRatingDialog)
        {
            if (preferences.isRatingPromptEnabled())
            {
                int times = preferences.getSessionCount();
                if (times >= (preferences.getRatingPromptCount() + 1) * RATING_PROMPT_STEP)
                {
                    preferences.setRatingPromptCount(times / RATING_PROMPT_STEP - 1);

                    showDialog(10);

                    shown = true;
                }
            }
        }

        showRatingDialog = false;

        return shown;
    }

    /**
     * Logs the density bucket by name for the five listed constants and the raw dpi for any other
     * value.
     */
    private void logDisplayMetrics(DisplayMetrics metrics)
    {
        LOGGER.debug("density:" + metrics.density);
        switch (metrics.densityDpi)
        {
            case DisplayMetrics.DENSITY_LOW:
                LOGGER.debug("densityDpi:DENSITY_LOW");
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                LOGGER.debug("densityDpi:DENSITY_MEDIUM");
                break;
            case DisplayMetrics.DENSITY_TV:
                LOGGER.debug("densityDpi:DENSITY_TV");
                break;
            case DisplayMetrics.DENSITY_HIGH:
                LOGGER.debug("densityDpi:DENSITY_HIGH");
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                LOGGER.debug("densityDpi:DENSITY_XHIGH");
                break;
            default:
                LOGGER.debug("densityDpi:" + metrics.densityDpi);
                break;
        }
        LOGGER.debug("width:" + metrics.widthPixels + " height:" + metrics.heightPixels);
    }

    /**
     * Passes the server name, server info and server bean to DesktopActivity, each bean keyed by
     * its class's canonical name. It calls nativeSessionStart before launching, starts the audio
     * thread if none runs, and stops the app idle detector for the length of the session;
     * onActivityResult restarts it.
     */
    private void startDesktopSession()
    {
        LOGGER.trace("+");
        ServerInfoBean serverInfo = sessionConnContext.getServerInfo();
        ServerBean serverBean = sessionConnContext.getServer();

        Bundle bundle = new Bundle();
        bundle.putString("server_name", serverBean.getMacName());
        bundle.putSerializable(ServerInfoBean.class.getCanonicalName(), serverInfo);
        bundle.putSerializable(ServerBean.class.getCanonicalName(), serverBean);

        Intent desktopIntent = new Intent(this, DesktopActivity.class);
        desktopIntent.putExtras(bundle);

        JNILib.nativeSessionStart();

        if (streamThread == null)
        {
            streamThread = new AudioPlayerThread();
            // The large buffer is chosen only when the server's work type equals 2.
            streamThread.setLargeBuffer(serverBean.getMacWorkType() == 2);
            streamThread.start();
        }

        if (ProductPolicyFactory.isSte())
            Common.setPageTransfer(true);

        // Launched for a result so onActivityResult can tear down the session and act on its
        // result code.
        startActivityForResult(desktopIntent, REQUEST_NONE);

        IdleDetector idleDetector = (((RemoteApp)(getApplicationContext()))).getIdleDetector();
        if (idleDetector != null)
        {
            idleDetector.stop();
        }
        LOGGER.trace("-");
    }

    /**
     * Retries the last item with a delayed start. After desktop result 3, handshakeRequired is
     * set: the saved password is put back and the flag is consumed. Otherwise the item's password
     * is cleared. Either way the option reaches connectToServer with bHandshakeRequired false, so
     * only the item's own server is sent, not its candidates.
     */
    private void reconnectToPeer()
    {
        LOGGER.debug("");

        if (serverListItem == null)
        {
            LOGGER.warn("failed, no peer to reconnect");
            return;
        }

        ServerStatusBean   option;

        option = new ServerStatusBean();
        option.bNeedDelay = true;
        option.bHandshakeRequired = handshakeRequired;

        if (!handshakeRequired)
        {
            serverListItem.clearPwd();
        }
        else
        {
            option.bHandshakeRequired = false;
            serverListItem.setPwd(savedPassword);
            handshakeRequired = false;
        }

        connectToServer(serverListItem, option);
    }

    // errorCode is the connection result reported by SessionConnContext
    private void handleConnectError(final int errorCode, final String errorStr)
    {
        // Each case below picks feedback and decides whether to tear down. When resetManager is
        // true, the context is stopped, the item's V3 credentials are cleared, an error is tracked
        // in isSte builds, and an immediate refresh is scheduled. Cases that ask the user for
        // input leave the context running, so the dialog's answer can call reset() on it.
        LOGGER.debug("error:{}({} message:{})", SessionConnContext.getErrorName(errorCode),errorCode,errorStr);

        boolean resetManager = false;
        ServerBean serverBean = sessionConnContext.getServer();
        ServerStatusBean serverStatus = sessionConnContext.getServerStatus();

        switch (errorCode)
        {
            // Code -70 and the default case both dismiss progress, show the generic failure toast
            // and tear down.
            case -70:
                try
                {
                    // dismissDialog throws when the dialog was never shown, so each case swallows
                    // that exception.
                    dismissDialog(DIALOG_CONNECTING);
                } catch (Exception ex){}
                Toast.makeText(this, getString(R.string.connect_failed), Toast.LENGTH_LONG).show();
                resetManager = true;
                break;

            case 9:
                try
                {
                    dismissDialog(DIALOG_CONNECTING);
                } catch (Exception ex){}
                Toast.makeText(this, getString(R.string.connect_user_cancel), Toast.LENGTH_LONG).show();
                resetManager = true;
                break;

            case 10:
                try
                {
                    dismissDialog(DIALOG_CONNECTING);
                } catch (Exception ex){}
                Toast.makeText(this, getString(R.string.connect_user_timeout), Toast.LENGTH_LONG).show();
                resetManager = true;
                break;

            // Code 2 opens the occupied dialog, while code -21 below only toasts the same title.
            case 2:
                try
                {
                    dismissDialog(DIALOG_CONNECTING);
                } catch (Exception ex){}
                showDialog(DIALOG_STREAMER_OCCUPIED);
                resetManager = true;
                break;

            // Code -96 opens the confirm dialog 29 with no message bundle, so its default text
            // stays. Pressing it returns to login with fulongLogin set to true.
            case -96:
                try
                {
                    dismissDialog(DIALOG_CONNECTING);
                } catch (Exception ex){}
                showErrorDialog(null);
                resetManager = true;
                break;

            // Code -95 tears down silently, with no message.
            case -95:
                try
                {
                    dismissDialog(DIALOG_CONNECTING);
                } catch (Exception ex){}
                resetManager = true;
                break;

            // Success: the item's V3 credentials are cleared and the desktop is launched. The
            // context is not stopped here because startDesktopSession reads the server and server
            // info from it; onActivityResult stops it later.
            case 0:
            {
                try
                {
                    dismissDialog(DIALOG_CONNECTING);
                } catch (Exception ex){}

                serverListItem.clearV3Credentials(getBaseContext());

                // start activity
                startDesktopSession();

                resetManager = false;
                break;
            }
            // Codes -71 and 12 open CredentialDialog (id 5) with the item; 12 also passes hintType
            // 13. The progress dialog stays up and the context is kept for the answer.
            case -71:
            {
                Bundle bundler = new Bundle();
                bundler.putSerializable(ServerListItem.class.getSimpleName(), serverListItem);
                if (bundler != null)
                {
                    showDialog(5, bundler);
                }
                resetManager = false;
                break;
            }

            case 12:
            {
                Bundle bundler = new Bundle();
                bundler.putInt("hintType", 13);
                bundler.putSerializable(ServerListItem.class.getSimpleName(), serverListItem);
                if (bundler != null)
                {
                    showDialog(5, bundler);
                }
                resetManager = false;
                break;
            }

            // Code 13 opens PersonalCodeDialog (id 6); its digest comes back as message 104.
            case 13:
            {
                Bundle bundler;
                bundler = new Bundle();
                bundler.putInt("hintType", 13);
                bundler.putSerializable(ServerListItem.class.getSimpleName(), serverListItem);

                if (bundler != null)
                {
                    showDialog(6, bundler);
                }
                resetManager = false;
            }
                break;

            // Code -2 only dismisses progress. It neither tears down nor shows feedback, but the
            // final check still clears the password.
            case -2:
            {
                try
                {
                    dismissDialog(DIALOG_CONNECTING);
                } catch (Exception ex){}
                resetManager = false;
                break;
            }
            case -21:
            {
                try
                {
                    dismissDialog(DIALOG_CONNECTING);
                } catch (Exception ex){}

                Toast.makeText(this, getString(R.string.prompt_streamer_occupied_title), Toast.LENGTH_LONG).show();
                resetManager = true;
                break;
            }

            // Code -98 opens dialog 15, the upgrade prompt, and tears down.
            case -98:
            {
                try
                {
                    dismissDialog(DIALOG_CONNECTING);
                } catch (Exception ex){}
                showDialog(15);
                resetManager = true;
                break;
            }

            // Codes 1, 23 and -93 open PasswordDialog (id 3). hintType is 2, or 4 when the server
            // reports isSeurityRequired; a null item or server throws inside the try and leaves 2.
            // Progress is dismissed only for type 2. The V3 credentials are cleared, but the
            // context is not stopped.
            case 1:
            case 23:
            case -93:
            {
                int hintType = 2;
                Bundle bundler;
                bundler = new Bundle();
                try
                {
                    ServerBean sb = serverListItem.getServer();
                    if(sb.isSeurityRequired())
                    {
                        hintType = 4;
                    }
                }catch (Exception e){}

                if (2 == hintType)
                {
                    try
                    {
                        dismissDialog(DIALOG_CONNECTING);
                    } catch (Exception ex){}
                }

                bundler.putInt("hintType", hintType);
                bundler.putSerializable(ServerListItem.class.getSimpleName(), serverListItem);
                if (bundler != null)
                {
                    showDialog(3, bundler);
                }
                serverListItem.clearV3Credentials(getBaseContext());
            }
            break;
            // Code -94 also opens the password dialog, with hintType 1 or 3 chosen the same way.
            // The progress dialog is left up here for both types.
            case -94:
            {
                Bundle bundler;
                bundler = new Bundle();
                int hintType = 1;
                try
                {
                    ServerBean sb = serverListItem.getServer();
                    if(sb.isSeurityRequired())
                    {
                        hintType = 3;
                    }
                }catch (Exception e){}
                bundler.putInt("hintType", hintType);
                bundler.putSerializable(ServerListItem.class.getSimpleName(), serverListItem);

                if (bundler != null)
                {
                    showDialog(3, bundler);
                }
                resetManager = false;
            }
                break;

            default:
                try
                {
                    dismissDialog(DIALOG_CONNECTING);
                } catch (Exception ex){}
                Toast.makeText(this, getString(R.string.connect_failed), Toast.LENGTH_LONG).show();
                resetManager = true;
                break;
        }

        // Shared teardown for the terminal cases. The refresh at delay 0 also re-arms periodic
        // probing, since scheduleRefresh sets the pending flag.
        if (resetManager)
        {
            sessionConnContext.stop();	// Reset manager
            serverListItem.clearV3Credentials(getBaseContext());
            if (ProductPolicyFactory.isSte())
                TrackingAgent.postEntryNow(getApplicationContext(), "Error", "Activate Fail", "Connect Failed");

            refreshScheduler.scheduleRefresh(0);
        }

        // Every code other than 0 clears the item's password, including the cases that just opened
        // an input dialog.
        if (errorCode != 0)
        {
            serverListItem.clearPwd();
        }
    }

    /**
     * Removes any earlier post first, so only one timeout is ever pending and a new wake-up
     * restarts the full two minutes.
     */
    private void scheduleWakeUpTimeout()
    {
        handler.removeCallbacks(wakeUpTimeoutTask);
        handler.postDelayed(wakeUpTimeoutTask, WAKE_UP_TIMEOUT);
    }

    private void cancelWakeUpTimeout()
    {
        handler.removeCallbacks(wakeUpTimeoutTask);
    }

    /**
     * Two minutes after a wake-up, and only if wake mode is still on, it checks the bean saved at
     * wake start. If that bean is missing or not online, it dismisses progress, sends message 2 to
     * run cancelConnect, and shows the wake-failed dialog. If the progress dialog was already
     * dismissed, wake mode is off and nothing happens.
     */
    private Runnable wakeUpTimeoutTask = new Runnable()
    {
        @Override
        public void run()
        {

            if (wakeConnectMode)
            {
                if (serverBean == null || !serverBean.getMacOnline())
                {
                    try{
                        dismissDialog(DIALOG_CONNECTING);
                    }catch(Exception ex){}

                    handler.sendEmptyMessage(2);
                    Bundle bundle = new Bundle();
                    bundle.putString("ExtraStr", null);
                    showDialog(DIALOG_WAKE_FAILED, bundle);
                }
            }
        }
    };

    /**
     * Clears waitingLogin so a later logout no longer re-arms the timeout.
     */
    private void cancelLoginTimeout()
    {
        waitingLogin = false;
        handler.removeCallbacks(loginTimeoutTask);
    }

    /**
     * Posted by scheduleLoginTimeout; when it fires it may start a login attempt through
     * onLoginTimeout.
     */
    private Runnable loginTimeoutTask = new Runnable()
    {
        @Override
        public void run()
        {
            onLoginTimeout();
        }
    };
    /**
     * Called once from onCreate. With an empty user name the activity goes back to the login
     * screen with fromMainBack set and finishes. Otherwise, when a login is required, the timeout
     * is armed with delay 0, so onLoginTimeout calls loginManager.login() on the next handler
     * turn.
     */
    private void checkLoginOnStart()
    {
        // user name is empty.
        String userName = fulongContext.getUserName();
        if (TextUtils.isEmpty(userName))
        {
            finishWithAction(false, true);
            return;
        }

        if (LoginManager.isLoginRequired())
        {
            scheduleLoginTimeout(0);
        }
    }

    /**
     * Records the item and option, syncs the item with the database, and posts message 1 instead
     * of starting directly. The connection therefore starts on a later handler turn, after the
     * current callback returns. A null item is ignored, but option must be non-null because it is
     * logged before use.
     */
    private void connectToServer(ServerListItem serverItem, ServerStatusBean option)
    {
        if(null==serverItem){
            return;
        }

        LOGGER.debug("object:{}, item:{}",serverItem.hashCode(),serverItem);

        LOGGER.debug("option:{}", option.toString());

        this.serverListItem = serverItem;
        this.serverStatus = option;

        serverItem.syncWithDB(getApplicationContext());

        Message msg = handler.obtainMessage(1);
        Bundle bundle = new Bundle();
        // With a handshake, all of the item's candidates are sent; otherwise a one-element list
        // holding its server is sent. Both go under the key onServerListFetched reads. The
        // candidates object is cast to Serializable, so its runtime type must implement that
        // interface.
        if(option.bHandshakeRequired){
            bundle.putSerializable(ServerBean.class.getCanonicalName(), (Serializable)serverListItem.getCandidates());
        }
        else{
            bundle.putSerializable(ServerBean.class.getCanonicalName(), new ArrayList<ServerBean>(Arrays.asList(serverListItem.getServer())));
        }
        bundle.putSerializable(ServerStatusBean.class.getCanonicalName(), option);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    /**
     * Dismisses the DialogFragment registered under the tag, if there is one. Lookup or cast
     * failures are only printed.
     */
    private void dismissDialogFragment(String tag)
    {
        try
        {
            DialogFragment fragment = (DialogFragment) getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment != null)
            {
                fragment.dismiss();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reached through message 2, from the progress dialog's cancel or from the wake timeout. It
     * cancels the wake task with interruption, cancels and drops the wake handle, removes the
     * timeout, calls nativeSetOption(-1, 1), stops the context, and asks for an immediate refresh.
     */
    private void cancelConnect()
    {
        if (wakeUpTask != null)
        {
            wakeUpTask.cancel(true);
        }

        if (wakeUpHandle != null)
        {
            wakeUpHandle.cancel();
            wakeUpHandle = null;
        }
        cancelWakeUpTimeout();
        setNativeOption(false);
        sessionConnContext.stop();
        refreshScheduler.scheduleRefresh(0);
    }

    /**
     * Handles message 1. The server list, status and cloud context must be set before start3().
     * Cancelling the pending refresh keeps probes from running during the connection until a
     * result reschedules one.
     */
    private void onServerListFetched(Bundle bundle)
    {
        if (bundle == null)
            return;

        ServerStatusBean status = (ServerStatusBean) bundle.getSerializable(ServerStatusBean.class.getCanonicalName());
        List<ServerBean> serverList = (List<ServerBean>) bundle.getSerializable(ServerBean.class.getCanonicalName());

        try {
            // If the dialog is already up, for example from a wake-up or auto-connect, showDialog
            // runs onPrepareDialog again with these null args.
            showDialog(DIALOG_CONNECTING, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sessionConnContext.setServerList(serverList);
        sessionConnContext.setServerStatus(status);
        sessionConnContext.setFulongContext(fulongContext);
        sessionConnContext.start3();
        refreshScheduler.cancelRefresh();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // Only the list margins are recomputed for a configuration change delivered here.
        serverListView.applyMargins();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Native discovery is set up before any probe; onDestroy closes it.
        JNILib.nativeDiscoveryInit();
        fulongContext = FulongContext.getInstance(getApplicationContext());

        flavor = ((RemoteApp) getApplicationContext()).getFlavorConst();
        preferences = new AppPreferences(getApplicationContext());
        autoConnectStore = new AutoConnectPreferences(getApplicationContext(), fulongContext.getUserName());

        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Common.setDisplayMetrics(metrics);
        logDisplayMetrics(metrics);

        ViewUtil.initDisplay(getWindowManager().getDefaultDisplay(), getApplicationContext());
        try
        {
          // If the intent has no extras, getExtras() returns null, the NullPointerException is
          // caught, and the mode stays true. Only an explicit false extra turns auto-connect off.
          if(autoConnectMode == true)
            setAutoConnectMode(getIntent().getExtras().getBoolean("IS_AUTO_SIGNIN", false));
        } catch (Exception e){}

        MainBinding mainBinding = MainBinding.inflate(getLayoutInflater());
        setContentView(mainBinding.getRoot());
        
        setSupportActionBar(mainBinding.toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayShowHomeEnabled(true);
            ab.setDisplayShowTitleEnabled(false);

            ab.setIcon(R.drawable.galsario_logo_ste);
        }

        loginManager = LoginManager.getInstance(getApplicationContext());

        serverListManager = ServerProbe.getInstance(getApplicationContext());
        serverListManager.addObserver(this);

        listFilter = new ServerListItem.OfflineFilter();
        // The adapter reads ServerProbe's own item list and data-set observable, so probe updates
        // reach the list. listObserver turns count changes into empty-state events.
        serverListAdapter = new ServerListAdapter(this, serverListManager.getServerItems(), serverListManager.getDataSetObservable());
        serverListAdapter.registerDataSetObserver(listObserver);
        // A wake-on-LAN tap on a row collapses expanded rows and wakes without asking, unlike a
        // row click, which asks first through DIALOG_WAKE_AND_CONNECT.
        serverListAdapter.setWolListener(new ServerListAdapter.OnWolListener()
        {
            @Override
            public void onWol(ServerListItem item)
            {
                serverListAdapter.collapseExpandedExcept(null);
                wakeUpAndConnect(item);
            }
        });

        // isSte builds install a TypeFilter built from the offline filter, and onStart and
        // setFilter configure it. Other builds use the offline filter alone.
        if (ProductPolicyFactory.isSte())
        {
            filterItem = new ServerListItem.TypeFilter(listFilter);
            serverListAdapter.setFilter(filterItem);
        }
        else
        {
            serverListAdapter.setFilter(listFilter);
        }
        // One Runnable is reused and reads scrollPosition when it runs. If position 3 and then 5
        // are selected before either post runs, both runs scroll to 6.
        serverListAdapter.setSelectListener(new ServerListAdapter.OnSelectListener()
        {
            private Runnable scrollTask = null;
            private int scrollPosition = 0;

            private Runnable createScrollTask(int position)
            {
                if (scrollTask == null) {
                    scrollTask = new Runnable()
                    {
                        @Override
                        public void run() {
                            serverListView.smoothScrollToPosition(scrollPosition+1);
                        }
                    };
                }
                scrollPosition = position;
                return scrollTask;
            }

            @Override
            public void onSelect(int position)
            {
                handler.post(createScrollTask(position));
            }
        });

        serverListAdapter.setRefreshListener(new ServerListAdapter.OnRefreshListener()
        {

            @Override
            public void onRefresh()
            {
                refreshScheduler.scheduleRefresh(0);
            }
        });

        sessionConnContext = SessionConnContext.getInstance();

        // initHandlers must run before setupServerListListeners, which gives the handler to the
        // list view. initViews must also run before it, because it assigns serverListView and
        // emptyState, which the list and its observer use.
        initHandlers();
        initViews();
        setupServerListListeners();

        SessionConnContext.applyNativeOptions(getApplicationContext());
        SessionConnContext.initTrackingParam(getApplicationContext());

        // Runs after the views and handlers exist, because it may finish the activity or post the
        // login timeout.
        checkLoginOnStart();
        // When flavor.isCrackCheckEnabled() is true, an app-wide idle detector is installed with
        // the ten-minute limit. On timeout, if Common.isDeferred() is true, it re-initializes the
        // flavor and finishes.
        if (flavor.isCrackCheckEnabled())
        {
            IdleDetector idleDetector = new IdleDetector()
            {
                @Override
                protected void onTimeout()
                {
                    super.onTimeout();
                    LOGGER.trace("");
                    if (Common.isDeferred()) {
                        flavor.initialize(MainActivity.this);
                        finish();
                    }
                }
            };
            (((RemoteApp) (getApplicationContext()))).setIdleDetector(idleDetector);
            idleDetector.start(IDLE_TIME_LIMIT, 0);
        }
        // Registered in offline mode here; onResume swaps it to online mode and onPause swaps it
        // back.
        registerConnectivityReceiver(true);
        LOGGER.trace("-");
    }

    /**
     * Binds the list, which starts invisible, and inflates the empty-list stub with the layout for
     * the product type. It then gives the empty, refreshing and list views to EmptyStateView,
     * which sets their visibility from then on.
     */
    private void initViews()
    {
        mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        serverListView = (ServerListView) findViewById(R.id.list_view);
        serverListView.setVisibility(View.INVISIBLE);

        View refreshingView = findViewById(R.id.refreshing_hint);
        ViewStub emptyStub = (ViewStub) findViewById(R.id.empty_view);
        if (Common.isEnterpriseProduct())
        {
            emptyStub.setLayoutResource(R.layout.server_list_empty_ste);
        }
        else
        {
            emptyStub.setLayoutResource(R.layout.server_list_empty);
        }
        View emptyView = emptyStub.inflate();
        emptyState = new EmptyStateView(emptyView, refreshingView, serverListView);

        if (!Common.isEnterpriseProduct())
        {
            Resources res = getResources();
            String linkText = res.getString(R.string.home_page_hints_1_context);
            // The link text is formatted into the hint, and setLinkText then styles that substring
            // in the link color.
            String hintText = res.getString(R.string.home_page_hints_1_title, linkText);
            ViewUtil.setLinkText((TextView) emptyView.findViewById(R.id.home_page_hints_1_text),
                    hintText, linkText, res.getColor(R.color.empty_server_list_link));
        }
    }

    /**
     * Builds the two handlers. The main handler's codes are: 7 re-initializes the flavor and
     * finishes, 2 cancels the connection, 1 starts a connection, 4 handles a connection result,
     * and 6 refreshes the list. The base LoginMessageHandler sees each message first.
     */
    private void initHandlers()
    {
        handler = new LoginMessageHandler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                int what = msg.what;

                super.handleMessage(msg);
                switch (what)
                {
                    case 7:
                        flavor.initialize(MainActivity.this);
                        finish();
                        break;

                    case 2:
                        cancelConnect();
                        break;

                    case 1:
                        Bundle bundle = msg.getData();
                        onServerListFetched(bundle);
                        break;

                    case 4:
                        int err = msg.arg1;
                        String errorStr = (String) msg.obj;
                        handleConnectError(err, errorStr);
                        break;

                    case 6:
                        refreshServerList();
                        break;
                }
            }
        };

        // Applies dialog answers. 100 is a password, 103 is OS credentials, 104 is a personal code
        // and 105 is a cancel. For the first three, every bean the context may use is updated
        // before reset() is called, so the new value is in place whichever bean it reads.
        credentialHandler = new DialogEventHandler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);

                Bundle bundle = msg.getData();

                String osAcct;
                String osPwd;
                String osDomain;
                Boolean saveCredential;

                String personalCode;

                switch (msg.what)
                {
                    case 100: {
                        String text = (String) msg.obj;
                        serverListItem.setPwd(text);

                        ServerBean serverBean = sessionConnContext.getServer();
                        if (serverBean != null)
                        {
                            serverBean.setMacPwd(text);
                        }
                        List<ServerBean> serverBeansList = sessionConnContext.getServerList();
                        if (serverBeansList != null)
                        {
                            for (ServerBean server : serverBeansList)
                            {
                                server.setMacPwd(text);
                            }
                        }

                        sessionConnContext.reset();
                    }
                    break;

                    case 103: {
                        osAcct = bundle.getString("User");
                        osPwd = bundle.getString("Password");
                        osDomain = bundle.getString("Domain");
                        saveCredential = bundle.getBoolean("SaveCredential");

                        // When save is checked, the values are stored with a Context. Otherwise
                        // stored V3 credentials are erased and the values are only set in memory.
                        // Either way a personal code given earlier is dropped.
                        serverListItem.setSaveOsc(saveCredential);
                        if (saveCredential)
                        {
                            serverListItem.setOsAcct(osAcct, MainActivity.this.getBaseContext());
                            serverListItem.setOsPwd(osPwd, MainActivity.this.getBaseContext());
                            serverListItem.setOsDomain(osDomain, MainActivity.this.getBaseContext());
                        }
                        else
                        {
                            serverListItem.clearV3Credentials(MainActivity.this.getBaseContext());
                            serverListItem.setOsAcct(osAcct);
                            serverListItem.setOsPwd(osPwd);
                            serverListItem.setOsDomain(osDomain);
                        }
                        serverListItem.setPersonalCode(null);

                        // TODO refactor - duplicate code
                        ServerBean sb = sessionConnContext.getServer();
                        if (sb != null)
                        {
                            sb.setMacOsAcct(osAcct);
                            sb.setMacOsPwd(osPwd);
                            sb.setMacOsDomain(osDomain);
                            sb.setMacPersonalCode(null);
                        }
                        List<ServerBean> lsb = sessionConnContext.getServerList();
                        if (lsb != null)
                        {
                            for (ServerBean s:lsb
                                 ) {
                                s.setMacOsAcct(osAcct);
                                s.setMacOsPwd(osPwd);
                                s.setMacOsDomain(osDomain);
                                s.setMacPersonalCode(null);
                            }
                        }
                        sessionConnContext.reset();
                    }
                    break;

                    case 104: {
                        personalCode = (String) msg.obj;
                        byte [] personalCodeDigest = null;
                        try
                        {
                            // SHA-1 of the code's bytes in the platform default charset. A null
                            // code or a digest failure is caught and leaves null, which is then
                            // stored the same way a cleared code would be.
                            personalCodeDigest = CryptoUtils.sha1Digest(personalCode.getBytes());
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        serverListItem.setPersonalCode(personalCodeDigest);
                        // TODO refactor - duplicate code
                        ServerBean sb = sessionConnContext.getServer();
                        if (sb != null)
                        {
                            sb.setMacPersonalCode(personalCodeDigest);
                        }

                        List<ServerBean> lsb = sessionConnContext.getServerList();
                        if (lsb != null)
                        {
                            for (ServerBean serverBean:lsb
                                 ) {
                                serverBean.setMacPersonalCode(personalCodeDigest);
                            }
                        }

                        sessionConnContext.reset();
                    }
                    break;

                    // Cancel from a credential dialog does the same teardown as a terminal error,
                    // except for the tracking event.
                    case 105:
                        serverListItem.clearV3Credentials(MainActivity.this.getBaseContext());

                        try{
                            dismissDialog(DIALOG_CONNECTING);
                        }catch(Exception ex){}
                        sessionConnContext.stop();
                        refreshScheduler.scheduleRefresh(0);
                        break;
                }
            }
        };
    }

    /**
     * Connects the list view to the adapter and handler. A click on a wake-capable item remembers
     * it and asks for confirmation; any other item connects at once with a new ServerStatusBean.
     */
    private void setupServerListListeners()
    {
        serverListView.setup(serverListAdapter, handler);
        serverListView.setServerClickListener(new ServerListView.OnServerClickListener()
        {
            @Override
            public void onServerClick(ServerListItem item)
            {
                ServerStatusBean option = new ServerStatusBean();

                boolean isWolEnabled = item.isSupportWakeOnLAN();
                if (isWolEnabled)
                {
                    serverListItem = item;
                    showDialog(DIALOG_WAKE_AND_CONNECT);
                }
                else
                {
                    connectToServer(item, option);
                }
            }
        });
    }

    /**
     * Both notifications post the same task instead of updating inline, so the empty-state change
     * runs on a later handler turn and reads the adapter count as it is then.
     */
    private DataSetObserver listObserver = new DataSetObserver()
    {

        private Runnable updateTask = new Runnable()
        {
            @Override
            public void run()
            {
                if (serverListAdapter.getCount() > 0)
                {
                    emptyState.onItemsFound();
                }
                else
                {
                    emptyState.onItemsEmpty();
                }
            }
        };

        @Override
        public void onChanged()
        {
            handler.post(updateTask);
            super.onChanged();
        }

        @Override
        public void onInvalidated()
        {
            handler.post(updateTask);
            super.onInvalidated();
        }
    };

    private void refreshOptionsMenu()
    {
        // Leads to onPrepareOptionsMenu, which switches between the refresh icon and the progress
        // bar according to refreshPending.
        invalidateOptionsMenu();
    }

    /**
     * Builds each managed dialog once per id; an id not listed returns null. Data that changes
     * between shows is applied in onPrepareDialog.
     */
    @Override
    protected Dialog onCreateDialog(int id, Bundle args)
    {
        Dialog dialog = null;

        switch (id)
        {
            case DIALOG_CONNECTING:
                dialog = new ConnectionProgressDialog(this);
                // Cancel sends message 2 to run cancelConnect. Dismiss, including dismissDialog
                // from code, ends wake mode and clears auto-connect pending, so every path that
                // closes progress also stops the wake-up and auto-connect matching.
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
                {
                    @Override
                    public void onCancel(DialogInterface dialog)
                    {
                        handler.sendEmptyMessage(2);
                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
                {
                    @Override
                    public void onDismiss(DialogInterface dialog)
                    {
                        setWakeUpMode(false);
                        autoConnectPending = false;
                    }
                });
                break;

            case 5:
                dialog = new CredentialDialog(this);
                break;

            case 6:
                dialog = new PersonalCodeDialog(this);
                break;

            case DIALOG_HINTS:
                dialog = new HintsDialog(this, true);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
                {
                    @Override
                    public void onDismiss(DialogInterface dialog)
                    {
                        // Removed on dismiss, so the next show builds a fresh HintsDialog.
                        removeDialog(DIALOG_HINTS);
                    }
                });
                break;
            case DIALOG_AUTO_CONNECT_FAILED:
                dialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.connect_failed)
                        .setMessage(R.string.auto_connect_failed_message)
                        .setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                            }
                        })
                        .create();
                break;
            case DIALOG_WAKE_FAILED:
                dialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.connect_failed)
                        .setMessage(R.string.wakeup_and_connect_failed)
                        .setPositiveButton(R.string.ok_button,
                                new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {

                                    }
                                }).create();
                break;
            case DIALOG_XPAD_WIZARD:
                dialog = new XpadWizardDialog(this);
                break;

            case DIALOG_WAKE_AND_CONNECT:
                dialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.connect_failed)
                        .setMessage(R.string.wakeup_and_connect)
                        .setPositiveButton(R.string.ok_button,
                                new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        // Wakes the item saved by the click listener.
                                        wakeUpAndConnect(serverListItem);
                                    }
                                }).setNegativeButton(R.string.cancel_button,
                                new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {

                                    }
                                }).create();
                break;

            case 3:
                dialog = new PasswordDialog(this);
                break;

            // The message chosen here is replaced each time, because onPrepareDialog sets both the
            // title and the message for this id.
            case DIALOG_CLOUD_TIMEOUT:

                int resid = R.string.oobe_login_diag_err_text;
                if(Common.isEnterpriseProduct())
                    resid = R.string.oobe_login_diag_network_err_text;

                dialog = new AlertDialog.Builder(this)
                        .setTitle(String.format(getString(R.string.cloud_access_timeout_title), getString(R.string.galsario_center)))
                        .setMessage(getString(resid))
                        .setCancelable(true)
                        .setNegativeButton(getString(R.string.ok_button),
                                new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                    }
                                }).create();
                break;

            case DIALOG_LOGIN_TIMEOUT_FIRST:
            case DIALOG_LOGIN_TIMEOUT:

                // Both timeout ids use this dialog. The first-time id can take its message from
                // the cloud user's notification text, and isSte picks the other title. args must
                // be non-null for these ids. Dismissing either dialog returns to login.
                String customTitle = getString(R.string.oobe_logintimeout_firsttime_diag_err_desc);
                if(id==DIALOG_LOGIN_TIMEOUT_FIRST)
                {
                    FulongUser user = CloudUserHolder.getUser();
                    if(null!=user)
                    {
                        FulongNotification notification = user.getNotification();
                        if(null!=notification)
                        {
                            FulongInfo info = notification.getInfo();
                            if(null!=info)
                            {
                                String text = info.getText();
                                if(null!=text && !TextUtils.isEmpty(text))
                                    customTitle = text;
                            }
                        }
                    }
                }

                int errorId = args.getInt("taskstate", -1);
                String title = getString(R.string.oobe_logintimeout_diag_title);
                if(ProductPolicyFactory.isSte())
                    title = String.format(getString(R.string.cloud_access_timeout_title), getString(R.string.galsario_center));

                dialog = new AlertDialog.Builder(this)
                        .setTitle(title)
                        .setMessage(customTitle)
                        .setCancelable(true)
                        .setNegativeButton(getString(R.string.ok_button),
                                new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                    }
                                }).create();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
                {
                    @Override
                    public void onDismiss(DialogInterface dialog)
                    {
                        finishWithAction(false, false);
                    }
                });

                break;

            // Cannot be cancelled; OK returns to login. onPrepareDialog turns links in the message
            // into clickable ones.
            case DIALOG_NOT_ALLOWED:
                String notAllowTitle = getString(R.string.oobe_logintimeout_diag_title);

                if(ProductPolicyFactory.isSte())
                    notAllowTitle = String.format(getString(R.string.cloud_access_timeout_title), getString(R.string.galsario_center));

                dialog = new AlertDialog.Builder(this)
                        .setTitle(notAllowTitle)
                        .setMessage(getString(R.string.oobe_login_diag_not_allow_text))
                        .setCancelable(false)
                        .setNegativeButton(getString(R.string.ok_button),
                                new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        dialog.dismiss();
                                        finishWithAction(false, false);
                                    }
                                }).create();
                break;

            case DIALOG_STREAMER_OCCUPIED:
                dialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.prompt_streamer_occupied_title)
                        .setMessage(R.string.prompt_streamer_occupied_content)
                        .setNegativeButton(R.string.ok_button,
                                new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                    }
                                }).create();
                break;

            // Ids 10 and 23 both build RatingDialog, which is given the id it was built for.
            case 10:
            case 23:
                dialog = new RatingDialog(this, this, id);
                break;
            // Shown after desktop result 1 while the network is up. The positive button reconnects
            // the saved item with a delayed start, but only if the context still has a server.
            case 12:
                dialog = new AlertDialog.Builder(this).setTitle(R.string.app_galsario).setMessage(R.string.connection_lost).setCancelable(false)
                        .setPositiveButton(R.string.connection_lost_positive, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int arg1)
                            {

                                if(sessionConnContext != null && sessionConnContext.getServer() != null)
                                {
                                    ServerStatusBean option = new ServerStatusBean();
                                    option.bNeedDelay = true;
                                    connectToServer(serverListItem, option);
                                }
                            }

                        }).setNegativeButton(R.string.connection_lost_negative, new DialogInterface.OnClickListener()
                        {

                            @Override
                            public void onClick(DialogInterface dialog, int arg1)
                            {
                            }

                        }).create();
                break;

            // Upgrade prompt that has only a cancel button.
            case 15:
                String message = String.format(getResources().getString(R.string.prompt_streamer_need_upgrade_content), "http://www.remote-desktop.example");
                dialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.prompt_streamer_need_upgrade_title)
                        .setMessage(message)
                        .setNegativeButton(R.string.cancel_button, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int arg1)
                            {

                            }

                        }).create();
                break;

            case 27:
                dialog = new PromptDialog(this, id);
                break;

            // Any button closes it and returns to login with fulongLogin set to true.
            // onPrepareDialog may replace its message.
            case 29:
                dialog = new ConfirmDialog(this)
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        super.onClick(dialog, which);
                        dialog.dismiss();
                        finishWithAction(true, false);
                    }
                };
                break;
        }

        return dialog;
    }

    /**
     * Runs before every show. Ids 3, 5 and 6 receive args and credentialHandler, so their answers
     * reach the handler. Each cast requires onCreateDialog to have built that type for the id.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args)
    {
        super.onPrepareDialog(id, dialog, args);
        switch(id)
        {
            case 3:
                ((PasswordDialog)dialog).configure(args, credentialHandler);
                break;
            case DIALOG_CONNECTING:
                ((ConnectionProgressDialog)dialog).updateState(args);
                break;

            case DIALOG_HINTS:
                ((HintsDialog)dialog).restoreState(args);
                break;

            case DIALOG_CLOUD_TIMEOUT:
                dialog.setTitle( String.format(getString(R.string.cloud_access_timeout_title), getString(R.string.galsario_center)));
                ((AlertDialog)dialog).setMessage(String.format(getString(R.string.cloud_access_timeout_text2), getString(R.string.galsario_center)));
                break;
            case DIALOG_LOGIN_TIMEOUT:
                // In isSte builds with args, the title becomes the certificate-warning title, and
                // a non-empty errMsg replaces the message. isStb bundles carry no errMsg, so their
                // message stays.
                if(ProductPolicyFactory.isSte() && null!=args)
                {
                    dialog.setTitle(R.string.ssl_certificate_warning_title);
                    String errorStr = args.getString("errMsg", "");
                    if (!TextUtils.isEmpty(errorStr))
                    {
                        ((AlertDialog)dialog).setMessage(errorStr);
                    }
                }
                break;

            case DIALOG_AUTO_CONNECT_FAILED:
                break;

            case DIALOG_WAKE_AND_CONNECT:
                break;

            case DIALOG_WAKE_FAILED:
                break;

            case 23:
                break;
            case 29: {

                if (null != args)
                {
                    String message = args.getString("Message");
                    if(!TextUtils.isEmpty(message))
                    {
                        ((AlertDialog)dialog).setMessage(message);
                    }
                }
                break;
            }
            case DIALOG_NOT_ALLOWED:
                TextView v = (TextView) dialog.findViewById(android.R.id.message);
                if (v != null)
                {
                    Linkify.addLinks(v, Linkify.ALL);
                    v.setAutoLinkMask(Linkify.ALL);
                }
                break;

            case 5:
                ((CredentialDialog)dialog).populate(args, credentialHandler);
                break;
            case 6:
                ((PersonalCodeDialog)dialog).configure(args, credentialHandler);
                break;

            case DIALOG_XPAD_WIZARD:
                ((XpadWizardDialog) dialog).onRestorePages(args);
                break;
        }

    }
    /**
     * Logs only when the value actually changes.
     */
    private void setAutoConnectMode(boolean enabled)
    {
        if (autoConnectMode != enabled)
        {
            autoConnectMode = enabled;
            LOGGER.debug("mAutoConnectMode:{}", autoConnectMode);
        }
    }

    /**
     * Wake mode halves the refresh period, from 60 000 to 30 000 ms, so a woken server is found
     * sooner.
     */
    private void setWakeUpMode(boolean enabled)
    {
        LOGGER.debug("<" + enabled + ">");
        wakeConnectMode = enabled;

        refreshDelay = enabled ? SHORT_REFRESH_PERIOD : DEFAULT_REFRESH_PERIOD;
    }

    /**
     * Keeps a single refresh Runnable on the handler. pending, combined with the policy, decides
     * whether a finished probe or a lost network chains another probe at refreshDelay.
     */
    private class RefreshScheduler
    {
        private boolean pending = false;

        private Runnable refreshTask = new Runnable()
        {
            @Override
            public void run()
            {
                runRefresh();
            }
        };

        /**
         * Switches the empty-state view to refreshing first. Without a network it runs
         * onNetworkLost instead of probing. Otherwise it starts the probe, records the start time
         * for the connectivity receiver, and updates the menu.
         */
        private void runRefresh()
        {
            emptyState.onRefreshStarted();
            refreshPending = true;

            if (!NetworkHelper.isNetworkConnected(MainActivity.this))
            {
                onNetworkLost();
                return;
            }

            serverListManager.startProbe(LoginManager.isLoginRequired());
            lastRefreshTime = (new Date()).getTime();
            refreshOptionsMenu();
        }

        /**
         * Called when ServerProbe reports probe-finished. It clears the spinner, launches login
         * when isSte options ask for relogin, chains the next probe, and fails a pending
         * auto-connect, since onServerMatched would have cleared that flag had a match arrived.
         */
        public void onRefreshFinished()
        {
            if (refreshPending)
            {
                refreshPending = false;
                refreshOptionsMenu();

                if (ProductPolicyFactory.isSte())
                {
                    FulongContext fc = FulongContext.getInstance(getApplicationContext());
                    FulongOptions options = fc.getOptions();

                    if (options != null && 1 == options.getRelogin())
                    {
                        handler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                Common.launchLogin(MainActivity.this, false, false);
                            }
                        });
                    }
                }
            }

            if (isRefreshScheduled())
            {
                scheduleRefresh(-1);
            }

            if (autoConnectPending)
            {
                try{
                    dismissDialog(DIALOG_CONNECTING);
                }catch(Exception e){
                    e.printStackTrace();
                }

                try {
                    showDialog(DIALOG_AUTO_CONNECT_FAILED);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                autoConnectPending = false;
            }
        }

        /**
         * -1 means use refreshDelay; during a wake-up that is 30 000 ms. pending is set even for
         * one-off delays, so any scheduled probe keeps the chain going when the policy allows it.
         * Any earlier post is replaced.
         */
        public void scheduleRefresh(long msDelay)
        {
            pending = true;
            if (msDelay == -1)
            {
                msDelay = refreshDelay;
            }
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, msDelay);
        }

        public void cancelRefresh()
        {
            // Clearing pending also stops the chain in onRefreshFinished and onNetworkLost.
            pending = false;
            handler.removeCallbacks(refreshTask);
        }

        public boolean isRefreshScheduled()
        {
            // Periodic refresh continues only when the policy enables auto-connect.
            return pending && ProductPolicyFactory.getPolicy().isAutoConnectEnabled();
        }
    }

    /**
     * 0 fires on the next handler turn, and -1 means the three-minute LOGIN_TIMEOUT. Any earlier
     * post is replaced. The offline-mode-on broadcast is posted so it goes out after the current
     * callback.
     */
    private void scheduleLoginTimeout(long msDelay)
    {
        waitingLogin = true;
        if (-1 == msDelay)
            msDelay = LOGIN_TIMEOUT;

        handler.removeCallbacks(loginTimeoutTask);
        handler.postDelayed(loginTimeoutTask, msDelay);

        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                sendOfflineModeBroadcast(true);
            }
        });
    }

    /*
     * =============================================================================================
     * Empty server list state
     * =============================================================================================
     */
    private class EmptyStateView
    {
        private ViewState state;
        private View emptyView;
        private View refreshingView;
        private View listView;

        abstract private class ViewState
        {
            public abstract void enter(EmptyStateView stateMachine);

            public void onItemsFound(EmptyStateView stateMachine)
            {

            }

            public void onItemsEmpty(EmptyStateView stateMachine)
            {

            }

            public void onRefreshStarted(EmptyStateView stateMachine)
            {

            }
        }

        public EmptyStateView(View emptyView, View refreshingView, View listView)
        {
            this.emptyView = emptyView;
            this.refreshingView = refreshingView;
            this.listView = listView;
            setState(new EmptyStateView.InitialState());
        }

        /**
         * When showing the empty hint outside enterprise builds, the extra offline hint appears
         * only while a login is required. The non-enterprise layout must contain
         * hint_extra_offline.
         */
        public void setEmptyVisibility(int visibility)
        {
            if(visibility == View.VISIBLE &&
                    !Common.isEnterpriseProduct())
            {
                LinearLayout layout = (LinearLayout)emptyView.findViewById(R.id.hint_extra_offline);

                if (LoginManager.isLoginRequired())
                {
                    layout.setVisibility(View.VISIBLE);
                }
                else
                {
                    layout.setVisibility(View.GONE);
                }
            }

            emptyView.setVisibility(visibility);
        }

        public void onItemsFound()
        {
            state.onItemsFound(this);
        }

        public void onItemsEmpty()
        {
            state.onItemsEmpty(this);
        }

        public void onRefreshStarted()
        {
            state.onRefreshStarted(this);
        }

        public void setListVisibility(int visibility)
        {
            listView.setVisibility(visibility);
        }

        public void setRefreshingVisibility(int visibility)
        {
            refreshingView.setVisibility(visibility);
        }

        public void setState(ViewState newState)
        {
            // The state is replaced before enter() runs, so a transition inside enter() is not
            // overwritten.
            state = newState;
            newState.enter(this);
        }

        private class InitialState extends ViewState
        {
            @Override
            public void enter(EmptyStateView stateMachine)
            {
                stateMachine.setEmptyVisibility(View.INVISIBLE);
                stateMachine.setRefreshingVisibility(View.INVISIBLE);
                stateMachine.setListVisibility(View.INVISIBLE);
            }

            @Override
            public void onItemsFound(EmptyStateView stateMachine)
            {
                stateMachine.setState(new ListState());
            }

            @Override
            public void onItemsEmpty(EmptyStateView stateMachine)
            {
            }

            @Override
            public void onRefreshStarted(EmptyStateView stateMachine)
            {
                stateMachine.setState(new RefreshingState());
            }
        }

        private class RefreshingState extends ViewState
        {
            @Override
            public void enter(EmptyStateView stateMachine)
            {
                stateMachine.setEmptyVisibility(View.INVISIBLE);
                stateMachine.setRefreshingVisibility(View.VISIBLE);
                stateMachine.setListVisibility(View.INVISIBLE);
            }

            @Override
            public void onItemsFound(EmptyStateView stateMachine)
            {
                stateMachine.setState(new ListState());
            }

            @Override
            public void onItemsEmpty(EmptyStateView stateMachine)
            {
                stateMachine.setState(new EmptyHintState());
            }

            @Override
            public void onRefreshStarted(EmptyStateView stateMachine)
            {
            }
        }

        private class ListState extends ViewState
        {
            @Override
            public void enter(EmptyStateView stateMachine)
            {
                stateMachine.setEmptyVisibility(View.INVISIBLE);
                stateMachine.setRefreshingVisibility(View.INVISIBLE);
                stateMachine.setListVisibility(View.VISIBLE);
            }

            @Override
            public void onItemsFound(EmptyStateView stateMachine)
            {
            }

            @Override
            public void onItemsEmpty(EmptyStateView stateMachine)
            {
                stateMachine.setState(new EmptyHintState());
            }

            @Override
            public void onRefreshStarted(EmptyStateView stateMachine)
            {
            }
        }

        private class EmptyHintState extends ViewState
        {
            @Override
            public void enter(EmptyStateView stateMachine)
            {
                stateMachine.setEmptyVisibility(View.VISIBLE);
                stateMachine.setRefreshingVisibility(View.INVISIBLE);
                stateMachine.setListVisibility(View.INVISIBLE);
            }

            /**
             * Re-applying visibility on each empty event lets the offline hint follow changes in
             * login state.
             */
            @Override
            public void onItemsEmpty(EmptyStateView stateMachine)
            {
                stateMachine.setEmptyVisibility(View.VISIBLE);
                stateMachine.setRefreshingVisibility(View.INVISIBLE);
                stateMachine.setListVisibility(View.INVISIBLE);
            }

            @Override
            public void onItemsFound(EmptyStateView stateMachine)
            {
                stateMachine.setState(new ListState());
            }

            @Override
            public void onRefreshStarted(EmptyStateView stateMachine)
            {
                stateMachine.setState(new RefreshingState());
            }
        }
    }

    /**
     * Does nothing once finishing has been requested; otherwise it starts a login attempt only
     * while one is still required.
     */
    protected void onLoginTimeout()
    {
        if (finishRequested)
        {
            return;
        }
        if (LoginManager.isLoginRequired())
        {
            loginManager.login();
        }
    }

    protected void finishWithAction(boolean fulongLogin, boolean fromMainBack)
    {
        // Set before launching login, so a login timeout still pending becomes a no-op.
        finishRequested = true;
        Common.launchLogin(this, fulongLogin, fromMainBack);
        finish();
    }

    /**
     * Clears the list and re-arms periodic probing if it was scheduled. Enterprise builds go back
     * to login.
     */
    protected void onNetworkLost()
    {
        LOGGER.trace("");

        serverListManager.clearServerItems();
        if (refreshScheduler.isRefreshScheduled())
        {
            refreshScheduler.scheduleRefresh(-1);
        }

        if (Common.isEnterpriseProduct())
        {
            finishWithAction(false, false);
        }
    }

    /**
     * Manual refresh from the menu or message 6. While a login is required and offline mode is
     * off, it arms an immediate login attempt instead of probing; the ST_LOGIN callback then
     * schedules the probe.
     */
    private void refreshServerList()
    {
        serverListAdapter.collapseExpandedExcept(null);

        refreshPending = true;
        refreshScheduler.cancelRefresh();

        if (LoginManager.isLoginRequired() && !ProductPolicyFactory.getPolicy().isOfflineModeEnabled())
        {
            scheduleLoginTimeout(0);
            refreshOptionsMenu();
        }
        else
        {
            refreshScheduler.scheduleRefresh(0);
        }
    }

    /**
     * Acts only during a wake-up or auto-connect, and only for an online item whose UID matches
     * the target bean. It copies any stored resolution to the item and connects with a new option.
     * Clearing autoConnectPending first keeps the end of the probe from reporting failure.
     */
    public void onServerMatched(ServerListItem item)
    {
        if ( item == null) return;

        ServerBean fromItem = item.getServer();
        boolean    fromPopup = wakeConnectMode || autoConnectPending;

        if (!fromPopup) return;
        if (!fromItem.getMacOnline()) return;
        if (!fromItem.isSameUid(serverBean)) return;

        LOGGER.debug("MATCH mb:" + fromItem.toLessString());

        if (autoConnectPending == true)
        {
            autoConnectPending = false;
        }

        if(serverBean.getMacResolution() != null ){
            item.setResolution(serverBean.getMacResolution(), getApplicationContext());

        }
        connectToServer(item, new ServerStatusBean());
    }

    /**
     * The message goes into the bundle only when it is non-empty. With a null bundle,
     * onPrepareDialog leaves the dialog's own text.
     */
    protected void showErrorDialog(String errorStr)
    {
        Bundle bundle = null;
        if(!TextUtils.isEmpty(errorStr))
        {
            bundle = new Bundle();
            bundle.putString("Message", errorStr);
        }

        showDialog(29, bundle);
    }

    /**
     * Tears down after the desktop session in a set order. It restarts idle tracking, counts the
     * session for the rating prompt, stops the context and audio thread, and saves the server UID
     * for auto-connect. It then applies the returned touch mode, keeps the password for a
     * reconnect, closes progress, and acts on the result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode)
        {
        case REQUEST_NONE:
            LOGGER.debug("REQUEST_CODE_DESKTOP_SESSION, resultCode:{}", resultCode);

            IdleDetector idleDetector = (((RemoteApp)(getApplicationContext()))).getIdleDetector();
            if (idleDetector != null)
            {
                idleDetector.start(IDLE_TIME_LIMIT, 0);
            }

            preferences.setSessionCount(preferences.getSessionCount()+1);
            sessionConnContext.stop();
            try {
                // join() blocks the main thread until the audio thread ends. A null thread throws
                // inside the try, and finally always resets the field so the next session starts a
                // new one.
                streamThread.interrupt();
                streamThread.join();
            } catch (Exception e) {}
            finally{
                streamThread = null;
            }

            if (!Common.isProduction())
            {
                ProfileManager.setUpgraded(this,true);
            }

            try {
                // A missing server throws NullPointerException, which is logged, and no UID is
                // saved.
                String uuid = sessionConnContext.getServer().getMacUid();
                autoConnectStore.setAutoConnectUuid(uuid);
            } catch (NullPointerException e) {
                LOGGER.debug("save ServerBean for auto connect failed", e);
            }

            if (data != null)
            {
                Bundle bundle = data.getExtras();
                SessionEventHandler.TouchMode touchMode = (SessionEventHandler.TouchMode) bundle.getSerializable("TouchMode");
                if (touchMode != null)
                {
                    try
                    {
                        serverListItem.setTouchMode(touchMode, this.getApplicationContext());
                        serverListManager.updateTouchMode(serverListItem.getServer());
                    }
                    catch (Exception e)
                    {
                        LOGGER.warn("Failed to apply touch mode", e);
                    }
                }
            }

            if (serverListItem != null)
            {
                savedPassword = serverListItem.clearPwd();
            }

            try
            {
                dismissDialog(DIALOG_CONNECTING);
            }
            catch (Exception e)
            {
            }

            // 1 offers a reconnect while online. 2 reconnects only when account support is
            // enabled, then falls into 3. 3 also marks the next reconnect to reuse the saved
            // password. 4 goes to login, 5 reports an idle timeout, and 6 finishes the activity.
            switch (resultCode)
            {
            case 1:
                if (NetworkHelper.isNetworkConnected(this))
                {
                    showDialog(12);
                }
                break;
            case 2:
                if (!ProductPolicyFactory.getPolicy().isGalsarioAccountEnabled())
                {
                    break;
                }
                // fall through: reconnect
            case 3:
                if (3 == resultCode)
                {
                    handshakeRequired = true;
                }
                // A reconnect waits for window focus; onWindowFocusChanged runs it later if the
                // window is not focused now.
                if (windowHasFocus)
                {
                    reconnectToPeer();
                    autoConnectOnFocus = false;
                }
                else
                {
                    autoConnectOnFocus = true;
                }
                break;
            case 4:
                // Show login page
                finishWithAction(true, false);
                break;
            case 5:
                LOGGER.debug("Session terminated due to idle timeout...");
                if (flavor.isPaidVersion())
                {
                    showIdleTimeoutDialog(null, getString(R.string.idle_timeout_notification));
                }
                else
                {
                    Toast.makeText(this, getString(R.string.idle_timeout_notification), Toast.LENGTH_SHORT).show();
                }
                break;
            case 6:
                LOGGER.debug("Session terminated due to background mode timeout...");
                this.finish();
                break;
            }
        }
    }

    /**
     * Cannot be cancelled. OK sends message 7, which re-initializes the flavor and finishes. An
     * existing fragment under the tag stops a second dialog from being shown.
     */
    private void showIdleTimeoutDialog(String title, String txt)
    {
        Bundle bundle;

        LOGGER.trace("");
        bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("message", txt);

        if ((DialogFragment) getSupportFragmentManager().findFragmentByTag(IDLE_TIMEOUT_TAG) != null)
        {
            return;
        }

        MessageDialogFragment messageDialog = new MessageDialogFragment();
        messageDialog.setArguments(bundle);
        messageDialog.setCancelable(false);
        messageDialog.setOkListener(retryClickListener);
        showDialogFragment(messageDialog, IDLE_TIMEOUT_TAG);
    }

    /**
     * The menu resource comes from the policy. The refresh item uses a custom action view, so its
     * click listener calls refreshServerList directly. In isSte builds the stored filter type 0–4
     * checks the matching item, the same mapping setFilter uses, unless filtering is disabled.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(ProductPolicyFactory.getPolicy().getMenuRes(), menu);

        try
        {
            menu.findItem(R.id.menu_refresh).getActionView().setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    refreshServerList();
                }
            });
        }
        catch (Exception e)
        {
            // Thrown when the menu has no refresh item or no action view; it is only logged.
            LOGGER.error("Exception:\n", e);
        }

        if (ProductPolicyFactory.isSte())
        {
            filterMenuItem = menu.findItem(R.id.menu_filter);
            if (filterEnabled)
            {
                switch (preferences.getFilterType())
                {
                case 0:
                    menu.findItem(R.id.filter_all).setChecked(true);
                    break;
                case 1:
                    menu.findItem(R.id.filter_computer).setChecked(true);
                    break;
                case 2:
                    menu.findItem(R.id.filter_group).setChecked(true);
                    break;
                case 3:
                    menu.findItem(R.id.filter_rdp).setChecked(true);
                    break;
                case 4:
                    menu.findItem(R.id.filter_rds).setChecked(true);
                    break;
                }
            }
            else
            {
                filterMenuItem.setVisible(false);
                filterMenuItem.setEnabled(false);
            }
        }

        return true;
    }

    /**
     * The refresh action view shows either its progress bar or its icon according to
     * refreshPending. A required login overrides the notification icon with the fatal variant and
     * forces it visible. Enterprise builds hide share and contact, and the test item is always
     * hidden.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        try
        {
            if (!refreshPending)
            {
                menu.findItem(R.id.menu_refresh).getActionView().findViewById(R.id.f_progressbar).setVisibility(View.INVISIBLE);
                menu.findItem(R.id.menu_refresh).getActionView().findViewById(R.id.f_refresh).setVisibility(View.VISIBLE);
            }
            else
            {
                menu.findItem(R.id.menu_refresh).getActionView().findViewById(R.id.f_progressbar).setVisibility(View.VISIBLE);
                menu.findItem(R.id.menu_refresh).getActionView().findViewById(R.id.f_refresh).setVisibility(View.INVISIBLE);
            }
        }
        catch (Exception e)
        {
            LOGGER.error("Exception:\n", e);
        }

        if (CloudUserHolder.hasNotification())
        {
            menu.findItem(R.id.menu_notification).setIcon(R.drawable.user_notification_hint);
            menu.findItem(R.id.menu_notification).setVisible(true);
        }
        else
        {
            menu.findItem(R.id.menu_notification).setVisible(false);
        }

        if (LoginManager.isLoginRequired())
        {
            menu.findItem(R.id.menu_notification).setIcon(R.drawable.user_notification_hint_fatal);
            menu.findItem(R.id.menu_notification).setVisible(true);
        }

        if (Common.isEnterpriseProduct())
        {
            menu.findItem(R.id.menu_share_this).setVisible(false);
        }

        if (Common.isEnterpriseProduct())
        {
            menu.findItem(R.id.menu_contact).setVisible(false);
        }

        if (menu.findItem(R.id.menu_test) != null)
        {
            menu.findItem(R.id.menu_test).setVisible(false);
        }

        return true;
    }

    /**
     * Removes this activity's observers and receiver. When finishing, it logs out and stops idle
     * tracking. It then removes every observer of the shared connection context, cancels the login
     * timeout, and closes native discovery, telling it whether the activity is finishing.
     */
    @Override
    protected void onDestroy()
    {
        LOGGER.debug("+ isFinishing:" + isFinishing());
        if (serverListManager != null) {
            serverListManager.deleteObserver(this);
        }
        unregisterConnectivityReceiver();

        if (isFinishing())
        {
            loginManager.logout();
            IdleDetector idleDetector = (((RemoteApp)(getApplicationContext()))).getIdleDetector();
            if (idleDetector != null)
            {
                idleDetector.stop();
            }
        }

        sessionConnContext.deleteObservers();
        cancelLoginTimeout();
        JNILib.nativeDiscoveryClose(isFinishing());
        LOGGER.debug("-");
        super.onDestroy();
    }

    /**
     * Expanded rows collapse before any item is handled. Filter items pass codes 0–4 to setFilter
     * in the same order onCreateOptionsMenu uses to check them. Every item is reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        serverListAdapter.collapseExpandedExcept(null);

        switch (item.getItemId())
        {
        case R.id.menu_test:
            WhiteboardHelpDialog xpadHelp = new WhiteboardHelpDialog();
            xpadHelp.setShowClose(false);
            xpadHelp.show(this.getSupportFragmentManager(), "DIALOG_WB_HELP");
            break;
        case R.id.menu_settings: {
            if (ProductPolicyFactory.isSte())
                Common.setPageTransfer(true);
            Intent settings = new Intent(this, PreferenceMainActivity.class);
            this.startActivity(settings);
        }
            break;
        case R.id.menu_refresh:
            refreshServerList();
            break;
        case R.id.menu_notification:
        {
            if (ProductPolicyFactory.isSte())
                Common.setPageTransfer(true);
            Intent settings = new Intent(this, PreferenceMainActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt(FragmentMainGeneral.ARG_KEY_PREFS_CODE, FragmentMainGeneral.REQUEST_CODE_ACCOUNT);
            settings.putExtras(bundle);
            this.startActivity(settings);
            break;
        }
        case R.id.menu_share_this:
            if (Common.isTestMode()) {
                Intent testintent = new Intent(this, XPadTestActivity.class);
                startActivity(testintent);
            } else {
                shareApp();
            }
            break;
        case R.id.menu_contact:
            // The feedback mail gets the app's log file from RemoteApp.
            FeedbackMailHelper.sendFeedbackMail(this, null, true, null, ((RemoteApp)getApplicationContext()).getLogFile());
            break;

        case R.id.filter_all:
            item.setChecked(true);
            setFilter(0);
            break;

        case R.id.filter_computer:
            item.setChecked(true);
            setFilter(1);
            break;

        case R.id.filter_group:
            item.setChecked(true);
            setFilter(2);
            break;
        case R.id.filter_rdp:
            item.setChecked(true);
            setFilter(3);
            break;

        case R.id.filter_rds:
            item.setChecked(true);
            setFilter(4);
            break;
        }

        return true;
    }

    /**
     * The receiver is unregistered first so it is never registered twice, then registered in
     * offline mode, where connectivity changes are only noted. Pending refreshes stop while
     * paused.
     */
    @Override
    protected void onPause() {

        unregisterConnectivityReceiver();
        registerConnectivityReceiver(true);

        refreshScheduler.cancelRefresh();

        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {

        // Keys must match those written in onSaveInstanceState.
        serverBean = (ServerBean) savedInstanceState.getSerializable("serverbean");
        serverListItem = (ServerListItem)savedInstanceState.getSerializable("mServerListItem");
        serverStatus = (ServerStatusBean) savedInstanceState.getSerializable("mServerOption");
        showRatingDialog = savedInstanceState.getBoolean("bShowRatingDlg");
        autoConnectMode = savedInstanceState.getBoolean("mAutoConnectMode");

        windowHasFocus = savedInstanceState.getBoolean("mWindowHasFocus");
        autoConnectOnFocus = savedInstanceState.getBoolean("mAutoConnectWhenHasFocus");
        handshakeRequired = savedInstanceState.getBoolean("mAutoConnectPreLogin");

        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Switches the receiver to online mode and schedules a probe in 10 s. It arms the login
     * timeout if needed, then branches by product: enterprise without a network returns to login,
     * isSte refreshes at once unless auto sign-in handles it, and others may show the rating
     * prompt. Auto-connect is tried only on the first resume.
     */
    @Override
    protected void onResume()
    {
        unregisterConnectivityReceiver();
        registerConnectivityReceiver(false);
        refreshScheduler.scheduleRefresh(10*1000);

        if (LoginManager.isLoginRequired())
        {
            scheduleLoginTimeout(0);
        }

        if (!NetworkHelper.isNetworkConnected(this) && Common.isEnterpriseProduct())
        {
            finishWithAction(false, false);
        }
        else if (ProductPolicyFactory.isSte())
        {
            if (!Common.checkAutoSignIn(this))
            {
                refreshPending = true;
                // A zero-delay refresh replaces the 10 s one scheduled above.
                refreshScheduler.scheduleRefresh(0);
            }
        }
        else if (!Common.isEnterpriseProduct())
        {
            showRatingDialog();
        }

        if (autoConnectMode && preferences.isAutoConnectEnabled())
        {
            String uuid = autoConnectStore.getAutoConnectUuid();
            if (!TextUtils.isEmpty(uuid))
            {
                // No hardware address or resolution is known here, so only the UID is used for
                // matching.
                autoConnect(uuid,null,null);
            }
        }
        setAutoConnectMode(false);
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        // In isSte builds, the onStop that follows a state save does not set the deferred flag.
        if (ProductPolicyFactory.isSte())
        {
            resumeFromStop = true;
        }

        savedInstanceState.putSerializable("serverbean", serverBean);
        savedInstanceState.putSerializable("mServerListItem", serverListItem);
        savedInstanceState.putSerializable("mServerOption", serverStatus);
        savedInstanceState.putBoolean("bShowRatingDlg", showRatingDialog);
        savedInstanceState.putBoolean("mAutoConnectMode", autoConnectMode);

        savedInstanceState.putBoolean("mWindowHasFocus", windowHasFocus);
        savedInstanceState.putBoolean("mAutoConnectWhenHasFocus", autoConnectOnFocus);
        savedInstanceState.putBoolean("mAutoConnectPreLogin", handshakeRequired);

        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Observers are added here and removed in onStop, so notifications arrive only while the
     * activity is visible. The offline filter is on unless offline mode is disabled in
     * preferences, and the TypeFilter is active for any stored type other than 0.
     */
    @Override
    protected void onStart()
    {
        super.onStart();

        serverListManager.refreshServerList(); // refresh server status

        boolean offlineModeDisabled = preferences.isOfflineModeDisabled();
        listFilter.setEnabled(!offlineModeDisabled);

        if (ProductPolicyFactory.isSte())
        {
            if (filterItem != null)
            {
                int type = preferences.getFilterType();
                filterItem.setFilterType(type);
                filterItem.setEnabled((type != 0)? true:false);
            }
        }

        serverListAdapter.notifySourceChangedIfNotEmpty();
        loginManager.addObserver(loginStateListener);
        sessionConnContext.addObserver(sessionObserver);

        if (flavor.isCrackCheckEnabled())
        {
            IdleDetector idleDetector = (((RemoteApp) (getApplicationContext()))).getIdleDetector();
            if (idleDetector != null)
            {
                idleDetector.addObserver(idleObserver);
            }
        }
    }

    /**
     * In isSte builds, a stop that was not preceded by a state save or leave hint sets the
     * deferred flag; otherwise it only resets resumeFromStop. Probing stops and observers are
     * removed.
     */
    @Override
    protected void onStop()
    {
        super.onStop();

        if (ProductPolicyFactory.isSte())
        {
            if (!resumeFromStop)
            {
                Common.setDeferred(true);
            }
            else
            {
                resumeFromStop = false;
            }
        }

        serverListManager.stop();
        loginManager.removeObserver(loginStateListener);
        sessionConnContext.deleteObserver(sessionObserver);

        if (flavor.isCrackCheckEnabled())
        {
            IdleDetector idleDetector = (((RemoteApp) (getApplicationContext()))).getIdleDetector();
            if (idleDetector != null)
            {
                idleDetector.deleteObserver(idleObserver);
            }
        }
    }

    // collapse the expanded item when touching outside the server list
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Only touches that no child view consumed reach this method.
        Rect rect = new Rect();
        serverListView.getHitRect(rect);
        if (!rect.contains((int) event.getX(), (int) event.getY()))
        {
            serverListAdapter.collapseExpandedExcept(null);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Every key, touch or trackball event restarts the idle countdown.
     */
    @Override
    public void onUserInteraction()
    {
        super.onUserInteraction();
        IdleDetector idleDetector = (((RemoteApp)(getApplicationContext()))).getIdleDetector();
        if (idleDetector != null)
        {
            idleDetector.resetTimer();
        }
    }

    /**
     * In isSte builds, leaving marks the app deferred now and tells the next onStop not to repeat
     * it.
     */
    @Override
    protected void onUserLeaveHint()
    {
        if (ProductPolicyFactory.isSte())
        {
            Common.setDeferred(true);
            resumeFromStop = true;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        // Focus is recorded even when no reconnect is pending, so onActivityResult knows whether
        // to reconnect at once.
        windowHasFocus = hasFocus;
        if (hasFocus && autoConnectOnFocus)
        {
            reconnectToPeer();
            autoConnectOnFocus = false;
        }
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Does nothing if a fragment with the tag exists. show() failures, such as after the state is
     * saved, are only printed.
     */
    private void showDialogFragment(DialogFragment dialogFragment, String tag)
    {
        LOGGER.trace("");

        FragmentManager fragmentManager = getSupportFragmentManager();

        DialogFragment fragment = (DialogFragment)fragmentManager.findFragmentByTag(tag);
        if (fragment != null)
        {
            return;
        }

        try
        {
            dialogFragment.show(fragmentManager, tag);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Calling setOfflineMode resets the receiver's connect state. The auth-failed action is added
     * only in online mode, so error dialogs from it appear only while resumed.
     */
    private void registerConnectivityReceiver(boolean offlineModeEnable)
    {
        connectivityReceiver.setOfflineMode(offlineModeEnable);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        if(!offlineModeEnable)
            filter.addAction("BC_BE_BASE_AUTH_FAILED");
        // The app's own action is not a system broadcast, so API 33+ needs the export flag.
        if (Build.VERSION.SDK_INT >= 33)
            registerReceiver(connectivityReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(connectivityReceiver, filter);
    }

    private void unregisterConnectivityReceiver()
    {
        // Must pair with an earlier register; each caller here registers again right after, except
        // onDestroy.
        unregisterReceiver(connectivityReceiver);
    }

    /**
     * BEGIN - Dialog callbacks
     **/
    private DialogInterface.OnClickListener retryClickListener = new DialogInterface.OnClickListener()
    {
        @Override
        public void onClick(DialogInterface dialog, int id)
        {
            handler.obtainMessage(7).sendToTarget();
        }
    };
    /**
     * END = Dialog callbacks
     **/

    protected void sendAuthFailedBroadcast(final String cause)
    {
        // This activity's receiver, when online, turns this broadcast into error dialog 29 with
        // the cause as its message.
        Intent intent = new Intent("BC_BE_BASE_AUTH_FAILED");
        Bundle bundle = new Bundle();
        bundle.putString("Message", cause);
        intent.putExtras(bundle);
        getApplicationContext().sendBroadcast(intent);
    }

    protected void sendOfflineModeBroadcast(final boolean bEnableOfflineMode)
    {
        // Sent as true when a login timeout is armed and as false after a successful login.
        String action = "BC_OFFLINE_MODE";

        Intent intent = new Intent(action);
        Bundle bundle = new Bundle();
        bundle.putBoolean("OfflineMode", bEnableOfflineMode);
        intent.putExtras(bundle);
        sendBroadcast(intent);
    }
    /**
     * In offline mode, the first connectivity event only records a baseline and later ones mark a
     * pending change. In online mode, a connected event refreshes when the network came back, a
     * change is pending, or more than 5 s passed since the last probe. A disconnected event runs
     * onNetworkLost. Example: with the last probe 12 000 ms ago, 12 000 > 5000, so it refreshes;
     * at 3000 ms, with state NETWORK_CONNECTING and nothing pending, it skips.
     */
    protected class MainActivityBroadcastReceiver extends BroadcastReceiver
    {
        private static final int NETWORK_IDLE = 0;
        private static final int NETWORK_CONNECTING = 1;
        private static final int NETWORK_CONNECTED = 2;

        private static final long NETWORK_WINDOW_MS = 5000;

        private boolean networkChangedPending = false;
        private boolean offlineMode = false;
        private int connectState = NETWORK_IDLE;

        public void setOfflineMode(boolean enabled)
        {
            offlineMode = enabled;
            connectState = NETWORK_IDLE;
        }

        @Override
        public void onReceive(final Context context, Intent intent)
        {

            final String action = intent.getAction();
            if(action.equals(ConnectivityManager.CONNECTIVITY_ACTION))
            {
                if (offlineMode)
                {
                    if (connectState == NETWORK_IDLE)
                    {
                        // A connected network records NETWORK_CONNECTING and a disconnected one
                        // records NETWORK_CONNECTED. The online branch uses the same pairing,
                        // where NETWORK_CONNECTED marks a previous loss.
                        connectState = (NetworkHelper.isNetworkConnected(context) == true) ? NETWORK_CONNECTING : NETWORK_CONNECTED;
                    }
                    else if (!networkChangedPending)
                    {
                        networkChangedPending = true;
                    }
                }
                else
                {
                    if (NetworkHelper.isNetworkConnected(context))
                    {
                        long timeInMs = (new Date()).getTime();
                        boolean onNetworkEnabled = (lastRefreshTime == 0) ? true : false;
                        boolean shouldRefresh = (timeInMs - lastRefreshTime) > NETWORK_WINDOW_MS ? true : false;

                        if (connectState == NETWORK_CONNECTED ||
                            networkChangedPending ||
                            shouldRefresh)
                        {
                            // The spinner shows only for the first probe ever or after a change
                            // seen while paused.
                            if (onNetworkEnabled || networkChangedPending)
                            {
                                refreshPending = true;
                            }
                            // The probe itself waits for login unless offline mode is enabled or
                            // no login is required.
                            if (ProductPolicyFactory.getPolicy().isOfflineModeEnabled() || !LoginManager.isLoginRequired())
                            {
                                refreshScheduler.scheduleRefresh(0);
                            }
                        }

                        networkChangedPending = false;
                        connectState = NETWORK_CONNECTING;
                    }
                    else
                    {
                        onNetworkLost();
                        connectState = NETWORK_CONNECTED;
                    }
                }
            }
            else if(action.equals("BC_BE_BASE_AUTH_FAILED"))
            {

                Bundle bundle = intent.getExtras();
                if(null!=bundle)
                {
                    String errMsg = bundle.getString("Message");
                    MainActivity.this.showErrorDialog( errMsg);
                }
            }
        }
    }

    protected MainActivityBroadcastReceiver connectivityReceiver = new MainActivityBroadcastReceiver();

    /**
     * Login callbacks post handler work for UI changes. ST_LOGIN cancels the timeout, refreshes
     * and turns offline mode off. A logout with result code 2 and a message, while online, becomes
     * an auth-failed broadcast; any other logout while waiting re-arms the full timeout.
     * ST_UNKNOWN returns to login. Every state except ST_LOGIN clears a pending spinner.
     */
    private LoginManager.LoginObserver loginStateListener = new LoginManager.LoginObserver()
    {
        @Override
        protected void onLoginStateChanged(final LoginManager.CloudLoginState cloudLoginState, STLoginState.State state)
        {
            LOGGER.trace("OOBELoginActivity::onLoginStateChanged state:" + state);
            switch (state)
            {
            case ST_LOGIN:
                cancelLoginTimeout();
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        refreshScheduler.scheduleRefresh(0);
                        sendOfflineModeBroadcast(false);
                    }
                });
                break;
            case ST_LOGOUT:
                if (2 == cloudLoginState.getResultCode())
                {
                    final String errorStr = cloudLoginState.getErrorMessage();
                    if (errorStr != null && NetworkHelper.isNetworkConnected(getApplicationContext()))
                    {
                        handler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                sendAuthFailedBroadcast(errorStr);
                            }
                        });
                    }
                }
                else
                    if (waitingLogin)
                        scheduleLoginTimeout(-1);
                break;
            case ST_UNKNOWN:
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        finishWithAction(false, false);
                    }
                });
                break;
            default:
                break;
            }
            if(state != STLoginState.State.ST_LOGIN)
            {
                if (refreshPending)
                {
                    handler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            refreshPending = false;
                            refreshOptionsMenu();
                        }
                    });
                }
            }
        }
    };
    /**
     * Turns the context's last error code and message into message 4, so handleConnectError runs
     * on the handler thread. A null code is logged and dropped.
     */
    private Observer sessionObserver = new Observer()
    {
        @Override
        public void update(Observable observable, Object data)
        {
            SessionConnContext sctx = (SessionConnContext)observable;
            String errorStr = sctx.getLastErrorMessage();
            Integer error = sctx.getLastError();
            LOGGER.trace("error:{}, errorStr:{}", error, errorStr);

            if (error == null)
            {
                LOGGER.warn("Invalid session connection error state");
                return;
            }

            handler.obtainMessage(4, error.intValue(), 0, errorStr).sendToTarget();
        }
    };

    /**
     * On TIMEOUT, it shows the idle dialog when the app is not deferred and finishes otherwise.
     * The state is read in the callback but acted on in a handler post.
     */
    private final Observer idleObserver = new Observer()
    {
        @Override
        public void update(Observable observable, Object data)
        {
            final IdleDetector.State idleState = ((IdleDetector) observable).getState();
            LOGGER.trace("state:{}", idleState);

            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (IdleDetector.State.TIMEOUT == idleState)
                    {
                        if (!Common.isDeferred())
                        {
                            showIdleTimeoutDialog(null, getString(R.string.idle_timeout_notification));
                        }
                        else
                        {
                            finish();
                        }
                    }
                }
            });
        }
    };

    /**
     * true passes 0 and false passes 1 as the second argument of nativeSetOption(-1, …).
     */
    private void setNativeOption(Boolean enabled)
    {
        if (enabled)
        {
            JNILib.nativeSetOption(-1, 0);
        }
        else
        {
            JNILib.nativeSetOption(-1, 1);
        }
    }

    /**
     * Task states 2 and 5 only broadcast an auth failure with the first reported error, or null.
     * Any other state logs out, then by product: isSte task 3 shows the cloud-timeout dialog for
     * state 6, or the login-timeout dialog for API states 423, 403 or 404. isStb picks the
     * first-time or normal timeout dialog by state 8. Other builds arm an immediate login attempt.
     */
    public void onCloudAccessError(final CloudAccessTask.TaskResult result)
    {
        if (2 == result.taskState || 5 == result.taskState)
        {
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    List<String> errors = (List<String>) result.extraData.getSerializable("BUNDLE_KEY_ERRORS");
                    String errStr = null;
                    if (errors != null)
                    {
                        errStr = errors.get(0);
                    }
                    sendAuthFailedBroadcast(errStr);
                }
            });
        }
        else
        {
            LOGGER.info("ERROR: On FULONG error. " + result.taskState + ", task=" + result.taskId + ", api=" + result.apiId);

            loginManager.logout();
            if (ProductPolicyFactory.isSte())
            {
                if (3 == result.taskId)
                {
                    if (6 == result.taskState)
                    {
                        handler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                try
                                {
                                    showDialog(DIALOG_CLOUD_TIMEOUT);
                                }
                                catch (Exception e)
                                {

                                }
                            }
                        });

                    }
                    else if (423 == result.apiState || 403 == result.apiState || 404 == result.apiState)
                    {
                        handler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                Bundle bundle = new Bundle();
                                bundle.putInt("taskstate", result.taskState);
                                bundle.putInt("apiState", result.apiState);
                                String errStr = Common.getFirstError(result);
                                bundle.putString("errMsg", errStr);
                                try
                                {
                                    showDialog(DIALOG_LOGIN_TIMEOUT, bundle);
                                }
                                catch (Exception e)
                                {
                                }
                            }
                        });
                    }
                }
            }
            else if (ProductPolicyFactory.isStb())
            {
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        int dialogid = 8 == result.taskState ?
                            DIALOG_LOGIN_TIMEOUT_FIRST : DIALOG_LOGIN_TIMEOUT;
                        Bundle bundle = new Bundle();
                        bundle.putInt("taskstate", result.taskState);
                        try
                        {
                            showDialog(dialogid, bundle);
                        }
                        catch (Exception e)
                        {

                        }
                    }
                });
                // Without offline mode, periodic probing stops so the list stays frozen behind the
                // dialog.
                if (!ProductPolicyFactory.getPolicy().isOfflineModeEnabled())
                    refreshScheduler.cancelRefresh();
            }
            else
            {
                scheduleLoginTimeout(0);
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        refreshOptionsMenu();
                    }
                });
            }

        }

    }

    /**
     * Dispatches ServerProbe notifications by payload type: the string probe-finished, a matched
     * item, or a cloud task result. Any other payload is ignored.
     */
    @Override
    public void update(Observable observable, Object data)
    {
        if (data instanceof String)
        {
            if (((String) data).equals("probe-finished"))
            {
                refreshScheduler.onRefreshFinished();
            }
        }
        else if (data instanceof ServerListItem)
        {
            onServerMatched((ServerListItem) data);
        }
        else if (data instanceof CloudAccessTask.TaskResult)
        {
            onCloudAccessError((CloudAccessTask.TaskResult) data);
        }
    }

    /**
     * Stores the type in preferences. Only when a TypeFilter exists, in isSte builds, is it
     * applied and the adapter notified; type 0 disables the filter.
     */
    private void setFilter(int type)
    {
        preferences.setFilterType(type);

        if (filterItem != null) {
            filterItem.setFilterType(type);
            if (type != 0) {
                filterItem.setEnabled(true);
            } else {
                filterItem.setEnabled(false);
            }
            serverListAdapter.notifySourceChangedIfNotEmpty();
        }
    }


    /**
     * Builds a plain-text share intent with the app's name and store address, and shows a chooser
     * titled with the app name.
     */
    public void shareApp() {
        String appName = getResources().getString(ProductPolicyFactory.getPolicy().getAppNameRes());

        String downloadlink = "http://market.android.com/details?id=com.galsario.remote.pad.business";
        String message = String.format(getString(R.string.share_this_content), appName, downloadlink);
        String chooserTitle = String.format(getString(R.string.share_this_chooser_title), appName);

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, String.format(getString(R.string.share_this_subject), appName));
        sendIntent.putExtra(Intent.EXTRA_TEXT, message);
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

        startActivity(Intent.createChooser(sendIntent, chooserTitle));
    }

    /**
     * Creates a target bean with the UID and sets autoConnectPending, then shows progress flagged
     * as auto-connect. The connection starts from onServerMatched when a probe reports that UID
     * online; if a probe finishes first, onRefreshFinished shows the auto-connect-failed dialog.
     */
    private void autoConnect(String uuid,byte[] hwAddr,String resolution)
    {
        if(uuid==null)
            return;
        LOGGER.debug("uuid:" + uuid);
        serverBean = new ServerBean();
        serverBean.setMacUid(uuid);
        serverBean.setMacHWAddr(hwAddr);
        serverBean.setMacResolution(resolution);
        autoConnectPending = true;
        Bundle bundle = new Bundle();
        bundle.putBoolean("AutoConnect", true);

        try
        {
            showDialog(DIALOG_CONNECTING, bundle);
        }
        catch (Exception e)
        {
            LOGGER.error("MainActivity::doAutoConnectToServer", e);
        }
    }

    @Override
    public Message getMessage()
    {
        // Returns null before initHandlers has created the handler.
        if(null!=handler)
            return this.handler.obtainMessage();
        return null;
    }
}
