import io.helidon.config.Config;
import io.helidon.service.registry.ServiceRegistry;
import io.helidon.webserver.http.HttpFeature;

/**
 * Starts the web server through the service registry with one greeting route.
 */
public class Main {
    public static void main(String[] args) {
        HttpFeature greeting = routing -> routing.get("/greet", (request, response) -> response.send(
                "Hello " + request.query().first("name").orElse("World") + "!"));
        ServiceRegistry.start(Config.create(), greeting);
    }
}
