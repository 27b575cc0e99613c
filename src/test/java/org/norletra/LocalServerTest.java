package org.norletra;

import localserver.LocalServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * A test class that runs against the local server, started once for the class.
 */
public abstract class LocalServerTest {

    protected static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }
}
