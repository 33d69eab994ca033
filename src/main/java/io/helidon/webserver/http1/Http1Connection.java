/*
 * Each request line goes to serve, which parses the target and headers, checks the target and
 * Host, and builds the received URI, which a discovery context may replace. It then reads exactly
 * Content-Length body bytes and routes the request. A parse failure becomes a RequestException,
 * which handle answers through the direct handlers, taking keep-alive from the exception. A routed
 * request is answered even when its handler sends nothing, so pipelined requests on the same
 * stream stay in step.
 */
package io.helidon.webserver.http1;

import io.helidon.common.parameters.Parameters;
import io.helidon.common.uri.UriPath;
import io.helidon.http.DirectHandler;
import io.helidon.http.Headers;
import io.helidon.http.HttpPrologue;
import io.helidon.http.RequestException;
import io.helidon.http.RequestedUriDiscoveryContext;
import io.helidon.http.Status;
import io.helidon.http.encoding.ContentEncoding;
import io.helidon.http.media.MediaSupport;
import io.helidon.webserver.http.DirectHandlers;
import io.helidon.webserver.http.ErrorHandler;
import io.helidon.webserver.http.HttpRouting;
import io.helidon.webserver.http.ServerRequest;
import io.helidon.webserver.http.ServerResponse;
import io.helidon.webserver.http.spi.ErrorHandlerProvider;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

/**
 * Serves the HTTP/1 requests of one connection, one after another while it is kept alive.
 */
public final class Http1Connection {
    private final InputStream in;
    private final OutputStream out;
    private final HttpRouting routing;
    private final List<ErrorHandlerProvider<?>> errorHandlers;
    private final List<MediaSupport> mediaSupports;
    private final List<ContentEncoding> contentEncodings;
    private final DirectHandlers directHandlers;
    private final Optional<RequestedUriDiscoveryContext> discoveryContext;

    public Http1Connection(InputStream in,
                           OutputStream out,
                           HttpRouting routing,
                           List<ErrorHandlerProvider<?>> errorHandlers,
                           List<MediaSupport> mediaSupports,
                           List<ContentEncoding> contentEncodings,
                           DirectHandlers directHandlers,
                           Optional<RequestedUriDiscoveryContext> discoveryContext) {
        this.in = in;
        this.out = out;
        this.routing = routing;
        this.errorHandlers = errorHandlers;
        this.mediaSupports = mediaSupports;
        this.contentEncodings = contentEncodings;
        this.directHandlers = directHandlers;
        this.discoveryContext = discoveryContext;
    }

    public void handle() throws IOException {
        boolean keepAlive = true;
        while (keepAlive) {
            // null means the stream ended before any byte of a new request.
            String requestLine = readLine();
            if (requestLine == null) {
                return;
            }
            try {
                keepAlive = serve(requestLine);
            } catch (RequestException e) {
                // Built with empty request headers and no media supports or encodings, so the
                // reply is never compressed and its entity must be a String or a byte array.
                DirectHandler.TransportResponse answer = directHandlers.handle(e);
                keepAlive = e.keepAlive();
                new ServerResponse(out, Headers.create(), List.of(), List.of())
                        .header("Connection", keepAlive ? "keep-alive" : "close")
                        .status(answer.status())
                        .send(answer.entity());
            }
        }
    }

