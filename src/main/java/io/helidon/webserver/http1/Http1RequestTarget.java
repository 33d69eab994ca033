/*
 * Parses an absolute-form HTTP/1 request target once, recording the scheme, the raw authority and
 * the index where the path starts, and wraps the path part in a UriPath. Routing calls (path,
 * segments, matrix parameters) go to that inner path, while rawPath, equals, hashCode and toString
 * use the whole raw target. The authority is checked and canonicalized only when authority() is
 * first called, and the result is cached. validate() checks targets that have neither authority
 * nor path character by character, then validates the inner path.
 */
package io.helidon.webserver.http1;

import io.helidon.common.parameters.Parameters;
import io.helidon.common.uri.UriPath;
import io.helidon.common.uri.UriPathSegment;
import io.helidon.common.uri.UriValidator;
import io.helidon.http.DirectHandler;
import io.helidon.http.Headers;
import io.helidon.http.HttpPrologue;
import io.helidon.http.RequestException;
import io.helidon.http.Status;
import io.helidon.webserver.http.DirectTransportRequest;

import java.util.List;

/**
 * HTTP/1 request target.
 * <p>
 * HTTP/1 request targets preserve the request-target parts needed by
 * request-line and Host validation, and expose Helidon's {@link UriPath} view
 * for routing. Immutable.
 */
final class Http1RequestTarget implements UriPath {

    private static final String HTTP_SCHEME = "http";
    private static final String HTTPS_SCHEME = "https";
    private final String rawTarget;
    private final String scheme;
    private final String rawAuthority;
    /**
     * Index in rawTarget where the path begins; equals the target length when there is no path.
     */
    private final int pathOffset;
    private final UriPath path;

    /**
     * Separate flag so that a parsed result of null is cached too, not parsed again.
     */
    private boolean authorityParsed;
    private String authority;

    private Http1RequestTarget(String rawTarget,
                               String scheme,
                               String rawAuthority,
                               int pathOffset,
                               UriPath path) {
        this.rawTarget = rawTarget;
        this.scheme = scheme;
        this.rawAuthority = rawAuthority;
        this.pathOffset = pathOffset;
        this.path = path;
    }

    /**
     * Expects a colon in rawTarget: with none, indexOf gives -1 and substring throws.
     */
    static Http1RequestTarget create(String rawTarget) {
        int schemeEnd = rawTarget.indexOf(':');
        String scheme = rawTarget.substring(0, schemeEnd);
        int componentStart = schemeEnd + 1;
        int pathOffset = rawTarget.length();
        String rawAuthority = null;

        if (componentStart + 1 < rawTarget.length()
                && rawTarget.charAt(componentStart) == '/'
                && rawTarget.charAt(componentStart + 1) == '/') {
            int authorityStart = componentStart + 2;
            pathOffset = rawTarget.indexOf('/', authorityStart);
            if (pathOffset == -1) {
                pathOffset = rawTarget.length();
            }
            rawAuthority = rawTarget.substring(authorityStart, pathOffset);
        } else if (componentStart < rawTarget.length() && rawTarget.charAt(componentStart) == '/') {
            // absolute path without an authority
            pathOffset = componentStart;
        }

        return new Http1RequestTarget(rawTarget,
                                      scheme,
                                      rawAuthority,
                                      pathOffset,
                                      UriPath.create(rawTarget.substring(pathOffset)));
    }

    /**
     * Checks the scheme syntax before the first colon: a letter, then letters, digits, '+', '-' or
     * '.'. A colon at index 0 or no colon gives false, so "/a:b" and "1x:y" are not absolute,
     * while "http:" is.
     */
    static boolean isAbsoluteForm(String requestTarget) {
        int colon = requestTarget.indexOf(':');
        if (colon <= 0) {
            return false;
        }

        char first = requestTarget.charAt(0);
        if ((first < 'a' || first > 'z') && (first < 'A' || first > 'Z')) {
            return false;
        }

        for (int i = 1; i < colon; i++) {
            char c = requestTarget.charAt(i);
            if ((c < 'a' || c > 'z')
                    && (c < 'A' || c > 'Z')
                    && (c < '0' || c > '9')
                    && c != '+'
                    && c != '-'
                    && c != '.') {
                return false;
            }
        }
        return true;
    }

