/*
 * Sets BackendConfig's property to loopback port 9, so requests made while no test server is
 * running get nowhere.
 */
package com.branerix.photoeditor;

/**
 * Points the app's servers at this machine for tests (BackendConfig's setting). Port 9 (discard) on loopback
 * refuses at once where no test server is started.
 */
final class TestServers {
    private TestServers() {
    }

    static void pointAtThisMachine() {
        System.setProperty(BackendConfig.PROPERTY, "http://127.0.0.1:9");
    }
}
