package com.velleria.lib.state;

import com.velleria.lib.state.table.TransitionTable;

public final class StateMachine {
   /** transition table */
   private final TransitionTable table;

   /** states manager */
   private StateListener listener;

   /** state variables */
   private short state, nextState;

   /** the event queue */
   private final short[] events;
   /**
    * Set by enqueue so process can tell whether the listener queued an event inside onStateChange.
    */
   private boolean dispatched;
   private int eventCount;

   /**
    * initializes internal stuff
    * @param listener states manager
    */
   public StateMachine(StateListener listener, TransitionTable table) {
      this.listener = listener;
      this.table = table;
      // init variables
      state = 0;
      // initializes event processing
      events = new short[10];
      eventCount = 0;
      // the 1st event!
      eventCount++;
      // The queue starts holding event 2, so the first process call handles it.
      events[0] = 2;
   }

   /**
    * enqueues an event
    */
   public final void enqueue(short value) {
      // The queue holds at most 10 events. Extra ones are dropped with a console message.
      if (eventCount < events.length) {
         dispatched = true;
         events[eventCount++] = value;
      }
      else {
         System.out.println("events overflow");
      }
   }

   /**
    * FIFO event process
    */
   public final void process() {
      int i;

      if (eventCount > 0) {
         i = 0;
         // Events are handled in FIFO order. eventCount is re-read every pass, so events added
         // during the loop are handled in the same call.
         do {
            nextState = table.translate(state, events[i]);

            // The listener is told only when the table yields a different state.
            if (state != nextState) {
               // listener's response
               dispatched = false;
               listener.onStateChange(nextState);
               state = nextState;

               // listener enqueued nothing
               if (!dispatched && eventCount < events.length) {
                  // auto-send event 9
                  events[eventCount++] = 9;
               }
            }
         }
         while (++i < eventCount);

         // reset queue
         eventCount = 0;
      }
   }

   /**
    * The listener becomes null, so process must not change state afterwards.
    */
   public final void release() {
      listener = null;
      if (table != null) {
         table.reset();
      }
   }
}