    /**
     * The error is a 400 that closes the connection, and its message is marked safe to show to the
     * client.
     */
    static RequestException invalid(HttpPrologue prologue,
                                    Headers headers,
                                    String message,
                                    Throwable cause) {
        return RequestException.builder()
                .type(DirectHandler.EventType.BAD_REQUEST)
                .status(Status.BAD_REQUEST_400)
                .request(DirectTransportRequest.create(prologue, headers))
                .setKeepAlive(false)
                .message(message)
                .safeMessage(true)
                .cause(cause)
                .build();
    }

    String scheme() {
        return scheme;
    }

    /**
     * Yields null when the authority is absent or empty. Parse errors surface as
     * IllegalArgumentException here, and since the flag is set only after success, a failed parse
     * is retried on the next call.
     */
    String authority() {
        if (!authorityParsed) {
            authority = parseAuthority();
            authorityParsed = true;
        }
        return authority;
    }

    boolean hasAuthority() {
        return rawAuthority != null && !rawAuthority.isEmpty();
    }

    boolean hasUserInfo() {
        // Any '@' in the raw authority counts, before validation.
        return rawAuthority != null && rawAuthority.indexOf('@') >= 0;
    }

    boolean httpScheme() {
        return HTTP_SCHEME.equalsIgnoreCase(scheme) || HTTPS_SCHEME.equalsIgnoreCase(scheme);
    }

    boolean httpsScheme() {
        return HTTPS_SCHEME.equalsIgnoreCase(scheme);
    }

    /**
     * Returns the whole target, scheme and authority included, not only the path.
     */
    @Override
    public String rawPath() {
        return rawTarget;
    }

    @Override
    public String rawPathNoParams() {
        String rawPath = path.rawPath();
        String rawPathNoParams = path.rawPathNoParams();
        if (rawPath.length() == rawPathNoParams.length()) {
            return rawTarget;
        }
        return rawTarget.substring(0, pathOffset) + rawPathNoParams;
    }

    @Override
    public String path() {
        return path.path();
    }

    @Override
    public Parameters matrixParameters() {
        return path.matrixParameters();
    }

    @Override
    public UriPath absolute() {
        return this;
    }

    @Override
    public List<UriPathSegment> segments() {
        return path.segments();
    }

    @Override
    public void validate() {
        int componentStart = scheme.length() + 1;
        if (rawAuthority == null
                && pathOffset == rawTarget.length()
                && componentStart < rawTarget.length()) {
            validateComponent(rawTarget, componentStart, rawTarget.length(), true);
        }
        path.validate();
    }

    @Override
    public boolean equals(Object obj) {
        // Equality and hashing use only the raw target text.
        return obj == this
                || obj instanceof Http1RequestTarget that
                && rawTarget.equals(that.rawTarget);
    }

    @Override
    public int hashCode() {
        return rawTarget.hashCode();
    }

    @Override
    public String toString() {
        return rawTarget;
    }

    /**
     * Splits host from port and validates both, returning the authority unchanged except that an
     * empty port drops its colon. "[::1]:80" gives host "[::1]" and portStart 6. Without brackets,
     * more than one colon is rejected, so "a:b:c" fails.
     */
    private static String validateAuthority(String authority) {
        String host;
        int portStart = -1;

        if (authority.startsWith("[")) {
            int closingBracket = authority.indexOf(']');
            if (closingBracket < 0) {
                throw new IllegalArgumentException("IP literal authority is missing a closing bracket");
            }
            host = authority.substring(0, closingBracket + 1);
            if (closingBracket + 1 < authority.length()) {
                if (authority.charAt(closingBracket + 1) != ':') {
                    throw new IllegalArgumentException("Unexpected content after IP literal authority");
                }
                portStart = closingBracket + 2;
            }
        } else {
            int portSeparator = authority.lastIndexOf(':');
            if (portSeparator >= 0) {
                if (authority.indexOf(':') != portSeparator) {
                    throw new IllegalArgumentException("IPv6 authority must use square brackets");
                }
                host = authority.substring(0, portSeparator);
                portStart = portSeparator + 1;
            } else {
                host = authority;
            }
        }

        UriValidator.validateHost(host);
        if (portStart < 0) {
            return authority;
        }

        // "example:" has an empty port and becomes "example".
        if (portStart == authority.length()) {
            return authority.substring(0, portStart - 1);
        }

        int port = 0;
        for (int i = portStart; i < authority.length(); i++) {
            char c = authority.charAt(i);
            if (c < '0' || c > '9') {
                throw new IllegalArgumentException("Authority port must contain only digits");
            }
            port = port * 10 + c - '0';
            // Checked after every digit, so the int never overflows: "65536" fails on its last
            // digit.
            if (port > 0xFFFF) {
                throw new IllegalArgumentException("Authority port must be between 0 and 65535");
            }
        }

        return authority;
    }

