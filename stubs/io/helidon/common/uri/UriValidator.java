// Stand-in for the framework's URI validation.
package io.helidon.common.uri;

/**
 * Validates parts of a URI against RFC 3986.
 */
public final class UriValidator {
    private UriValidator() {
    }

    public static void validateHost(String host) {
        if (host.isEmpty()) {
            throw new IllegalArgumentException("Host must not be empty");
        }
        // Any bracketed run of hex digits, colons and dots passes here, unlike Helidon, which
        // checks the IPv6 form.
        if (!host.matches("\\[[0-9A-Fa-f:.]+]")) {
            validate(host, "-._~!$&'()*+,;=", "host");
        }
    }

    static void validate(String value, String allowed, String part) {
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '%') {
                if (i + 2 >= value.length()
                        || Character.digit(value.charAt(i + 1), 16) < 0
                        || Character.digit(value.charAt(i + 2), 16) < 0) {
                    throw new IllegalArgumentException("Invalid percent encoding in " + part);
                }
                i += 2;
            } else if (c >= 0x80 || !Character.isLetterOrDigit(c) && allowed.indexOf(c) < 0) {
                throw new IllegalArgumentException("Invalid character in " + part);
            }
        }
    }
}
