package app.tls;

/** App-wide set-up and helpers: image loading, colours, the LAN address, playlists. */
public final class AppInit {
    private AppInit() {
    }
}
