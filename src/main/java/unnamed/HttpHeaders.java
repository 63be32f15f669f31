/*
 * Stores HTTP headers in a MultiValueMap keyed by lower-cased names, so lookups ignore case. Each
 * value list, a HeaderList, remembers the spelling of the first key used for it, and that spelling
 * is reproduced on output. add and addLine append values, set replaces them and getFirst reads the
 * first one. buildHeaderBlock and the toString methods render CRLF-terminated lines followed by a
 * blank line.
 */
package unnamed;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class HttpHeaders {
    public final MultiValueMap headers = new MultiValueMap() {
    };

    public HttpHeaders() {
    }

    public HttpHeaders(Map<String, List<String>> headers) {
        for (String key : headers.keySet()) {
            addAll(key, headers.get(key));
        }
    }

    /**
     * Lower-casing with Locale.US makes names fold the same way whatever the device locale is.
     */
    public HttpHeaders add(String key, String value) {
        String normalizedKey = key.toLowerCase(Locale.US);
        List<String> values = this.headers.get(normalizedKey);
        if (values == null) {
            values = new HeaderList<>();
            this.headers.put(normalizedKey, values);
        }
        values.add(value);
        // Records the first original spelling only, so later adds with different casing keep it.
        HeaderList list = (HeaderList) this.headers.get(normalizedKey);
        synchronized (list) {
            if (list.originalKey == null)
                list.originalKey = key;
        }
        return this;
    }

    public HttpHeaders addAll(String key, List<String> values) {
        for (String value : values) {
            add(key, value);
        }
        return this;
    }

    public HttpHeaders addLine(String value) {
        if (value != null) {
            // Splits at the first colon only, so "Host: a:80" yields the key Host and the value
            // a:80; a line without a colon becomes a key with an empty value.
            String[] parts = value.trim().split(":", 2);
            if (parts.length == 2)
                add(parts[0].trim(), parts[1].trim());
            else
                add(parts[0].trim(), "");
        }
        return this;
    }

    public String getFirst(String key) {
        List<String> values = headers.get(key.toLowerCase(Locale.US));
        if (values != null && values.size() != 0)
            return values.get(0);
        return null;
    }

    public HttpHeaders set(String key, String value) {
        // Rejecting CR and LF stops one value from breaking into extra header lines.
        if (value != null && (value.contains("\n") || value.contains("\r")))
            throw new IllegalArgumentException("value must not contain a new line or line feed");
        String normalizedKey = key.toLowerCase(Locale.US);
        List<String> values = new HeaderList<String>();
        values.add(value);
        this.headers.put(normalizedKey, values);
        HeaderList list = (HeaderList) this.headers.get(normalizedKey);
        synchronized (list) {
            if (list.originalKey == null)
                list.originalKey = key;
        }
        return this;
    }

    public String toStringWithStatus(String status) {
        StringBuilder builder = buildHeaderBlock();
        // Puts the status line first, e.g. "HTTP/1.1 200 OK" plus CRLF, ahead of the header lines.
        builder.insert(0, status + "\r\n");
        return builder.toString();
    }

    public StringBuilder buildHeaderBlock() {
        StringBuilder builder = new StringBuilder(256);
        for (String key : headers.keySet()) {
            HeaderList list = (HeaderList) headers.get(key);
            for (String value : (List<String>) list) {
                String dispKey;
                synchronized (list) {
                    dispKey = list.originalKey;
                }
                HtmlAppender.appendAll(builder, dispKey, ": ", value, "\r\n");
            }
        }
        builder.append("\r\n");
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder builder = buildHeaderBlock();
        return builder.toString();
    }
}
