// Stand-in for a Paper server's console and its players: reads typed lines, as stand-in.md lays out.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.kyori.adventure.bossbar.BossBar;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public final class Console {
    private static final String USAGE = """
            join NAME | quit NAME | op NAME | perm NAME NODE [true|false]
            NAME /command args...
            /command args...
            tab NAME /command args...
            chat NAME text...
            move NAME X Y Z [YAW PITCH] | jump NAME | world NAME WORLD
            hold NAME SLOT | use NAME | click NAME RAWSLOT [left|right|shift|key N] | close NAME | drop NAME
            block WORLD X Y Z MATERIAL | break NAME X Y Z | place NAME X Y Z MATERIAL
            damage NAME AMOUNT | food NAME LEVEL
            wait TICKS
            show NAME
            stop""";

    private static Server server;

    public static void main(String[] args) throws Exception {
        server = Server.start(new File(args.length > 0 ? args[0] : "."));
        server.loadPlugins();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (line.isBlank()) continue;
            line = line.stripLeading();
            System.out.println("> " + line);
            if (line.strip().equals("stop")) break;
            try {
                run(line, line.strip().split("\\s+"));
            } catch (Misfit exception) {
                System.out.println(exception.getMessage());
            } catch (Exception exception) {
                System.out.println("Error: " + exception);
            }
            // Game time moves one tick for each typed line, and by the count given to wait. A real
            // Paper server runs twenty ticks a second whatever is typed, so a task's delay here
            // counts input lines rather than seconds.
            server.tick(1);
        }
        server.stop();
    }

    private static void run(String line, String[] w) {
        int n = w.length;
        if (w[0].startsWith("/")) {
            server.dispatchCommand(server.getConsoleSender(), line.strip());
        } else if (n > 1 && w[1].startsWith("/")) {
            server.dispatchCommand(player(w[0]), rest(line, 1).strip());
        } else if (n > 2 && w[0].equals("tab") && w[2].startsWith("/")) {
            System.out.println("[" + w[1] + " tab] " + String.join(", ", server.tabComplete(player(w[1]), rest(line, 2))));
        } else if (n > 2 && w[0].equals("chat")) {
            server.chat(player(w[1]), rest(line, 2).strip());
        } else {
            switch (w[0] + " " + n) {
                case "join 2" -> server.join(w[1]);
                case "quit 2" -> server.quit(player(w[1]));
                case "op 2" -> server.setOp(w[1], true);
                case "perm 3" -> player(w[1]).setPermission(w[2], true);
                case "perm 4" -> player(w[1]).setPermission(w[2], pick(w[3], List.of("false", "true")) == 1);
                case "move 5" -> server.move(player(w[1]), num(w[2]), num(w[3]), num(w[4]));
                case "move 7" -> server.move(player(w[1]), num(w[2]), num(w[3]), num(w[4]), (float) num(w[5]), (float) num(w[6]));
                case "jump 2" -> server.jump(player(w[1]));
                case "world 3" -> server.world(player(w[1]), w[2]);
                case "hold 3" -> server.hold(player(w[1]), pick(w[2], List.of("0", "1", "2", "3", "4", "5", "6", "7", "8")));
                case "use 2" -> server.use(player(w[1]));
                case "click 3" -> server.click(player(w[1]), whole(w[2]), ClickType.LEFT);
                case "click 4" -> server.click(player(w[1]), whole(w[2]),
                        List.of(ClickType.LEFT, ClickType.RIGHT, ClickType.SHIFT_LEFT).get(pick(w[3], List.of("left", "right", "shift"))));
                case "click 5" -> {
                    pick(w[3], List.of("key"));
                    server.click(player(w[1]), whole(w[2]), ClickType.NUMBER_KEY, pick(w[4], List.of("0", "1", "2", "3", "4", "5", "6", "7", "8")));
                }
                case "close 2" -> server.close(player(w[1]));
                case "drop 2" -> server.drop(player(w[1]));
                case "block 6" -> server.setBlock(server.world(w[1]), whole(w[2]), whole(w[3]), whole(w[4]), material(w[5]));
                case "break 5" -> server.breakBlock(player(w[1]), whole(w[2]), whole(w[3]), whole(w[4]));
                case "place 6" -> server.placeBlock(player(w[1]), whole(w[2]), whole(w[3]), whole(w[4]), material(w[5]));
                case "damage 3" -> server.damage(player(w[1]), num(w[2]));
                case "food 3" -> server.food(player(w[1]), whole(w[2]));
                case "wait 2" -> server.tick(whole(w[1]));
                case "show 2" -> show(player(w[1]));
                default -> throw new Misfit(USAGE);
            }
        }
    }

    private static void show(Player p) {
        System.out.println(p.getName() + ": " + p.getLocation() + ", " + p.getGameMode() + ", flying " + p.isFlying()
                + ", allow-flight " + p.getAllowFlight() + ", walk speed " + p.getWalkSpeed() + ", fly speed " + p.getFlySpeed());
        System.out.println("  health " + p.getHealth() + ", food " + p.getFoodLevel() + ", velocity " + p.getVelocity()
                + ", held slot " + p.getInventory().getHeldItemSlot());
        slots("  ", p.getInventory());
        Inventory open = p.getOpenedInventory();
        if (open != null) {
            System.out.println("  open: " + plain(open.title()) + " (" + open.getSize() + ")");
            slots("    ", open);
        }
        List<String> sidebar = p.getScoreboard().sidebar();
        if (!sidebar.isEmpty()) System.out.println("  sidebar: " + String.join("\n    ", sidebar));
        for (BossBar bar : p.bossBars()) System.out.println("  bossbar: " + plain(bar.name()));
    }

    private static void slots(String indent, Inventory inventory) {
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            Component name = item == null ? null : item.getItemMeta().displayName();
            if (item != null) System.out.println(indent + "slot " + slot + ": " + item.getType() + (name == null ? "" : " " + plain(name)));
        }
    }

    private static Player player(String name) {
        Player player = server.player(name);
        if (player == null) throw new Misfit("No such player: " + name);
        return player;
    }

    private static Material material(String name) {
        Material material = Material.matchMaterial(name);
        if (material == null) throw new Misfit("No such material: " + name);
        return material;
    }

    // The line after its first words, trailing spaces kept: they start an empty argument to complete.
    private static String rest(String line, int words) {
        return line.split("\\s+", words + 1)[words];
    }

    private static int pick(String word, List<String> choices) {
        if (!choices.contains(word)) throw new Misfit(USAGE);
        return choices.indexOf(word);
    }

    private static double num(String text) {
        if (!text.matches("-?\\d+(\\.\\d+)?")) throw new Misfit(USAGE);
        return Double.parseDouble(text);
    }

    private static int whole(String text) {
        if (!text.matches("-?\\d{1,9}")) throw new Misfit(USAGE);
        return Integer.parseInt(text);
    }

    private static String plain(Component component) {
        return PlainTextComponentSerializer.plainText().serialize(component);
    }

    // A line that fits no form, or names no such player or material: only its message is printed.
    private static final class Misfit extends RuntimeException {
        Misfit(String message) {
            super(message);
        }
    }
}
