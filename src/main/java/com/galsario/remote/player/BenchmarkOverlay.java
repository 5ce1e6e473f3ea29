/*
 * Shows live session statistics in a translucent text bar at the top of a layout. attach adds the
 * TextView and starts a chain that reschedules itself on that view. Each run fills a BenchmarkBean
 * through JNILib, formats time, CPU, frame rate, bitrate, round trip, ping, bandwidth, decoder,
 * render mode and connection type into one line, and posts itself again after one second. pause
 * ends the chain at the next tick, and the scheduled flag stops attach from posting a second chain
 * while one is still pending.
 */
package com.galsario.remote.player;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsario.remote.JNILib;
import com.galsario.remote.SessionContext;
import com.galsario.remote.bean.BenchmarkBean;

import java.util.Locale;

public class BenchmarkOverlay implements Runnable {

    private static final int UPDATE_INTERVAL_MS = 1000;

    /**
     * Seconds added to elapsedSeconds on each tick, matching the one-second update interval.
     */
    private double timeStep = 1;
    private double elapsedSeconds = 0;

    private final BenchmarkBean benchmark = new BenchmarkBean();

    private TextView overlayText;
    private StringBuffer text;

    private SessionContext sessionContext;
    private SessionContext.VideoMode videoMode;

    private boolean paused = true;

    /**
     * True from the moment a run is posted until that run starts, since run clears it first.
     */
    private boolean scheduled = false;

    private String connType;

    private void scheduleNext(int delayMill) {
        overlayText.postDelayed(this, delayMill);
        scheduled = true;
    }

    /**
     * Must be called before the first run, because run reads sessionContext and scheduleNext posts
     * on overlayText.
     */
    public void attach(Context context, SessionContext session, ViewGroup vg) {
        overlayText = new TextView(context);
        overlayText.setBackgroundColor(Color.argb(128, 0, 0, 0));
        overlayText.setTextColor(Color.WHITE);
        overlayText.setPadding(2, 2, 2, 2);
        this.sessionContext = session;
        this.videoMode = session.getConfigVideoMode();

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        vg.addView(overlayText, lp);

        paused = false;

        // After a pause, if the last posted run has already fired and returned, scheduled is false
        // and a fresh chain starts here. If that run is still pending, it carries the chain on
        // instead.
        if (!scheduled) {
            // initial delay to show the first benchmark
            scheduleNext(5000);
        }
    }

    @Override
    public void run() {
        scheduled = false;

        // Returning without calling scheduleNext ends the chain until attach is called again.
        if (paused)
            return;
        JNILib.nativeGetBenchmark(benchmark, UPDATE_INTERVAL_MS);

        videoMode = sessionContext.getRuntimeVideoMode();
        SessionContext.VideoMode configMode = sessionContext.getConfigVideoMode();

        if (overlayText != null) {
            elapsedSeconds += timeStep;

            // Connection codes 0x1, 0x6 and 0x8 map to their labels, and any other code is shown
            // as LAN.
            switch (benchmark.m_conn_type) {
                case 0x1:
                    connType = "LAN";
                    break;
                case 0x6:
                    connType = "RELAY";
                    break;
                case 0x8:
                    connType = "LANS";
                    break;
                default:
                    connType = "LAN";
                    break;
            }
            text = new StringBuffer();
            // Example: an elapsedSeconds of 125 prints as Time[2:05], with minutes from integer
            // division and seconds zero-padded to two digits.
            text.append(String.format(Locale.US, "Time[%d:%02d] CPU:%.1f%% ", (int) (elapsedSeconds / 60),
                    (int) (elapsedSeconds % 60), benchmark.m_cpu * 100.0));
            text.append(String.format(Locale.US, "Fps:%02d(%02d<%02d>%02d) ", benchmark.m_fps, benchmark.m_fps_min,
                    benchmark.m_fps_avg, benchmark.m_fps_max));
            // Each shift right by 7 divides by 128, so a value of 256000 is shown as 2000.
            text.append(String.format(Locale.US, "Bps:%02d(%02d<%02d>%02d)kb ", benchmark.m_bps >> 7,
                    benchmark.m_bps_min >> 7, benchmark.m_bps_avg >> 7, benchmark.m_bps_max >> 7));
            text.append(String.format(Locale.US, "Rtt:%02d(%02d<%02d>%02d) ", benchmark.m_rtt, benchmark.m_rtt_min,
                    benchmark.m_rtt_avg, benchmark.m_rtt_max));
            text.append(String.format(Locale.US, "Ping:%02d(%02d<%02d>%02d) ", benchmark.m_ping, benchmark.m_ping_min,
                    benchmark.m_ping_avg, benchmark.m_ping_max));
            text.append(String.format(Locale.US, "BW:%04d ", benchmark.m_bandwidth));
            text.append(String.format(Locale.US, "Decoder:%s ", SessionContext.toDecoderTypeString(videoMode.mDecoderType)));
            // When a configured mode exists, its render type appears in parentheses after the
            // runtime one.
            if (configMode != null) {
                text.append(String.format(Locale.US, "Render:%s(%s) ", SessionContext.toRenderTypeString(videoMode.mRenderType),
                        SessionContext.toRenderTypeString(configMode.mRenderType)));
            } else {
                text.append(String.format(Locale.US, "Render:%s ", SessionContext.toRenderTypeString(videoMode.mRenderType)));

            }
            text.append(String.format(Locale.US, "%s", connType));

            overlayText.setText(text.toString());
        }

        scheduleNext(UPDATE_INTERVAL_MS);
    }

    public void pause() {
        paused = true;
    }

}
