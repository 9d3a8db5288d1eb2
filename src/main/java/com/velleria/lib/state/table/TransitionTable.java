package com.velleria.lib.state.table;

import java.util.ArrayList;

/** Stores state transition rules. Entries of a state change the flow to other state
 * if the transition matches the input symbol. If an entry doesn't match anything, 
 * input symbols are ignored.<br>
 * Supports stack rules for hierarchical state machines. */
public final class TransitionTable {

  private final int size;
  /**
   * Indexed by state number. The length of each rule array gives its kind: 1 is a return rule, 2 a
   * basic rule and 3 a stack rule.
   */
  private short[][][] layers;			// up to 3-dim: entries matched by state, and the active layer is represented by the "stack"
  private short[] stack;					// this stack is used to store the current layer to which return
  private int stackTop;
  private boolean hasStackRules;

  static final short TAIL = 9; // matches any input
  static final short TILDE = 7; // stack rule code
  static final short EPS = 8; // return rule code
  static final short LAYER = 0; // basic rule code
  /**
   * Static, so all maps share it. Each rule takes three items: input, code, next. It is emptied by
   * build and reset.
   */
  private static ArrayList[] entries;	// temporary storage of rule entries before building the actual map
  
  public TransitionTable(int size) {
    this.size = size;
  }

  /** Adds a new entry from a packed rule. */
  public final void addRule(short s, short input, short s2) {
    addEntry(s, input, s2, LAYER);
  }

  /** Adds a stack rule that jumps to <i>s2</i> and remembers <i>s</i> to return to. */
  public final void addStackRule(short s, short input, short s2) {
    addEntry(s, input, s2, TILDE);
  }

  /** Adds a rule that returns from a layer when receiving <i>input</i>. */
  public final void addTerminalRule(short s, short input) {
    addEntry(s, input, (short) -1, EPS);
  }

  /** Returns the next state for the given input, or the same state if no rule matches. */
  public final short translate(short state, short input) {
    // An input of 0 never changes the state.
    if (input==0) return state;

    // the rules stored under state 2 are tried first
    short[][] tiles = layers[2];
    // Needs a size of at least 3, otherwise indexing layer 2 throws.
    if (tiles != null)
      for (int i = 0; i < tiles.length; ++i) {
        switch (tiles[i].length) {
        case 1: // return rule: {input} (jump to return layer)
          // Pops the state pushed by the latest stack rule, so a stack rule must have fired first.
          if (tiles[i][0] == input) return stack[--stackTop];
          break;
        case 2: // basic rule: {input, next}
          // The first matching entry wins, so the order in which rules were added decides between
          // an exact input and TAIL.
          if (tiles[i][0] == input || tiles[i][0] == TAIL) return tiles[i][1];
          break;
        case 3: // stack rule: {input, next, 0}
          if (tiles[i][0] == input) {
            // The stack holds 10 states, so more than 10 nested stack rules without a return
            // overflow it.
            stack[stackTop++] = state;
            return tiles[i][1];
          }
        }
      }

    // try to match the current layer. If no tiles, return the same
    tiles = layers[state];
    if (tiles != null)
      for (int i = 0; i < tiles.length; ++i) {
        switch (tiles[i].length) {
        case 1: // return rule: {input} (jump to return layer)
          if (tiles[i][0] == input) return stack[--stackTop];
          break;
        case 2: // basic rule: {input, next}
          if (tiles[i][0] == input || tiles[i][0] == TAIL) return tiles[i][1];
          break;
        case 3: // stack rule: {input, next, 0}
          if (tiles[i][0] == input) {
            stack[stackTop++] = state;
            return tiles[i][1];
          }
        }
      }

    return state;
  }

  /** This method configures the map for use. It must be called after 
   * all rules are added. */
  public final void build() {
    // The stack is only allocated when at least one stack rule was added.
    if (hasStackRules) stack = new short[10];
    stackTop = 0;

    layers = new short[size][][];

    // build the state map by copying into arrays
    for (int i = 0; i < size; ++i) {
      // A state with no rules keeps a null layer, which translate treats as no match.
      if (entries[i] == null) continue;
      // Three list items per rule, for example 6 items give 2 rules.
      layers[i] = new short[entries[i].size() / 3][];
      for (int j = 0; j < layers[i].length; ++j) {
        // copy an entry: rule = {input, code, next}
        short us = ((Short) entries[i].get(j * 3)).shortValue();
        short code = ((Short) entries[i].get(j * 3 + 1)).shortValue();
        short them = ((Short) entries[i].get(j * 3 + 2)).shortValue();

        short[] rule = null;
        switch (code) {
        case LAYER: rule = new short[] {us, them}; break;
        case TILDE: rule = new short[] {us, them, 0}; break;
        case EPS: rule = new short[] {us}; break;
        }
        layers[i][j] = rule;
      }
    }

    // Rules added after this go into a fresh list for the next map.
    clearEntries();
  }

  private void addEntry(short s, short input, short s2, short rule) {
    // Sized by the first map that adds a rule, so state numbers must stay below that size.
    if (entries==null) entries = new ArrayList[size];
    if (entries[s] == null) entries[s] = new ArrayList();
    entries[s].add(Short.valueOf(input));
    entries[s].add(Short.valueOf(rule)); // 0 (basic), 7 (stack), 8 (return)
    entries[s].add(Short.valueOf(s2));
    if (rule == TILDE) hasStackRules = true;
  }

  public final void reset() {
    // After reset, build must run again before translate is used.
    if (stack != null) stack = null;
    stackTop = 0;
    if (layers != null) {
      for (int i = 0; i < layers.length; ++i) {
        if (layers[i] != null) {
          for (int j = 0; j < layers[i].length; ++j) {
            layers[i][j] = null; // short[]
          }
        }
        layers[i] = null; // short[][]
      }
      layers = null;
    }

    clearEntries();
  }

  private static void clearEntries() {
    if (entries != null) {
      for (ArrayList list : entries) {
        if (list != null) list.clear();
      }
    }
    entries = null;
  }
}
