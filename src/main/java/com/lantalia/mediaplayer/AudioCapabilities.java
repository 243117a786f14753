/*
 * Works out which audio formats the connected HDMI sink can take as compressed pass-through and
 * which compressed formats the device can decode, publishes both to the shared Configuration, and
 * picks an audio track from that. The constructor fills the decoder table first, then registers a
 * receiver for the HDMI audio plug broadcast and seeds the sink capabilities from the intent that
 * registration returns. Later plug broadcasts are passed to the player as a delayed event;
 * updateTrack re-reads the intent and lets TrackSelectHelper switch tracks or rebuild the audio
 * track. updateTrackInfo(List) must run before any selection call; until then the getters return
 * -1 and false.
 */
package com.lantalia.mediaplayer;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@TargetApi(21)
public final class AudioCapabilities {
    private static final String TAG = "AudioCapabilities";

    /**
     * Track MIME types are matched to these ignoring case; DTS-HD appears only in the
     * Configuration tables, because supportsPassThrough(String, int) maps only AC3, E-AC3 and DTS
     * to an encoding.
     */
    private static final String MIMETYPE_AC3 = "audio/ac3";
    private static final String MIMETYPE_EAC3 = "audio/eac3";
    private static final String MIMETYPE_DTS = "audio/vnd.dts";
    private static final String MIMETYPE_DTS_HD = "audio/vnd.dts.hd";

    /**
     * Each key is a prefix joined to a MIME type, for example "PASSTHROUGH_" + "audio/ac3" gives
     * "PASSTHROUGH_audio/ac3".
     */
    private static final String SUPPORTCODEC_PREFIX = "SUPPORTCODEC_";
    private static final String PASSTHROUGH_PREFIX = "PASSTHROUGH_";
    private static final String PASSTHROUGH_MAX_TRACK_COUNT = "PASSTHROUGH_MAX_TRACK_COUNT";

    /**
     * Held weakly so this object does not keep the player reachable; a cleared reference makes
     * plug notifications a no-op.
     */
    private final WeakReference<MediaPlayer> mMediaPlayer;
    private BroadcastReceiver mReceiver = null; // for HDMI Audio Plug

    /**
     * Kept sorted ascending because supportsPassThrough finds encodings with Arrays.binarySearch.
     * The constructor always sets it, to an empty array at minimum.
     */
    private int[] supportedEncodings;
    /**
     * Becomes 0 when a plugged intent lacks the max channel extra, and then any track reporting
     * one or more channels fails the pass-through check.
     */
    private int maxChannelCount;
    private TrackSelectHelper mTrackSelectHelper;
    private boolean hdmiPluged;
    private Context mContext;

    private class TrackSelectHelper {
        /**
         * Moves pass-through-capable tracks ahead of the others. Collections.sort is stable, so
         * tracks in the same group keep their container order.
         */
        class SortByPassThrough implements Comparator<AudioTrackInfo> {
            public int compare(AudioTrackInfo a, AudioTrackInfo b) {
                boolean ap = supportsPassThrough(a.mimeType, a.channelCount);
                boolean bp = supportsPassThrough(b.mimeType, b.channelCount);
                if (ap && !bp) {
                    return -1;
                }
                else if(!ap && bp)
                    return 1;
                else return 0;
            }
        }

