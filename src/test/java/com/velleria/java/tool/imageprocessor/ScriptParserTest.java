/*
 * Checks how ScriptParser turns script lines into a Job: key = value properties, named groups in
 * braces, resize lines, and the gm command that execute produces. Each test writes its lines to a
 * temporary script through parse() and works on the returned Job.
 */
package com.velleria.java.tool.imageprocessor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.velleria.java.tool.imageprocessor.actions.ActionGroup;
import com.velleria.java.tool.imageprocessor.actions.Job;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import org.im4java.process.ProcessStarter;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ScriptParserTest {
	@TempDir
	Path dir;

	@Test
	void propertiesAreLowerCasedAndALaterOneWins() throws Exception {
		// The commented line is skipped, keys and values are trimmed and lower-cased, and a later
		// src.dir replaces an earlier one; in "dst.dir=/Out = ignored" the part after the second =
		// is dropped, leaving /out.
		Job job = parse("# Src.Dir = /commented",
			"  Src.Dir = /Art/First  ",
			"dst.dir=/Out = ignored",
			"src.dir = /art/second");
		assertEquals("/art/second", job.getSourceDir());
		assertEquals("/out", job.getDestDir());
	}

	@Test
	void resizeLinesJoinTheLastOpenedGroup() throws Exception {
		// A resize line after a closing brace still joins the last opened group, icons, so the
		// counts are 2, 0, 1; the unclosed tiles block is accepted too.
		Job job = parse("icons {",
			"a.png > b.png (1, 2)",
			"}",
			"c.png > d.png (3, 4)",
			"empty {",
			"}",
			"tiles {",
			"e.png > f.png (5, 6)");
		List<ActionGroup> groups = job.getActions();
		assertEquals(3, groups.size());
		assertEquals(Arrays.asList(2, 0, 1), Arrays.asList(groups.get(0).getChildren().size(),
			groups.get(1).getChildren().size(), groups.get(2).getChildren().size()));
	}

	@Test
	void aResizeLineGivesGmTheLowerCasedNamesAndTheSizeInsideTheBrackets() throws Exception {
		// A gm that only writes down its arguments.
		Path gm = dir.resolve("bin/gm");
		Files.createDirectories(gm.getParent());
		// The script appends all its arguments as one line to gm.log, so each gm call leaves one
		// line.
		Files.write(gm, ("#!/bin/sh\necho \"$@\" >> " + dir + "/gm.log\n").getBytes("UTF-8"));
		gm.toFile().setExecutable(true);
		// Both are global settings, so they stay in place for whatever runs later in the same JVM.
		ProcessStarter.setGlobalSearchPath(gm.getParent().toString());
		Gdx.files = new HeadlessFiles();

		parse("src.dir = " + dir + "/art",
			"dst.dir = " + dir + "/out",
			"UI {",
			"  Button.PNG > UI/Button-Small.png (128, 64) 2x").execute();
		// One convert call: names lower-cased, 128x64 given both as -size and -resize, and the
		// trailing 2x does not appear; the ui folder under out is created.
		assertEquals(Arrays.asList("convert -size 128x64 " + dir + "/art/button.png -resize 128x64 " + dir + "/out/ui/button-small.png"),
			Files.readAllLines(dir.resolve("gm.log")));
		assertTrue(Files.isDirectory(dir.resolve("out/ui")));
	}

	@Test
	void aResizeLineWithoutASizeIsRejected() throws Exception {
		// Without a bracketed size the number parse fails during parse(), before any Job exists.
		assertThrows(NumberFormatException.class, () -> parse("icons {", "a.png > b.png"));
	}

	private Job parse(String... lines) throws Exception {
		Path script = dir.resolve("script.txt");
		Files.write(script, Arrays.asList(lines));
		return new ScriptParser(script.toString()).parse();
	}
}
