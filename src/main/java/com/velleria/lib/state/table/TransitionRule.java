package com.velleria.lib.state.table;

/** Packed rule, kept until the map is built. */
final class TransitionRule {
  final short kind;  // always 0
  final short arg1, arg2, arg3;

  public TransitionRule(TransitionTableBuilder tableBuilder, short kind, short arg1, short arg2, short arg3) {
    // The kind and builder arguments are not kept.
    this.kind = TransitionTable.LAYER;
    this.arg1 = arg1;         // current
    this.arg2 = arg2;       // input
    this.arg3 = arg3;         // next
  }
}
