// Stand-in for the Paper API (see README.md).
package org.bukkit;

public final class ChatColor {
    public static final String GRAY = "§7", GREEN = "§a", RED = "§c", YELLOW = "§e";
}
