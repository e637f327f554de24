/*
 * Runs the plugin end to end on the stub server, in a fresh temporary folder for each test. start
 * writes an optional config.yml, builds the server with or without Vault and loads the compiled
 * classes. Players get permissions and join through console lines, then act through lines such as
 * "Steve /home base". Results are read back from HomeFile's shared static configuration and from
 * each player's received messages. Time passes only through scheduler.advance or "wait", at 20
 * ticks a second.
 */
package tallerix.tallerix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import net.milkbowl.vault.Vault;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import tallerix.tallerix.files.HomeFile;

/**
 * Drives the plugin through the stand-in server as its console does: commands by their plugin.yml
 * name, events fired by the server.
 */
class TalleRixTest {
    /**
     * JUnit gives each test its own empty folder, so config.yml and homes.yml never carry over
     * between tests.
     */
    @TempDir
    File folder;
    /**
     * Set by start; the Server constructor also makes itself Bukkit's static server, so each start
     * replaces the previous one.
     */
    Server server;

    /** Starts a server with the plugin, after writing config (when not null) as its config.yml. */
    private TalleRix start(boolean vault, String config) throws Exception {
        // The file has to exist before the plugin is loaded so that it is read on enable; with
        // null the test leaves config.yml for the plugin to create.
        if (config != null) {
            File file = new File(folder, "plugins/TalleRix/config.yml");
            file.getParentFile().mkdirs();
            Files.writeString(file.toPath(), config);
        }
        server = new Server(folder, vault);
        // Loads the built classes rather than a jar, so the main code must already be compiled
        // into target/classes.
        return (TalleRix) server.load(new File("target/classes"));
    }

    private Player join(String name, String... permissions) {
        // Permissions are granted before the join line so that the join handler, which trims homes
        // to the player's limit, already sees them.
        for (String permission : permissions) {
            server.console("perm " + name + " " + permission);
        }
        server.console("join " + name);
        return server.player(name);
    }

    private void console(String... lines) {
        for (String line : lines) {
            server.console(line);
        }
    }

    /**
     * Homes are stored under flat keys made of the UUID, the home name and a suffix, such as the
     * UUID followed by baseX or baseWORLD.
     */
    private static Object home(Player player, String key) {
        return HomeFile.get().get(player.getUniqueId() + key);
    }

    private static String last(Player player) {
        // Returns the newest message; a player who has received nothing makes this throw, since
        // index -1 is out of range.
        return player.received.get(player.received.size() - 1);
    }

    /** Steve sets base at 10 70 -5, moves to 100 70 100 and asks for /home base. */
    private Player steveGoingHome() {
        Player steve = join("Steve", "tallerix.set", "tallerix.use");
        // Moving away after sethome lets a test tell a completed teleport (10 70 -5) from none
        // (100 70 100). With the default 3-second cooldown the teleport is due 60 ticks after the
        // last line.
        console("move Steve world 10 70 -5", "Steve /sethome base", "move Steve world 100 70 100", "Steve /home base");
        return steve;
    }

    @Test
    void enablingWritesTheFilesAndTheCommandsAnswer() throws Exception {
        start(false, null);
        // With no config written, config.yml gets the plugin's defaults, including a 3-second
        // cooldown, and homes.yml starts with zero permission tiers.
        assertTrue(Files.readString(new File(folder, "plugins/TalleRix/config.yml").toPath()).contains("home-teleport-cooldown: 3"));
        assertTrue(Files.readString(new File(folder, "plugins/TalleRix/homes.yml").toPath()).contains("permCount: 0"));
        // Steve joins without permissions, so sethome must be refused.
        Player steve = join("Steve");
        console("Steve /sethome base");
        assertEquals("not enough permissions!", last(steve));
    }

