// Stand-in for the framework's annotation model.
package io.helidon.common.types;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An annotation: its type and its values.
 */
public record Annotation(TypeName typeName, Map<String, Object> values) {
    public static Builder builder() {
        return new Builder();
    }

    public static Annotation create(TypeName typeName) {
        return new Annotation(typeName, Map.of());
    }

    /**
     * Builds an {@link Annotation}.
     */
    public static final class Builder {
        private final Map<String, Object> values = new LinkedHashMap<>();
        private TypeName typeName;

        public Builder typeName(TypeName typeName) {
            this.typeName = typeName;
            return this;
        }

        /**
         * Meta annotations are not read by this stand-in, so they are not kept.
         */
        public Builder addMetaAnnotation(Annotation metaAnnotation) {
            return this;
        }

        public Builder putValue(String name, Object value) {
            values.put(name, value);
            return this;
        }

        public Annotation build() {
            return new Annotation(typeName, Map.copyOf(values));
        }
    }
}
