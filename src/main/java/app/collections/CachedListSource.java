package app.collections;

/**
 * Adds no members. It behaves exactly as d_2.
 */
class CachedListSource extends d_2 {
}
