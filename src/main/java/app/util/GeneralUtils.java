/*
 * Static helpers with no shared state: a permission check that also consults the permission's app
 * op, conversion of a JSON object into an in-app message text field, numeric clamps, Closeable and
 * Kotlin Result support, and parsing of a flag string. failure and throwOnFailure work as a pair:
 * the first wraps a Throwable in Result.Failure and the second rethrows it from such a value.
 */
package app.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.salesforce.marketingcloud.messages.iam.InAppMessage;

import java.io.Closeable;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import kotlin.Result;
import kotlin.internal.PlatformImplementationsKt;
import kotlin.jvm.internal.Intrinsics;

public class GeneralUtils {

    /**
     * Returns PERMISSION_DENIED when the process lacks the permission. It returns
     * PERMISSION_GRANTED when the permission has no app op (which is always the case below API 23,
     * where strOp stays null) or when the op is MODE_ALLOWED. It returns -2 otherwise. If the
     * package name is null, the first package for the uid is used, and a uid with no package is
     * denied.
     */
    public static int checkAppPermission(Context context, String permission) {
        int noteOp;
        String strOp;

        int pid = android.os.Process.myPid();
        int uid = android.os.Process.myUid();
        String pkgName = context.getPackageName();

        if (context.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_DENIED) {
            return PackageManager.PERMISSION_DENIED;
        }

        strOp = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            strOp = AppOpsManager.permissionToOp(permission);
        }
        if (strOp == null) {
            return PackageManager.PERMISSION_GRANTED;
        }
        if (pkgName == null) {
            String[] pkgNames = context.getPackageManager().getPackagesForUid(uid);
            if ((pkgNames == null) || pkgNames.length <= 0) {
                return PackageManager.PERMISSION_DENIED;
            }
            pkgName = pkgNames[0];
        }

        noteOp = AppOpsManager.MODE_IGNORED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            noteOp = context.getSystemService(AppOpsManager.class).noteProxyOpNoThrow(strOp, pkgName);
        }
        if (noteOp == AppOpsManager.MODE_ALLOWED) {
            return PackageManager.PERMISSION_GRANTED;
        }

        // Permission granted, but its app op is not allowed
        return -2;
    }

    /**
     * The "text" key is required, and getString throws JSONException when it is missing. fontSize
     * defaults to s and alignment to center, while fontColor stays null when it is absent or
     * empty. An unknown size or alignment name makes valueOf throw IllegalArgumentException. For
     * example, {"text":"Hi"} gives TextField("Hi", s, null, center).
     */
    public static final InAppMessage.TextField asTextField(JSONObject $receiver) throws JSONException {
        Intrinsics.checkParameterIsNotNull($receiver, "$this$asTextField");
        String string = $receiver.getString("text");
        Intrinsics.checkExpressionValueIsNotNull(string, "getString(\"text\")");
        InAppMessage.Size fontSize = InAppMessage.Size.s;
        String sizeString = JsonUtils.getDecodedString($receiver, "fontSize", "optString(name)");
        if (sizeString != null) {
            fontSize = InAppMessage.Size.valueOf(sizeString);
        }
        String fontColor = JsonUtils.getDecodedString($receiver, "fontColor", "optString(\"fontColor\")");
        InAppMessage.Alignment alignment = InAppMessage.Alignment.center;
        String alignmentString = JsonUtils.getDecodedString($receiver, "alignment", "optString(name)");
        if (alignmentString != null) {
            alignment = InAppMessage.Alignment.valueOf(alignmentString);
        }
        return new InAppMessage.TextField(string, fontSize, fontColor, alignment);
    }

    /**
     * Expects min <= max. For example, clampInt(15, 0, 10) returns 10 and clampInt(-3, 0, 10)
     * returns 0. In clampFloat a NaN value fails both comparisons and is returned as NaN.
     */
    public static float clampFloat(float value, float min, float max) {
        return value < min ? min : value > max ? max : value;
    }

    public static int clampInt(int value, int min, int max) {
        return value < min ? min : value > max ? max : value;
    }

    /**
     * With no pending cause, a failure in close() propagates. With a cause, the close failure is
     * added as suppressed, so the original exception is the one that surfaces.
     */
    public static final void closeFinally(Closeable closeFinally, Throwable cause) throws IOException {
        if (closeFinally != null) {
            if (cause == null) {
                closeFinally.close();
                return;
            }
            try {
                closeFinally.close();
            } catch (Throwable th) {
                addSuppressedException(cause, th);
            }
        }
    }

    public static final Object failure(Throwable exception) {
        Intrinsics.checkNotNullParameter(exception, "exception");
        return new Result.Failure(exception);
    }

    public static final void throwOnFailure(Object result) {
        if (result instanceof Result.Failure) {
            // The stored exception is rethrown as it is, checked or not; any value that is not a
            // Failure returns without effect.
            throw GeneralUtils.<RuntimeException>sneakyThrow(((Result.Failure) result).exception);
        }
    }

    // Throws any Throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static void addSuppressedException(Throwable $receiver, Throwable exception) {
        Intrinsics.checkNotNullParameter($receiver, "$this$addSuppressed");
        Intrinsics.checkNotNullParameter(exception, "exception");
        // Throwable rejects suppressing itself with IllegalArgumentException, so the same object
        // is skipped.
        if ($receiver != exception) {
            PlatformImplementationsKt.IMPLEMENTATIONS.addSuppressed($receiver, exception);
        }
    }

    /**
     * Only strings that parse to the integer 1 give true, so "01" and "+1" count as well. Null,
     * empty text, other numbers and non-numeric text give false.
     */
    public static boolean parseFlag(String value) {
        boolean flag = false;
        if (value != null) {
            try {
                if (value.length() > 0 && Integer.parseInt(value) == 1) {
                    flag = true;
                }
            } catch (NumberFormatException e) {
                // not a number: treated as false
            }
        }
        return flag;
    }
}
