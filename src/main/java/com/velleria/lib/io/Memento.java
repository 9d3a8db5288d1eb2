/*
 * Pairs a write to a data stream with a read that returns a rebuilt object.
 */
package com.velleria.lib.io;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public interface Memento {

    void write(DataOutputStream out) throws IOException;

    Object read(DataInputStream in) throws IOException;
}
