// Stand-in for the framework's service annotations.
package io.helidon.service.registry;

import io.helidon.common.types.TypeName;

/**
 * Annotations of services.
 */
public final class Service {
    private Service() {
    }

    /**
     * A service with one instance in a registry.
     */
    public @interface Singleton {
        TypeName TYPE = TypeName.create("io.helidon.service.registry.Service.Singleton");
    }

    /**
     * A service that the registry starts, lower levels first.
     */
    public @interface RunLevel {
        double value();
    }
}
