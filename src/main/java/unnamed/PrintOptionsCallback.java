package unnamed;

/**
 * The print-options screen (front, back and sleeve prints) as its side pager knows it.
 */
public interface PrintOptionsCallback {
}
