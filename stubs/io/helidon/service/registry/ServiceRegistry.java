// Stand-in for the framework's service registry, the host that starts the services.
package io.helidon.service.registry;

import io.helidon.config.Config;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Optional;
import java.util.function.Supplier;

/**
 * A registry of the given instances and of the descriptors that {@code META-INF/service.registry}
 * lists; it starts the services that have a run level and destroys them on shutdown.
 */
public final class ServiceRegistry {
    private static final String CONFIGURATION_VALUE = "io.helidon.config.Configuration.Value";
    private static final String DEFAULT_PREFIX = "io.helidon.common.Default.";

    private final LinkedHashMap<ServiceDescriptor<Object>, Object> instances = new LinkedHashMap<>();
    private final Thread shutdownHook = new Thread(this::destroy);
    private final List<Object> services;
    private final Map<ServiceDescriptor<Object>, Class<?>> descriptors;

    private ServiceRegistry(List<Object> services, Map<ServiceDescriptor<Object>, Class<?>> descriptors) {
        this.services = services;
        this.descriptors = descriptors;
    }

    public static ServiceRegistry start(Object... services) {
        ServiceRegistry registry = new ServiceRegistry(List.of(services), descriptors());
        registry.descriptors.keySet().stream()
                .filter(descriptor -> descriptor.runLevel().isPresent())
                .sorted(Comparator.comparing(descriptor -> descriptor.runLevel().get()))
                .forEach(registry::instance);
        Runtime.getRuntime().addShutdownHook(registry.shutdownHook);
        return registry;
    }

    public <T> T get(Class<T> contract) {
        return contract.cast(candidates(contract).getFirst().get());
    }

    public void shutdown() {
        Runtime.getRuntime().removeShutdownHook(shutdownHook);
        destroy();
    }

    @SuppressWarnings("unchecked")
    private static Map<ServiceDescriptor<Object>, Class<?>> descriptors() {
        Map<ServiceDescriptor<Object>, Class<?>> descriptors = new LinkedHashMap<>();
        ClassLoader loader = ServiceRegistry.class.getClassLoader();
        try {
            for (URL resource : Collections.list(loader.getResources("META-INF/service.registry"))) {
                try (InputStream in = resource.openStream()) {
                    for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                        if (!line.isBlank()) {
                            ServiceDescriptor<Object> descriptor = (ServiceDescriptor<Object>) Class
                                    .forName(line.trim(), true, loader).getField("INSTANCE").get(null);
                            descriptors.put(descriptor, Class.forName(descriptor.serviceType().name(), false, loader));
                        }
                    }
                }
            }
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load the service descriptors", e);
        }
        return descriptors;
    }

    private synchronized void destroy() {
        instances.reversed().forEach(ServiceDescriptor::preDestroy);
        instances.clear();
    }

    /**
     * Every descriptor gets one cached instance here whatever its scope, unlike Helidon, where
     * per-lookup services are created anew.
     */
    private synchronized Object instance(ServiceDescriptor<Object> descriptor) {
        Object instance = instances.get(descriptor);
        if (instance == null) {
            // The interception metadata is always null in this stub, unlike Helidon, which passes
            // real metadata.
            instance = descriptor.instantiate(this::dependency, null);
            instances.put(descriptor, instance);
            descriptor.postConstruct(instance);
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    private <T> T dependency(Dependency dependency) {
        Supplier<Object> value = () -> resolve(dependency);
        return (T) (dependency.isSupplier() ? value : value.get());
    }

    private Object resolve(Dependency dependency) {
        Class<?> contract = dependency.contractType().rawType();
        Optional<Qualifier> configured = dependency.qualifiers().stream()
                .filter(qualifier -> qualifier.annotation().typeName().name().equals(CONFIGURATION_VALUE))
                .findFirst();
        if (configured.isPresent()) {
            String key = (String) configured.get().annotation().values().get("value");
            return candidates(Config.class).stream()
                    .findFirst()
                    .flatMap(config -> ((Config) config.get()).get(key).asString())
                    .<Object>map(value -> contract == boolean.class ? Boolean.parseBoolean(value) : value)
                    .orElseGet(() -> dependency.annotations().stream()
                            .filter(annotation -> annotation.typeName().name().startsWith(DEFAULT_PREFIX))
                            .map(annotation -> ((List<?>) annotation.values().get("value")).get(0))
                            .findFirst()
                            .orElse(null));
        }
        List<Object> values = candidates(contract).stream()
                .map(candidate -> dependency.isServiceInstance() ? (ServiceInstance<Object>) candidate::get : candidate.get())
                .toList();
        return switch (dependency.cardinality()) {
            case LIST -> values;
            case OPTIONAL -> values.stream().findFirst();
            case REQUIRED -> values.stream()
                    .findFirst()
                    .orElseThrow(() -> new NoSuchElementException("No service for " + dependency.name()));
        };
    }

    /**
     * Candidates keep registration order and weight() is never read, unlike Helidon, which orders
     * services by weight, highest first.
     */
    private List<Supplier<Object>> candidates(Class<?> contract) {
        List<Supplier<Object>> candidates = new ArrayList<>();
        services.stream().filter(contract::isInstance).forEach(service -> candidates.add(() -> service));
        descriptors.forEach((descriptor, type) -> {
            if (contract.isAssignableFrom(type)) {
                candidates.add(() -> instance(descriptor));
            } else if (Arrays.stream(type.getGenericInterfaces())
                    .anyMatch(supplied -> supplied instanceof ParameterizedType parameterized
                            && parameterized.getRawType() == Supplier.class
                            && parameterized.getActualTypeArguments()[0] instanceof Class<?> suppliedType
                            && contract.isAssignableFrom(suppliedType))) {
                candidates.add(() -> ((Supplier<?>) instance(descriptor)).get());
            }
        });
        return candidates;
    }
}
