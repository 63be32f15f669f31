package unnamed;

import java.io.PrintStream;

/**
 * Console output helper.
 */
public final class LogUtils {

    /** Appends a message to a StringBuilder and prints the builder's content to the given stream. */
    public static void appendLine(StringBuilder sb, String msg, PrintStream output) {
        sb.append(msg);
        output.println(sb.toString());
    }
}
