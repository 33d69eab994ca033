// Stand-in for the framework's HTTP prologue.
package io.helidon.http;

import io.helidon.common.parameters.Parameters;
import io.helidon.common.uri.UriPath;

/**
 * The request line of an HTTP request.
 */
public record HttpPrologue(String protocolVersion, String method, UriPath uriPath, Parameters query) {
    public static HttpPrologue create(String protocolVersion, String method, UriPath uriPath, Parameters query) {
        return new HttpPrologue(protocolVersion, method, uriPath, query);
    }
}
