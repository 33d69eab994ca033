package io.helidon.webserver.spi;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.List;

/**
 * Takes the connections of a protocol other than HTTP/1, recognised by their first bytes.
 */
public interface ServerConnectionSelector {
    boolean supports(byte[] start);

    /**
     * Serves the connection; {@code in} still holds the first bytes.
     */
    void handle(Socket socket, InputStream in, List<ProtocolConfig> protocolConfigs) throws IOException;
}
