/*
 * Issues two garbage-collection requests; the VM may ignore either.
 */
package unnamed;

/**
 * Asks the VM to collect what a destroyed screen left behind.
 */
public final class ResourceReleaser {

    public static void release() {
        System.gc();
        Runtime.getRuntime().gc();
    }
}
