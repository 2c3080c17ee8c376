// Stand-in for the Paper API (see README.md).
package org.bukkit.configuration.file;

import java.util.HashMap;

/**
 * Keys are flat; Bukkit splits dotted paths into nested sections.
 */
public class FileConfiguration extends HashMap<String, Object> {
    public boolean contains(String path) {
        return get(path) != null;
    }

    public String getString(String path) {
        return contains(path) ? get(path).toString() : null;
    }

    public int getInt(String path) {
        return get(path) instanceof Number number ? number.intValue() : 0;
    }
}
