package com.velleria.java.tool.bgotool.main;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads BGOTool's output with the field order and types of the engine's reader (lib/map/io
 * BgoReader and MapLoader, engine notes §4), one line of text per record. Every record must end
 * where the next one starts, so a field the writer and the engine see differently shows.
 */
final class EngineLayout {
	static final String[] TABLES = { "header", "stage", "fog", "light", "group", "node", "material", "texture", "ipo", "path",
		"armature", "emitter", "camera" };

	final int[] base = new int[13];
	final int[][] entries = new int[13][];
	final short header[] = new short[3];
	final int meshCount;
	private final byte[] models;
	private final Path root;
	private DataInputStream in;

	EngineLayout(Path root) throws IOException {
		this.root = root;
		DataInputStream index = open(Files.readAllBytes(root.resolve("tables/bgo")));
		int totalSize = index.readInt();
		for (int t = 0; t < 13; t++) {
			base[t] = index.readInt();
			entries[t] = new int[index.readShort()];
			for (int e = 0; e < entries[t].length; e++)
				entries[t][e] = index.readInt();
		}
		meshCount = index.readShort();
		assertEquals(-1, index.read(), "index fully read");
		models = Files.readAllBytes(root.resolve("tables/models"));
		assertEquals(totalSize, models.length, "archive size in the index");
		in = open(models);
		for (int k = 0; k < 3; k++)
			header[k] = in.readShort();
	}

	/** All records of a table, each checked to end where the next record (or table) starts. */
	List<String> table(int t) throws IOException {
		List<String> lines = new ArrayList<>();
		for (int e = 0; e < entries[t].length; e++) {
			// groups and armatures: the engine only counts them
			if (t == 4 || t == 10) continue;
			int start = base[t] + entries[t][e];
			in = open(models);
			in.skip(start);
			lines.add(record(t, e));
			int end = e + 1 < entries[t].length ? base[t] + entries[t][e + 1] : t < 12 ? base[t + 1] : models.length;
			assertEquals(end - start, models.length - start - in.available(), TABLES[t] + " " + e + " length");
		}
		return lines;
	}

	String mesh(int id) throws IOException {
		in = open(Files.readAllBytes(root.resolve("meshes/" + id)));
		String line = in.readShort() + " " + in.readUTF();
		if (in.readBoolean()) return line + " md5";
		line += " dynamic=" + in.readBoolean() + " shape=" + in.readShort() + " bounds=" + vecs(in.readShort());
		short layout = in.readShort();
		short vertices = in.readShort(), triangles = in.readShort();
		line += " layout=" + layout + " vertices=" + floats(vertices * (6 + 2 * layout)) + " triangles=" + shorts(triangles * 3);
		assertEquals(-1, in.read(), "mesh " + id + " fully read");
		return line;
	}

