// Stand-in for the framework's parameters.
package io.helidon.common.parameters;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/**
 * Named parameters parsed from {@code a=1&b=2} (query) or {@code ;a=1;b=2} (matrix), decoded.
 */
public final class Parameters {
    private final Map<String, String> firstValues = new HashMap<>();

    private Parameters() {
    }

    public static Parameters create(String raw, char separator) {
        Parameters parameters = new Parameters();
        for (String pair : raw.split(String.valueOf(separator))) {
            int equals = pair.indexOf('=');
            if (!pair.isEmpty()) {
                // A repeated name keeps only its first value in this stub, while Helidon's
                // Parameters keeps every value.
                parameters.firstValues.putIfAbsent(decode(equals < 0 ? pair : pair.substring(0, equals)),
                                                   equals < 0 ? "" : decode(pair.substring(equals + 1)));
            }
        }
        return parameters;
    }

    public Optional<String> first(String name) {
        return Optional.ofNullable(firstValues.get(name));
    }

    private static String decode(String raw) {
        return URLDecoder.decode(raw, StandardCharsets.UTF_8);
    }
}
