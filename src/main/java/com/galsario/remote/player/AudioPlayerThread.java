/*
 * Plays PCM audio pulled from native code on a worker thread. run calls initAudioTrack, which has
 * JNILib fill an AudioFormatBean and builds a streaming 16-bit AudioTrack from its sample rate and
 * channel count. It then reads frameSize × channels shorts at a time from native code and writes
 * them to the track until the thread is interrupted or a read fails, and the finally block stops
 * and releases the track when run ends. setLargeBuffer only affects a track built after the call,
 * because initAudioTrack reads the multiplier once.
 */
package com.galsario.remote.player;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.galsario.remote.JNILib;
import com.galsario.remote.bean.AudioFormatBean;
import com.galsario.remote.utils.ThreadHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AudioPlayerThread extends ThreadHelper {
    private static final Logger LOG = LoggerFactory.getLogger("ST-Audio");
    /**
     * Frame size reported by native code; multiplied by channels it gives the number of shorts
     * read per loop pass.
     */
    private long frameSize;
    private int channels;

    private int bufferMultiplier = 2;

    private AudioTrack audioTrack = null;

    private void initAudioTrack() {
        AudioFormatBean audioFormat = new AudioFormatBean();
        // A false result aborts setup, and run catches the exception and logs that native audio is
        // used instead.
        if (JNILib.nativeAudioInit(audioFormat) == false) {
            throw new UnsupportedOperationException();
        }

        frameSize = audioFormat.getFrameSize();
        channels = audioFormat.getChannels();

        int sampleRate = audioFormat.getSampleRate();
        // Any channel count other than 2 is played as mono.
        int channelConfig = (audioFormat.getChannels() == 2) ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
        int audioFormatEnum = AudioFormat.ENCODING_PCM_16BIT;

        LOG.info("sampleRate:" + sampleRate + " channelConfig:" + channelConfig + " audioFormat:" + audioFormatEnum);

        try {
            // The minimum size for this format is scaled by bufferMultiplier, 2 by default or 4
            // after setLargeBuffer(true).
            int bufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioFormatEnum) * bufferMultiplier;

            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig, audioFormatEnum, bufferSize, AudioTrack.MODE_STREAM);
        } catch (Exception e) {
            LOG.error(e.toString());
        }

    }

    @Override
    public void run() {

        LOG.debug("+");

        try {

            initAudioTrack();
            audioTrack.play();

            // For example, a frame size of 1024 with 2 channels gives 2048 shorts per read.
            long pcmLength = frameSize * channels;
            short[] pcmBuffer = new short[(int) (pcmLength)];

            while (!isInterrupted()) {
                // Fills pcmBuffer in place; a failed read leaves the loop and goes straight to the
                // finally block.
                if (!JNILib.nativeAudioGetShortArray(pcmBuffer, pcmLength)) {
                    LOG.error("nativeGetAudioBuffer failed");
                    break;
                }

                if (audioTrack != null) {
                    audioTrack.write(pcmBuffer, 0, pcmBuffer.length);
                }
            }
        } catch (UnsupportedOperationException exception) {
            // thrown when the native audio format cannot be initialized
            LOG.info("use native audio instead");
        } catch (Exception e) {
            LOG.error(e.toString());
        } finally {
            try {
                if (audioTrack != null) {
                    audioTrack.stop();
                    audioTrack.release();
                }
            } catch (Exception e) {
                LOG.error(e.toString());
            }

        }

        LOG.debug("-");
    }

    /**
     * Ask the audio buffer to be twice as large as requested
     *
     * @param largeBuffer whether to use the larger buffer
     */
    public void setLargeBuffer(boolean largeBuffer) {
        bufferMultiplier = largeBuffer ? 4 : 2;
    }

}
