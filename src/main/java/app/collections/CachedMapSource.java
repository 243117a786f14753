package app.collections;

/**
 * Adds no members. It behaves exactly as c_2.
 */
class CachedMapSource extends c_2 {
}
