package bitmapdecode;

/**
 * A request to load one image for a target; ImageDecoder.load reads it and reports an
 * ImageDecoder.ImageResult for its target.
 */
public final class ImageRequest {

    /** What a decoded image is delivered to. */
    public interface RequestTarget {
    }
}
