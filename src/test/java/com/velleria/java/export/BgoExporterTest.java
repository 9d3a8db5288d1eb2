/*
 * Writes a BGO input file with BgoInput into data/in and runs BgoExporter on the root folder. The
 * test then checks data/out/data/bgo for table files, a mesh file and byte-for-byte copies of the
 * textures. A second run, made after the input is dated a minute back, must leave a deleted output
 * table missing.
 */
package com.velleria.java.export;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velleria.java.tool.bgotool.BgoInput;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BgoExporterTest {
	@TempDir
	Path dir;

	@Test
	void exportsTheLevelWithItsTexturesOnlyWhenTheBgoIsNewer() throws Exception {
		Files.createDirectories(dir.resolve("tex"));
		// The two textures have different bytes, so each copy can be matched to its source.
		Files.write(dir.resolve("tex/wood.png"), new byte[] { 1, 2 });
		Files.write(dir.resolve("tex/stone.png"), new byte[] { 3 });
		Files.createDirectories(dir.resolve("data/in"));
		new BgoInput(dir + "/tex").write(dir + "/data/in/data.bgo.bin");

		// The exporter is given only the root folder and finds data/in and tex itself.
		new BgoExporter(dir.toString()).export();
		Path out = dir.resolve("data/out/data/bgo");
		assertTrue(Files.exists(out.resolve("tables/bgo")));
		assertTrue(Files.exists(out.resolve("tables/models")));
		assertTrue(Files.exists(out.resolve("meshes/1")));
		assertArrayEquals(new byte[] { 1, 2 }, Files.readAllBytes(out.resolve("wood.png")));
		assertArrayEquals(new byte[] { 3 }, Files.readAllBytes(out.resolve("stone.png")));
		// holdsOpen reads /proc/self/fd, so this check works only on Linux.
		assertFalse(BgoInput.holdsOpen(out), "a copied texture is still open");

		// an unchanged bgo, older than the texture list, is not exported again
		new File(dir + "/data/in/data.bgo.bin").setLastModified(System.currentTimeMillis() - 60000);
		// Deleting one output table makes a rerun visible, because a run that exported again would
		// write it back.
		Files.delete(out.resolve("tables/bgo"));
		new BgoExporter(dir.toString()).export();
		assertFalse(Files.exists(out.resolve("tables/bgo")));
	}
}
