package bitmapdecode;

/**
 * The size an image is decoded for. A side of 0 leaves that side unconstrained; with both sides 0
 * the image is decoded at full size without reading its bounds first.
 */
public final class DecodeRequest {
    public final int targetWidth;
    public final int targetHeight;

    public DecodeRequest(int targetWidth, int targetHeight) {
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
    }

    /** Whether the bounds must be read first to pick a sample size. */
    public boolean needsBounds() {
        return targetWidth != 0 || targetHeight != 0;
    }
}
