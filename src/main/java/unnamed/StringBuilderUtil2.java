package unnamed;

import java.util.Objects;

public final class StringBuilderUtil2 {
  public static void appendChecked(StringBuilder builder, String s) {
    // Throws NullPointerException before appending when AppConfig has no instance.
    Objects.requireNonNull(AppConfig.getInstance());
    builder.append(s);
  }
}