	private String record(int t, int e) throws IOException {
		switch (t) {
		case 1:
			String stage = in.readShort() + " " + in.readUTF() + " camera=" + in.readShort() + " frames=" + in.readFloat() + ".."
				+ in.readFloat() + " fog=" + in.readShort() + " cameras=" + shorts(in.readShort());
			short grids = in.readShort();
			for (int g = 0; g < grids; g++) {
				stage += " grid" + g + "{" + vec() + vec() + " fallback=" + indexSet();
				short w = in.readShort(), h = in.readShort(), d = in.readShort();
				stage += " " + w + "x" + h + "x" + d;
				for (int c = 0; c < w * h * d; c++)
					stage += " " + indexSet();
				stage += "}";
			}
			stage += " paths=" + shorts(in.readShort());
			short steps = in.readShort();
			for (int s = 0; s < steps; s++)
				stage += " step{" + in.readShort() + " " + in.readShort() + " " + in.readUTF() + " state=" + in.readShort() + " stage="
					+ in.readShort() + " camera=" + in.readShort() + " " + floats(5) + "}";
			return stage;
		case 2:
			return in.readShort() + " " + in.readUTF() + " gravity=" + in.readFloat() + " ambient=" + vec() + " clear=" + vec()
				+ " fog=" + in.readFloat() + "," + in.readFloat();
		case 3:
			return in.readShort() + " " + in.readUTF() + " pos=" + vec() + " dir=" + vec() + " color=" + vec() + " type="
				+ in.readShort() + " " + floats(3) + " attenuation=" + in.readShort() + " " + floats(3);
		case 5:
			if (e == 0) return "root children=" + shorts(in.readShort());
			String node = in.readShort() + " " + in.readUTF() + " parent=" + in.readShort() + " children=" + shorts(in.readShort());
			short mesh = in.readShort();
			node += " mesh=" + mesh + " ipo=" + in.readShort() + " pos=" + vec() + " rot=" + vec();
			if (mesh != -1)
				node += " scale=" + vec() + " materials=" + shorts(in.readShort()) + " physics=" + in.readShort();
			return node;
		case 6:
			String material = in.readShort() + " " + in.readUTF();
			short n = in.readShort();
			material += " textures=" + shorts(n) + " blends=" + shorts(n) + " mix=" + floats(n) + " alpha=[";
			for (int s = 0; s < n; s++)
				material += in.readBoolean() + (s + 1 < n ? ", " : "]");
			for (int s = 0; s < n; s++)
				material += " offset=" + (in.readBoolean() ? vec() : "-");
			for (int s = 0; s < n; s++)
				material += " scale=" + (in.readBoolean() ? vec() : "-");
			return material + " diffuse=" + floats(4) + " specular=" + vec() + " " + floats(5);
		case 7:
			return in.readShort() + " " + in.readUTF() + " " + in.readUTF();
		case 8:
			String ipo = in.readShort() + " " + in.readUTF() + " loop=" + in.readBoolean();
			short curves = in.readShort();
			for (int c = 0; c < curves; c++) {
				ipo += " channel" + in.readShort() + "{";
				short keys = in.readShort();
				for (int k = 0; k < keys; k++)
					ipo += in.readShort() + ":" + in.readFloat() + (k + 1 < keys ? " " : "");
				ipo += "}";
			}
			return ipo;
		case 9:
			return in.readShort() + " " + in.readUTF() + " length=" + in.readFloat() + " loop=" + in.readBoolean() + " "
				+ vecs(in.readShort());
		case 11:
			return in.readShort() + " " + in.readUTF() + " parent=" + in.readShort() + " pos=" + vec() + " dir=" + vec() + " scale="
				+ in.readFloat() + " " + in.readUTF() + " autoFree=" + in.readBoolean();
		case 12:
			return in.readShort() + " " + in.readUTF() + " type=" + in.readShort() + " pos=" + vec() + " rot=" + vec() + " "
				+ floats(3) + " ipo=" + in.readShort();
		}
		throw new IllegalArgumentException(TABLES[t]);
	}

	private String indexSet() throws IOException {
		if (!in.readBoolean()) return "-";
		return "[" + shorts(in.readShort()) + shorts(in.readShort()) + shorts(in.readShort()) + " " + in.readShort() + "/"
			+ in.readShort() + "]";
	}

	private String shorts(int n) throws IOException {
		short[] values = new short[n];
		for (int k = 0; k < n; k++)
			values[k] = in.readShort();
		return Arrays.toString(values);
	}

	private String floats(int n) throws IOException {
		float[] values = new float[n];
		for (int k = 0; k < n; k++)
			values[k] = in.readFloat();
		return Arrays.toString(values);
	}

	private String vec() throws IOException {
		return floats(3);
	}

	private String vecs(int n) throws IOException {
		String text = "";
		for (int k = 0; k < n; k++)
			text += vec();
		return text;
	}

	private static DataInputStream open(byte[] bytes) {
		return new DataInputStream(new ByteArrayInputStream(bytes));
	}
}
