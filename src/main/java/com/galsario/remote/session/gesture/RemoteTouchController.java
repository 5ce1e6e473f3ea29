/*
 * Creates the full-screen view that takes touches for the remote session and decides which
 * listener those touches reach. setupView() builds a gesture detector and a hotkey-routing
 * listener and hooks a device-specific gesture handler to the detector. setZoomEnabled() then
 * switches between the two listeners and swaps the whiteboard's zoom policy. The whiteboard is
 * read in setupView() and used directly by setZoomEnabled(), so setWhiteboard() has to come first.
 */
package com.galsario.remote.session.gesture;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.galsario.gesture.GestureDetector;
import com.galsario.gesture.MultiGestureDetector;
import com.galsario.remote.bean.ServerInfoBean;
import com.galsario.remote.player.SessionEventHandler;
import com.galsario.remote.preference.AppPreferences;
import com.galsario.remote.session.support.MouseTouchSupport;
import com.galsario.remote.session.support.PointerSupport;
import com.galsario.remote.session.support.TouchHotkeySupport;
import com.galsario.remote.utils.ViewUtil;
import com.galsario.zoom.ZoomPolicy;

import zoom.Insets;
import zoom.ZoomTracker;

public class RemoteTouchController
{
    private GestureDetector gestureDetector;
    private Handler handler;
    private MouseTouchSupport touchRouter;
    /**
     * Listener used while zoom is enabled: a multi-touch listener wrapped in hotkey support.
     */
    private View.OnTouchListener routingTouchListener;
    private Insets whiteboard;
    private View remoteView;
    /**
     * Holds what setZoomPolicy returned when zoom was enabled, so disabling can put it back.
     */
    private ZoomPolicy zoomTracker;
    private boolean zoomEnabled = false;

    public void setupView( RelativeLayout container, Handler handler, final ServerInfoBean serverInfo )
    {
        Context context = container.getContext();

        // index 0 places the view below the container's other children
        remoteView = new View( context );
        container.addView( remoteView, 0, new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT ) );

        this.handler = handler;

        MultiTouchListener multiTouchListener = new MultiTouchListener();
        TouchHotkeySupport touchHotkey = new TouchHotkeySupport( multiTouchListener, this.whiteboard );
        routingTouchListener = touchHotkey;

        gestureDetector = new GestureDetector( context );
        gestureDetector.setLongPressEnabled( true );
        gestureDetector.setTapMoveEnabled( false );

        PointerSupport.reset();

        AppPreferences prefs = new AppPreferences( context );
        // The finger-tap listener is installed only when the trackpad-tap preference is on at
        // setup time.
        if ( prefs.isTrackpadTapEnabled() )
        {
            gestureDetector.setFingerTapListener( trackpadTapListener );
        }

        setTouchListener(gestureDetector);

        boolean bTablet = ViewUtil.isTablet( context );
        // setup gesture handler
        if ( bTablet )
        {
            TrackpadGestureHandler gestureHandler = new TrackpadGestureHandler( context, serverInfo );
            gestureHandler.setSession( whiteboard );
            gestureHandler.attachListeners( gestureDetector );
        }
        else
        {
            TouchGestureHandler gestureHandler = new TouchGestureHandler( context, serverInfo );
            gestureHandler.setSession( whiteboard );
            gestureHandler.attachListeners( gestureDetector );
        }
    }

    /**
     * Needs setupView() first, since it sets the listener on remoteView; each call wraps the
     * listener in a new MouseTouchSupport.
     */
    public void setTouchListener(View.OnTouchListener listener)
    {
        this.touchRouter = new MouseTouchSupport( listener );
        remoteView.setOnTouchListener( this.touchRouter );
    }

    public void setZoomEnabled(boolean enabled)
    {
        // Returning early on an unchanged value makes each real change swap the policy once and
        // keeps the stored policy from being overwritten.
        if (this.zoomEnabled == enabled) return;
        this.zoomEnabled = enabled;
        if ( enabled )
        {
            this.zoomTracker = this.whiteboard.setZoomPolicy(new ZoomTracker());
        }
        else
        {
            this.whiteboard.setZoomPolicy(this.zoomTracker);
        }
        whiteboard.resetView();
        // With zoom on, touches go through the hotkey-routing listener; with zoom off, they go
        // straight to the gesture detector.
        this.setTouchListener(enabled?this.routingTouchListener:this.gestureDetector);
    }

    private MultiGestureDetector.OnFingerTapListener trackpadTapListener = new MultiGestureDetector.OnFingerTapListener()
    {
        @Override
        public void onFingerTap(MotionEvent motionEvent)
        {
            // Sends message code 101 with arg1 1 and the trackpad touch mode as its object.
            Message msg = handler.obtainMessage( 101, 1, 0, SessionEventHandler.TouchMode.TRACKPAD_MODE );
            msg.sendToTarget();
        }
    };

    private final View.OnTouchListener forwardTouchListener = new View.OnTouchListener()
    {
        @Override
        public boolean onTouch(View view, MotionEvent event)
        {
            // Passes events from another view on to remoteView and always reports them consumed.
            remoteView.dispatchTouchEvent(event);
            return true;
        }
    };

    public View.OnTouchListener getForwardTouchListener()
    {
        return forwardTouchListener;
    }

    public boolean isZoomEnabled()
    {
        return zoomEnabled;
    }

    public void setWhiteboard(Insets whiteboard)
    {
        this.whiteboard = whiteboard;
    }

}
