// Stand-in for the Paper API (see README.md).
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;
import java.util.Map;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
    private Server server;
    private File configFile;
    private FileConfiguration config;

    // Called by the stand-in server
    public void init(Server server, File dataFolder) {
        this.server = server;
        configFile = new File(dataFolder, "config.yml");
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public Server getServer() {
        return server;
    }

    public FileConfiguration getConfig() {
        // Null until reloadConfig; Bukkit loads the file on first call.
        return config;
    }

    public void saveDefaultConfig() {
        if (configFile.exists()) return;
        configFile.getParentFile().mkdirs();
        try {
            Files.copy(getClass().getResourceAsStream("/config.yml"), configFile.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void reloadConfig() {
        try {
            // A missing file or bad YAML throws; Bukkit logs it and keeps an empty config.
            Map<String, Object> values = new Yaml().load(Files.readString(configFile.toPath()));
            config = new FileConfiguration();
            if (values != null) config.putAll(values);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
