// Stand-in for the framework's content encoding.
package io.helidon.http.encoding;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A content encoding, such as gzip, named by its {@code Accept-Encoding} id.
 */
public interface ContentEncoding {
    String id();

    OutputStream encode(OutputStream out) throws IOException;
}
