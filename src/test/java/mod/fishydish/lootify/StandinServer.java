package mod.fishydish.lootify;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The stand-in server started as the README starts it, in a child JVM with a working folder of
 * its own under target/test-run, driven by console lines.
 */
final class StandinServer implements AutoCloseable {
    static final String DATAPACK = Path.of("../../stubs/datapack").toAbsolutePath().normalize().toString();

    private final Process process;
    private final Writer console;
    private final Reader output;
    /**
     * What the server printed while it started.
     */
    final String startup;

    StandinServer(Path folder) throws IOException {
        process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Dfile.encoding=UTF-8", "-Dsun.stdout.encoding=UTF-8", "-Dsun.stderr.encoding=UTF-8",
                "-cp", System.getProperty("java.class.path"),
                "net.minecraft.server.Main", LootifyMod.class.getName(), DATAPACK)
                .directory(folder.toFile()).redirectErrorStream(true).start();
        console = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8);
        output = new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8);
        startup = untilPrompt();
    }

    /**
     * Types one console line and gives back what the server printed for it.
     */
    String send(String line) throws IOException {
        console.write(line + "\n");
        console.flush();
        return untilPrompt();
    }

    private String untilPrompt() throws IOException {
        StringBuilder text = new StringBuilder();
        while (!(text.toString().endsWith("> ") && (text.length() == 2 || text.charAt(text.length() - 3) == '\n'))) {
            int c = output.read();
            if (c < 0) {
                throw new EOFException("The server stopped:\n" + text);
            }
            text.append((char) c);
        }
        return text.substring(0, text.length() - 2);
    }

    /**
     * The stacks that one roll of the table gave, such as "2 minecraft:bread".
     */
    List<String> loot(String table) throws IOException {
        return Arrays.stream(send("loot " + table).split("\n")).filter(line -> line.startsWith("  ")).map(String::strip).toList();
    }

    @Override
    public void close() throws Exception {
        console.write("stop\n");
        console.flush();
        process.waitFor();
    }

    /**
     * An empty working folder named after the test.
     */
    static Path folder(String name) throws IOException {
        Path folder = Path.of(name);
        if (Files.exists(folder)) {
            try (Stream<Path> files = Files.walk(folder)) {
                files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
            }
        }
        return Files.createDirectories(folder);
    }

    static void writeConfig(Path folder, String file, String json) throws IOException {
        Files.createDirectories(folder.resolve("config/lootify"));
        Files.writeString(folder.resolve("config/lootify").resolve(file), json);
    }

    static JsonObject readConfig(Path folder, String file) throws IOException {
        return JsonParser.parseString(Files.readString(folder.resolve("config/lootify").resolve(file))).getAsJsonObject();
    }

    static void assertContains(String text, String... parts) {
        for (String part : parts) {
            assertTrue(text.contains(part), () -> "No \"" + part + "\" in:\n" + text);
        }
    }

    /**
     * How many of the item the printed stacks or slots hold together.
     */
    static int count(String text, String item) {
        Matcher matcher = Pattern.compile("(?m)^ +(?:\\d+: )?(\\d+) " + Pattern.quote(item) + "\\b").matcher(text);
        int total = 0;
        while (matcher.find()) {
            total += Integer.parseInt(matcher.group(1));
        }
        return total;
    }

    /**
     * The menu slot that a printed menu shows the text in.
     */
    static int slotOf(String menu, String text) {
        Matcher matcher = Pattern.compile("(?m)^  (\\d+): .*" + Pattern.quote(text)).matcher(menu);
        if (!matcher.find()) {
            throw new AssertionError(text + " is not in the menu:\n" + menu);
        }
        return Integer.parseInt(matcher.group(1));
    }
}
