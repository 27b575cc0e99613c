/*
 * Declares an empty public class in this package, with no fields or methods.
 */
package org.norletra.extra;

public class Placeholder {
}
