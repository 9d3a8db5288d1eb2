/*
 * Static helpers for the tools' file work: opening buffered data streams, reading a file into
 * memory, filtering text lines, creating folders, copying files and comparing modification times.
 * Checked IOExceptions from line reading are rethrown unchecked through sneakyThrow.
 */
package com.velleria.java.files;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FileUtils {

    private static Map cache = new HashMap();    

    /**
     * The stream is buffered, so the caller must flush or close it before the bytes reach the
     * file.
     */
    public static DataOutputStream openDataOutput(String filename) throws FileNotFoundException {
        return new DataOutputStream(
                new BufferedOutputStream(
                        new FileOutputStream(
                                new File(filename))));
    }

    /**
     * The suffix match is case-sensitive. A ".tga", ".tiff" or ".tif" name gets the new extension,
     * so "rock.tga" with ".png" gives "rock.png". Names ending in ".jpg" or ".png" come back
     * unchanged, and any other name gives null.
     */
    public static String replaceTextureExtension(String filename, String extension) {
        if (filename.endsWith(".tga")) {
            return filename.replace(".tga", extension);
        }
        if (filename.endsWith(".tiff")) {
            return filename.replace(".tiff", extension);
        }
        if (filename.endsWith(".tif")) {
            return filename.replace(".tif", extension);
        }
        if (filename.endsWith(".jpg")) {
            return filename;
        }
        if (filename.endsWith(".png")) {
            return filename;
        }
        return null;
    }

    public static String canonicalPath(String folder) throws IOException {
        try {
            return new File(folder).getCanonicalPath();
        } catch (IOException ex) {
            throw new IOException(ex.getMessage() + ": " + folder);
        }
    }

    /**
     * Reads up to size bytes of the file into memory and closes the file, so the returned stream
     * serves the data without holding the file open. Bytes past size are never read.
     */
    public static DataInputStream openDataInput(String filename, int size) throws IOException {
        byte[] data = new byte[size];
        DataInputStream fileInput = new DataInputStream(new BufferedInputStream(new FileInputStream(filename)));
        DataInputStream inputStream = new DataInputStream(new ByteArrayInputStream(data));
        try {
            fileInput.readFully(data);
        } catch (EOFException e) {
            // a shorter file leaves the rest of the buffer zeroed
        }
        fileInput.close();
        return inputStream;
    }

    /**
     * Returns each kept line as read, untrimmed. It drops blank lines and lines whose trimmed text
     * starts with any given prefix: with "#" excluded, "  # note" is dropped while "a # b" is
     * kept.
     */
    public static List readLinesExcluding(String filename, String... excludes){
        List lines = new ArrayList();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(new File(filename))));
            String line = null;
            while ((line = reader.readLine()) != null){
                if (!isExcluded(line, excludes)) {
                    lines.add(line);
                }
            }
            reader.close();
        } catch (IOException e){
            throw sneakyThrow(e);
        }
        return lines;
    }

    private static boolean isExcluded(String text, String[] excludes){
        text = text.trim();
        if (text.length() == 0){
            return true;
        }
        for (String filter: excludes){
            if (text.startsWith(filter)){
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing when the path already exists. With isFile set, only the parent folders are made
     * and the named file itself is not created.
     */
    public static void ensureDirectory(String pathName, boolean isFile){
        File file = new File(pathName);
        if (!file.exists()){
            if (isFile){
                file.getParentFile().mkdirs();
            } else {
                file.mkdirs();
            }
        }
    }

    public static void copyFiles(String targetDir, String... filenames) throws IOException {
        for (String filename: filenames){
            // Only the source's base name is kept, so "img/a.png" copied into "out" lands at
            // "out/a.png" and replaces any file already there.
            String targetFileName = targetDir + "/" + new File(filename).getName();
            FileInputStream IS = new FileInputStream(filename);
            FileChannel source = IS.getChannel();
            FileOutputStream OS = new FileOutputStream(targetFileName);
            FileChannel destination = OS.getChannel();
            destination.transferFrom(source, 0, source.size());
            // closing each stream also closes its channel
            IS.close();
            OS.close();
        }
    }

    public static boolean isNewer(String file1, String file2) throws IOException {
        long date1 = new File(file1).lastModified();
        long date2 = new File(file2).lastModified();
        // File.lastModified returns 0 for a missing file. That case is turned into an exception
        // here instead of being compared.
        if (date1 == 0 || date2 == 0) {
            throw new IOException();
        }
        // The test is strictly later, so equal times give false.
        return (date1 > date2) ? true : false;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
