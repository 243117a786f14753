package ioutil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Stream helpers.
 */
public final class IoUtils {
    /** Default text encoding. */
    public static final Charset CHARSET = StandardCharsets.UTF_8;

    /**
     * Copies the rest of in to out, in 8 KiB chunks, and returns the number of bytes copied.
     * Neither stream is closed.
     */
    public static long copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8 * 1024];
        long copied = 0;
        int read;
        while ((read = in.read(buffer)) >= 0) {
            out.write(buffer, 0, read);
            copied += read;
        }
        return copied;
    }

    private IoUtils() {
    }
}
