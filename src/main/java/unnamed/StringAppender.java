/*
 * Static helpers that append to a caller's StringBuilder, changing it in place.
 */
package unnamed;

public final class StringAppender {
   /**
    * Returns the builder's whole content, not just the new part; a builder holding "a" with 5 and
    * "px" returns "a5px".
    */
   public static String appendPart(StringBuilder builder, int value, String suffix) {
      builder.append(value);
      builder.append(suffix);
      return builder.toString();
   }

   /** Appends the three parts in order. */
   public static void appendParts(StringBuilder builder, String first, String second, String third) {
      builder.append(first).append(second).append(third);
   }
}
