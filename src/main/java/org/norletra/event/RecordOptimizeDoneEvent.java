package org.norletra.event;

/**
 * Posted on RxBus when a background noise-suppression run has finished; BaseActivity then offers
 * to open the record-optimize screen.
 */
public class RecordOptimizeDoneEvent {
}
