/*
 * Holds named key-value settings that Serializer saves to, and loads from, a file whose path is
 * the data directory plus the name. put and clear mark the map dirty, and flush saves only when it
 * is dirty; write, reached through Serializer.save, clears the flag. reload loads a fresh
 * Preferences from the same file and copies its name and values into this one.
 */
package com.velleria.lib.io;

import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.ObjectMap;
import com.velleria.lib.app.Game;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Iterator;

public final class Preferences implements Disposable, Memento, Iterable {

    private ObjectMap values;
    private String name;
    private boolean dirty;

    public Preferences() {
        this(null);
    }

    public Preferences(String name) {
        this.name = name;
        this.values = new ObjectMap();
        dirty = false;
    }

    public final String getName() { return name; }

    public final boolean isEmpty() { return values.size == 0; }

    /**
     * A missing key gives null, and unboxing the cast result throws NullPointerException; getInt
     * behaves the same way.
     */
    public final boolean getBoolean(String key) { return (Boolean) values.get(key); }

    public final String getString(String key) { return (String) values.get(key); }

    public final int getInt(String key) { return (Integer) values.get(key); }

    public final Object getObject(String key) { return values.get(key); }

    public final void putObject(String key, Object value) {
        dirty = true;
        values.put(key, value);
    }

    public final void putInt(String key, int value) {
        dirty = true;
        values.put(key, value);
    }

    public final void flush() {
        if (dirty) {
            Serializer.save(fullPath(), this);
        }
    }

    public final void reload() {
        // Serializer.load builds the object through the public no-argument constructor and then
        // read, so the file must hold a Preferences value, otherwise the cast fails.
        Preferences p = (Preferences) Serializer.load(fullPath());
        dirty = false;
        name = p.name;
        values.clear();
        values.putAll(p.values);
    }

    public final void clear() {
        dirty = true;
        values.clear();
    }

    private String fullPath() { return Game.storage.getDataDirectory() + name; }

    @Override
    public final Iterator iterator() {
        return values.entries();
    }

    @Override
    public final void dispose() {
        clear();
        dirty = false;
    }

    @Override
    public final void write(final DataOutputStream out) {
        try {
            // Written whole even when unchanged, as inside another Preferences, since read expects
            // the name and values.
            out.writeUTF(name);
            out.writeInt(values.size);
            for (Iterator it = values.keys().iterator(); it.hasNext(); ) {
                String key = (String) it.next();
                out.writeUTF(key);
                // Each value goes through Serializer.writeValue, which accepts only String,
                // Boolean, Integer, Short, Float or a Memento and throws IllegalArgumentException
                // for any other type.
                Serializer.writeValue(out, values.get(key));
            }
            dirty = false;
        } catch (Exception ex) {
            throw sneakyThrow(ex);
        }
    }

    @Override
    public final Object read(final DataInputStream in) {
        Preferences p;
        try {
            p = new Preferences();
            p.clear();
            p.name = in.readUTF();
            int n = in.readInt();
            for (int i = 0; i < n; i++) { p.putObject(in.readUTF(), Serializer.readValue(in)); }
            // putObject set dirty while the map was filled, so the flag is cleared here to mark
            // the loaded copy as saved.
            p.dirty = false;
            return p;
        } catch (Exception ex) {
            throw sneakyThrow(ex);
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
