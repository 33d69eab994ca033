// Stand-in for the framework's HTTP headers.
package io.helidon.http;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.BiConsumer;

/**
 * HTTP headers, their names case-insensitive.
 */
public final class Headers {
    private final Map<String, List<String>> values = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    private Headers() {
    }

    public static Headers create() {
        return new Headers();
    }

    public Headers add(String name, String value) {
        values.computeIfAbsent(name, n -> new ArrayList<>()).add(value);
        return this;
    }

    public Headers set(String name, String value) {
        values.put(name, new ArrayList<>(List.of(value)));
        return this;
    }

    public Optional<String> first(String name) {
        return all(name).stream().findFirst();
    }

    public List<String> all(String name) {
        return values.getOrDefault(name, List.of());
    }

    public void forEach(BiConsumer<String, String> consumer) {
        values.forEach((name, list) -> list.forEach(value -> consumer.accept(name, value)));
    }
}
