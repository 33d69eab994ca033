// Stand-in for the framework's requested URI discovery.
package io.helidon.http;

import java.net.URI;

/**
 * Decides the URI a client asked for, such as from forwarding headers.
 */
public interface RequestedUriDiscoveryContext {
    URI requestedUri(URI received, Headers headers);
}
