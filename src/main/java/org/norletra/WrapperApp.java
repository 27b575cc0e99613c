/*
 * Application subclass with no members; it adds nothing to Application.
 */
package org.norletra;

import android.app.Application;

public class WrapperApp extends Application {



}
