/*
 * String state values "0" and "1" for event fields.
 */
package org.norletra.analytics.codes;

public class StateValues {
    public static final String valueZero = "0";
    public static final String valueOne = "1";

}