    @Test
    void aPriceWithoutVaultDisablesThePlugin() throws Exception {
        TalleRix plugin = start(false, "teleportation-price: 5\n");
        // A price needs Vault, so with none the plugin ends up disabled. The stub command then
        // answers with a disabled message instead of running sethome, so no home is stored.
        assertFalse(plugin.isEnabled());
        Player steve = join("Steve", "tallerix.set");
        console("Steve /sethome base");
        assertNull(home(steve, "baseX"));
    }

    @Test
    void sethomeStoresTheBlockAndRefusesPastTheLimit() throws Exception {
        start(false, "home-limit: 1\n");
        Player steve = join("Steve", "tallerix.set");
        // Positions are floored to blocks (10.7 gives 10, -4.2 gives -5), and the world name is
        // stored as well.
        console("move Steve nether 10.7 70 -4.2", "Steve /sethome base");
        assertEquals(List.of(10, 70, -5, "nether"), List.of(home(steve, "baseX"), home(steve, "baseY"), home(steve, "baseZ"), home(steve, "baseWORLD")));
        // With home-limit 1 the second home is refused, leaving both the list and Count at one.
        console("Steve /sethome mine");
        assertEquals("you have reached the home limit!", last(steve));
        assertEquals(List.of("base"), HomeFile.get().getStringList(steve.getUniqueId() + "HOMELIST"));
        assertEquals(1, home(steve, "Count"));
    }

    @Test
    void homeTeleportsOnlyWhenTheCooldownHasPassed() throws Exception {
        start(false, null);
        Player steve = steveGoingHome();
        // 3 seconds times 20 ticks is 60. After 59 ticks Steve is still where he asked; one more
        // tick sends him home.
        server.getScheduler().advance(59);
        assertEquals("world 100 70 100", steve.getLocation().toString());
        server.getScheduler().advance(1);
        assertEquals("world 10 70 -5", steve.getLocation().toString());
    }

    @Test
    void homeOfAnotherPlayerAtOnceLeavesThatPlayerFreeToGoHome() throws Exception {
        // A zero cooldown teleports at once, so no scheduler step is needed.
        start(false, "home-teleport-cooldown: 0\n");
        Player steve = join("Steve", "tallerix.set", "tallerix.use");
        Player alex = join("Alex", "tallerix.use", "tallerix.homeothers");
        console("move Steve world 10 70 -5", "Steve /sethome base", "move Steve world 100 70 100", "Alex /home Steve base");
        assertEquals("world 10 70 -5", alex.getLocation().toString());
        // Alex's use of Steve's home must not block Steve's own, so his /home base also lands at
        // once.
        console("Steve /home base");
        assertEquals("world 10 70 -5", steve.getLocation().toString());
        // A name that never joined has no name-to-UUID entry in homes.yml, hence the
        // not-registered reply.
        console("Alex /home Nobody base");
        assertEquals("This player doesn't Exist or hasn't been registered yet", last(alex));
    }

    @Test
    void thePriceIsWithdrawnFromTheVaultBalance() throws Exception {
        start(true, "teleportation-price: 5\n");
        Player steve = steveGoingHome();
        // The balance is set only after the /home line. Taking 5 when the 3-second countdown ends
        // turns 100 into 95.0, so the charge cannot have come at the command itself.
        console("balance Steve 100", "wait 3");
        assertEquals(95.0, ((Vault) server.getPluginManager().getPlugin("Vault")).getBalance("Steve"));
        assertEquals("[TalleRix] 5 coins Have been removed from your balance!", last(steve));
    }

    @Test
    void hstopCancelsTheTeleport() throws Exception {
        start(false, null);
        Player steve = steveGoingHome();
        // wait 5 is 100 ticks, well past the 60 of the cooldown, so staying at 100 70 100 shows
        // the teleport was cancelled and not merely late.
        console("Steve /hstop", "wait 5");
        assertEquals("world 100 70 100", steve.getLocation().toString());
        assertTrue(steve.received.contains("(ACTION_BAR) [TalleRix]  Teleportation cancelled"));
        // A second /hstop finds nothing pending.
        console("Steve /hstop");
        assertEquals("you have no pending teleportations!", last(steve));
    }

