// Stand-in for the framework's dependency.
package io.helidon.service.registry;

import io.helidon.common.GenericType;
import io.helidon.common.types.Annotation;
import io.helidon.common.types.TypeName;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * An injection point of a service: the contract it asks for, and in which form.
 */
public record Dependency(String name,
                         GenericType<?> contractType,
                         DependencyCardinality cardinality,
                         boolean isServiceInstance,
                         boolean isSupplier,
                         List<Qualifier> qualifiers,
                         List<Annotation> annotations) {
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builds a {@link Dependency}; the type names that describe it are accepted, and not kept, as the
     * registry resolves by the contract type.
     */
    public static final class Builder {
        private final List<Qualifier> qualifiers = new ArrayList<>();
        private final List<Annotation> annotations = new ArrayList<>();
        private String name;
        private GenericType<?> contractType;
        private DependencyCardinality cardinality = DependencyCardinality.REQUIRED;
        private boolean isServiceInstance;
        private boolean isSupplier;

        public Builder typeName(TypeName typeName) {
            return this;
        }

        public Builder service(TypeName service) {
            return this;
        }

        public Builder descriptor(TypeName descriptor) {
            return this;
        }

        public Builder descriptorConstant(String descriptorConstant) {
            return this;
        }

        public Builder contract(TypeName contract) {
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder contractType(GenericType<?> contractType) {
            this.contractType = contractType;
            return this;
        }

        public Builder cardinality(DependencyCardinality cardinality) {
            this.cardinality = cardinality;
            return this;
        }

        public Builder isServiceInstance(boolean isServiceInstance) {
            this.isServiceInstance = isServiceInstance;
            return this;
        }

        public Builder isSupplier(boolean isSupplier) {
            this.isSupplier = isSupplier;
            return this;
        }

        public Builder addQualifier(Consumer<Annotation.Builder> qualifier) {
            Annotation.Builder annotation = Annotation.builder();
            qualifier.accept(annotation);
            qualifiers.add(new Qualifier(annotation.build()));
            return this;
        }

        public Builder addAnnotation(Annotation annotation) {
            annotations.add(annotation);
            return this;
        }

        /**
         * This build checks nothing, so a builder with no name or contract type still yields a
         * dependency holding null, whereas the framework's generated builder fails on a missing
         * required property.
         */
        public Dependency build() {
            return new Dependency(name, contractType, cardinality, isServiceInstance, isSupplier,
                                  List.copyOf(qualifiers), List.copyOf(annotations));
        }
    }
}
