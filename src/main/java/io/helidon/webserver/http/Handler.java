package io.helidon.webserver.http;

/**
 * Answers the requests of one route.
 */
public interface Handler {
    void handle(ServerRequest request, ServerResponse response) throws Exception;
}
