/*
 * Declares an empty public class in the engine package with no members.
 */
package org.norletra.engine;

public class Placeholder {
}
