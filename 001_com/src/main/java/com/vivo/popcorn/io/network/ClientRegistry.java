/*
 * Keeps one ClientFactory per player id, created on first request and held in a static map for
 * reuse.
 */
package com.vivo.popcorn.io.network;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ClientRegistry {
    public static Map<String, ClientFactory> clients = Collections.synchronizedMap(new HashMap<>());

    public static ClientFactory getFactory(String playerId) {
        ClientFactory factory = clients.get(playerId);
        // Re-reading under the class lock keeps two threads from creating and storing two
        // factories for the same id.
        if (factory == null) {
            synchronized (ClientRegistry.class) {
                factory = clients.get(playerId);
                if (factory == null) {
                    factory = new ClientFactory(playerId);
                    clients.put(playerId, factory);
                }
            }
        }
        return factory;
    }
}
