/*
 * Ties the server's life to the registry: postConstruct logs an incubating warning unless told to
 * ignore it and then starts the server, and preDestroy stops it.
 */
package io.helidon.webserver;

import io.helidon.service.registry.Service;

/**
 * Starts the server when the registry starts, and stops it when the registry shuts down.
 */
@Service.Singleton
@Service.RunLevel(50)
class WebServerStarterService {
    private static final System.Logger LOGGER = System.getLogger(WebServerStarterService.class.getName());

    private final LoomServer server;
    private final boolean ignoreIncubating;

    WebServerStarterService(LoomServer server, boolean ignoreIncubating) {
        this.server = server;
        this.ignoreIncubating = ignoreIncubating;
    }

    void postConstruct() {
        if (!ignoreIncubating) {
            LOGGER.log(System.Logger.Level.WARNING, "Starting the web server from the service registry is incubating");
        }
        // Throws UncheckedIOException if the address cannot be bound.
        server.start();
    }

    void preDestroy() {
        server.stop();
    }
}
