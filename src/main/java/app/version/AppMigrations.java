package app.version;

/**
 * One-time data migrations run at start for installs whose stored version code is older than
 * MIGRATION_VERSION.
 */
public final class AppMigrations {
    /** Downloads stored by older versions are moved to the current store. */
    public static final int MIGRATE_DOWNLOADS = 1;
    /** The kids-mode password is re-encrypted with a new keystore key. */
    public static final int MIGRATE_KIDS_PASSWORD_KEY = 2;
    /** First version code that needs neither migration. */
    public static final int MIGRATION_VERSION = 75;

    /** Whether the given migration applies to an install stored at versionCode. */
    public static boolean shouldMigrate(int migration, int versionCode) {
        return (migration == MIGRATE_DOWNLOADS || migration == MIGRATE_KIDS_PASSWORD_KEY)
                && versionCode < MIGRATION_VERSION;
    }

    private AppMigrations() {
    }
}