        /**
         * Example: tracks [video, AAC eng, AC3 eng 6ch] with a sink that takes AC3 at 6 channels
         * sort to [AC3 (index 2), AAC (index 1)], so slot 0 is chosen with pass-through and track
         * 2 is the default. With no HDMI, only PCM at 2 channels passes, the order stays [AAC,
         * AC3], and AAC is chosen if a decoder exists.
         */
        private TrackSelectHelper(List<MediaPlayer.TrackInfo> audioTrackinfos) {
            for (int i = 0; i < audioTrackinfos.size(); i++) {
                MediaPlayer.TrackInfo ti = audioTrackinfos.get(i);

                // track type 2 is audio
                if (ti.getTrackType() == 2) {
                    boolean supportCodec = supportCodec(ti.getMimeType());
                    // The index stored is the position in the full list, video included, which is
                    // the number given to the player's selectTrack and recreateAudioTrack.
                    infos.add(new AudioTrackInfo(i, ti.getMimeType(), ti.getLanguage(), supportCodec, ti.getChannelCount()));
                }
            }

            Collections.sort(infos, new SortByPassThrough());

            // selectedIndex points into the sorted infos, not at a player track index; -1 means
            // nothing is selected.
            selectedIndex = -1;

            // Because pass-through tracks sort first, this picks the first pass-through track, or
            // else the first decodable track.
            for (int i = 0; i < infos.size(); i++) {
                if (supportsPassThrough(infos.get(i).mimeType, infos.get(i).channelCount)) {
                    usePassThrough = true;
                    selectedIndex = i;
                    break;
                }
                if (infos.get(i).supportCodec) {
                    selectedIndex = i;
                    break;
                }                              
            }
            
            // Falls back to the first track even when it can neither be decoded nor passed
            // through, so -1 remains only when there are no audio tracks.
            if (selectedIndex < 0) {
                if (infos.size() > 0) selectedIndex = 0;
            }            
        }

        class AudioTrackInfo {
            AudioTrackInfo(int idx, String mime, String l, boolean supportDevice, int ch) {
                trackIndex = idx;
                mimeType = mime;
                lang = l;
                supportCodec = supportDevice;
                channelCount = ch;
                
                MediaLog.d(TAG, "Audio Track Info " +idx + ", " + mime + ", " + l + ", supportDevice : " + supportDevice + ", passthrough : " + supportsPassThrough(mime, ch) + ", channel : " + ch);
            }
            String mimeType;
            String lang;
            boolean supportCodec;
            int channelCount;
            int trackIndex;
        }

        List<AudioTrackInfo> infos = new ArrayList<AudioTrackInfo>();
        int selectedIndex;
        boolean usePassThrough = false;
        /**
         * Set by hdmiDisconnected when the selection stays on slot 0, and consumed by the next
         * hdmiConnected, which then rebuilds the audio track even though the selection does not
         * change.
         */
        boolean needReCreateTrack = false;

        /**
         * Keeps the helper in step with a selection made elsewhere. An index not found among the
         * audio tracks clears the selection, so the HDMI handlers do nothing and the default index
         * becomes -1.
         */
        public void selectTrack(int trackIndex) {
            for (int i = 0; i < infos.size(); i++) {
                if (infos.get(i).trackIndex == trackIndex) {
                    selectedIndex = i;
                    usePassThrough = supportsPassThrough(infos.get(i).mimeType, infos.get(i).channelCount);
                    return;
                }
            }
            
            selectedIndex = -1;
        }

        public int getDefaultTrackIndex() {
            if (selectedIndex < 0) {
                return -1;
            }

            return infos.get(selectedIndex).trackIndex;
        }

        public boolean isUsePassThrough() {
            return usePassThrough;
        }

        /**
         * If the current track can pass through, the audio track is rebuilt only when it is not
         * already in pass-through. Otherwise it looks for another track in the same language that
         * can pass through and switches to it; if none is found, it rebuilds the current track
         * only when a disconnect left the flag set.
         */
        public void hdmiConnected(MediaPlayer mp) {
            if (selectedIndex < 0) return;

            AudioTrackInfo current = infos.get(selectedIndex);

            MediaLog.d(TAG, "Pass : " + supportsPassThrough(current.mimeType, current.channelCount) + ", " + current.mimeType);

            if (supportsPassThrough(current.mimeType, current.channelCount)) {
                if (!usePassThrough) {
                    mp.recreateAudioTrack(current.trackIndex);
                    usePassThrough = true;
                    MediaLog.d(TAG, "hdmiConnected recreateTrack : " + current.trackIndex);                   
                } else {
                    MediaLog.d(TAG, "hdmiConnected : " + current.trackIndex);
                }
                needReCreateTrack = false;
                return;
            }
            
            // Languages are compared ignoring case, so "ENG" and "eng" count as the same language.
            int idx = -1;
            String lang = current.lang;

            for (int i = 0; i < infos.size(); i++) {
                if (i != selectedIndex) {
                    AudioTrackInfo changeTarget = infos.get(i);

                    if (lang.equalsIgnoreCase(changeTarget.lang) && supportsPassThrough(changeTarget.mimeType, changeTarget.channelCount)) {
                        idx = i;
                        break;
                    }
                }
            }

            if (idx >= 0) {
                selectedIndex = idx;
                usePassThrough = true;
                mp.selectTrack(infos.get(idx).trackIndex);
                needReCreateTrack = false;

                MediaLog.d(TAG, "hdmiConnected selectTrack : " + infos.get(selectedIndex).trackIndex);
            } else {                
                if (needReCreateTrack) {
                    mp.recreateAudioTrack(current.trackIndex);
                    needReCreateTrack = false;
                }

                MediaLog.d(TAG, "hdmiConnected but not change : " + current.trackIndex);
            }  
        }

