package app.tracker;

/**
 * Value sets of the tracker: request results (TrackResult.getStatus), error kinds of
 * ErrorFormatter, and the stored authorization status.
 */
public final class TrackerCodes {
    /** TrackResult status: the request got an answer. */
    public static final int STATUS_SUCCESS = 1;
    /** TrackResult status: the request failed with an exception. */
    public static final int STATUS_FAILURE = 2;

    /** Error kind: a required value is null (args[0] names it). */
    public static final int ERROR_NULL_VALUE = 1;
    /** Error kind: the timeout is negative. */
    public static final int ERROR_INVALID_TIMEOUT = 2;

    /** Authorization status: tracking is denied. */
    public static final int AUTHORIZATION_DENIED = 1;
    /** Authorization status: tracking is authorized. */
    public static final int AUTHORIZATION_AUTHORIZED = 2;
    private static final String[] AUTHORIZATION_NAMES = {"DENIED", "AUTHORIZED"};

    /** Ordinal of an error kind (0 for ERROR_NULL_VALUE). */
    public static int classify(int errorKind) {
        return errorKind - 1;
    }

    /** Text of a TrackResult status. */
    public static String toMessage(int status) {
        switch (status) {
            case STATUS_SUCCESS:
                return "SUCCESS";
            case STATUS_FAILURE:
                return "FAILURE";
            default:
                return "UNKNOWN";
        }
    }

    /** Stored name of an authorization status, or null for none. */
    public static String toName(int status) {
        if (status < 1 || status > AUTHORIZATION_NAMES.length) {
            return null;
        }
        return AUTHORIZATION_NAMES[status - 1];
    }

    /** Authorization status of a stored name; 0 when it is not one. */
    public static int valueOf(String name) {
        for (int i = 0; i < AUTHORIZATION_NAMES.length; i++) {
            if (AUTHORIZATION_NAMES[i].equals(name)) {
                return i + 1;
            }
        }
        return 0;
    }

    private TrackerCodes() {
    }
}
