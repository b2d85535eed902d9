/*
 * Runs the example host once per CSV row: writes the row's TOML into a temporary folder, with each
 * ";" turned into a line break, passes that folder and the row's teleport words to Main.run, and
 * then checks the end of the output and the rewritten config file.
 */
package com.pridelix.sable_vivecraft_fix;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertTrue;

class SableVivecraftFixTest {
    /**
     * JUnit gives each row its own new folder, so no row sees a config file left behind by another
     * row.
     */
    @TempDir
    Path dir;

    // A job a row: the example host (woven by Mixin) loads the mod with a config as edited (";" is a line break),
    // writes missing keys with comments, plays the teleport, and its output ends as given.
    @ParameterizedTest(name = "{0}")
    @CsvSource(delimiter = '|', value = {
        "edits rule; an empty message shows none | [teleportToSubLevel];blockTeleport = true;message = \"\" | 4100 64 4100 "
                + "| null;player: (0.0, 0.0, 0.0), teleport flag: false, tracked: false",
        "blocked from a sub-level | [teleportFromSubLevel];blockTeleport = true | aboard 3 63 3 | null;action bar: Component"
                + "[text=站在物理结构上时无法使用瞬移, style=RED];player: (14.5, 65.0, 14.5), teleport flag: false, tracked: true",
        "blocked onto a sub-level, warned once | [teleportToSubLevel];blockTeleport = true | 4100 64 4100 | null;action bar: "
                + "Component[text=暂不允许瞬移到物理结构上, style=RED];player: (0.0, 0.0, 0.0), teleport flag: false, tracked: false",
        "others go on, flagged | [teleportToSubLevel];blockTeleport = true | 3 63 3 | (3.5, 64.0, 3.5), teleport flag: true, tracked: false",
        "onto a sub-level: lands in the world, as a normal move | '' | 4100 64 4100 "
                + "| arc end: (14.5, 65.0, 14.5);player: (14.5, 65.0, 14.5), teleport flag: false, tracked: false",
        "from a sub-level: a normal move, untracked | '' | aboard 3 63 3 | (3.5, 64.0, 3.5), teleport flag: false, tracked: false"})
    void job(String job, String toml, String teleport, String output) throws Exception {
        // A cell of '' arrives as an empty string, so those rows start from an empty file and rely
        // on the load to write every key.
        Path file = Files.writeString(dir.resolve("sable_vivecraft_fix-client.toml"), toml.replace(';', '\n'));
        // Only the end is compared, because the expected text leaves out the fixed sub-level line.
        // For example, block 3 63 3 makes the stub tracker aim at (3.5, 64.0, 3.5).
        assertTrue(Main.run(dir, teleport.split(" ")).endsWith(output.replace(';', '\n') + "\n"));
        // Requires exactly two commented sections, each headed [teleportFromSubLevel] or
        // [teleportToSubLevel], each holding two tab-indented keys with their own comments, so a
        // missing comment or an extra key fails the row.
        assertTrue(Files.readString(file).matches("(#.+\n\\[teleport(From|To)SubLevel](\n\t#.+\n\t\\w+ = .+){2}\n+){2}"));
    }
}
