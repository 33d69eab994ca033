/*
 * Assembles one LoomServer when the registry creates this singleton and returns that same instance
 * from every get call. Server features add routes before HTTP features, and the routing builder
 * keeps the first handler for each method and path, so a server feature wins a clash. Host and
 * port come from the "server" node of the configuration. Each connection gets a new
 * Http1Connection that shares the one routing, error handlers, media supports, encodings and
 * direct handlers.
 */
package io.helidon.webserver;

import io.helidon.config.Config;
import io.helidon.http.RequestedUriDiscoveryContext;
import io.helidon.http.encoding.ContentEncoding;
import io.helidon.http.media.MediaSupport;
import io.helidon.service.registry.Service;
import io.helidon.service.registry.ServiceInstance;
import io.helidon.webserver.http.DirectHandlers;
import io.helidon.webserver.http.HttpFeature;
import io.helidon.webserver.http.HttpRouting;
import io.helidon.webserver.http.spi.ErrorHandlerProvider;
import io.helidon.webserver.http1.Http1Connection;
import io.helidon.webserver.spi.ProtocolConfig;
import io.helidon.webserver.spi.ServerConnectionSelector;
import io.helidon.webserver.spi.ServerFeature;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

/**
 * Supplies the server, built from the configuration and the services of the registry.
 */
@Service.Singleton
class WebServerService implements Supplier<LoomServer> {
    private final LoomServer server;

    WebServerService(Optional<Config> config,
                     Supplier<List<ServiceInstance<ServerFeature>>> serverFeatures,
                     List<HttpFeature> httpFeatures,
                     List<ProtocolConfig> protocolConfigs,
                     List<ContentEncoding> contentEncodings,
                     List<MediaSupport> mediaSupports,
                     List<ServerConnectionSelector> connectionSelectors,
                     List<ErrorHandlerProvider<?>> httpErrorHandlers,
                     Optional<DirectHandlers> directHandlers,
                     Optional<RequestedUriDiscoveryContext> requestedUriDiscoveryContext) {
        HttpRouting.Builder builder = HttpRouting.builder();
        serverFeatures.get().forEach(feature -> feature.get().setup(builder));
        httpFeatures.forEach(feature -> feature.setup(builder));
        HttpRouting routing = builder.build();
        // With no direct handlers registered, an empty map sends every event to the default
        // handler.
        DirectHandlers handlers = directHandlers.orElseGet(() -> DirectHandlers.create(Map.of()));
        Config serverConfig = config.orElseGet(() -> Config.create(Map.of())).get("server");
        InetSocketAddress address = new InetSocketAddress(
                serverConfig.get("host").asString().orElse("0.0.0.0"),
                serverConfig.get("port").asString().map(Integer::parseInt).orElse(8080));
        server = new LoomServer(address, connectionSelectors, protocolConfigs, (in, out) -> new Http1Connection(
                in, out, routing, httpErrorHandlers, mediaSupports, contentEncodings, handlers,
                requestedUriDiscoveryContext));
    }

    @Override
    public LoomServer get() {
        return server;
    }
}
