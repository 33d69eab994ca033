// Stand-in for the framework's request exception.
package io.helidon.http;

/**
 * A request that cannot be served, with how to answer it.
 */
public class RequestException extends RuntimeException {
    private final DirectHandler.EventType eventType;
    private final Status status;
    private final DirectHandler.TransportRequest request;
    private final boolean keepAlive;
    private final boolean safeMessage;

    private RequestException(Builder builder) {
        super(builder.message, builder.cause);
        eventType = builder.eventType;
        status = builder.status;
        request = builder.request;
        keepAlive = builder.keepAlive;
        safeMessage = builder.safeMessage;
    }

    public static Builder builder() {
        return new Builder();
    }

    public DirectHandler.EventType eventType() {
        return eventType;
    }

    public Status status() {
        return status;
    }

    public DirectHandler.TransportRequest request() {
        return request;
    }

    public boolean keepAlive() {
        return keepAlive;
    }

    public boolean safeMessage() {
        return safeMessage;
    }

    /**
     * Builds a {@link RequestException}.
     */
    public static final class Builder {
        private DirectHandler.EventType eventType;
        private Status status;
        private DirectHandler.TransportRequest request;
        private boolean keepAlive;
        private String message;
        private boolean safeMessage;
        private Throwable cause;

        public Builder type(DirectHandler.EventType eventType) {
            this.eventType = eventType;
            return this;
        }

        public Builder status(Status status) {
            this.status = status;
            return this;
        }

        public Builder request(DirectHandler.TransportRequest request) {
            this.request = request;
            return this;
        }

        public Builder setKeepAlive(boolean keepAlive) {
            this.keepAlive = keepAlive;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder safeMessage(boolean safeMessage) {
            this.safeMessage = safeMessage;
            return this;
        }

        public Builder cause(Throwable cause) {
            this.cause = cause;
            return this;
        }

        public RequestException build() {
            return new RequestException(this);
        }
    }
}
