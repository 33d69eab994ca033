/*
 * Binds a server socket, runs an accept loop on one platform thread and serves each accepted
 * socket on its own virtual thread. On that thread, serve peeks at the first bytes and offers them
 * to the connection selectors in list order. If none claims the connection, it falls back to an
 * HTTP/1 connection built by the supplied factory. start must run before port or stop, since both
 * read the socket it creates. stop closes that socket, which makes accept throw and ends the loop.
 */
package io.helidon.webserver;

import io.helidon.webserver.http1.Http1Connection;
import io.helidon.webserver.spi.ProtocolConfig;
import io.helidon.webserver.spi.ServerConnectionSelector;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiFunction;

/**
 * The server: accepts connections on a platform thread and serves each one on a virtual thread.
 */
public final class LoomServer {
    /**
     * Up to this many leading bytes are peeked at and shown to the selectors; fewer arrive when
     * the client has sent less, such as the four bytes of "PING" in the tests.
     */
    private static final int START_LENGTH = 64;

    private final InetSocketAddress address;
    private final List<ServerConnectionSelector> connectionSelectors;
    private final List<ProtocolConfig> protocolConfigs;
    private final BiFunction<InputStream, OutputStream, Http1Connection> http1Connections;
    /**
     * Written under the lock in start but read without it in port, hence volatile.
     */
    private volatile ServerSocket serverSocket;
    private Thread acceptThread;

    LoomServer(InetSocketAddress address,
               List<ServerConnectionSelector> connectionSelectors,
               List<ProtocolConfig> protocolConfigs,
               BiFunction<InputStream, OutputStream, Http1Connection> http1Connections) {
        this.address = address;
        this.connectionSelectors = connectionSelectors;
        this.protocolConfigs = protocolConfigs;
        this.http1Connections = http1Connections;
    }

    public synchronized void start() {
        try {
            serverSocket = new ServerSocket();
            serverSocket.bind(address);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Copied to a local so the accept thread keeps the socket of this start call.
        ServerSocket accepting = serverSocket;
        acceptThread = Thread.ofPlatform().name("server-accept").start(() -> accept(accepting));
    }

    public synchronized void stop() {
        try {
            serverSocket.close();
            // the port is released only once the thread blocked in accept has left it
            acceptThread.join();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    private void accept(ServerSocket accepting) {
        try {
            while (true) {
                Socket socket = accepting.accept();
                Thread.ofVirtual().start(() -> serve(socket));
            }
        } catch (IOException e) {
            // stop() closed the server socket
        }
    }

    private void serve(Socket socket) {
        try (socket) {
            BufferedInputStream in = new BufferedInputStream(socket.getInputStream());
            byte[] start = new byte[START_LENGTH];
            // The mark lets reset rewind after the peek, so the selector or HTTP/1 parser still
            // reads from the first byte; the read takes at most START_LENGTH bytes, which keeps
            // the mark valid.
            in.mark(START_LENGTH);
            int read = in.read(start);
            in.reset();
            // -1 means the client closed before sending anything.
            if (read < 0) {
                return;
            }
            // Trimmed to the bytes actually read, e.g. 4 of the 64.
            byte[] first = Arrays.copyOf(start, read);
            for (ServerConnectionSelector selector : connectionSelectors) {
                if (selector.supports(first)) {
                    selector.handle(socket, in, protocolConfigs);
                    return;
                }
            }
            // Reached only when no selector claims the connection; closing the socket at the end
            // of the try ends the connection once handle returns.
            http1Connections.apply(in, new BufferedOutputStream(socket.getOutputStream())).handle();
        } catch (IOException | UncheckedIOException e) {
            // the client closed the connection
        }
    }
}
