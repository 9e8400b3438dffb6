/*
 * Implementers receive the server address, user name and password together in a single call.
 */
package app.setup;

/** Receives a server address and account sent from the phone-config page. */
public interface ConfigHandler {
    void applyConfig(String server, String username, String password);
}
