// Stand-in for the framework's URI path segment.
package io.helidon.common.uri;

/**
 * One segment of a path.
 */
public record UriPathSegment(String value) {
}
