/*
 * Declares an empty public class with no fields or methods.
 */
package net.sourceforge.gallarel.wxapi.reserved;

public class ReservedHolder {
}
