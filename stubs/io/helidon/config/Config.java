// Stand-in for the framework's configuration.
package io.helidon.config;

import java.util.Map;
import java.util.Optional;

/**
 * A configuration node: the value at a dotted key, and the nodes below it.
 */
public final class Config {
    private final Map<String, String> values;
    private final String key;

    private Config(Map<String, String> values, String key) {
        this.values = values;
        this.key = key;
    }

    @SuppressWarnings("unchecked")
    public static Config create() {
        return create((Map<String, String>) (Map<?, ?>) System.getProperties());
    }

    public static Config create(Map<String, String> values) {
        return new Config(Map.copyOf(values), "");
    }

    public Config get(String key) {
        return new Config(values, this.key.isEmpty() ? key : this.key + "." + key);
    }

    public Optional<String> asString() {
        return Optional.ofNullable(values.get(key));
    }
}
