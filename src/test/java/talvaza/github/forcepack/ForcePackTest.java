/*
 * Checks the ForcePack plugin end to end: each test writes a config.yml under a temporary plugins
 * folder, feeds script lines (join, quit, perm, pack, tick and commands) to a Server, and compares
 * what was printed to standard output. The run helper builds a Server only when none exists, so
 * the calls in one test share the enabled plugin and the output buffer. Returned text therefore
 * includes all earlier output of that test. JUnit gives each test a fresh instance and a fresh
 * folder.
 */
package talvaza.github.forcepack;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.*;
import java.util.Scanner;
import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ForcePackTest {
    /**
     * messageDelay 2, messagePeriod 3 and messageTimeout 9 are counted in script ticks; '&cNo'
     * becomes §cNo in the expected output.
     */
    static final String CONFIG = "url: u\nhash: h\nchatMessage: c\ndisabledMainTitle: A\ndisabledSubTitle: a\nsuccessMainTitle: B\n"
            + "successSubTitle: b\nmessageDelay: 2\nmessagePeriod: 3\nmessageTimeout: 9\nnoPermissionMessage: '&cNo'\n";
    @TempDir
    Path plugins;
    /**
     * Never cleared, so later run results still hold earlier output; hence the endsWith checks.
     */
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    Server server;

    // Writes the config unless null and runs the lines; gives all printed
    String run(String config, String lines) throws Exception {
        if (config != null) {
            Files.createDirectories(plugins.resolve("ForcePack"));
            Files.writeString(plugins.resolve("ForcePack/config.yml"), config);
        }
        if (server == null) {
            // Redirected when a Server is built, so console and player messages land in out.
            System.setOut(new PrintStream(out, true, "UTF-8"));
            server = new Server(plugins.toFile());
        }
        server.run(new Scanner(lines));
        return out.toString("UTF-8");
    }

    @Test
    void joinSendsPackChatAndTitlesUntilLoadedOrTimedOut() throws Exception {
        // bo and al each get the pack and the disabled titles A / a; once bo reports
        // SUCCESSFULLY_LOADED, bo gets the success title B / b, while al keeps getting A / a until
        // its lines stop within the 20 ticks.
        assertEquals("[bo] resource pack: u h\n[al] resource pack: u h\n[bo] title: A / a\n[al] title: A / a\n[bo] §ac\n"
                + "[bo] title: B / b\n[al] §ac\n[al] title: A / a\n[al] title: A / a\n",
                run(CONFIG, "join bo\njoin al\ntick 2\npack bo SUCCESSFULLY_LOADED\ntick 20"));
        // Forces a new Server, so the next run enables the plugin against the shorter config.
        server = null;
        // With no hash, the pack line shows only the URL, and with no subtitle the title ends in
        // an empty part; nothing is printed after quit cy.
        assertTrue(run("url: u\ndisabledMainTitle: A", "join cy\ntick 1\nquit cy\ntick 9").endsWith("[cy] resource pack: u\n[cy] title: A / \n"));
    }

    @Test
    void joinWithoutUrlOnlyWarnsTheConsole() throws Exception {
        // No config is written, and the fresh folder has none, so the console warning is the only
        // output even after 20 ticks.
        assertEquals("[CONSOLE] §e[ForcePack] §cForcepack was unable to handle PlayerJoinEvent, url is null.\n", run(null, "join al\ntick 20"));
    }

    @Test
    void listGivesEachPlayersPackStatus() throws Exception {
        // bo never reported, so its status is null; al's is DECLINED; the lines follow join order.
        assertTrue(run(CONFIG, "join bo\njoin al\npack al DECLINED\n/forcepack list")
                .endsWith("[CONSOLE] §e[LPRS]: §abo§7-§cnull\n[CONSOLE] §e[LPRS]: §aal§7-§cDECLINED\n"));
    }

    @Test
    void reloadReadsTheEditedConfigOrReportsAnIssue() throws Exception {
        run(CONFIG, "");
        // The server already exists, so the edited file is written without a restart and only
        // /forcepack reload can pick up '&cA', printed as §cA.
        assertEquals("[CONSOLE] §e[LPRS]: §aForcePack reloaded successfully.\n[bo] resource pack: u h\n[bo] title: §cA / a\n",
                run(CONFIG.replace(" A", " '&cA'"), "/forcepack reload\njoin bo\ntick 2"));
        // 'url: [' is not valid YAML.
        assertTrue(run("url: [", "/forcepack reload").endsWith("wrong with the config file.\n"));
    }

    @Test
    void noOrUnknownSubcommandGivesHelp() throws Exception {
        String help = run(CONFIG, "/forcepack");
        assertTrue(help.endsWith("§areload - reload plugin\n"));
        // The buffer still holds the first help, so an unknown subcommand giving help again yields
        // it twice.
        assertEquals(help + help, run(null, "/forcepack foo"));
    }

    @Test
    void missingPermissionGivesNoPermissionMessage() throws Exception {
        // bo is not op, so /forcepack is refused, and list and reload are still refused once only
        // forcepack is granted.
        assertEquals("[bo] resource pack: u h\n" + "[bo] §cNo\n".repeat(3),
                run(CONFIG, "join bo\nbo /forcepack\nperm bo forcepack\nbo /forcepack list\nbo /forcepack reload"));
    }
}
