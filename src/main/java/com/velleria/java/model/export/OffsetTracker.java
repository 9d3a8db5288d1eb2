/*
 * Records stream positions in a first-in, first-out queue: beginSection adds the absolute offset,
 * endSection adds the distance from the latest begin. popSectionSize consumes entries in insertion
 * order, and on an empty queue ArrayList.remove(0) throws.
 */
package com.velleria.java.model.export;

import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;

public final class OffsetTracker {
  private final DataOutputStream output;
  private int startOffset, sectionSize;
  private List sizes;
  private int endOffset;


  public OffsetTracker(DataOutputStream output) {
    this.output = output;
    sizes = new ArrayList();
  }

  public final void beginSection() {
    startOffset = output.size();
    sizes.add(startOffset);
  }

  public final void endSection() {
    sectionSize = output.size() - startOffset;
    sizes.add(sectionSize);
  }

  public final void finish() {
    endOffset = output.size();
  }

  public final int popSectionSize() {
    Integer size = (Integer) sizes.remove(0);
    return size == null ? -1 : size;
  }

  public final int getEndOffset() {
    return endOffset;
  }
}
