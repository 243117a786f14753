package com.lantalia.mediaplayer.codec;

import android.annotation.TargetApi;
import android.os.Build;

/**
 * Miscellaneous utility methods.
 */
final class Util {

  /**
   * Like {@link android.os.Build.VERSION#SDK_INT}, but reports 26 for an API 25 "O" preview build.
   */
  public static final int SDK_INT =
      (Build.VERSION.SDK_INT == 25 && Build.VERSION.CODENAME.charAt(0) == 'O' ? 26
          : Build.VERSION.SDK_INT);

  /**
   * The primary ABI supported by the device.
   */
  public static final String ABI = Util.SDK_INT >= 21 ? getABIV21() : getABIV3();

  /**
   * The device's name.
   */
  public static final String DEVICE = Build.DEVICE;
  
  public static final String MANUFACTURER = Build.MANUFACTURER;
  
  public static final String MODEL = Build.MODEL;

  /**
   * Example value: "device, model, manufacturer, 26". It uses the adjusted SDK_INT, not the raw
   * build value.
   */
  public static final String DEVICE_DEBUG_INFO = DEVICE + ", " + MODEL + ", " + MANUFACTURER + ", "
                                                    + SDK_INT;

  /**
   * Like Ceil(@code num/@code denom) but for positive integer. Avoids potential floating point
   * precision issues for large values.
   *
   * @param num Numerator
   * @param denom Denominator
   * @return The result of Ceil(num/denom)
   */
  public static int ceilDivide(int num, int denom) {
    // Only valid when denom > 0 and num >= 0; num + denom - 1 must not overflow. For example,
    // ceilDivide(7, 2) = (7 + 1) / 2 = 4, and ceilDivide(6, 2) = 7 / 2 = 3.
    return (num + denom - 1) / denom;
  }

  /**
   * Like Ceil(@code num/@code denom) but for positive integer. Avoids potential floating point
   * precision issues for large values.
   *
   * @param num Numerator
   * @param denom Denominator
   * @return The result of Ceil(num/denom)
   */
  public static long ceilDivide(long num, long denom) {
    // Same rule as the int version, with the long range as the overflow limit.
    return (num + denom - 1) / denom;
  }

  @TargetApi(21)
  private static String getABIV21() {
    String[] supportedABIs = Build.SUPPORTED_ABIS;
    // If SUPPORTED_ABIS is empty, this falls back to "armeabi" rather than failing.
    if (supportedABIs.length > 0) {
      return supportedABIs[0];
    }
    return "armeabi";
  }

  @TargetApi(4)
  private static String getABIV3() {
    return Build.CPU_ABI;
  }

}
