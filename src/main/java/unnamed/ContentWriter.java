/*
 * Content written to a render session, with its type and length.
 */
package unnamed;

public interface ContentWriter<T> {
    void writeTo(RequestInfo requestInfo, RenderSession out, ErrorListener trackers);

    String getContentType();

    int length();
}
