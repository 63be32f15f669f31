/*
 * Lets an object hand out the PathShape it carries.
 */
package unnamed;

public interface PathProvider {

  PathShape getPath();

}