        /**
         * Only acts when pass-through was in use. A decodable current track is rebuilt in place.
         * Otherwise the first decodable track in the same language is selected, or else slot 0,
         * which is pass-through-first and may still be undecodable.
         */
        public void hdmiDisconnected(MediaPlayer mp) {
            if (selectedIndex < 0) {
                MediaLog.d(TAG, "hdmiDisconnected : " + usePassThrough);
                return;
            }

            if (usePassThrough) {
                AudioTrackInfo current = infos.get(selectedIndex);
                if (!current.supportCodec) {
                    int idx = -1;
                    String lang = current.lang;

                    for (int i = 0; i < infos.size(); i++) {
                        if (i != selectedIndex) {
                            AudioTrackInfo changeTarget = infos.get(i);

                            if (lang.equalsIgnoreCase(changeTarget.lang) && changeTarget.supportCodec) {
                                idx = i;
                                break;
                            }
                        }
                    }

                    if (idx >= 0) {
                        selectedIndex = idx;
                        mp.selectTrack(infos.get(idx).trackIndex);
                        needReCreateTrack = false;

                        MediaLog.d(TAG, "hdmiDisconnected selectTrack : " + infos.get(selectedIndex).trackIndex);
                    } else {
                        // Selecting slot 0 when it is already current leaves the same track index,
                        // so the flag makes the next connect rebuild it.
                        if (selectedIndex == 0) {
                            needReCreateTrack = true;
                        }

                        selectedIndex = 0;
                        mp.selectTrack(infos.get(selectedIndex).trackIndex);

                        MediaLog.d(TAG, "hdmiDisconnected, first track Select : " + infos.get(selectedIndex).trackIndex);
                    }
                } else {
                    mp.recreateAudioTrack(current.trackIndex);
                    needReCreateTrack = false;

                    MediaLog.d(TAG, "hdmiDisconnected recreateAudioTrack : " + current.trackIndex);
                }

                // Cleared on every path through the pass-through branch, whether the track was
                // switched or rebuilt.
                usePassThrough = false;
            } else {
                MediaLog.d(TAG, "hdmiDisconnected : " + usePassThrough);
            }           
        }
    }    
    
    /**
     * The order matters: the decoder table needs no HDMI state, but the receiver must be
     * registered before updateTrackInfo, because its return value is the intent, or null, that
     * seeds supportedEncodings.
     */
    public AudioCapabilities(Context context, WeakReference<MediaPlayer> p) {

        mContext = context;

        mMediaPlayer = p;
        mTrackSelectHelper = null;
        hdmiPluged = false;

        // update support codec with MediaCodecList
        updateSupportCodecTable();
        
        mReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action == null) {
                    return;
                }
    
