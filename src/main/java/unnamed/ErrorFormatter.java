/*
 * Three names for one concatenation; the labels carry their own spaces.
 */
package unnamed;

/**
 * Builds the failure text of an HTTP response, e.g. " statusCode " 404 " error " e " responseBody "
 * gives " statusCode 404 error java.io.IOException responseBody ".
 */
public final class ErrorFormatter {

    public static String format(String statusLabel, int statusCode, String errorLabel, Throwable error, String bodyLabel) {
        // Concatenation prints a null error as "null" and otherwise uses the throwable's toString,
        // which includes its message when it has one.
        return statusLabel + statusCode + errorLabel + error + bodyLabel;
    }

    public static String build(String statusLabel, int statusCode, String errorLabel, Throwable error, String bodyLabel) {
        return format(statusLabel, statusCode, errorLabel, error, bodyLabel);
    }

    public static String describe(String statusLabel, int statusCode, String errorLabel, Throwable error, String bodyLabel) {
        return format(statusLabel, statusCode, errorLabel, error, bodyLabel);
    }
}
