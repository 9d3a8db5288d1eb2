/*
 * Sends the encoder's primitive writes to a DataOutputStream in big-endian form. Each put method
 * catches IOException and keeps only the first one, so writing continues after a failure and the
 * caller checks once through rethrowError.
 */
package com.velleria.java.model.export;

import com.velleria.java.files.FileUtils;

import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class StreamWriter extends ModelEncoder {
  protected DataOutputStream stream;
  private Exception error;


  public StreamWriter(String fileName) throws FileNotFoundException {
    this.stream = FileUtils.openDataOutput(fileName);
  }

  // rethrows the first recorded error unchanged, even when it is a checked exception
  public final void rethrowError() {
    if (error != null) {
      StreamWriter.<RuntimeException>sneakyThrow(error);
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> void sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }


  protected final void putBoolean(boolean value) {
    try {
      stream.writeBoolean(value);
    } catch (IOException e) {
      recordError(e);
    }
  }

  protected final void putString(String value) {
    try {
      // writeUTF prefixes the modified UTF-8 bytes with a two-byte length.
      stream.writeUTF(value);
    } catch (IOException e) {
      recordError(e);
    }
  }

  protected final void putShort(int value) {
    try {
      // Values from Short.MAX_VALUE upward throw a RuntimeException, which the IOException catch
      // below does not take; 40000 gives the message short conversion overflow 40000 -> -25536.
      if (value >= Short.MAX_VALUE) {
        throw new RuntimeException("short conversion overflow " + value + " -> " + (short) value);
      }

      stream.writeShort(value);
    } catch (IOException e) {
      recordError(e);
    }
  }

  protected final void putInt(int value) {
    try {
      stream.writeInt(value);
    } catch (IOException e) {
      recordError(e);
    }
  }

  protected final void putFloat(float value) {
    try {
      stream.writeFloat(value);
    } catch (IOException e) {
      recordError(e);
    }
  }

  protected final void putBytes(byte[] value) {
    try {
      stream.write(value);
    } catch (IOException e) {
      recordError(e);
    }
  }

  protected final void recordError(Exception error) {
    if (this.error == null) {
      this.error = error;
    }
  }

  public final void close() {
    try {
      // Close failures are recorded the same way as write failures.
      stream.close();
    } catch (IOException e) {
      recordError(e);
    }
  }
}
