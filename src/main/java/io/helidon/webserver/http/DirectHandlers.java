/*
 * Turns a RequestException into the response written on the transport, using the handler
 * registered for its event type or a default that returns the status and message unchanged.
 */
package io.helidon.webserver.http;

import io.helidon.http.DirectHandler;
import io.helidon.http.RequestException;

import java.util.Map;

/**
 * The direct handlers of the server, by event type, with a default for the others.
 */
public final class DirectHandlers {
    private static final DirectHandler DEFAULT_HANDLER =
            (request, eventType, status, message) -> new DirectHandler.TransportResponse(status, message);

    private final Map<DirectHandler.EventType, DirectHandler> handlers;

    private DirectHandlers(Map<DirectHandler.EventType, DirectHandler> handlers) {
        // Map.copyOf freezes the handlers, so later changes to the caller's map have no effect.
        this.handlers = Map.copyOf(handlers);
    }

    public static DirectHandlers create(Map<DirectHandler.EventType, DirectHandler> handlers) {
        return new DirectHandlers(handlers);
    }

    public DirectHandler.TransportResponse handle(RequestException exception) {
        // A message not marked safe is replaced by the status reason phrase, e.g. "Bad Request"
        // for 400.
        String message = exception.safeMessage() ? exception.getMessage() : exception.status().reasonPhrase();
        return handlers.getOrDefault(exception.eventType(), DEFAULT_HANDLER)
                .handle(exception.request(), exception.eventType(), exception.status(), message);
    }
}
