/*
 * Base for the section readers of the binary scene format. A subclass's readSection parses one
 * section from a DataInputStream and hands each parsed object to addItem. Shared helpers read
 * length-prefixed UTF-8 strings, vectors, int booleans and string maps, and the find methods
 * resolve names against lists filled by earlier readers. readItems returns this reader's own live
 * list, so callers copy the elements out with addAll.
 */
package com.velleria.java.tool.bgotool.loader;

import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BgoReader {

    /**
     * Static scratch space for readString, shared by every reader instance.
     */
    private static byte[] buffer = new byte[1024];
    private List items = new ArrayList();
    /**
     * The most recent item passed to addItem, which readLastItem returns.
     */
    private Object lastItem;

    public abstract void readSection(DataInputStream stream) throws IOException;

    public final List getItems(){
        return items;
    }

    public final void addItem(Object item){
        lastItem = item;
        items.add(item);
    }

    public final List readItems(DataInputStream stream) throws IOException {
        readSection(stream);
        return items;
    }

    public final Object readLastItem(DataInputStream stream) throws IOException {
        readSection(stream);
        return lastItem;
    }

    /**
     * A string is a signed 16-bit byte count followed by that many UTF-8 bytes. The count must fit
     * in the 1024-byte buffer.
     */
    protected static String readString(DataInputStream stream) throws IOException {
        short size = stream.readShort();
        stream.readFully(buffer, 0, size);
        return new String(buffer, 0, size, "UTF-8");
    }

    /**
     * These vector and quaternion readers rethrow IOException unchecked, so they can be called
     * inside constructor arguments. Components are read in argument order: x, y, then z and w
     * where present.
     */
    protected static Vector2 readVector2(DataInputStream stream){
        try {
            return new Vector2(stream.readFloat(), stream.readFloat());
        } catch (IOException ex){
            throw sneakyThrow(ex);
        }
    }

    protected static Vector3 readVector3(DataInputStream stream) {
        try {
            return new Vector3(stream.readFloat(), stream.readFloat(), stream.readFloat());
        } catch (IOException ex){
            throw sneakyThrow(ex);
        }
    }

    // always reads eight vectors, whatever size is passed
    protected final Vector3[] readVector3Array(DataInputStream stream, int arraySize){
        Vector3[] array = new Vector3[8];
        for (int i = 0; i < array.length; i++){
            array[i] = readVector3(stream);
        }
        return array;
    }

    /**
     * A boolean takes a full 4-byte int, and any non-zero value is true.
     */
    protected static boolean readBoolean(DataInputStream stream) throws IOException {
        return (stream.readInt() == 0) ? false : true;
    }

    protected static Quaternion readQuaternion(DataInputStream stream){
        try {
            return new Quaternion(stream.readFloat(), stream.readFloat(), stream.readFloat(), stream.readFloat());
        } catch (IOException ex){
            throw sneakyThrow(ex);
        }
    }

    /**
     * Reads an int count, then that many key/value string pairs. The key is read first because
     * arguments evaluate left to right. A count of zero or less reads nothing, and a repeated key
     * keeps its last value.
     */
    protected final Map readStringMap(DataInputStream stream, Map map) throws IOException {
        int totalEntries = stream.readInt();
        for (int i = 0; i < totalEntries; i++){
            map.put(readString(stream), readString(stream));
        }
        return map;
    }

    /**
     * Linear search by exact name that returns the first match. A null name or no match gives
     * null, and each element must be a SceneObject or the cast fails.
     */
    public static com.velleria.java.blend.model.SceneObject findObjectByName(List sourceList, String objectName) {
        if (objectName == null){
            return null;
        }
        for (Object o : sourceList) {
            com.velleria.java.blend.model.SceneObject item = (com.velleria.java.blend.model.SceneObject) o;
            if (item.getName().equals(objectName)) {
                return item;
            }
        }
        return null;
    }

    public static com.velleria.java.blend.model.Ipo findIpoByName(List nodes, String nodeName) {
        for (Object o : nodes) {
            com.velleria.java.blend.model.Ipo ipoNode = (com.velleria.java.blend.model.Ipo) o;
            if (ipoNode.getName().equals(nodeName)) {
                return ipoNode;
            }
        }
        return null;
    }

    protected static com.velleria.java.blend.model.Node findNodeByName(List compounds, String name) {
        if (name == null) {
            return null;
        }
        for (Object o : compounds) {
            com.velleria.java.blend.model.Node block = (com.velleria.java.blend.model.Node) o;
            if (block.getName().equals(name)) {
                return block;
            }
        }
        return null;
    }

    protected static com.velleria.java.blend.model.Camera findCameraByName(List assets, String assetName) {
        for (Object o : assets) {
            com.velleria.java.blend.model.Camera asset = (com.velleria.java.blend.model.Camera) o;
            if (asset.getName().equals(assetName)) {
                return asset;
            }
        }
        return null;
    }

    /**
     * Returns null instead of throwing when the stream ends or fails before the requested count is
     * filled.
     */
    protected static byte[] readBytes(DataInputStream stream, int bytes){
        byte[] buffer = new byte[bytes];
        try {
            stream.readFully(buffer);
        } catch (IOException ex){
            buffer = null;
        }
        return buffer;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
