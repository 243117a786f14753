/*
 * Plays PCM audio through an Android AudioTrack in streaming mode, and set() must run first. It
 * turns a channel count into a channel mask, asks the platform for the minimum buffer size, builds
 * the track with media/music attributes, sets full volume and allocates a byte array of that size.
 * play, pause and stop check that the track is initialized before acting, and they report failure
 * by return code or log. write passes caller bytes straight to the track, getPosition reads the
 * playback head, and release frees the platform resources.
 */
package com.lantalia.mediaplayer;

import android.annotation.TargetApi;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;

import java.lang.reflect.Method;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)

public class AudioSink
{
    private static final String TAG = "AudioSink";
    /**
     * Sized by set() to mMinBufferSize bytes; package-visible and null until set() has succeeded.
     */
    byte [] mAudioData = null;
    /**
     * Assigned only by set(); every method except release dereferences it, so they need set() to
     * have reached track creation.
     */
    private AudioTrack mAudioTrack = null;
    /**
     * Minimum buffer size in bytes from AudioTrack.getMinBufferSize; it also becomes the track's
     * own buffer size, and it stays 0 until set() runs.
     */
    private int	mMinBufferSize;

    AudioSink()
    {
        this.mAudioData = null;
    }

    /**
     * Single creation point used by set(); it always takes the attribute-based path, where
     * streamType is only logged.
     */
    private static AudioTrack createAudioTrack(int streamType, int sampleRateInHz, int channelConfig,
                                               int audioFormat, int bufferSizeInBytes, int mode)
    {
        return createAudioTrackV21(streamType, sampleRateInHz, channelConfig, audioFormat,
                bufferSizeInBytes, mode);
    }

