package io.helidon.webserver.http;

import io.helidon.http.Status;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes each request to the handler of its method and exact path; any other request gets 404.
 */
public final class HttpRouting {
    private static final Handler NOT_FOUND =
            (request, response) -> response.status(Status.NOT_FOUND_404).send(Status.NOT_FOUND_404.reasonPhrase());

    private final Map<String, Handler> routes;

    private HttpRouting(Map<String, Handler> routes) {
        this.routes = Map.copyOf(routes);
    }

    public static Builder builder() {
        return new Builder();
    }

    public void route(ServerRequest request, ServerResponse response) throws Exception {
        routes.getOrDefault(request.prologue().method() + " " + request.path().path(), NOT_FOUND)
                .handle(request, response);
    }

    /**
     * Collects the routes of the features; the first one added for a method and path wins.
     */
    public static final class Builder {
        private final Map<String, Handler> routes = new HashMap<>();

        public Builder route(String method, String path, Handler handler) {
            routes.putIfAbsent(method + " " + path, handler);
            return this;
        }

        public Builder get(String path, Handler handler) {
            return route("GET", path, handler);
        }

        public HttpRouting build() {
            return new HttpRouting(routes);
        }
    }
}