    @SuppressWarnings("unchecked")
    private boolean serve(String requestLine) throws IOException {
        Headers headers = Headers.create();
        HttpPrologue prologue = null;
        URI received;
        int contentLength;
        try {
            // A valid line has exactly three parts; e.g. "GET /greet HTTP/1.1" gives method GET
            // and version "1.1" once the "HTTP/" prefix is cut. An empty line fails here too,
            // because splitting it yields one part.
            String[] parts = requestLine.split(" ");
            if (parts.length != 3 || !parts[2].startsWith("HTTP/")) {
                throw new IllegalArgumentException("Invalid request line");
            }
            // Splits at the first '?' only: "/uri?a=b" gives path "/uri" and query "a=b".
            String[] target = parts[1].split("\\?", 2);
            String query = target.length > 1 ? target[1] : "";
            UriPath path = Http1RequestTarget.isAbsoluteForm(target[0])
                    ? Http1RequestTarget.create(target[0])
                    : UriPath.create(target[0]);
            prologue = HttpPrologue.create(parts[2].substring(5), parts[0], path, Parameters.create(query, '&'));
            // Headers run up to the blank line or the end of the stream; add keeps duplicates, and
            // the Host count below depends on that.
            for (String line = readLine(); line != null && !line.isEmpty(); line = readLine()) {
                int colon = line.indexOf(':');
                if (colon < 0) {
                    throw new IllegalArgumentException("Invalid header line");
                }
                headers.add(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
            }

            // Validation comes after the headers are read, so a bad path still reaches invalid
            // together with the request's headers.
            path.validate();
            String scheme = "http";
            String authority = headers.first("Host").orElse("");
            if (path instanceof Http1RequestTarget absolute && absolute.httpScheme()) {
                if (!absolute.hasAuthority()) {
                    throw new IllegalArgumentException("Absolute request-target has no authority");
                }
                if (absolute.hasUserInfo()) {
                    throw new IllegalArgumentException("Absolute request-target must not have user info");
                }
                scheme = absolute.httpsScheme() ? "https" : "http";
                authority = absolute.authority();
            }
            // HTTP/1.1 needs exactly one Host even with an absolute target; HTTP/1.0 needs none.
            if (prologue.protocolVersion().equals("1.1") && headers.all("Host").size() != 1) {
                throw new IllegalArgumentException("HTTP/1.1 request must have one Host header");
            }
            // URI.create throws IllegalArgumentException on bad syntax, which the catch below
            // turns into a request error; a missing raw path becomes "".
            received = URI.create(scheme + "://" + authority + Objects.toString(URI.create(target[0]).getRawPath(), "")
                                          + (query.isEmpty() ? "" : "?" + query));
            // No Content-Length means no body; a value that is not a number throws
            // NumberFormatException, which is also caught below.
            contentLength = Integer.parseInt(headers.first("Content-Length").orElse("0"));
        } catch (IllegalArgumentException e) {
            throw Http1RequestTarget.invalid(prologue, headers, e.getMessage(), e);
        }

        String connection = headers.first("Connection").orElse("");
        // HTTP/1.1 stays open unless Connection is "close"; other versions close unless it is
        // "keep-alive". Both are compared ignoring case and must match the whole header value.
        boolean keepAlive = prologue.protocolVersion().equals("1.1")
                ? !connection.equalsIgnoreCase("close")
                : connection.equalsIgnoreCase("keep-alive");
        URI requestedUri = discoveryContext.map(context -> context.requestedUri(received, headers)).orElse(received);
        // The body is read before routing so the next request starts at the right byte even when
        // the handler ignores it; an early end of stream gives a shorter array.
        ServerRequest request = new ServerRequest(prologue, headers, requestedUri, in.readNBytes(contentLength));
        ServerResponse response = new ServerResponse(out, headers, mediaSupports, contentEncodings);
        if (!keepAlive) {
            response.header("Connection", "close");
        }
        try {
            routing.route(request, response);
        } catch (Exception e) {
            // The first provider whose type matches answers; with none, the client gets 500 with
            // the reason phrase.
            errorHandlers.stream()
                    .filter(provider -> provider.errorType().isInstance(e))
                    .findFirst()
                    .ifPresentOrElse(provider -> ((ErrorHandler<Exception>) provider.create()).handle(request, response, e),
                                     () -> response.status(Status.INTERNAL_SERVER_ERROR_500)
                                             .send(Status.INTERNAL_SERVER_ERROR_500.reasonPhrase()));
        }
        // A handler that sent nothing still yields a response, with an empty body and whatever
        // status it set.
        if (!response.isSent()) {
            response.send("");
        }
        return keepAlive;
    }

    private String readLine() throws IOException {
        StringBuilder line = new StringBuilder();
        // Each byte becomes one char, every CR is dropped and LF ends the line; at the end of the
        // stream a partial line is returned, and null is returned only when nothing was read.
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) {
                return line.isEmpty() ? null : line.toString();
            }
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }
}
