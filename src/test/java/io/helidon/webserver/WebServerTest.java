/*
 * Each test starts a real registry with the services under test on port 0, sends raw HTTP/1 over a
 * socket and matches the bytes that come back. call reads until the server closes the connection,
 * so get always sends Connection: close, and each registry is shut down after its test. The cases
 * cover start and stop through the registry, keep-alive with pipelined requests, absolute-form and
 * malformed targets, direct and error handlers, media support, content encoding, connection
 * selectors and requested URI discovery.
 */
package io.helidon.webserver;

import io.helidon.config.Config;
import io.helidon.http.DirectHandler;
import io.helidon.http.Headers;
import io.helidon.http.RequestedUriDiscoveryContext;
import io.helidon.http.encoding.ContentEncoding;
import io.helidon.http.media.MediaSupport;
import io.helidon.service.registry.ServiceRegistry;
import io.helidon.webserver.http.DirectHandlers;
import io.helidon.webserver.http.ErrorHandler;
import io.helidon.webserver.http.HttpFeature;
import io.helidon.webserver.http.spi.ErrorHandlerProvider;
import io.helidon.webserver.spi.ProtocolConfig;
import io.helidon.webserver.spi.ServerConnectionSelector;
import io.helidon.webserver.spi.ServerFeature;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.Socket;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;
import java.util.stream.Stream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class WebServerTest {
    /**
     * /greet reads the name query, /uri echoes the requested URI and POST /echo returns the body
     * bytes unchanged.
     */
    private static final HttpFeature GREETING = routing -> routing
            .get("/greet", (req, res) -> res.send("Hello " + req.query().first("name").orElse("World") + "!"))
            .get("/uri", (req, res) -> res.send(req.requestedUri().toString()))
            .route("POST", "/echo", (req, res) -> res.send(req.entity()));

    private ServiceRegistry registry;

    @AfterEach
    void shutdown() {
        registry.shutdown();
    }

    @Test
    void registryStartsAndStopsTheServer() throws IOException {
        List<String> warnings = new ArrayList<>();
        Logger logger = Logger.getLogger(WebServerStarterService.class.getName());
        // add always returns true, so the filter rejects every record while storing its message;
        // the warnings are counted but not printed.
        logger.setFilter(record -> !warnings.add(record.getMessage()));
        int port = start(GREETING);
        assertTrue(get(port, "/greet").endsWith("\r\n\r\nHello World!"));
        registry.shutdown();
        // After shutdown the port is closed, so the connection is refused.
        assertThrows(ConnectException.class, () -> new Socket("127.0.0.1", port).close());
        assertEquals(1, warnings.size());

        // With the ignore flag set, this start logs nothing and the count stays at one; the
        // AfterEach method shuts this registry down.
        registry = ServiceRegistry.start(Config.create(Map.of("server.port", "0", "declarative.ignore-incubating", "true")));
        assertEquals(1, warnings.size());
        logger.setFilter(null);
    }

    @Test
    void servesRoutesOfFeaturesOnAKeptAliveConnection() throws IOException {
        ServerFeature feature = routing -> routing.get("/server", (req, res) -> res.send("Server feature"));
        // Four pipelined requests share one connection. %6E in the name gives "Hello Ann!", the
        // POST body is read by its Content-Length of 4, and Connection: close on the last request
        // ends the stream after its 404.
        String response = call(start(GREETING, feature), "GET /greet?name=A%6En HTTP/1.1\r\nHost: x\r\n\r\n"
                + "POST /echo HTTP/1.1\r\nHost: x\r\nContent-Length: 4\r\n\r\nbody"
                + "GET /server HTTP/1.1\r\nHost: x\r\n\r\n"
                + "GET /nope HTTP/1.1\r\nHost: x\r\nConnection: close\r\n\r\n");
        assertTrue(response.matches("(?s).*\r\n\r\nHello Ann!HTTP.*\r\n\r\nbodyHTTP.*\r\n\r\nServer feature"
                                            + "HTTP/1.1 404 Not Found.*"), response);
    }

    @Test
    void absoluteFormTargetsAndBadRequests() throws IOException {
        int port = start(GREETING);
        // An absolute http target is routed by its path, whatever host and port it names.
        assertTrue(get(port, "http://localhost:8080/greet").endsWith("Hello World!"));
        // The expected URI takes its scheme and authority from the target, with %41 decoded and
        // the empty port removed.
        assertTrue(get(port, "https://Ex%41mple.com:/uri?a=b").endsWith("https://ExAmple.com/uri?a=b"));
        // An origin-form target takes its authority from the Host header that get sends.
        assertTrue(get(port, "/uri").endsWith("http://localhost/uri"));
        // Each target must get 400 with Connection: close: user info, no authority, a port out of
        // range, a bad escape in the host, an unclosed bracket, and a bad escape in the path.
        for (String target : List.of("http://user@localhost/greet", "http:///greet", "http://localhost:99999/greet",
                                     "http://ho%zzst/greet", "http://[::1/greet", "/gr%zzeet")) {
            String response = call(port, "GET " + target + " HTTP/1.1\r\nHost: localhost\r\n\r\n");
            assertTrue(response.matches("(?s)HTTP/1.1 400 Bad Request\r\n.*Connection: close.*\r\n\r\n\\w+.*"), response);
        }
        // Without Host, the 400 body carries the message of the parse error.
        assertTrue(call(port, "GET /greet HTTP/1.1\r\n\r\n").endsWith("HTTP/1.1 request must have one Host header"));
    }

    @Test
    void directHandlersShapeBadRequests() throws IOException {
        // Only BAD_REQUEST events use this handler; the "Rejected: " prefix shows it was chosen
        // over the default.
        DirectHandlers handlers = DirectHandlers.create(Map.of(DirectHandler.EventType.BAD_REQUEST,
                (request, type, status, message) -> new DirectHandler.TransportResponse(status, "Rejected: " + message)));
        assertTrue(call(start(GREETING, handlers), "GET http:///greet HTTP/1.1\r\nHost: x\r\n\r\n")
                           .endsWith("Rejected: Absolute request-target has no authority"));
    }

    @Test
    void errorHandlersAnswerTheirExceptions() throws IOException {
        ErrorHandlerProvider<IllegalStateException> provider = new ErrorHandlerProvider<>() {
            @Override
            public Class<IllegalStateException> errorType() {
                return IllegalStateException.class;
            }

            @Override
            public ErrorHandler<IllegalStateException> create() {
                return (req, res, error) -> res.send("Handled " + error.getMessage());
            }
        };
        HttpFeature failing = routing -> routing.get("/fail", (req, res) -> {
            // The test expects "?state" with no value to count as present, so /fail?state raises
            // IllegalStateException while /fail raises IOException, which no provider handles.
            throw req.query().first("state").isPresent() ? new IllegalStateException("state") : new IOException();
        });
        int port = start(failing, provider);
        assertTrue(get(port, "/fail?state").endsWith("Handled state"));
        assertTrue(get(port, "/fail").startsWith("HTTP/1.1 500 Internal Server Error"));
    }

    @Test
    void mediaSupportWritesOtherEntities() throws IOException {
        record Point(int x) {
        }
        MediaSupport media = new MediaSupport() {
            @Override
            public boolean supports(Class<?> type) {
                // Claims only Point, so the Integer sent by /number finds no media support, send
                // throws, and the client gets 500.
                return type == Point.class;
            }

            @Override
            public byte[] write(Object entity, Headers headers) {
                headers.set("Content-Type", "text/point");
                return ("x=" + ((Point) entity).x()).getBytes(ISO_8859_1);
            }
        };
        HttpFeature points = routing -> routing.get("/point", (req, res) -> res.send(new Point(1)))
                .get("/number", (req, res) -> res.send(42));
        int port = start(points, media);
        assertTrue(get(port, "/point").matches("(?s).*Content-Type: text/point.*\r\n\r\nx=1"));
        assertTrue(get(port, "/number").startsWith("HTTP/1.1 500"));
    }

    @Test
    void contentEncodingEncodesAcceptedResponses() throws IOException {
        ContentEncoding gzip = new ContentEncoding() {
            @Override
            public String id() {
                return "gzip";
            }

            @Override
            public OutputStream encode(OutputStream out) throws IOException {
                return new GZIPOutputStream(out);
            }
        };
        int port = start(GREETING, gzip);
        // gzip is the only registered encoding the header lists, so it is chosen despite its lower
        // weight.
        String response = get(port, "/greet", "Accept-Encoding: deflate, gzip;q=0.5");
        assertTrue(response.contains("Content-Encoding: gzip"));
        // ISO-8859-1 maps each byte to one char and back, so the body split from the text still
        // gunzips to the original.
        InputStream body = new ByteArrayInputStream(response.split("\r\n\r\n", 2)[1].getBytes(ISO_8859_1));
        assertEquals("Hello World!", new String(new GZIPInputStream(body).readAllBytes(), ISO_8859_1));
        // br matches no encoding, so the body goes out plain.
        assertTrue(get(port, "/greet", "Accept-Encoding: br").endsWith("\r\n\r\nHello World!"));
    }

    @Test
    void connectionSelectorTakesOtherProtocols() throws IOException {
        ServerConnectionSelector ping = new ServerConnectionSelector() {
            @Override
            public boolean supports(byte[] start) {
                return new String(start, ISO_8859_1).startsWith("PING");
            }

            @Override
            public void handle(Socket socket, InputStream in, List<ProtocolConfig> protocolConfigs) throws IOException {
                // Writes the type of the first protocol config and returns; the server then closes
                // the socket, which ends call's read.
                socket.getOutputStream().write(protocolConfigs.get(0).type().getBytes(ISO_8859_1));
            }
        };
        ProtocolConfig config = () -> "ping-protocol";
        int port = start(GREETING, ping, config);
        // Only four bytes are sent, fewer than START_LENGTH, and the peek hands them to the
        // selector.
        assertEquals("ping-protocol", call(port, "PING"));
        assertTrue(get(port, "/greet").endsWith("Hello World!"));
    }

    @Test
    void discoveryContextDecidesRequestedUri() throws IOException {
        RequestedUriDiscoveryContext forwarded = (received, headers) -> headers.first("X-Forwarded-Host")
                .map(host -> URI.create("http://" + host + received.getRawPath()))
                .orElse(received);
        assertTrue(get(start(GREETING, forwarded), "/uri", "X-Forwarded-Host: example.com")
                           .endsWith("http://example.com/uri"));
    }

    private int start(Object... services) {
        // The config comes first, with port 0, so each test binds a free port, which port() then
        // reports.
        registry = ServiceRegistry.start(Stream.concat(Stream.of(Config.create(Map.of("server.port", "0"))),
                                                       Stream.of(services)).toArray());
        return registry.get(LoomServer.class).port();
    }

    private static String get(int port, String target, String... headers) throws IOException {
        return call(port, "GET " + target + " HTTP/1.1\r\nHost: localhost\r\nConnection: close\r\n"
                + Stream.of(headers).map(header -> header + "\r\n").reduce("", String::concat) + "\r\n");
    }

    private static String call(int port, String request) throws IOException {
        try (Socket socket = new Socket("127.0.0.1", port)) {
            // Bounds each read, so a connection the server keeps open fails the test after five
            // seconds instead of hanging.
            socket.setSoTimeout(5000);
            socket.getOutputStream().write(request.getBytes(ISO_8859_1));
            return new String(socket.getInputStream().readAllBytes(), ISO_8859_1);
        }
    }
}
