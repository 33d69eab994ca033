package io.helidon.webserver.http;

/**
 * Answers a request whose route threw an exception of its type.
 */
public interface ErrorHandler<T extends Throwable> {
    void handle(ServerRequest request, ServerResponse response, T throwable);
}
