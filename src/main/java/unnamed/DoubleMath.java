package unnamed;

public final class DoubleMath {
   // Only the last two arguments contribute to the result.
   public static double multiply(double first, double second, double factor, double multiplier) {
      // For example, (9, 9, 2, 3) returns 6.
      return factor * multiplier;
   }
}
