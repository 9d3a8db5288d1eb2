/*
 * Keeps at most capacity score entries sorted by ascending score, so the lowest is at index 0.
 * submit either updates an entry whose name matches ignoring case, or inserts a new one and evicts
 * the lowest when the table is full. write stores the count followed by name and score pairs, and
 * read rebuilds a new table by passing each pair to submit.
 */
package com.velleria.lib.io;

import com.badlogic.gdx.utils.Disposable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Collections;

public final class HighScores implements Disposable, Memento {

    private final int capacity;
    private ArrayList entries;

    public HighScores() {
        this(5);
    }

    public HighScores(final int capacity) {
        this.capacity = capacity;
        this.entries = new ArrayList();
    }

    /**
     * A matching name takes the new score even when it is lower, and the stored name takes the new
     * spelling.
     */
    public final boolean submit(String name, int score) {
        // an existing entry with the same name takes the new score
        for (Object o : entries) {
            ScoreEntry e = (ScoreEntry) o;
            if (e.name.equalsIgnoreCase(name)) {
                e.score = score;
                e.name = name;
                Collections.sort(entries);
                return true;
            }
        }

        ScoreEntry e = new ScoreEntry(name, score);
        if (entries.size() < capacity) {
            insert(e);
            return true;
        }

        // we are full - make sure our new score is bigger
        if (lowest().score < e.score) {
            entries.remove(0);
            insert(e);
            return true;
        }
        return false;
    }

    public final int size() { return entries.size(); }

    public final ArrayList getEntries() { return entries; }

    private ScoreEntry lowest() { return (ScoreEntry) entries.get(0); }

    public final boolean qualifies(int score) { return lowest().getScore() < score; }

    @Override
    public final Object read(DataInputStream in) {
        try {
            final int n = in.readInt();
            // The rebuilt table's capacity is the stored count, not this table's capacity.
            final HighScores s = new HighScores(n);
            for (int i = 0; i < n; i++) { s.submit(in.readUTF(), in.readInt()); }
            return s;
        } catch (Exception ex) {
            throw sneakyThrow(ex);
        }
    }

    @Override
    public final void write(DataOutputStream out) {
        try {
            out.writeInt(entries.size());
            for (Object o : entries) {
                final ScoreEntry e = (ScoreEntry) o;
                out.writeUTF(e.name);
                out.writeInt(e.score);
            }
        } catch (Exception ex) {
            throw sneakyThrow(ex);
        }
    }

    @Override
    public final void dispose() {
        if (entries != null) {
            for (Object o : entries) {
                ((ScoreEntry) o).name = null;
            }
            entries.clear();
            entries = null;
        }
    }

    private void insert(final ScoreEntry e) {
        entries.add(e);
        // Collections.sort is stable, so entries with equal scores keep their insertion order.
        Collections.sort(entries);
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
