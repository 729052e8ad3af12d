// The example: the stand-in host run from the console, one player action a line.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Starts (or reopens) a world folder, logs in an operator player and reads actions from standard
 * input or from a file: /command, use X Y Z, useitem, give ID [N], hold ID, interact, break X Y Z,
 * place X Y Z ID, tick N, key j|left|right|escape, click N, frame FILE.png, fog, where, go X Y Z, die,
 * login NAME, as NAME, op, deop, creative, survival, stop.
 * Arguments: [world folder, default "world"] [actions file].
 */
public final class Example {
    private Example() {}

    public static void main(String[] args) throws Exception {
        Path world = Path.of(args.length > 0 ? args[0] : "world");
        Host host = new Host(world, System.out::println);
        System.out.println("World " + world.toAbsolutePath() + " is running; type actions, or stop.");
        BufferedReader in = args.length > 1 ? Files.newBufferedReader(Path.of(args[1]))
                : new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                if (!act(host, line)) return;
            } catch (RuntimeException e) {
                System.out.println("Could not do that: " + e);
            }
        }
        host.stop();
    }

    /** Runs one action; false after stop. */
    private static boolean act(Host host, String line) throws Exception {
        if (line.startsWith("/")) {
            host.command(line);
            return true;
        }
        String[] a = line.split("\\s+");
        switch (a[0]) {
            case "use" -> host.use(i(a[1]), i(a[2]), i(a[3]));
            case "useitem" -> host.useItem();
            case "give" -> host.give(a[1], a.length > 2 ? i(a[2]) : 1);
            case "hold" -> host.hold(a[1]);
            case "interact" -> host.interact();
            case "break" -> host.breakBlock(i(a[1]), i(a[2]), i(a[3]));
            case "place" -> host.place(i(a[1]), i(a[2]), i(a[3]), a[4]);
            case "tick" -> host.tick(a.length > 1 ? i(a[1]) : 1);
            case "key" -> host.key(a[1]);
            case "click" -> host.click(i(a[1]));
            case "frame" -> host.frame(Path.of(a.length > 1 ? a[1] : "frame.png"));
            case "fog" -> host.fog();
            case "where" -> host.where();
            case "go" -> host.go(i(a[1]), i(a[2]), i(a[3]));
            case "die" -> host.die();
            case "login" -> host.login(a[1]);
            case "as" -> host.as(a[1]);
            case "op", "deop" -> host.op(a[0].equals("op"));
            case "creative", "survival" -> host.creative(a[0].equals("creative"));
            case "stop" -> {
                host.stop();
                System.out.println("Saved and stopped.");
                return false;
            }
            default -> System.out.println("Unknown action " + a[0]);
        }
        return true;
    }

    private static int i(String s) { return Integer.parseInt(s); }
}
