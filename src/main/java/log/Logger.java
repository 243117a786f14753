/*
 * Logging methods that only check their arguments for null through NullChecks and write nothing;
 * the tag and message, and for error also the throwable, must not be null.
 */
package log;

import checks.NullChecks;

public final class Logger {
    public static final void debug(String tag, String msg) {
        NullChecks.checkParameterNotNull(tag, "tag");
        NullChecks.checkParameterNotNull(msg, "msg");
    }

    public static final void info(String tag, String msg) {
        NullChecks.checkParameterNotNull(tag, "tag");
        NullChecks.checkParameterNotNull(msg, "msg");
    }

    /**
     * The throwable is checked as well, so error cannot be called without one.
     */
    public static final void error(String tag, String msg, Throwable tr) {
        NullChecks.checkParameterNotNull(tag, "tag");
        NullChecks.checkParameterNotNull(msg, "msg");
        NullChecks.checkParameterNotNull(tr, "tr");
    }
}
