package io.helidon.webserver.http;

import io.helidon.http.DirectHandler;
import io.helidon.http.Headers;
import io.helidon.http.HttpPrologue;

/**
 * What was read of a request that failed before routing.
 */
public record DirectTransportRequest(HttpPrologue prologue, Headers headers) implements DirectHandler.TransportRequest {
    public static DirectTransportRequest create(HttpPrologue prologue, Headers headers) {
        return new DirectTransportRequest(prologue, headers);
    }
}
