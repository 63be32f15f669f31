/*
 * Resource2 subclass that adds no members of its own.
 */
package unnamed;

public class ExtraBase extends Resource2 {
}
