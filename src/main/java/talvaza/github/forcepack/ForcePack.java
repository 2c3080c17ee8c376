/*
 * Bukkit plugin that sends the configured resource pack to each player who joins, then shows
 * repeating titles until the client reports the pack is loaded. reload() fills the fields from
 * config.yml. onEnable calls it once after registering this class as the join listener and wiring
 * the forcepack command, and the command class can call it again later. The join handler only
 * reads the fields. Its scheduled tasks are inner classes that read the fields each time they run,
 * so a reload also changes tasks that are already running.
 */
package talvaza.github.forcepack;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.title.Title;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public final class ForcePack extends JavaPlugin implements Listener {

    /**
     * Pack location; while it is null, the join handler only logs to the console and sends
     * nothing.
     */
    private String url;
    /**
     * Optional hash sent alongside the URL; when null, the pack is sent without one.
     */
    private String hash;
    private String chatMessage;

    /**
     * These start empty so that an unset title counts as off in the join check; a config key
     * holding null keeps the previous value.
     */
    private String disabledMainTitle = "";
    private String disabledSubTitle = "";
    private String successMainTitle = "";
    private String successSubTitle = "";
    private String noPermissionMessage;

    /**
     * Tick counts for the title task: the gap between repeats, the wait before the first title,
     * and the point at which it is stopped. A timeout of zero means it is never stopped.
     */
    private int messagePeriod;
    private int messageDelay;
    private int messageTimeout;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        getServer().getPluginManager().registerEvents(this, this);
        getServer().getPluginCommand("forcepack").setExecutor(new ForcePackCommand(this));
        reload();
    }

    /**
     * A key missing from the config leaves its field at the previous value, so removing a key and
     * reloading does not clear it. Colour conversion runs last, once per text field.
     */
    public void reload() {
        reloadConfig();
        if (getConfig().contains("url")) {
            url = getConfig().getString("url");
        }
        if (getConfig().contains("hash")) {
            hash = getConfig().getString("hash");
        }
        if (getConfig().contains("chatMessage") && getConfig().get("chatMessage") != null) {
            chatMessage = getConfig().getString("chatMessage");
        }
        if (getConfig().contains("disabledMainTitle") && getConfig().get("disabledMainTitle") != null) {
            disabledMainTitle = getConfig().getString("disabledMainTitle");
        }
        if (getConfig().contains("disabledSubTitle") && getConfig().get("disabledSubTitle") != null) {
            disabledSubTitle = getConfig().getString("disabledSubTitle");
        }
        if (getConfig().contains("successMainTitle") && getConfig().get("successMainTitle") != null) {
            successMainTitle = getConfig().getString("successMainTitle");
        }
        if (getConfig().contains("successSubTitle") && getConfig().get("successSubTitle") != null) {
            successSubTitle = getConfig().getString("successSubTitle");
        }
        if (getConfig().contains("messagePeriod")) {
            messagePeriod = getConfig().getInt("messagePeriod");
        }
        if (getConfig().contains("messageDelay")) {
            messageDelay = getConfig().getInt("messageDelay");
        }
        if (getConfig().contains("messageTimeout")) {
            messageTimeout = getConfig().getInt("messageTimeout");
        }
        if (getConfig().contains("noPermissionMessage")) {
            noPermissionMessage = getConfig().getString("noPermissionMessage");
        }
        // A value converted by an earlier reload no longer starts with '&', so running this again
        // leaves it unchanged.
        chatMessage = replaceStr(chatMessage);
        disabledMainTitle = replaceStr(disabledMainTitle);
        disabledSubTitle = replaceStr(disabledSubTitle);
        successMainTitle = replaceStr(successMainTitle);
        successSubTitle = replaceStr(successSubTitle);
        noPermissionMessage = replaceStr(noPermissionMessage);
    }

    // Turns a leading '&' colour prefix into the section sign; unset values stay null
    private String replaceStr(String str) {
        if (str != null && str.startsWith("&")) {
            return str.replaceFirst("&", "§");
        } else return str;
    }

    public String getNoPermissionMessage() {
        return noPermissionMessage;
    }

    @Override
    public void onDisable() {
    }

    @EventHandler
    public void playerJoinEvent(PlayerJoinEvent e) {
        if (url == null) {
            getServer().getConsoleSender().sendMessage(ChatColor.YELLOW + "[ForcePack] " + ChatColor.RED + "Forcepack was unable to handle PlayerJoinEvent, url is null.");
            return;
        }
        Player player = e.getPlayer();
        if (hash == null) {
            player.setResourcePack(url);
        } else {
            player.setResourcePack(url, hash);
        }
        if (chatMessage != null) {
            // Sent five ticks after the join rather than inside the event. A colour code at the
            // start of the text takes over from the green prefix.
            BukkitRunnable runnable = new BukkitRunnable() {
                @Override
                public void run() {
                    player.sendMessage(ChatColor.GREEN + chatMessage);
                }
            };
            runnable.runTaskLater(this, 5);
        }
        // The title loop starts when at least one of the four titles has text; an empty partner
        // string just shows as a blank line.
        if ((disabledMainTitle != null && !disabledMainTitle.equalsIgnoreCase("")) || (disabledSubTitle != null && !disabledSubTitle.equalsIgnoreCase("")) || (successMainTitle != null && !successMainTitle.equalsIgnoreCase("")) || (successSubTitle != null && !successSubTitle.equalsIgnoreCase(""))) {
            BukkitRunnable titleRunnable = new BukkitRunnable() {
                @Override
                public void run() {
                    // A player who has left ends the task. One still without the pack sees the
                    // disabled titles again. Once the client reports the pack, the success titles
                    // show a single time and the task ends.
                    if (!player.isOnline()) {
                        cancel();
                    } else if (!player.hasResourcePack()) {
                        player.showTitle(Title.title(Component.text(disabledMainTitle), Component.text(disabledSubTitle)));
                    } else {
                        player.showTitle(Title.title(Component.text(successMainTitle), Component.text(successSubTitle)));
                        cancel();
                    }
                }
            };
            // Example at 20 ticks per second: with delay 20, period 40 and timeout 600, the first
            // title appears one second after the join and repeats every two seconds. The task
            // below stops it at tick 600 even if the pack never loads.
            titleRunnable.runTaskTimer(this, messageDelay, messagePeriod);
            if (messageTimeout != 0) {
                BukkitRunnable cancellationRunnable = new BukkitRunnable() {
                    @Override
                    public void run() {
                        titleRunnable.cancel();
                    }
                };
                cancellationRunnable.runTaskLater(this, messageTimeout);
            }
        }
    }
}
