package io.helidon.webserver.spi;

/**
 * The configuration of a protocol other than HTTP/1.
 */
public interface ProtocolConfig {
    String type();
}
