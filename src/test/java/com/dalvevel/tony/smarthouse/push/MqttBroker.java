package com.dalvevel.tony.smarthouse.push;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptSubscribeMessage;

import java.io.IOException;
import java.util.Collections;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The cloud's MQTT broker for the push tests and the start example: Moquette on localhost:1883,
 * in memory, with no telemetry. subscribed holds every topic a client has subscribed to.
 */
public final class MqttBroker {
    public static final Set<String> subscribed = ConcurrentHashMap.newKeySet();
    private static Server server;

    public static synchronized void start() throws IOException {
        if (server != null) return;
        Properties properties = new Properties();
        properties.setProperty("host", "localhost");
        properties.setProperty("port", "1883");
        properties.setProperty("websocket_port", "disabled");
        properties.setProperty("allow_anonymous", "true");
        properties.setProperty("persistence_enabled", "false");
        properties.setProperty("telemetry_enabled", "false");
        server = new Server();
        server.startServer(new MemoryConfig(properties), Collections.singletonList(new AbstractInterceptHandler() {
            @Override
            public String getID() {
                return "subscriptions";
            }

            @Override
            public void onSubscribe(InterceptSubscribeMessage message) {
                subscribed.add(message.getTopicFilter());
            }

            @Override
            public void onSessionLoopError(Throwable error) {
            }
        }));
    }
}
