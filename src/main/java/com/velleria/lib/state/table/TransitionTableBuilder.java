package com.velleria.lib.state.table;

import java.util.ArrayList;
import java.util.Iterator;

/** Collects rules and builds the transition table. */
public final class TransitionTableBuilder {

  // singleton
  private static ArrayList pending = new ArrayList(); // holds raw rules temporarily 
  /**
   * Static, so every call to build replaces the map shared by all callers.
   */
  private static TransitionTable map;	// holds the current map of rules
	
  private static TransitionTableBuilder instance;

  public static TransitionTableBuilder getInstance() {
    if (instance == null) instance = new TransitionTableBuilder();
    return instance;
  }

  /** This is just syntactic sugar for: <code>addRule((short) 0, (short) 2, code);</code>. */
  public final void addUnaryRule(short code) {
    // Rule from state 0 to code on input 2.
    pending.add(new TransitionRule(this, TransitionTable.LAYER, (short) 0, (short) 2, code));
  }

  public final void addWildcardRule(short from, short to) {
    pending.add(new TransitionRule(this, TransitionTable.LAYER, from, TransitionTable.TAIL, to));
  }

  public final void addRule(short from, short input, short to) {
    pending.add(new TransitionRule(this, TransitionTable.LAYER, from, input, to));
  }

  /** If any rules added so far, it builds the map and returns it, otherwise returns null. */
  public final TransitionTable build() {
    // Returns null when nothing is pending. Pending is cleared below, so the next build starts
    // fresh.
    if (pending.size()==0) return null;
    map = new TransitionTable(countStates(pending));
    Iterator i = pending.iterator();
    while (i.hasNext()) {
      TransitionRule r = (TransitionRule) i.next();
      // TransitionRule always stores kind as LAYER, so only the first case is taken.
      switch (r.kind) {
      case 0: map.addRule(r.arg1, r.arg2, r.arg3); break;
      case 1: map.addStackRule(r.arg1, r.arg2, r.arg3); break;
      case 2: map.addTerminalRule(r.arg1, r.arg2); break;
      }
    }

    pending.clear();
    map.build();
    return map;
  }

  private static int countStates(ArrayList rules) {
    short max = -1;
    Iterator i = rules.iterator();
    while (i.hasNext()) {
      TransitionRule r = (TransitionRule) i.next();
      if (r.arg1 > max) max = r.arg1;
      if (r.arg3 > max) max = r.arg3;
    }

    // Highest state plus one, for example states 0 to 4 give a size of 5. Inputs are not counted.
    return max + 1;
  }
}
