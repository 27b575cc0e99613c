/*
 * Public-field holder; visible starts true and locked false, both boxed Booleans that may hold
 * null.
 */
package org.norletra.bean;

public class SettingsItem {

    public String name;

    public int index;

    public Boolean visible = true;

    //是否锁定
    public Boolean locked = false;

    public long createdAt;

    public String note;


}
