/*
 * Builds the app-list request address by appending a fixed path to the server base. A base that
 * ends in a slash produces a doubled slash before the file name.
 */
package api;

/**
 * Addresses of the app-list server's requests.
 */
public class ApiUrls {
    private static final String APP_LIST = "/applist.json";

    /** The app-list URL on the server at base (scheme, host and port). */
    public static String getUrl(String base) {
        return base + APP_LIST;
    }
}
