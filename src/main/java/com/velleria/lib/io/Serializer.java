/*
 * Writes single values to data streams and files with a short type tag in front, and reads them
 * back by that tag. save opens an external file, creating it when absent, and writes one value;
 * load reads one value from an existing file. A Memento value carries its class name, so readValue
 * can create an instance and let its read method rebuild the object. This also lets a Memento sit
 * inside another, such as a HighScores stored in a Preferences. Every checked exception is
 * rethrown unchecked through sneakyThrow.
 */
package com.velleria.lib.io;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class Serializer {

    /**
     * Cached values() array, indexed by the tag read from the stream.
     */
    private static final ValueType[] VALUE_TYPES = ValueType.values();

    public static void writeValue(final DataOutputStream out, final Object value) {
        try {
            // Memento is tested first, so any Memento is stored with its class name. Example:
            // writing the Integer 7 gives the short tag 1 followed by the int 7, six bytes in all.
            if (value instanceof Memento) {
                out.writeShort(ValueType.Mememto.ordinal());
                final Memento m = (Memento) value;
                out.writeUTF(m.getClass().getName());
                m.write(out);
            } else if (value instanceof String) {
                out.writeShort(ValueType.String.ordinal());
                out.writeUTF((String) value);
            } else if (value instanceof Boolean) {
                out.writeShort(ValueType.Boolean.ordinal());
                out.writeBoolean((Boolean) value);
            } else if (value instanceof Integer) {
                out.writeShort(ValueType.Integer.ordinal());
                out.writeInt((Integer) value);
            } else if (value instanceof Short) {
                out.writeShort(ValueType.Short.ordinal());
                out.writeShort((Short) value);
            } else if (value instanceof Float) {
                out.writeShort(ValueType.Float.ordinal());
                out.writeFloat((Float) value);
            } else {
                throw new IllegalArgumentException("write: unknown type for " + value);
            }
        } catch (Exception ex) {
            throw sneakyThrow(ex);
        }
    }

    public static Object readValue(final DataInputStream in) {
        try {
            // The tag is the enum ordinal, so reordering ValueType changes the file format; a tag
            // beyond the enum throws ArrayIndexOutOfBoundsException.
            switch (VALUE_TYPES[in.readShort()]) {
                case String:
                    return in.readUTF();
                case Integer:
                    return in.readInt();
                case Short:
                    return in.readShort();
                case Float:
                    return in.readFloat();
                case Boolean:
                    return in.readBoolean();
                case Mememto:
                    String name = in.readUTF();
                    final Class<?> type = Class.forName(name, false, Serializer.class.getClassLoader());
                    if (!Memento.class.isAssignableFrom(type)) {
                        throw new IllegalArgumentException("read: unknown type " + name);
                    }
                    // newInstance needs a public no-argument constructor; this instance only
                    // serves to call read, which returns the rebuilt object.
                    final Memento m = (Memento) type.newInstance();
                    return m.read(in);
                default:
                    throw new IllegalArgumentException("read: unknown type");
            }
        } catch (Exception ex) {
            throw sneakyThrow(ex);
        }
    }

    public static void save(final String name, final Object value) {
        DataOutputStream out = null;
        try {
            // write(false) replaces any earlier contents rather than appending.
            out = new DataOutputStream(openFile(name, true).write(false));
            writeValue(out, value);
        } catch (Exception ex) {
            throw sneakyThrow(ex);
        } finally {
            if (out != null) {
                try { out.close(); } catch (Exception ignore) {}
            }
        }
    }

    public static Object load(final String name) {
        DataInputStream in = null;
        try {
            in = new DataInputStream(openFile(name, false).read());
            return readValue(in);
        } catch (Exception ex) {
            throw sneakyThrow(ex);
        } finally {
            if (in != null) {
                try { in.close(); } catch (Exception ignore) {}
            }
        }
    }

    private static FileHandle openFile(final String name, boolean create) {
        try {
            final FileHandle file = Gdx.files.external(name);
            // Writes an empty file first when create is set and no file exists.
            if (create && !file.exists()) { file.write(false).close(); }
            return file;
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
