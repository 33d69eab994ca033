package io.helidon.webserver.http.spi;

import io.helidon.webserver.http.ErrorHandler;

/**
 * Provides the error handler of an exception type.
 */
public interface ErrorHandlerProvider<T extends Throwable> {
    Class<T> errorType();

    ErrorHandler<T> create();
}
