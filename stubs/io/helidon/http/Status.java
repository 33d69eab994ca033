// Stand-in for the framework's HTTP status.
package io.helidon.http;

/**
 * An HTTP response status.
 */
public enum Status {
    /**
     * This stub has four statuses; Helidon's has many.
     */
    OK_200(200, "OK"),
    BAD_REQUEST_400(400, "Bad Request"),
    NOT_FOUND_404(404, "Not Found"),
    INTERNAL_SERVER_ERROR_500(500, "Internal Server Error");

    private final int code;
    private final String reasonPhrase;

    Status(int code, String reasonPhrase) {
        this.code = code;
        this.reasonPhrase = reasonPhrase;
    }

    public int code() {
        return code;
    }

    public String reasonPhrase() {
        return reasonPhrase;
    }
}
