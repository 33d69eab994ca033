// Stand-in for the framework's media support.
package io.helidon.http.media;

import io.helidon.http.Headers;

/**
 * Writes entities of the types it supports.
 */
public interface MediaSupport {
    boolean supports(Class<?> type);

    byte[] write(Object entity, Headers headers);
}
