/*
 * valueTwo and valueTwoAlias are equal, so comparisons cannot tell them apart.
 */
package org.norletra.analytics.codes;

public class TypeValues {
    public static final String valueOne = "1";
    public static final String valueTwo = "2";
    public static final String valueTwoAlias = "2";

}