                // The literal is the same action string as AudioManager.ACTION_HDMI_AUDIO_PLUG,
                // matched ignoring case.
                if (action.equalsIgnoreCase("android.media.action.HDMI_AUDIO_PLUG")) {
                    MediaLog.d(TAG, "ACTION_HDMI_AUDIO_PLUG");
                    notifyHdmiAudioPlugChange(intent);
                }
            }
        };

        updateTrackInfo(mContext.registerReceiver(mReceiver, new IntentFilter("android.media.action.HDMI_AUDIO_PLUG")));
    }

    private void notifyHdmiAudioPlugChange(Intent intent) {
        MediaPlayer mp = mMediaPlayer.get();
        if (mp == null) {
            return;
        }

        // The intent goes to the player as event 1111 with a 500 ms delay; this method does not
        // change any capability state itself.
        mp.notifyEventDelayed(1111, intent, 500L);
    }

    /**
     * Builds a fresh codec list and scans every decoder's MIME types, skipping encoders. The scan
     * runs on each call, which happens once per audio track and four times for the table.
     */
    private static boolean supportCodec(String mimeType) {
        MediaCodecList mcl = new MediaCodecList(MediaCodecList.ALL_CODECS);
        MediaCodecInfo[] infos = mcl.getCodecInfos();
        for (int i = 0; i < infos.length; i++) {
            MediaCodecInfo info = infos[i];
            if (info.isEncoder()) {
                continue;
            }
            String[] types = info.getSupportedTypes();
            for (int j = 0; j < types.length; j++) {
                if (types[j].equalsIgnoreCase(mimeType)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The channel limit is passed as maxChannelCount itself, so that check always passes and the
     * Configuration flags reflect the encoding alone.
     */
    private boolean supportsPassThrough(int encoding) {
        return supportsPassThrough(encoding, maxChannelCount);
    }

    private boolean supportsPassThrough(int encoding, int channelCount) {
        boolean s1 = Arrays.binarySearch(supportedEncodings, encoding) >= 0;
        // Example: with maxChannelCount 6, a 6-channel track passes and an 8-channel track fails.
        boolean s2 = (maxChannelCount >= channelCount);

        return s1 && s2;
    }

    /**
     * Any MIME type other than the three mapped here, DTS-HD and PCM included, returns false
     * without consulting the sink.
     */
    private boolean supportsPassThrough(String mimeType, int channelCount) {
        int encoding = AudioFormat.ENCODING_INVALID;
        if (mimeType.equalsIgnoreCase(MIMETYPE_AC3)) {
            encoding = AudioFormat.ENCODING_AC3;
        } else if (mimeType.equalsIgnoreCase(MIMETYPE_EAC3)) {
            encoding = AudioFormat.ENCODING_E_AC3;
        } else if (mimeType.equalsIgnoreCase(MIMETYPE_DTS)) {
            encoding = AudioFormat.ENCODING_DTS;
        } else {
            return false;
        }
        return supportsPassThrough(encoding, channelCount);
    }

    private void updatePassthroughSupportTable() {
        Configuration config = Configuration.getInstance();

        config.setBool(PASSTHROUGH_PREFIX + MIMETYPE_AC3, supportsPassThrough(AudioFormat.ENCODING_AC3));
        config.setBool(PASSTHROUGH_PREFIX + MIMETYPE_EAC3, supportsPassThrough(AudioFormat.ENCODING_E_AC3));
        config.setBool(PASSTHROUGH_PREFIX + MIMETYPE_DTS, supportsPassThrough(AudioFormat.ENCODING_DTS));

        // AudioFormat.ENCODING_DTS_HD exists only from API 23, so the DTS-HD key is written only
        // on those releases.
        if (Build.VERSION.SDK_INT >= 23) {
            config.setBool(PASSTHROUGH_PREFIX + MIMETYPE_DTS_HD, supportsPassThrough(AudioFormat.ENCODING_DTS_HD));
        }

        config.setInt(PASSTHROUGH_MAX_TRACK_COUNT, maxChannelCount);
    }

    private void updateSupportCodecTable() {
        Configuration config = Configuration.getInstance();

        config.setBool(SUPPORTCODEC_PREFIX + MIMETYPE_AC3, supportCodec(MIMETYPE_AC3));
        config.setBool(SUPPORTCODEC_PREFIX + MIMETYPE_EAC3, supportCodec(MIMETYPE_EAC3));
        config.setBool(SUPPORTCODEC_PREFIX + MIMETYPE_DTS, supportCodec(MIMETYPE_DTS));

        if (Build.VERSION.SDK_INT >= 23) {
            config.setBool(SUPPORTCODEC_PREFIX + MIMETYPE_DTS_HD, supportCodec(MIMETYPE_DTS_HD));
        }
    }

    /**
     * The array is copied before sorting, so the caller's array is left as it was. A null array
     * becomes empty, so every pass-through lookup then misses.
     */
    private void updateSupportInfo(int[] supportedEncodingsArray, int maxChannels) {
        if (supportedEncodingsArray != null) {
            supportedEncodings = Arrays.copyOf(supportedEncodingsArray, supportedEncodingsArray.length);
            Arrays.sort(supportedEncodings);
        }
        else {
            supportedEncodings = new int[0];
        }
        maxChannelCount = maxChannels;

        updatePassthroughSupportTable();
    }

    private void updateTrackInfo(Intent updatedIntent) {
        if (updatedIntent == null) {
            // With no plug intent, the sink is treated as stereo 16-bit PCM only, which rules out
            // all compressed pass-through.
            updateSupportInfo(new int[] {AudioFormat.ENCODING_PCM_16BIT}, 2);
            
            return;
        }

        // Only a plug state of exactly 1 counts as plugged; a missing extra defaults to 0, which
        // is treated as unplugged.
        hdmiPluged = (updatedIntent.getIntExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, 0) == 1);
        MediaLog.d(TAG, "HDMI PLUGED " + hdmiPluged);

        if (!hdmiPluged) {
            updateSupportInfo(new int[] {AudioFormat.ENCODING_PCM_16BIT}, 2);
            return;
        }
        
        int[] supportedEncodingsArray = updatedIntent.getIntArrayExtra(AudioManager.EXTRA_ENCODINGS);
        int maxChannelsArray = updatedIntent.getIntExtra(AudioManager.EXTRA_MAX_CHANNEL_COUNT, 0);
        updateSupportInfo(supportedEncodingsArray, maxChannelsArray);

        // for debugging
        MediaLog.d(TAG, this.toString());
    }

    /**
     * Replaces the helper, discarding any previous selection, pass-through state and pending
     * rebuild flag; capabilities must already be current, since the constructor sorts on them.
     */
    public void updateTrackInfo(List<MediaPlayer.TrackInfo> audioTrackinfos) {
        mTrackSelectHelper = new TrackSelectHelper(audioTrackinfos);
    }

    /**
     * Capabilities are refreshed first so the helper decides with the new sink state; with no
     * helper yet, only the capabilities and tables change.
     */
    public void updateTrack(MediaPlayer mp, Intent intent) {
        MediaLog.d(TAG, "updateTrack");
        updateTrackInfo(intent);

        if (mTrackSelectHelper == null) {
            return;
        }

        if (hdmiPluged) {
            mTrackSelectHelper.hdmiConnected(mp);
        }
        else {
            mTrackSelectHelper.hdmiDisconnected(mp);
        } 
    }

    public void selectTrack(int trackIndex) {
        if (mTrackSelectHelper == null) {
            return;
        }

        mTrackSelectHelper.selectTrack(trackIndex);
    }

    public int getDefaultTrackIndex() {
        if (mTrackSelectHelper == null) {
            return -1;
        }

        return mTrackSelectHelper.getDefaultTrackIndex();
    }

    public boolean isUsePassThrough() {
        if (mTrackSelectHelper == null) {
            return false;
        }

        return mTrackSelectHelper.isUsePassThrough();
    }

    /**
     * Equality, and the matching hashCode, consider only the sink capabilities, not the player,
     * the receiver or the track selection.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AudioCapabilities)) {
            return false;
        }
        AudioCapabilities capabilies = (AudioCapabilities)other;
        return Arrays.equals(supportedEncodings, capabilies.supportedEncodings) &&
            maxChannelCount == capabilies.maxChannelCount;
    }

    public int getMaxChannelCount() {
        return maxChannelCount;
    }

    public int hashCode() {
        return maxChannelCount + 31 * Arrays.hashCode(supportedEncodings);
    }

    public String toString() {
        return "AudioCapabilities[maxChannelCount=" + maxChannelCount +
                ", supportedEncodings=" + Arrays.toString(supportedEncodings) + "]";
    }

    /**
     * Unregisters at most once because the field is cleared; a RuntimeException from
     * unregisterReceiver is caught and ignored, and mReceiver stays set when that happens.
     */
    public void release() {
        try {
            if (mReceiver != null) {
                mContext.unregisterReceiver(mReceiver);
                mReceiver = null;
            }
        } catch (RuntimeException e) {
        }

    }

}
