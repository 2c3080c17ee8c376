// Stand-in for the Paper API (see README.md).
package org.bukkit.entity;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.title.Title;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender implements Audience {
    public String resourcePackStatus;
    public boolean offline;

    public Player(String name) {
        super(name);
    }

    /**
     * Only prints the URL; Paper sends the pack to the client.
     */
    public void setResourcePack(String url) {
        sendMessage("resource pack: " + url);
    }

    public void setResourcePack(String url, String hash) {
        setResourcePack(url + " " + hash);
    }

    public boolean hasResourcePack() {
        return "SUCCESSFULLY_LOADED".equals(resourcePackStatus);
    }

    public boolean isOnline() {
        return !offline;
    }

    /**
     * A String here; Paper returns a status enum.
     */
    public String getResourcePackStatus() {
        return resourcePackStatus;
    }

    @Override
    public void showTitle(Title title) {
        sendMessage("title: " + ((TextComponent) title.title()).content() + " / " + ((TextComponent) title.subtitle()).content());
    }
}
