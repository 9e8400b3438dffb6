/*
 * Accepts connections on the proxy server's shared socket while its running flag stays set, and
 * passes each one to ProxyServer.handleClient on this same thread, so clients are served one after
 * another.
 */
package app.localserver;

import java.net.ServerSocket;
import java.net.Socket;

public final class ServerAcceptLoop implements Runnable {

    @Override
    public final void run() {
        while (ProxyServer.running) {
            Socket socket = null;
            try {
                ServerSocket serverSocket = ProxyServer.serverSocket;
                if (serverSocket != null) {
                    socket = serverSocket.accept();
                }
            } catch (Exception e) {
            }

            // A missing server socket or a failed accept leaves this null, which ends the loop.
            if (socket == null) break;

            try {
                // A failure in one client is swallowed and the loop keeps accepting.
                ProxyServer.handleClient(socket);
            } catch (Throwable e) {
                kotlin.ResultKt.createFailure(e);
            }
        }
    }
}
