// Stand-in for the framework's URI path implementation.
package io.helidon.common.uri;

import io.helidon.common.parameters.Parameters;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.regex.MatchResult;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * A path as received, its matrix parameters stripped and its escapes decoded on demand.
 */
record PlainUriPath(String rawPath) implements UriPath {
    private static final Pattern PARAMETERS = Pattern.compile(";[^/]*");

    @Override
    public String rawPathNoParams() {
        return PARAMETERS.matcher(rawPath).replaceAll("");
    }

    @Override
    public String path() {
        return decode(rawPathNoParams());
    }

    @Override
    public Parameters matrixParameters() {
        return Parameters.create(PARAMETERS.matcher(rawPath).results().map(MatchResult::group).collect(Collectors.joining()),
                                 ';');
    }

    @Override
    public UriPath absolute() {
        return this;
    }

    @Override
    public List<UriPathSegment> segments() {
        return Arrays.stream(rawPathNoParams().split("/"))
                .filter(segment -> !segment.isEmpty())
                .map(segment -> new UriPathSegment(decode(segment)))
                .toList();
    }

    @Override
    public void validate() {
        UriValidator.validate(rawPath, "-._~!$&'()*+,;=:@/", "path");
    }

    private static String decode(String raw) {
        // A '+' is a plain character in a path, not a space.
        return URLDecoder.decode(raw.replace("+", "%2B"), StandardCharsets.UTF_8);
    }
}
