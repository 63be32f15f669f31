package unnamed;

public final class StringAppender {
   /**
    * Mutates the builder and returns its whole content, so "ab" with 5 and "px" gives "ab5px".
    */
   public static String appendPart(StringBuilder builder, int value, String suffix) {
      builder.append(value);
      builder.append(suffix);
      return builder.toString();
   }
}