    @Test
    void homesListsTheHomesWithTheLimit() throws Exception {
        start(false, null);
        Player steve = join("Steve", "tallerix.set", "homes.use");
        // Before any sethome the list is empty.
        console("Steve /homes");
        assertEquals("you have no homes set!", last(steve));
        console("Steve /sethome base", "Steve /sethome mine", "Steve /homes");
        // The default limit is 3. The homes are numbered from 1 in the order they were set, and
        // each line names its /home command.
        assertEquals(List.of("Home Limit: 3", "Click on the messages to teleport to the homes!", "Home 1: base (click: /home base)", "Home 2: mine (click: /home mine)"),
                steve.received.subList(steve.received.size() - 4, steve.received.size()));
    }

    @Test
    void delhomeDeletesOwnAndOtherPlayersHomes() throws Exception {
        start(false, null);
        Player steve = join("Steve", "tallerix.set", "tallerix.delete");
        join("Alex", "tallerix.delete", "tallerix.deleteothers");
        // Deleting base leaves mine in place. Alex, holding deleteothers, then removes mine by
        // naming Steve, which drops Count to 0.
        console("Steve /sethome base", "Steve /sethome mine", "Steve /delhome base");
        assertNull(home(steve, "baseX"));
        assertEquals(List.of("mine"), HomeFile.get().getStringList(steve.getUniqueId() + "HOMELIST"));
        console("Alex /delhome Steve mine");
        assertNull(home(steve, "mineX"));
        assertEquals(0, home(steve, "Count"));
        // base is already gone, so deleting it again is refused.
        console("Steve /delhome base");
        assertEquals("this home does not exist!", last(steve));
    }

    @Test
    void permlimitTierRaisesTheLimitAndRefusesANonNumber() throws Exception {
        start(false, "home-limit: 1\n");
        Player admin = join("Admin", "tallerix.permlimit");
        // The vip tier is stored, but lots fails to parse, so permCount stays at 1 and no mvp tier
        // is added.
        console("Admin /permlimit vip 2", "Admin /permlimit mvp lots");
        assertEquals("lots is not a valid number", last(admin));
        assertEquals(1, HomeFile.get().getInt("permCount"));
        // tallerix.vip lifts Steve's limit from 1 to 2, so both homes are kept.
        Player steve = join("Steve", "tallerix.set", "tallerix.vip");
        console("Steve /sethome base", "Steve /sethome mine");
        assertEquals(2, home(steve, "Count"));
    }

    @Test
    void delpermlimitKeepsTheOtherTiers() throws Exception {
        start(false, "home-limit: 1\n");
        join("Admin", "tallerix.permlimit", "tallerix.delpermlimit");
        console("Admin /permlimit vip 5", "Admin /permlimit mvp 10", "Admin /delpermlimit vip");
        // Deleting vip drops the count from 2 to 1. The remaining mvp tier is expected under perm1
        // with its limit of 10, and vip's limit key must be gone.
        assertEquals(1, HomeFile.get().getInt("permCount"));
        assertEquals("tallerix.mvp", HomeFile.get().getString("perm1"));
        assertEquals(10, HomeFile.get().getInt("tallerix.mvpLimit"));
        assertNull(HomeFile.get().get("tallerix.vipLimit"));
        Player steve = join("Steve", "tallerix.set", "homes.use", "tallerix.mvp");
        console("Steve /sethome base", "Steve /homes");
        // Steve's limit comes from the mvp tier (10), not from home-limit 1.
        assertTrue(steve.received.contains("Home Limit: 10"));
    }

