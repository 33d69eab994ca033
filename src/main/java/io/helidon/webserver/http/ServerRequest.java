/*
 * Holds the parsed prologue, headers, requested URI and fully read body of one request; path and
 * query are taken from the prologue.
 */
package io.helidon.webserver.http;

import io.helidon.common.parameters.Parameters;
import io.helidon.common.uri.UriPath;
import io.helidon.http.Headers;
import io.helidon.http.HttpPrologue;

import java.net.URI;

/**
 * A request as a route sees it.
 */
public record ServerRequest(HttpPrologue prologue, Headers headers, URI requestedUri, byte[] entity) {
    public UriPath path() {
        return prologue.uriPath();
    }

    public Parameters query() {
        return prologue.query();
    }
}
