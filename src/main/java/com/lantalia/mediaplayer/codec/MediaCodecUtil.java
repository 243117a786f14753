/*
 * Builds a readable, tag-style text dump of the device's media codecs, giving each codec's name,
 * whether it encodes, and for each MIME type whether secure, adaptive and tunneled playback are
 * supported. Two synchronized getters each build their dump once and keep it in a static field.
 * The codec list comes from a MediaCodecListCompat picked by Util.SDK_INT: on 21 and above the
 * secure flag chooses all codecs or regular ones only, while below 21 the older static list is
 * used and the flag has no effect.
 */
package com.lantalia.mediaplayer.codec;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

/**
 * Media codec utility methods.
 */
@SuppressLint("InlinedApi")
@TargetApi(16)
public class MediaCodecUtil {

  public static final String TAG = "MediaCodecUtil";

  /**
   * Dumps cached for the life of the process; null until the first call and never cleared.
   */
  private static String parsedDeviceInfo;
  private static String parsedSecureDecoderInfo;
  
  /**
   * Get parsed media codec info.
   */
  @TargetApi(19)
  public static synchronized String getParsedDecoderInfos() {
	  // The class lock held by synchronized makes the check and the load happen once, even with
	  // several threads.
	  if (parsedDeviceInfo == null) {
		  parsedDeviceInfo = loadDecoderInfosV19(false);
	  }
	  return parsedDeviceInfo;
  }
  
  /**
   * Get parsed media codec info, including secure codecs.
   */
  public static synchronized String getParsedSecureDecoderInfos() {
	  if (parsedSecureDecoderInfo == null) {
		  // Passing true makes the 21+ list use ALL_CODECS, which can add secure decoder entries;
		  // below 21 both getters produce the same text.
		  parsedSecureDecoderInfo = loadDecoderInfosV19(true);
	  }
	  return parsedSecureDecoderInfo;
  }
  
  @TargetApi(19)
  private static String loadDecoderInfosV19(boolean secure) {
	  StringBuilder result = new StringBuilder();
	  MediaCodecListCompat mediaCodecList = Util.SDK_INT >= 21
		        ? new MediaCodecListCompatV21(secure) : new MediaCodecListCompatV16();
	  
	    for (int i = 0; i < mediaCodecList.getCodecCount(); ++i) {
	    	// One codec with one type yields, for example: "<codec>", "  name:NAME", "
	    	// encoder:false", "  <type>", "    type:video/avc", "    <capabilities>", three
	    	// feature lines of true or false, then the closing tags, each on its own line.
	    	result.append("<codec>\n");
	      MediaCodecInfo codecInfo = mediaCodecList.getCodecInfoAt(i);
	      result.append("  name:" + codecInfo.getName() + "\n");
	      result.append("  encoder:" + codecInfo.isEncoder() + "\n");
	      
	      String[] supportedTypes = codecInfo.getSupportedTypes();
	      for (int j = 0; j < supportedTypes.length; ++j) {
	    	  result.append("  <type>\n");
	    	  String supportedType = supportedTypes[j];
	    	  result.append("    type:" + supportedType + "\n");
	       
	    	  // Features are queried per type because one codec can report different capabilities
	    	  // for each MIME type it handles.
	    	  MediaCodecInfo.CodecCapabilities codecCapabilities =
	            codecInfo.getCapabilitiesForType(supportedType);
	    	  
	    	  result.append("    <capabilities>\n");
	    	  result.append("      secure-playback:" + codecCapabilities.isFeatureSupported(
	            MediaCodecInfo.CodecCapabilities.FEATURE_SecurePlayback) + "\n");
	    	  result.append("      adaptive-playback:" + codecCapabilities.isFeatureSupported(
	            MediaCodecInfo.CodecCapabilities.FEATURE_AdaptivePlayback) + "\n");
	    	  result.append("      tunneled-playback:" + codecCapabilities.isFeatureSupported(
	            MediaCodecInfo.CodecCapabilities.FEATURE_TunneledPlayback) + "\n");
	    	  result.append("    </capabilities>\n");
	    	  result.append("  </type>\n");
	      }
	      result.append("</codec>\n");
	    }
	    
	    return result.toString();
  }
  
  /**
   * Abstracts access to {@link MediaCodecList} or {@code MediaCodecInfo} depending on platform
   * support.
   */
  private interface MediaCodecListCompat {

    /**
     * The number of codecs provided by the list.
     */
    int getCodecCount();

    /**
     * The info at a given index in the list.
     *
     * @param index The index.
     * @return The info.
     */
    MediaCodecInfo getCodecInfoAt(int index);

    /**
     * Whether secure decoders are listed explicitly.
     */
    boolean secureDecodersExplicit();

  }

  /**
   * A {@link MediaCodecListCompat} for API levels &lt; 21.
   */
  @SuppressWarnings("deprecation")
  private static final class MediaCodecListCompatV16 implements MediaCodecListCompat {

    @Override
    public int getCodecCount() {
      return MediaCodecList.getCodecCount();
    }

    @Override
    public MediaCodecInfo getCodecInfoAt(int index) {
      return MediaCodecList.getCodecInfoAt(index);
    }

    @Override
    public boolean secureDecodersExplicit() {
      // Below 21 secure decoders are not listed as separate entries.
      return false;
    }

  }

  /**
   * A {@link MediaCodecListCompat} for API levels &gt;= 21.
   */
  @TargetApi(21)
  private static final class MediaCodecListCompatV21 implements MediaCodecListCompat {

    /**
     * ALL_CODECS or REGULAR_CODECS, fixed by the constructor's includeSecure flag.
     */
    private final int codecKind;

    private MediaCodecInfo[] mediaCodecInfos;

    public MediaCodecListCompatV21(boolean includeSecure) {
      codecKind = includeSecure ? MediaCodecList.ALL_CODECS : MediaCodecList.REGULAR_CODECS;
    }

    /**
     * Creating the MediaCodecList waits until first use; after that, every count and lookup reads
     * the same array, so indexes stay consistent within one loop.
     */
    private void ensureMediaCodecInfosInitialized() {
      if (mediaCodecInfos == null) {
        mediaCodecInfos = new MediaCodecList(codecKind).getCodecInfos();
      }
    }

    @Override
    public int getCodecCount() {
      ensureMediaCodecInfosInitialized();
      return mediaCodecInfos.length;
    }

    @Override
    public MediaCodecInfo getCodecInfoAt(int index) {
      ensureMediaCodecInfosInitialized();
      return mediaCodecInfos[index];
    }

    @Override
    public boolean secureDecodersExplicit() {
      return true;
    }

  }

}
