// Stand-in for the framework's URI path.
package io.helidon.common.uri;

import io.helidon.common.parameters.Parameters;

import java.util.List;

/**
 * The path of a request, raw and decoded, with its segments and matrix parameters.
 */
public interface UriPath {
    static UriPath create(String rawPath) {
        return new PlainUriPath(rawPath);
    }

    String rawPath();

    String rawPathNoParams();

    String path();

    Parameters matrixParameters();

    UriPath absolute();

    List<UriPathSegment> segments();

    void validate();
}
