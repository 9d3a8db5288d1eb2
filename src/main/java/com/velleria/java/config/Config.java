/*
 * Wraps a java.util.Properties table loaded from a file, with lookups that never return null and a
 * save back to disk. A key read through getValue but not present is added with an empty value, and
 * hasValue treats an empty value as absent.
 */
package com.velleria.java.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class Config {

    private Properties properties = new Properties();    

    public Config(){
    }

    /**
     * Any IOException from opening or reading the file reaches the caller. The stream is closed
     * either way, and errors from closing are ignored.
     */
    public Config(String path) throws IOException {
        this();
        InputStream inStream = null;
        try {
            properties.clear();
            inStream = new FileInputStream(new File(path));
            properties.load(inStream);
        } catch (IOException ex){
            throw ex;
        } finally {
            try {
                inStream.close();
            } catch (Exception ex){
            }
        }
    }

    public final String getValue(String key){
        try {
            String value = (String) properties.get(key);
            if (value != null){
                return value;
            } else {
                throw new NumberFormatException();
            }
        } catch (Exception ex){
            // This is reached for a missing key or a value that fails the String cast. The key is
            // stored as an empty string, so hasValue then reports false and a later save writes
            // the key out.
            setValue(key, "");
            return "";
        }
    }

    public final void setValue(String key, String value) {
        properties.setProperty(key, value);
    }

    public final boolean hasValue(String key){
        Object value = properties.get(key);
        if (value instanceof String){
            if (((String) value).length() == 0){
                return false;
            } else {
                return true;
            }
        } else if (value != null){
            return true;
        } else {
            return false;
        }
    }

    public final void save(String filename) throws IOException {
        properties.store(new FileOutputStream(filename), null);
    }
}
