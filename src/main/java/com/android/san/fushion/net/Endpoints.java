/*
 * Holds one fixed API path string.
 */
package com.android.san.fushion.net;

public class Endpoints {

    public static final String API_PATH = "/wnbsq/api/1049";
}
