package org.norletra.stub;

/**
 * Declares no fields or methods, so it carries only its type.
 */
public class EmptyStubB {
}
