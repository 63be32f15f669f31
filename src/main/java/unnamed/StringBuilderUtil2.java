package unnamed;

import java.util.Objects;

public final class StringBuilderUtil2 {
  public static void append(StringBuilder builder, String s) {
    // Throws NullPointerException before appending when AppConfig has no instance.
    Objects.requireNonNull(AppConfig.getInstance());
    builder.append(s);
  }

  public static StringBuilder create(String start) {
    return new StringBuilder(start);
  }
}
