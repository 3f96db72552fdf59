// Stand-in for the game's server address (class_639): a host and a port, 25565 when none is given.
package net.minecraft;

import java.net.URI;
import java.net.URISyntaxException;

public final class class_639 {
    private static final int DEFAULT_PORT = 25565;

    private final String host;
    private final int port;

    private class_639(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /**
     * Returns null when the text is not a host with an optional port from 1 to 65535.
     */
    public static class_639 method_2950(String text) {
        try {
            URI uri = new URI("server://" + text);
            if (uri.getHost() == null || uri.getUserInfo() != null || !uri.getRawPath().isEmpty() || uri.getRawQuery() != null || uri.getRawFragment() != null || uri.getPort() == 0 || uri.getPort() > 65535) {
                // The game gives a fixed invalid address here, not null.
                return null;
            }
            return new class_639(uri.getHost(), uri.getPort() < 0 ? DEFAULT_PORT : uri.getPort());
        } catch (URISyntaxException exception) {
            return null;
        }
    }

    @Override
    public String toString() {
        return this.host + ":" + this.port;
    }
}
