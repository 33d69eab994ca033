/*
 * Collects the status and headers of one response; send then turns the entity into bytes,
 * compresses them if the client accepts a registered encoding, and writes the status line, headers
 * and body in one go. The status starts at 200, and isSent tells the connection whether a handler
 * has already written the response.
 */
package io.helidon.webserver.http;

import io.helidon.http.Headers;
import io.helidon.http.Status;
import io.helidon.http.encoding.ContentEncoding;
import io.helidon.http.media.MediaSupport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

/**
 * The response to one request, written to the connection by {@link #send(Object)}.
 */
public final class ServerResponse {
    private final Headers headers = Headers.create();
    private final OutputStream out;
    private final Headers requestHeaders;
    private final List<MediaSupport> mediaSupports;
    private final List<ContentEncoding> contentEncodings;
    private Status status = Status.OK_200;
    /**
     * Set once send starts writing; Http1Connection checks it so that it can send an empty body
     * for handlers that sent nothing.
     */
    private boolean sent;

    public ServerResponse(OutputStream out,
                          Headers requestHeaders,
                          List<MediaSupport> mediaSupports,
                          List<ContentEncoding> contentEncodings) {
        this.out = out;
        this.requestHeaders = requestHeaders;
        this.mediaSupports = mediaSupports;
        this.contentEncodings = contentEncodings;
    }

    public ServerResponse status(Status status) {
        this.status = status;
        return this;
    }

    public ServerResponse header(String name, String value) {
        headers.set(name, value);
        return this;
    }

    public void send(Object entity) {
        // Byte arrays go out as they are and strings as UTF-8. Any other type goes to the first
        // media support that accepts its class, which may also set headers such as Content-Type;
        // with none, an IllegalArgumentException reaches the caller of the route.
        byte[] bytes = switch (entity) {
            case byte[] raw -> raw;
            case String text -> text.getBytes(StandardCharsets.UTF_8);
            default -> mediaSupports.stream()
                    .filter(media -> media.supports(entity.getClass()))
                    .findFirst()
                    .orElseThrow(() -> new IllegalArgumentException("No media support for " + entity.getClass()))
                    .write(entity, headers);
        };
        // Only the coding names count: "deflate, gzip;q=0.5" becomes [deflate, gzip], so q weights
        // are dropped. A missing header yields [""], which matches no encoding.
        List<String> accepted = Arrays.stream(requestHeaders.first("Accept-Encoding").orElse("").split(","))
                .map(value -> value.split(";")[0].trim())
                .toList();
        // The order of the server's encodings, not the client's order, decides the match.
        Optional<ContentEncoding> encoding = contentEncodings.stream()
                .filter(candidate -> accepted.contains(candidate.id()))
                .findFirst();
        try {
            if (encoding.isPresent()) {
                ByteArrayOutputStream encoded = new ByteArrayOutputStream();
                // The encoder is closed before the bytes are taken, so data written on close, such
                // as a gzip trailer, is included.
                try (OutputStream encoder = encoding.get().encode(encoded)) {
                    encoder.write(bytes);
                }
                bytes = encoded.toByteArray();
                headers.set("Content-Encoding", encoding.get().id());
            }
            // Counted after encoding, so it gives the length of the bytes actually written.
            headers.set("Content-Length", String.valueOf(bytes.length));
            StringBuilder head = new StringBuilder("HTTP/1.1 " + status.code() + " " + status.reasonPhrase() + "\r\n");
            headers.forEach((name, value) -> head.append(name).append(": ").append(value).append("\r\n"));
            sent = true;
            out.write(head.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
            out.write(bytes);
            out.flush();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public boolean isSent() {
        return sent;
    }
}
