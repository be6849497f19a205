/*
 * Tests a vote-counting plugin end to end through a test Server. Each test starts a fresh server
 * over a temporary plugins folder and feeds it console lines. It then asserts on what the server
 * printed to standard output, which the setup redirects into a buffer. The run and tick helpers
 * clear that buffer first, so each returns only the output of its own batch of lines or ticks. The
 * file helpers read and edit config.yml and votes.yml in the plugin's data folder, so tests can
 * check saved state and change settings before a restart or reload.
 */
package me.tb4.com;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VotePartyTest {

    /**
     * JUnit gives each test its own empty directory, so config and vote files never carry over
     * between tests.
     */
    @TempDir
    File plugins;
    private Server server;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    @BeforeEach
    void start() throws Exception {
        // Server, console and player messages all print through System.out, so they land in out,
        // and autoflush keeps it current for every read.
        System.setOut(new PrintStream(out, true));
        // The Server constructor makes the new server the one Bukkit hands calls to, so calling
        // start() again mid-test acts as a restart over the same folder.
        server = new Server();
        server.load(getClass().getClassLoader(), plugins);
    }

    private String run(String... lines) throws Exception {
        out.reset();

        for (String line : lines) {
            server.console(line);
        }

        return out.toString();
    }

    private String tick(int ticks) {
        out.reset();

        // The post-decrement runs the body exactly ticks times, so tick(0) runs none and returns
        // an empty string.
        while (ticks-- > 0) {
            server.tick();
        }

        return out.toString();
    }

    private File file(String name) {
        return new File(plugins, "VoteParty/" + name);
    }

    private String read(String name) throws Exception {
        return new String(Files.readAllBytes(file(name).toPath()));
    }

    private void setConfig(String from, String to) throws Exception {
        // This is plain text replacement, so from must match the file exactly, and the plugin only
        // sees the change after a restart or reload.
        Files.write(file("config.yml").toPath(), read("config.yml").replace(from, to).getBytes());
    }

    @Test
    void startWritesConfigAndKeepsOrDropsTheCount() throws Exception {
        assertTrue(read("config.yml").contains("Votes-Needed: 50"));
        // The first enable leaves votes.yml empty, and the file must exist or reading it would
        // throw.
        assertEquals("", read("votes.yml"));

        Files.write(file("votes.yml").toPath(), "votes: 7\n".getBytes());
        // Restarting reads the saved count back, giving 7 of the default 50.
        start();
        assertTrue(run("vp").contains("7/50"));

        setConfig("Save-Votes: true", "Save-Votes: false");
        start();
        // With Save-Votes false, a restart deletes votes.yml and the count starts again at 0.
        assertFalse(file("votes.yml").exists());
        assertTrue(run("vp").contains("0/50"));

        setConfig("Save-Votes: false", "Save-Votes: true");
        // Reload picks Save-Votes up again without a restart, so the next vote writes votes: 1.
        run("votepartyplus reload", "vote");
        assertEquals("votes: 1\n", read("votes.yml"));
    }

    @Test
    void voteRaisesAndSavesTheCount() throws Exception {
        assertTrue(run("vote", "vote", "vp").contains("2/50"));
        assertEquals("votes: 2\n", read("votes.yml"));
    }

    @Test
    void partyRunsCommandsForPlayersWhoDidNotOptOut() throws Exception {
        // Alex opts out first, so only Steve's reward commands should run.
        run("join Steve", "join Alex", "as Alex votepartyplus toggle");

        // The loop brings the count to 49/50, so the separately captured 50th vote is the one that
        // triggers the party.
        for (int i = 1; i < 50; i++) {
            run("vote");
        }

        String party = run("vote");
        assertTrue(party.contains("[Steve] \u00a7aVote party! \u00a7e50 \u00a7avotes reached."));
        assertTrue(party.contains("[Alex] \u00a77Your vote party rewards are off."));
        assertTrue(run("vp").contains("0/50"));
        assertEquals("votes: 0\n", read("votes.yml"));

        // Rewards are delayed: the first runs on tick 100, the second 40 ticks later, and nothing
        // follows in the next 100 ticks.
        assertFalse(tick(99).contains("Ran:"));
        assertEquals("Ran: give Steve diamond 1\n", tick(1));
        assertEquals("", tick(39));
        assertEquals("Ran: give Steve emerald 5\n", tick(1));
        assertEquals("", tick(100));
    }

    @Test
    void helpShowsReloadOnlyToAdmins() throws Exception {
        String player = run("join Steve", "as Steve votepartyplus");
        assertTrue(player.contains("/votepartyplus toggle"));
        assertFalse(player.contains("reload"));
        assertTrue(run("votepartyplus").contains("/votepartyplus reload"));
    }

    @Test
    void toggleSwitchesPlayersOnly() throws Exception {
        run("join Steve");
        assertTrue(run("as Steve votepartyplus toggle").contains("rewards off."));
        assertTrue(run("as Steve votepartyplus toggle").contains("rewards on."));
        // The console holds every permission but is not a player, so toggle refuses it.
        assertTrue(run("votepartyplus toggle").contains("Only players can use this command."));
    }

    @Test
    void reloadNeedsAdminAndRereadsTheConfig() throws Exception {
        assertTrue(run("join Steve", "as Steve votepartyplus reload").contains("You do not have permission"));

        setConfig("Votes-Needed: 50", "Votes-Needed: 3");
        assertTrue(run("votepartyplus reload").contains("Reloaded plugin!"));
        assertTrue(run("vp").contains("0/3"));
    }

    @Test
    void wrongUseShowsUsageOrUnknownArgument() throws Exception {
        assertTrue(run("votepartyplus toggle now").contains("Correct usage: \u00a7b/votepartyplus toggle"));
        assertTrue(run("votepartyplus reload now").contains("Correct usage: \u00a7b/votepartyplus reload"));
        assertTrue(run("votepartyplus dance").contains("Unknown argument: \u00a7bdance"));
    }

    @Test
    void vpShowsVotesOrUsage() throws Exception {
        // An extra word makes vp fail, so PluginCommand prints the plugin.yml usage with <command>
        // replaced by the label.
        assertEquals("[Steve] \u00a77Votes: \u00a7a0/50\n", run("join Steve", "as Steve vp"));
        assertEquals("[Steve] /vp\n", run("as Steve vp now"));
    }
}
