package io.helidon.webserver.spi;

import io.helidon.webserver.http.HttpRouting;

/**
 * A server-wide feature that adds its routes before the HTTP features.
 */
public interface ServerFeature {
    void setup(HttpRouting.Builder routing);
}
