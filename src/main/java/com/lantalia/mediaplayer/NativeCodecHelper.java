/*
 * Asks the platform's regular codec list which decoder it would pick for a MIME type, finds that
 * decoder's MediaCodecInfo and confirms that it lists the type. It then describes the decoder as
 * newline-separated key:value lines: name, supported playback features and audio input channel
 * count. An empty string means no matching decoder was found.
 */
package com.lantalia.mediaplayer;

import android.annotation.TargetApi;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;

@TargetApi(21)
class NativeCodecHelper {
    private static final String TAG = "NativeCodecHelper";

    /**
     * Puts a newline before every entry but the first, giving name:X, a newline, then
     * secure-playback:1.
     */
    private static void addKeyValue(StringBuffer stringBuffer, String key, String value) {
        if (stringBuffer.length() > 0) {
            stringBuffer.append("\n");
        }
        stringBuffer.append(key);
        stringBuffer.append(":");
        stringBuffer.append(value);
    }

    private static String convertMediaCodecInfoToString(MediaCodecInfo mediaCodecInfo,
                                                        String mimeType) {
        StringBuffer result = new StringBuffer();

        addKeyValue(result, "name", mediaCodecInfo.getName());

        MediaCodecInfo.CodecCapabilities capabilities = mediaCodecInfo.getCapabilitiesForType(mimeType);

        if (capabilities.isFeatureSupported(MediaCodecInfo.CodecCapabilities.FEATURE_AdaptivePlayback)) {
            addKeyValue(result, "adaptive-playback", "1");
        }
        if (capabilities.isFeatureSupported(MediaCodecInfo.CodecCapabilities.FEATURE_SecurePlayback)) {
            addKeyValue(result, "secure-playback", "1");
        }
        if (capabilities.isFeatureSupported(MediaCodecInfo.CodecCapabilities.FEATURE_TunneledPlayback)) {
            addKeyValue(result, "tunneled-playback", "1");
        }

        // getAudioCapabilities returns null for non-audio codecs, so video decoders get no channel
        // entry.
        MediaCodecInfo.AudioCapabilities audioCapabilities = capabilities.getAudioCapabilities();
        if (audioCapabilities != null) {
            addKeyValue(result, "audio.max-input-channel", "" + audioCapabilities.getMaxInputChannelCount());
        }

        capabilities.getVideoCapabilities();

        return result.toString();
    }

    public static String findDecoder(String mimeType, int w, int h, int surfaceId, int displayId) {
        // The format carries only the MIME key, so the platform chooses on type alone.
        MediaFormat mediaFormat = new MediaFormat();
        mediaFormat.setString(MediaFormat.KEY_MIME, mimeType);

        return findDecoderForFormat(mediaFormat, mimeType);
    }

    private static String findDecoderForFormat(MediaFormat format, String mimeType) {
        MediaCodecList mediaCodecList = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
        // This is null when no decoder fits. No codec name equals null, so the loop finds nothing
        // and the method returns an empty string.
        String decoderName = mediaCodecList.findDecoderForFormat(format);
        MediaCodecInfo[] infos = mediaCodecList.getCodecInfos();
        MediaCodecInfo selectedInfo = null;

        for (MediaCodecInfo info : infos) {
            if (matches(info, decoderName, mimeType)) {
                selectedInfo = info;
                break;
            }
        }

        if (selectedInfo == null) {
            return "";
        }

        return convertMediaCodecInfoToString(selectedInfo, mimeType);
    }

    /**
     * Requires both the exact decoder name and an exact, case-sensitive MIME string match.
     */
    private static boolean matches(MediaCodecInfo info, String decoderName, String mimeType) {
        if (!info.getName().equals(decoderName)) {
            return false;
        }

        String[] matchedTypes = info.getSupportedTypes();
        for (String matchedType : matchedTypes) {
            if (matchedType.equals(mimeType)) {
                return true;
            }
        }

        return false;
    }
}
