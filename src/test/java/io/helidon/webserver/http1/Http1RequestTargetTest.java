/*
 * Checks how Http1RequestTarget reads an HTTP/1 request target. It covers which targets count as
 * absolute form, how the authority of an absolute-form target is validated and normalized, which
 * path views routing gets, and what validate() accepts. Each test builds targets with create and
 * asserts on the results, and the authority helper at the end wraps create and authority().
 */
package io.helidon.webserver.http1;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertAll;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class Http1RequestTargetTest {
    @Test
    void absoluteFormNeedsASchemeBeforeTheFirstColon() {
        assertTrue(Http1RequestTarget.isAbsoluteForm("a+b.c-1://host"));
        // Each lacks a valid scheme before its first colon: a slash or nothing in front, a leading
        // digit, an underscore, or no colon at all.
        for (String target : List.of("/a:b", ":x", "1a:b", "a_b:c", "/path")) {
            assertFalse(Http1RequestTarget.isAbsoluteForm(target), target);
        }
    }

    @Test
    void authorityIsValidatedAndCanonical() {
        // An escaped unreserved character is decoded (%41 becomes A), other escapes get upper-case
        // hex, host case is kept, userinfo and an empty port are dropped, port zeros stay, and
        // 'http:/x', with no '//', gives null.
        assertAll(
                () -> assertEquals("ExAmple.com:80", authority("http://Ex%41mple.com:80/x")),
                () -> assertEquals("a%2Fb%C3", authority("http://a%2fb%c3/x")),
                () -> assertEquals("host", authority("http://user@host:/x")),
                () -> assertEquals("host:00080", authority("http://host:00080")),
                () -> assertEquals("[::1]:65535", authority("http://[::1]:65535/")),
                () -> assertNull(authority("http:/x")));
        for (String target : List.of("http://host:65536/", "http://host:8a/", "http://::1/", "http://[::1]x/",
                                     "http://[zz]/", "http://ho%4/", "http://:80/",
                                     "http://a@b@host/", "http://us%zz@host/")) {
            Http1RequestTarget invalid = Http1RequestTarget.create(target);
            assertThrows(IllegalArgumentException.class, invalid::authority, target);
            // The repeat expects a second call to fail too, not to return something kept from the
            // first.
            assertThrows(IllegalArgumentException.class, invalid::authority, target);
        }
    }

    @Test
    void pathIsTheRoutingView() {
        Http1RequestTarget target = Http1RequestTarget.create("http://host/a;p=1/b%20c");
        assertEquals("/a/b c", target.path());
        // rawPath keeps the whole target, while rawPathNoParams drops only ';p=1' and leaves
        // escapes.
        assertEquals("http://host/a;p=1/b%20c", target.rawPath());
        assertEquals("http://host/a/b%20c", target.rawPathNoParams());
        assertEquals("http://host/x", Http1RequestTarget.create("http://host/x").rawPathNoParams());
        assertEquals("/a", Http1RequestTarget.create("http:/a").path());
    }

    @Test
    void validateChecksThePathOrTheWholeOpaqueTarget() {
        // An opaque target is checked whole, so the colons and escape of this one pass.
        Http1RequestTarget.create("urn:isbn:0-1%41").validate();
        Http1RequestTarget.create("http://host/a:@!$&'()*+,;=-._~%20").validate();
        for (String target : List.of("urn:a<b", "urn:a%4", "mailto:a%zz", "http://host/a%4", "http://host/a<b",
                                     "http://host/\u00e9")) {
            assertThrows(IllegalArgumentException.class, Http1RequestTarget.create(target)::validate, target);
        }
    }

    private static String authority(String target) {
        return Http1RequestTarget.create(target).authority();
    }
}
