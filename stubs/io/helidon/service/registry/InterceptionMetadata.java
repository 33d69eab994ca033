// Stand-in for the framework's interception metadata.
package io.helidon.service.registry;

/**
 * What a service needs to intercept its methods.
 */
public interface InterceptionMetadata {
}
