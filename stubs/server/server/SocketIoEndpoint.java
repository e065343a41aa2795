package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The socket the app's WebSocketService talks to (socket.io, Engine.IO v4 over HTTP long-polling
 * only: the handshake offers no upgrade). It answers the namespace connect and keeps the events
 * the app emits: "heart_log" records go to Store.heartbeats. Path /socket.io/ on the same port.
 */
class SocketIoEndpoint {

    private static final char SEP = '\u001e';
    private static final int PING_INTERVAL = 25000;

    private final Store store;
    private final Map<String, BlockingQueue<String>> sessions = new ConcurrentHashMap<>();

    SocketIoEndpoint(Store store) {
        this.store = store;
    }

    void serve(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        String sid = param(query, "sid");
        if (!"polling".equals(param(query, "transport"))) {
            reply(ex, 400, "{\"code\":0,\"message\":\"Transport unknown\"}");
            return;
        }
        if (sid == null) {
            sid = UUID.randomUUID().toString().replace("-", "");
            sessions.put(sid, new LinkedBlockingQueue<>());
            reply(ex, 200, "0{\"sid\":\"" + sid + "\",\"upgrades\":[],\"pingInterval\":" + PING_INTERVAL
                    + ",\"pingTimeout\":20000,\"maxPayload\":1000000}");
            return;
        }
        BlockingQueue<String> out = sessions.get(sid);
        if (out == null) {
            reply(ex, 400, "{\"code\":1,\"message\":\"Session ID unknown\"}");
            return;
        }
        if ("POST".equals(ex.getRequestMethod())) {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String packet : body.split(String.valueOf(SEP))) {
                receive(sid, out, packet);
            }
            reply(ex, 200, "ok");
            return;
        }
        // A poll: what is queued, else (after the ping interval) a ping.
        String first;
        try {
            first = out.poll(PING_INTERVAL, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            first = "1";
        }
        List<String> packets = new ArrayList<>();
        packets.add(first == null ? "2" : first);
        out.drainTo(packets);
        reply(ex, 200, String.join(String.valueOf(SEP), packets));
    }

    /**
     * Pong packets ("3") are ignored, and a session is dropped only when the client sends a close
     * packet. An Engine.IO server instead closes a session whose pong misses the ping timeout.
     */
    private void receive(String sid, BlockingQueue<String> out, String packet) {
        if (packet.startsWith("40")) {
            // socket.io CONNECT of the main namespace: acknowledged with the socket's id.
            out.add("40{\"sid\":\"" + UUID.randomUUID().toString().replace("-", "") + "\"}");
        } else if (packet.startsWith("42")) {
            // The JSON is read straight after "42", so an event that carries an acknowledgement id
            // (digits before the array) is not handled and never acknowledged. socket.io accepts
            // such events and sends the acknowledgement back.
            JsonArray event = JsonParser.parseString(packet.substring(2)).getAsJsonArray();
            if ("heart_log".equals(event.get(0).getAsString()) && event.size() > 1) {
                @SuppressWarnings("unchecked")
                Map<String, Object> record = BackendServer.GSON.fromJson(event.get(1), Map.class);
                record.put("receivedTime", Store.timeText(Store.now()));
                store.heartbeats.add(record);
            }
        } else if (packet.startsWith("1")) {
            sessions.remove(sid);
            out.add("6");
        }
    }

    private static String param(String query, String name) {
        if (query == null) return null;
        for (String kv : query.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0 && kv.substring(0, eq).equals(name)) return kv.substring(eq + 1);
        }
        return null;
    }

    private static void reply(HttpExchange ex, int status, String text) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
        ex.close();
    }
}
