/*
 * Rewrites server URLs to an alternative base that is read from a system property on every call,
 * so changing the property takes effect for the next URL.
 */
package com.branerix.photoeditor;

/**
 * The one setting that points the app's servers at another machine. When the system property
 * {@code photoeditor.backend} holds a base such as {@code http://127.0.0.1:8080}, every server URL the code names keeps
 * its path and query and goes to that base instead; unset, URLs stay as written.
 */
public final class BackendConfig {
    public static final String PROPERTY = "photoeditor.backend";

    private BackendConfig() {
    }

    public static String url(String original) {
        String base = System.getProperty(PROPERTY);
        if (base == null || base.isEmpty() || original == null) {
            return original;
        }
        // Strings without "://" are not treated as URLs and pass through unchanged.
        int schemeEnd = original.indexOf("://");
        if (schemeEnd < 0) {
            return original;
        }
        int pathStart = original.indexOf('/', schemeEnd + 3);
        // Everything from the first slash after the host is kept. A trailing slash on the base is
        // dropped first so the join never doubles it, and a URL with no path gets "/".
        String rest = pathStart < 0 ? "/" : original.substring(pathStart);
        return (base.endsWith("/") ? base.substring(0, base.length() - 1) : base) + rest;
    }
}
