/*
 * Adds no state or behaviour to SettingsState; only the type differs.
 */
package org.norletra.bean;

public class BasicItem extends SettingsState {
}
