package app.collections;

/**
 * Adds no members.
 */
class CachedMapSource {
}
