// Stand-in for the framework's API markers.
package io.helidon.common;

/**
 * Markers of how a type belongs to the API.
 */
public final class Api {
    private Api() {
    }

    /**
     * Marks a type that is not meant for users.
     */
    public @interface Internal {
    }
}
