// Stand-in for the framework's qualifier.
package io.helidon.service.registry;

import io.helidon.common.types.Annotation;

/**
 * Narrows which value a dependency takes.
 */
public record Qualifier(Annotation annotation) {
}
