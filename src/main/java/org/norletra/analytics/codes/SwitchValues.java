/*
 * String switch values "1" and "2" for event fields.
 */
package org.norletra.analytics.codes;

public class SwitchValues {
    public static final String valueOne = "1";
    public static final String valueTwo = "2";

}
