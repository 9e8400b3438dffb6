/*
 * Checked exception with the message "NETWORK" that wraps an IOException, so transport failures
 * stay apart from HTTP status errors.
 */
package app.api;

import java.io.IOException;

public final class NetworkException extends Exception {
    public NetworkException(IOException cause) {
        super("NETWORK", cause);
    }
}
