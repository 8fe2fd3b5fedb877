// Stands in for the MQTT broker the device records name (mqtt_url/mqtt_port): a real Moquette broker in-process on 127.0.0.1, taking the user and password of seed.json's "mqtt".
package com.melraro.stubs.hub;

import com.google.gson.JsonObject;
import com.melraro.stubs.backend.Backend;
import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.broker.security.PermitAllAuthorizatorPolicy;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.Properties;

public final class Broker {

    private static Server server;

    private Broker() {}

    /** Starts the broker on 127.0.0.1 at a free port (after Backend.start, whose seed holds the user and password); returns the port. */
    public static synchronized int start() throws IOException {
        stop();
        JsonObject mqtt = Backend.seed().getAsJsonObject("mqtt");
        String user = mqtt.get("username").getAsString(), password = mqtt.get("password").getAsString();
        int port;
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = free.getLocalPort();
        }
        Properties p = new Properties();
        p.setProperty("host", "127.0.0.1");
        p.setProperty("port", String.valueOf(port));
        p.setProperty("websocket_port", "disabled");
        p.setProperty("allow_anonymous", "false");
        p.setProperty("persistence_enabled", "false");
        p.setProperty("telemetry_enabled", "false");
        server = new Server();
        server.startServer(new MemoryConfig(p), Collections.emptyList(), null,
                (clientId, u, pw) -> user.equals(u) && pw != null && password.equals(new String(pw)), new PermitAllAuthorizatorPolicy());
        return port;
    }

    public static synchronized void stop() {
        if (server != null) server.stopServer();
        server = null;
    }
}