    @Test
    void tabCompletesHomesPlayersAndTiers() throws Exception {
        start(false, null);
        Player steve = join("Steve", "tallerix.set", "tallerix.use", "tallerix.delete", "tallerix.homeothers", "tallerix.permlimit", "tallerix.delpermlimit");
        join("Bob");
        console("Steve /sethome base", "Steve /sethome mine", "Steve /permlimit vip 5");
        // For a player, the first argument offers their own homes and then player names, filtered
        // by the typed prefix, so b matches base and Bob.
        assertEquals(List.of("base", "Bob"), server.tab(steve, "home b"));
        // With a player name first, the second argument completes that player's homes.
        assertEquals(List.of("mine"), server.tab(steve, "home Steve m"));
        assertEquals(List.of("base", "mine", "Steve", "Bob"), server.tab(steve, "delhome "));
        // Tiers are offered without their tallerix. prefix.
        assertEquals(List.of("vip"), server.tab(steve, "delpermlimit "));
        // The console has no homes, so each of these commands offers only the online names.
        for (String command : List.of("home ", "delhome ", "delpermlimit ")) {
            assertEquals(List.of("Steve", "Bob"), server.tab(message -> {}, command), "console " + command);
        }
    }

    @Test
    void disablingCancelsAPendingTeleport() throws Exception {
        start(false, null);
        Player steve = steveGoingHome();
        // stop disables every plugin. Advancing 100 ticks, past the 60-tick countdown, then shows
        // that disabling cancelled the teleport.
        server.stop();
        server.getScheduler().advance(100);
        assertEquals("world 100 70 100", steve.getLocation().toString());
    }

    @Test
    void joiningTrimsTheHomesToALoweredLimit() throws Exception {
        start(false, null);
        Player steve = join("Steve", "tallerix.set");
        join("Admin", "tallerix.permlimit");
        // Three homes fit the default limit of 3. A tier of 2 is then granted, so sethome d is
        // refused, but a, b and c all stay until Steve joins again.
        console("Steve /sethome a", "Steve /sethome b", "Steve /sethome c", "Admin /permlimit small 2", "perm Steve tallerix.small", "Steve /sethome d");
        assertEquals("you have reached the home limit!", last(steve));
        // Rejoining runs the trim: a and b are kept, and c's keys are removed along with its list
        // entry.
        console("quit Steve", "join Steve");
        assertEquals(List.of("a", "b"), HomeFile.get().getStringList(steve.getUniqueId() + "HOMELIST"));
        assertEquals(2, home(steve, "Count"));
        assertNull(home(steve, "cX"));
    }

    @Test
    void chatReplyYesMovesTheHomeAndNoKeepsIt() throws Exception {
        start(false, null);
        Player steve = join("Steve", "tallerix.set");
        Player alex = join("Alex");
        // A second sethome on a taken name asks for confirmation. YES counts in any case and moves
        // base to 5.
        console("Steve /sethome base", "move Steve world 5 70 5", "Steve /sethome base", "Steve YES");
        assertEquals(5, home(steve, "baseX"));
        // no keeps base at 5. Once a reply has been taken, hello is ordinary chat again, so Alex
        // sees it but not the swallowed replies.
        console("move Steve world 9 70 9", "Steve /sethome base", "Steve no", "Steve hello");
        assertEquals(5, home(steve, "baseX"));
        assertEquals(List.of("<Steve> hello"), alex.received);
    }

    @Test
    void quitKickAndInteractCancelTheCountdown() throws Exception {
        start(false, null);
        Player steve = steveGoingHome();
        // After each action Steve rejoins and asks for home again, so each action meets a fresh
        // pending teleport.
        for (String action : List.of("quit Steve", "kick Steve", "interact Steve")) {
            console(action, "wait 5");
            assertEquals("world 100 70 100", steve.getLocation().toString(), action);
            console("join Steve", "Steve /home base");
        }
        // The interact handler sends this action-bar notice when it cancels.
        assertTrue(steve.received.contains("(ACTION_BAR) [TalleRix]  Teleportation cancelled"));
    }
}
