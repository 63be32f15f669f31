/*
 * SearchLoader calls this once on each path it takes.
 */
package unnamed;

/**
 * Told how a search-term request ended: 0 nothing found, 1 no connection, 2 the request failed,
 * 3 suggestions found.
 */
public interface SearchResultCallback {
    void onResult(int status);
}
