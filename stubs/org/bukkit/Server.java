// Stand-in for a Paper server and its Server and PluginManager (see README.md): runs lines from standard input.
package org.bukkit;

import java.io.*;
import java.lang.reflect.Method;
import java.util.*;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final Map<String, Command> commands = new HashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final List<BukkitRunnable> tasks = new ArrayList<>();
    private final CommandSender console;
    private final JavaPlugin plugin;

    public static void main(String[] args) throws Exception {
        new Server(new File("plugins")).run(new Scanner(System.in));
    }

    public Server(File pluginsFolder) throws Exception {
        console = new CommandSender("CONSOLE");
        console.op = true;
        Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        ((Map<String, ?>) description.get("commands")).keySet().forEach(name -> commands.put(name, new Command()));
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(pluginsFolder, (String) description.get("name")));
        plugin.onEnable();
    }

    public void run(Scanner in) {
        while (in.hasNextLine()) {
            try {
                line(in.nextLine().trim().split(" +"));
            } catch (Exception e) {
                console.sendMessage("Bad line: " + e);
            }
        }
        plugin.onDisable();
    }

    private void line(String[] words) throws Exception {
        switch (words[0]) {
            case "join" -> {
                PlayerJoinEvent event = new PlayerJoinEvent(new Player(words[1]));
                players.put(words[1], event.getPlayer());
                for (Listener listener : listeners) {
                    for (Method method : listener.getClass().getMethods()) {
                        // Any public @EventHandler method whose first parameter fits is called;
                        // Bukkit also sorts handlers by priority.
                        if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                            method.invoke(listener, event);
                        }
                    }
                }
            }
            // Marks the player offline without the quit event Bukkit fires.
            case "quit" -> players.remove(words[1]).offline = true;
            case "perm" -> players.get(words[1]).permissions.add(words[2]);
            case "pack" -> players.get(words[1]).resourcePackStatus = words[2];
            case "tick" -> {
                for (int i = Integer.parseInt(words[1]); i > 0; i--) {
                    List.copyOf(tasks).forEach(task -> {
                        if (!task.tick()) tasks.remove(task);
                    });
                }
            }
            default -> {
                int at = words[0].startsWith("/") ? 0 : 1;
                String label = words[at].substring(1);
                commands.get(label).execute(at == 0 ? console : players.get(words[0]), label, Arrays.copyOfRange(words, at + 1, words.length));
            }
        }
    }

    /**
     * The server doubles as its own plugin manager; Bukkit returns a separate PluginManager.
     */
    public Server getPluginManager() {
        return this;
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.add(listener);
    }

    public Command getPluginCommand(String name) {
        return commands.get(name);
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    public void schedule(BukkitRunnable task) {
        tasks.add(task);
    }
}
