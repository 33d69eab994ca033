package io.helidon.webserver.http;

/**
 * A feature that adds its routes to the server's routing.
 */
public interface HttpFeature {
    void setup(HttpRouting.Builder routing);
}
