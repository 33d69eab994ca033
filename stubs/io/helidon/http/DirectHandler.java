// Stand-in for the framework's direct handler.
package io.helidon.http;

/**
 * Answers a request that fails before it reaches the routing.
 */
public interface DirectHandler {
    TransportResponse handle(TransportRequest request, EventType eventType, Status defaultStatus, String message);

    /**
     * What went wrong.
     */
    enum EventType {
        BAD_REQUEST
    }

    /**
     * What is known of the failed request.
     */
    interface TransportRequest {
        HttpPrologue prologue();

        Headers headers();
    }

    /**
     * The answer: a status and a text.
     */
    record TransportResponse(Status status, String entity) {
    }
}
