package org.norletra.stub;

/**
 * Posted on RxBus when an optimized recording has been saved, so RecordOptimizeActivity reloads
 * its list. Declares no fields or methods, so it carries only its type.
 */
public class RecordOptimizeAddedEvent {
}
