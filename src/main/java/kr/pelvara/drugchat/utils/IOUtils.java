/*
 * Closes any number of Closeables in one call.
 */
package kr.pelvara.drugchat.utils;

import java.io.Closeable;
import java.io.IOException;

public class IOUtils {

    /**
     * Closes each non-null stream and ignores any failure.
     */
    public static void close(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                // Each close is wrapped alone, so one IOException doesn't skip the rest.
                try {
                    closeable.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
