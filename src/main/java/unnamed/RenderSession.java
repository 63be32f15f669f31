/*
 * Interface for a session that can be checked for being open and closed. It exposes a
 * MainThreadPoster, takes an error listener and ByteBufferList callbacks, and accepts
 * RenderOptions.
 */
package unnamed;

public interface RenderSession {
   boolean isOpen();
   
   void close();
   
   MainThreadPoster getSurface();
   
   void attach(final ErrorListener errorListener);
   
   void addCallback(final ByteBufferList list);
   
   void setOptions(final RenderOptions renderOptions);
}
