/*
 * Loads a two-file table archive and serves random-access reads into it. The index file gives the
 * archive size, thirteen tables of base offsets with per-entry relative offsets, and one more
 * short. The archive itself is read fully into memory. Every seek resets the in-memory stream to
 * position zero and skips to base plus entry offset, so callers read a record through getStream
 * right after seeking. The tables must be read before the archive, because the archive buffer is
 * sized from the index.
 */
package com.velleria.lib.map.io;

import com.badlogic.gdx.Gdx;
import com.velleria.lib.core.BgoHeader;
import com.velleria.lib.core.Utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public final class BgoReader {
	/**
	 * In-memory archive stream, marked at position 0 so each seek starts from the beginning; null
	 * after close.
	 */
	private DataInputStream stream;
	private int[] tableOffsets;
	/**
	 * Per table, each entry's offset relative to that table's base in tableOffsets.
	 */
	private int[][] tableIndexes;
	private int totalSize;
	private BgoHeader header;
	private int dataOffset;

	public BgoReader (String indexPath, String archivePath) {
		try {
			// Must run first: it sets totalSize, which sizes the archive buffer below.
			readTables(indexPath);
			// load Model/Texture-resource-archive
			{
				// Reads until totalSize bytes or the end of the file. A shorter file is only logged,
				// and the unread tail stays zero.
				byte archive[] = new byte[totalSize];
				BufferedInputStream byteStream = new BufferedInputStream(
						Gdx.app.getFiles().internal(archivePath).read());
				int readBytes = byteStream.readNBytes(archive, 0, totalSize);
				byteStream.close();
				if (readBytes != totalSize)
					Utils.logTag("BGOReader: MOT-buffer partially read");
				stream = new DataInputStream(new ByteArrayInputStream(archive));
				// The header is the archive's first three shorts.
				header = new BgoHeader(stream.readShort(),
								stream.readShort(), stream.readShort());
				// A fresh ByteArrayInputStream has its mark at position 0, so reset returns there.
				// The mark set next keeps that origin for seekTo, and ByteArrayInputStream ignores
				// its limit.
				stream.reset();
				stream.mark(Integer.MAX_VALUE);
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Scans table 1 in order, skipping each record's leading short and comparing its UTF name. On
	 * a match the stream is left at the start of that record, so the caller reads the short and
	 * name again. With no match, or an empty table, seekTo gets -1 and throws IOException.
	 */
	public final void seekByName (String str) throws IOException {
		final int type = 1;
		int targetOffset = -1;
		for (int i = 0, count = tableIndexes[type].length; i < count; ++i) {
			seekTo(tableOffsets[type] + tableIndexes[type][i]);
			stream.readShort();
			if (stream.readUTF().equals(str)) {
				targetOffset = tableOffsets[type] + tableIndexes[type][i];
				break;
			}
		}
		seekTo(targetOffset);
	}

	public final void seekTable1Entry (short entry) throws IOException {
		// The offset is absolute in the archive: table base plus entry offset. An entry outside
		// the table throws ArrayIndexOutOfBoundsException.
		seekTo(entryOffset((short) 1, entry));
	}

	public final void seekTable2Entry (short entry) throws IOException {
		seekTo(entryOffset((short) 2, entry));
	}

	public final void seekTable7Entry (short entry) throws IOException {
		seekTo(entryOffset((short) 7, entry));
	}

	public final void seekTable6Entry (short entry) throws IOException {
		seekTo(entryOffset((short) 6, entry));
	}

	public final void seekTable3Entry (short entry) throws IOException {
		seekTo(entryOffset((short) 3, entry));
	}

	public final void seekTable5Entry (short entry) throws IOException {
		seekTo(entryOffset((short) 5, entry));
	}

	public final void seekTable8Entry (short entry) throws IOException {
		seekTo(entryOffset((short) 8, entry));
	}

	public final void seekTable9Entry (short entry) throws IOException {
		seekTo(entryOffset((short) 9, entry));
	}

	public final void seekTable11Entry (short entry) throws IOException {
		seekTo(entryOffset((short) 11, entry));
	}

	public final void seekTable12Entry (short entry) throws IOException {
		seekTo(entryOffset((short) 12, entry));
	}

	public final int countTable1 () { return tableIndexes[1].length; }

	public final int countTable2 () { return tableIndexes[2].length; }

	public final int countTable3 () { return tableIndexes[3].length; }

	public final int countTable4 () { return tableIndexes[4].length; }

	public final int countTable5 () { return tableIndexes[5].length; }

	public final int countTable6 () { return tableIndexes[6].length; }

	public final int countTable7 () { return tableIndexes[7].length; }

	public final int countTable8 () { return tableIndexes[8].length; }

	public final int countTable9 () { return tableIndexes[9].length; }

	public final int countTable10 () { return tableIndexes[10].length; }

	public final int countTable11 () { return tableIndexes[11].length; }

	public final int countTable12 () { return tableIndexes[12].length; }

	public final int getDataOffset () { return dataOffset; }

	public final BgoHeader getHeader () { return header; }

	/**
	 * Drops the stream and tables; any seek or count after this fails with NullPointerException.
	 */
	public final void close () {
		closeStream();
		tableOffsets = null;
		if (this.tableIndexes != null) {
			for (int i = 0; i < this.tableIndexes.length; ++i)
				this.tableIndexes[i] = null;
		}
		tableIndexes = null;
	}
	
	private void seekTo (int offset) throws IOException {
		if (offset == -1)
			throw new IOException("MOT Address == -1");
		stream.reset();
		// On a ByteArrayInputStream, skip stops at the end of the data, so an offset beyond it
		// leaves the following reads to throw EOFException.
		stream.skip(offset);
	}

	private void readTables (String indexPath) {
		try {
			stream = new DataInputStream(new BufferedInputStream(
							Gdx.app.getFiles().internal(indexPath).read()));
			// Index layout: an int archive size, then for each of the 13 tables an int base
			// offset, a short entry count and that many ints, then one short.
			totalSize = stream.readInt();
			tableOffsets = new int[13];
			tableIndexes = new int[tableOffsets.length][];
			for (int i = 0; i < tableOffsets.length; ++i) {
				tableOffsets[i] = stream.readInt();
				tableIndexes[i] = Utils.readInts((int)stream.readShort(), stream);
			}
			// The short is sign-extended into the int field.
			dataOffset = stream.readShort();
			closeStream();
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	private int entryOffset (short table, short entry) {
		return tableOffsets[table] + tableIndexes[table][entry];
	}

	private void closeStream () {
		try {
			if (this.stream != null)
				this.stream.close();
		} catch (Exception e) {
		} finally {
			this.stream = null;
		}
	}

  /**
   * Returns the shared stream that every seek repositions, or null once closed.
   */
  public final DataInputStream getStream() {
	  return this.stream;
  }

	// rethrows checked exceptions without declaring them
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at each call, so callers need no throws clause. The
		// declared return type only lets them write throw sneakyThrow(...), since the method never
		// returns.
		throw (T) thrown;
	}
}