    /**
     * Only unbracketed authorities containing '%' are rewritten. A last colon at index 0 or absent
     * means no port, so the whole string is treated as host; otherwise the port suffix is
     * reattached after canonicalizing the host.
     */
    private static String canonicalAuthority(String authority) {
        if (authority.indexOf('%') < 0 || authority.startsWith("[")) {
            return authority;
        }

        int portDelimiter = authority.lastIndexOf(':');
        String rawHost = portDelimiter < 1 ? authority : authority.substring(0, portDelimiter);
        String canonicalHost = canonicalRegisteredName(rawHost);
        return portDelimiter < 1 ? canonicalHost : canonicalHost + authority.substring(portDelimiter);
    }

    /**
     * Decodes %XX escapes of unreserved characters and uppercases the hex of the rest: "%61b%2f"
     * becomes "ab%2F". Reads the two characters after each '%'.
     */
    private static String canonicalRegisteredName(String rawHost) {
        int firstPercent = rawHost.indexOf('%');
        if (firstPercent == -1) {
            return rawHost;
        }

        StringBuilder result = new StringBuilder(rawHost.length());
        result.append(rawHost, 0, firstPercent);
        for (int i = firstPercent; i < rawHost.length(); i++) {
            char c = rawHost.charAt(i);
            if (c == '%') {
                int decoded = Character.digit(rawHost.charAt(i + 1), 16) * 16
                        + Character.digit(rawHost.charAt(i + 2), 16);
                if (isUnreserved(decoded)) {
                    result.append((char) decoded);
                } else {
                    result.append('%')
                            .append(Character.toUpperCase(rawHost.charAt(i + 1)))
                            .append(Character.toUpperCase(rawHost.charAt(i + 2)));
                }
                // Skips the two hex digits already consumed.
                i += 2;
            } else {
                result.append(c);
            }
        }
        return result.toString();
    }

    private static boolean isUnreserved(int c) {
        return c >= 'a' && c <= 'z'
                || c >= 'A' && c <= 'Z'
                || c >= '0' && c <= '9'
                || c == '-' || c == '.' || c == '_' || c == '~';
    }

    private static boolean isSubDelimiter(int c) {
        return c == '!' || c == '$' || c == '&' || c == '\''
                || c == '(' || c == ')' || c == '*' || c == '+'
                || c == ',' || c == ';' || c == '=';
    }

    /**
     * Allows ASCII unreserved characters, sub-delimiters and ':', plus '@' and '/' for path
     * components; anything else must be a '%' followed by two hex digits before end. With value
     * "a%2" and end 3, i is 1 and 1 + 2 >= 3, so it throws.
     */
    private static void validateComponent(String value, int start, int end, boolean pathComponent) {
        for (int i = start; i < end; i++) {
            char c = value.charAt(i);
            if (c < 0x80
                    && (isUnreserved(c)
                    || isSubDelimiter(c)
                    || c == ':'
                    || pathComponent && (c == '@' || c == '/'))) {
                continue;
            }
            if (c == '%') {
                if (i + 2 >= end
                        || Character.digit(value.charAt(i + 1), 16) == -1
                        || Character.digit(value.charAt(i + 2), 16) == -1) {
                    throw new IllegalArgumentException("Invalid percent encoding in absolute request-target");
                }
                i += 2;
            } else {
                throw new IllegalArgumentException("Invalid character in absolute request-target");
            }
        }
    }

    /**
     * User info before the last '@' is checked without allowing '@' or '/', then dropped:
     * "user@h:80" yields "h:80" after host and port checks and canonicalization.
     */
    private String parseAuthority() {
        if (rawAuthority == null || rawAuthority.isEmpty()) {
            return null;
        }

        int userInfoEnd = rawAuthority.lastIndexOf('@');
        if (userInfoEnd >= 0) {
            validateComponent(rawAuthority, 0, userInfoEnd, false);
        }
        return canonicalAuthority(validateAuthority(rawAuthority.substring(userInfoEnd + 1)));
    }

}
