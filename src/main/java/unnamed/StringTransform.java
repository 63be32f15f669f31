/*
 * Single-method contract that maps an input string to a result string.
 */
package unnamed;

public interface StringTransform {

	String transform(String in);
	
}