    /**
     * The stream-type constructor routes output by streamType directly instead of through
     * AudioAttributes.
     */
    private static AudioTrack createAudioTrackLegacy(int streamType, int sampleRateInHz,
                                                     int channelConfig, int audioFormat, int bufferSizeInBytes, int mode)
    {
        MediaLog.i(TAG, "using a legacy audio sink. stream type=" + streamType);
        return new AudioTrack(streamType, sampleRateInHz, channelConfig, audioFormat,
                bufferSizeInBytes, mode);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static AudioTrack createAudioTrackV21(int streamType, int sampleRateInHz, int channelConfig,
                                                  int audioFormat, int bufferSizeInBytes, int mode)
    {
        // USAGE_MEDIA with CONTENT_TYPE_MUSIC describes the output in place of the stream type.
        final AudioAttributes attrs = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();
        // channelConfig becomes the channel mask and audioFormat the encoding, so set() must pass
        // an AudioFormat encoding constant as its type argument.
        final AudioFormat format = new AudioFormat.Builder().setSampleRate(sampleRateInHz)
                .setChannelMask(channelConfig)
                .setEncoding(audioFormat)
                .build();

        MediaLog.i(TAG, "using a new audio sink. stream type=" + streamType);
        // AUDIO_SESSION_ID_GENERATE has the framework allocate a fresh audio session for this
        // track.
        return new AudioTrack(attrs, format, bufferSizeInBytes, mode, AudioManager.AUDIO_SESSION_ID_GENERATE);
    }

    /**
     * Applies a separate gain to the left and right channels.
     */
    private void setVolumeLegacy(AudioTrack track, float leftVolume, float rightVolume)
    {

        track.setStereoVolume(leftVolume, rightVolume);
    }

    /**
     * Applies one gain to all channels.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setVolumeV21(AudioTrack track, float volume)
    {
        track.setVolume(volume);
    }


    /**
     * Discards data queued in the track that has not been played yet.
     */
    public void flush()
    {
        this.mAudioTrack.flush();
    }


    /**
     * getLatency is looked up by name at runtime, so this builds even where the method is not
     * visible; any lookup or invoke failure falls through to the catch.
     */
    public int getLatencyMs()
    {
        try {

            final Method getLatencyMethod = AudioTrack.class.getMethod("getLatency", (Class<?>[]) null);
            return  (Integer) getLatencyMethod.invoke(this.mAudioTrack, (Object[]) null);

        } catch (Exception e) {

            MediaLog.e(TAG, "couldn't get audio latency");
            // Fixed 50 ms fallback whenever the latency cannot be read.
            return 50;

        }
    }


    public int getMinBufferSize()
    {
        return this.mMinBufferSize;
    }


    /**
     * Playback head position in frames, as counted by the track since it was created or last
     * flushed.
     */
    public int getPosition()
    {
        return (this.mAudioTrack.getPlaybackHeadPosition());
    }



    /**
     * Returns 0 on success; returns -1 and logs the state when the track is not initialized or
     * pause() throws.
     */
    public int pause()
    {

        if (this.mAudioTrack.getState() == AudioTrack.STATE_INITIALIZED) {

            try {

                this.mAudioTrack.pause();
                return 0;
            }
            catch (Exception e) {

                e.printStackTrace();
            }

        }

        MediaLog.e(TAG, "audio pause error : " + this.mAudioTrack.getState());
        return -1;
    }


    /**
     * Same contract as pause(): 0 on success, otherwise -1 with the track state logged.
     */
    public int play()
    {

        if (this.mAudioTrack.getState() == AudioTrack.STATE_INITIALIZED) {

            try	{

                this.mAudioTrack.play();
                return 0;
            }
            catch(Exception e) {

                e.printStackTrace();
            }
        }


        MediaLog.e(TAG, "audio play error : " + this.mAudioTrack.getState());
        return -1;
    }



    /**
     * The only method that tolerates a null track, so it is safe to call even after set() failed
     * early.
     */
    public void release()
    {
        if (this.mAudioTrack != null) {

            this.mAudioTrack.release();
        }
    }


    /**
     * type is the encoding passed to both getMinBufferSize and the format builder. Returns 0 on
     * success, ERROR_BAD_VALUE for an unsupported format and -1 for other failures.
     */
    public int set(int type, int samplerate, int channelcount)
    {
        // Counts with no case (0, 7, negatives) end in default and get stereo; for example, 6
        // builds a six-bit 5.1 mask and 7 becomes stereo.
        int channelconfig = AudioFormat.CHANNEL_OUT_STEREO;

        switch (channelcount) {

            case 1:

                channelconfig = AudioFormat.CHANNEL_OUT_FRONT_LEFT;
                break;

            // Case 2 falls through into the default block, so it shares the stereo mask.
            case 2:

            default:
            {
                channelconfig = AudioFormat.CHANNEL_OUT_STEREO;
                break;
            }

            case 3:

                channelconfig =
                      AudioFormat.CHANNEL_OUT_FRONT_LEFT
                    | AudioFormat.CHANNEL_OUT_FRONT_RIGHT
                    | AudioFormat.CHANNEL_OUT_FRONT_CENTER;
                break;

            case 4:

                channelconfig =
                      AudioFormat.CHANNEL_OUT_FRONT_LEFT
                    | AudioFormat.CHANNEL_OUT_FRONT_RIGHT
                    | AudioFormat.CHANNEL_OUT_BACK_LEFT
                    | AudioFormat.CHANNEL_OUT_BACK_RIGHT;
                break;

            case 5:

                channelconfig =
                      AudioFormat.CHANNEL_OUT_FRONT_LEFT
                    | AudioFormat.CHANNEL_OUT_FRONT_RIGHT
                    | AudioFormat.CHANNEL_OUT_LOW_FREQUENCY
                    | AudioFormat.CHANNEL_OUT_BACK_LEFT
                    | AudioFormat.CHANNEL_OUT_BACK_RIGHT;
                break;

            case 6:

                channelconfig =
                      AudioFormat.CHANNEL_OUT_FRONT_LEFT
                    | AudioFormat.CHANNEL_OUT_FRONT_RIGHT
                    | AudioFormat.CHANNEL_OUT_FRONT_CENTER
                    | AudioFormat.CHANNEL_OUT_LOW_FREQUENCY
                    | AudioFormat.CHANNEL_OUT_BACK_LEFT
                    | AudioFormat.CHANNEL_OUT_BACK_RIGHT;
                break;

            case 8:

                channelconfig =
                      AudioFormat.CHANNEL_OUT_FRONT_LEFT
                    | AudioFormat.CHANNEL_OUT_FRONT_RIGHT
                    | AudioFormat.CHANNEL_OUT_FRONT_CENTER
                    | AudioFormat.CHANNEL_OUT_LOW_FREQUENCY
                    | AudioFormat.CHANNEL_OUT_BACK_LEFT
                    | AudioFormat.CHANNEL_OUT_BACK_RIGHT
                    | AudioFormat.CHANNEL_OUT_FRONT_LEFT_OF_CENTER
                    | AudioFormat.CHANNEL_OUT_FRONT_RIGHT_OF_CENTER;
                break;

        }


        try {

            this.mMinBufferSize = AudioTrack.getMinBufferSize(samplerate, channelconfig, type);
            // An unsupported rate, mask or encoding is reported by this return value, which is
            // passed back to the caller before any track exists.
            if (AudioTrack.ERROR_BAD_VALUE == this.mMinBufferSize) {
                MediaLog.e(TAG, "unsupported format " + samplerate + "Hz, " + channelconfig + " channel(s)");
                return AudioTrack.ERROR_BAD_VALUE;
            }

            // MODE_STREAM means audio is pushed through write() while playing, with a buffer of
            // just the minimum size.
            this.mAudioTrack = createAudioTrack(AudioManager.STREAM_MUSIC, samplerate, channelconfig, type, this.mMinBufferSize, AudioTrack.MODE_STREAM);

            // An uninitialized track is kept in the field, so later play, pause and stop calls log
            // errors instead of acting.
            if (this.mAudioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
                return -1;
            }

            // Both sides at 1.0 average to a gain of 1.0.
            setVolume(1.0f, 1.0f);
            this.mAudioData = new byte[this.mMinBufferSize];

        }
        catch (Exception e) {

            e.printStackTrace();
            // Constructor exceptions, such as IllegalArgumentException for a rejected format,
            // become -1.
            return -1;
        }

        return 0;
    }


    /**
     * Returns silently on success; otherwise it only logs the track state.
     */
    public void stop()
    {

        if (this.mAudioTrack.getState() == AudioTrack.STATE_INITIALIZED) {

            try {

                this.mAudioTrack.stop();
                return;

            } catch (Exception e) {

                e.printStackTrace();

            }

        }

        MediaLog.e(TAG, "audio stop error : " + this.mAudioTrack.getState());
    }





    public void setVolume(float leftVolume, float rightVolume)
    {
        // Only one gain is applied: left 1.0 and right 0.0 give 0.5 on every channel.
        setVolumeV21(this.mAudioTrack, (leftVolume + rightVolume) / 2);
    }


    public int write(byte[] buffer, int size)
    {
        // Writes from offset 0; returns the bytes accepted or a negative AudioTrack error code,
        // and may block in streaming mode until buffer space frees up.
        return this.mAudioTrack.write(buffer, 0, size);
    }
}
