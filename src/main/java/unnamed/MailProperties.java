/*
 * Reads a boolean from props under the key prefix + name + suffix, and returns defaultValue when
 * PropUtil finds no value there.
 */
package unnamed;

import com.sun.mail.util.PropUtil;

import java.util.Properties;

public final class MailProperties {

    public static boolean getFlag(String prefix, String name, String suffix, Properties props, boolean defaultValue) {
        name = prefix + name + suffix;
        return PropUtil.getBooleanProperty(props, name, defaultValue);
    }
}
