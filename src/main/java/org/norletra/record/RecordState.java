package org.norletra.record;

/**
 * State of a recorder: READY after prepare, RECORDING after start, STOPPED after stop, ERROR when
 * the microphone could not be opened.
 */
public enum RecordState {
    INITIALIZING,
    READY,
    RECORDING,
    STOPPED,
    ERROR
}
