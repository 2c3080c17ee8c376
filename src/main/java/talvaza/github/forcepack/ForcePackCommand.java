/*
 * Handles the forcepack command. After a base permission check, list prints each online player's
 * resource pack status and reload re-reads the config through ForcePack.reload(). No arguments, or
 * an unknown subcommand, print the same help lines. Every path returns true, so the server never
 * shows the command's own usage text.
 */
package talvaza.github.forcepack;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class ForcePackCommand implements CommandExecutor {
    /**
     * Plugin instance that supplies the no-permission text, the server and reload().
     */
    ForcePack forcePack;

    public ForcePackCommand(ForcePack forcePack) {
        this.forcePack = forcePack;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        // This base permission gates every subcommand; list and reload also each need their own
        // permission, so a sender needs both.
        if (!sender.hasPermission("forcepack")) {
            sender.sendMessage(forcePack.getNoPermissionMessage());
            return true;
        }
        if (args.length == 0) {
            sender.sendMessage(ChatColor.YELLOW + "[ForcePack] " + ChatColor.RED + "Unknown subcommand.");
            sender.sendMessage(ChatColor.YELLOW + "[ForcePack] " + ChatColor.GREEN + "Subcommands:");
            sender.sendMessage(ChatColor.YELLOW + "[ForcePack] " + ChatColor.GREEN + "list - lists players");
            sender.sendMessage(ChatColor.YELLOW + "[ForcePack] " + ChatColor.GREEN + "reload - reload plugin");
            return true;
        }
        if (args[0].equalsIgnoreCase("list")) {
            if (!sender.hasPermission("forcepack.list")) {
                sender.sendMessage(forcePack.getNoPermissionMessage());
                return true;
            }
            for (Player player : forcePack.getServer().getOnlinePlayers()) {
                // One line per online player with the status value as text; with nobody online,
                // nothing is printed.
                sender.sendMessage(ChatColor.YELLOW + "[LPRS]: " + ChatColor.GREEN + player.getName() + ChatColor.GRAY + "-" + ChatColor.RED + player.getResourcePackStatus());
            }
        } else if (args[0].equalsIgnoreCase("reload")) {
            if (!sender.hasPermission("forcepack.reload")) {
                sender.sendMessage(forcePack.getNoPermissionMessage());
                return true;
            }
            // Any exception from reload is reported to the sender instead of reaching the server.
            // Fields assigned before the failure keep their new values.
            try {
                forcePack.reload();
            } catch (Exception e) {
                sender.sendMessage(ChatColor.YELLOW + "[LPRS]: " + ChatColor.RED + "ForcePack encountered an issue while reloading, there could be something wrong with the config file.");
                return true;
            }
            sender.sendMessage(ChatColor.YELLOW + "[LPRS]: " + ChatColor.GREEN + "ForcePack reloaded successfully.");
        } else {
            sender.sendMessage(ChatColor.YELLOW + "[ForcePack] " + ChatColor.RED + "Unknown subcommand.");
            sender.sendMessage(ChatColor.YELLOW + "[ForcePack] " + ChatColor.GREEN + "Subcommands:");
            sender.sendMessage(ChatColor.YELLOW + "[ForcePack] " + ChatColor.GREEN + "list - lists players");
            sender.sendMessage(ChatColor.YELLOW + "[ForcePack] " + ChatColor.GREEN + "reload - reload plugin");
        }
        return true;
    }
}
