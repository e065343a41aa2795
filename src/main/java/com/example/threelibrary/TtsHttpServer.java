/*
 * Serves cached playlist text and a liveness reply over plain HTTP on the loopback interface.
 * start binds a ServerSocket and runs a daemon accept loop that hands each connection to a thread
 * of its own. handle reads one request line, skips the headers, cuts off any query string and
 * picks the reply by path. stop closes the socket, which ends the loop. Each connection gets one
 * response and is then closed.
 */
package com.example.threelibrary;

import com.example.threelibrary.util.TrStatic;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * A small HTTP server on 127.0.0.1 that hands the player what the app keeps in the TrStatic cache:
 * GET /connectTest/test answers "ok" (the liveness probe), GET /getTtsM3U8/{key}.m3u8 answers the
 * playlist text kept under key (404 when none).
 */
public class TtsHttpServer {

    private final int requestedPort;
    private ServerSocket serverSocket;
    private Thread acceptThread;

    public TtsHttpServer(int port) {
        this.requestedPort = port;
    }

    /** Binds the port (0 = any free one) and starts answering; throws when the port is taken. */
    public void start() throws IOException {
        serverSocket = new ServerSocket(requestedPort, 50, InetAddress.getByName("127.0.0.1"));
        acceptThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Ends once stop closes the socket: the blocked accept then throws an IOException
                // and the catch below returns.
                while (serverSocket != null && !serverSocket.isClosed()) {
                    try {
                        final Socket socket = serverSocket.accept();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                handle(socket);
                            }
                        }, "TtsHttpServer-conn").start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, "TtsHttpServer");
        // As a daemon thread, it does not keep the process alive on its own.
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    public int getPort() {
        // Before start or after stop this gives the requested port, not the bound one; with port 0
        // that is 0.
        return serverSocket != null ? serverSocket.getLocalPort() : requestedPort;
    }

    public void stop() {
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException ignored) {
        }
        serverSocket = null;
    }

    private void handle(Socket socket) {
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            String requestLine = in.readLine();
            String line;
            while ((line = in.readLine()) != null && !line.isEmpty()) {
                // headers are not needed
            }
            String path = "/";
            // For "GET /getTtsM3U8/abc.m3u8?x=1 HTTP/1.1" the second token is the path, and the
            // query is cut off below, leaving "/getTtsM3U8/abc.m3u8".
            if (requestLine != null && requestLine.split(" ").length >= 2) {
                path = requestLine.split(" ")[1];
            }
            int q = path.indexOf('?');
            if (q >= 0) {
                path = path.substring(0, q);
            }
            int status = 200;
            String type = "text/plain; charset=utf-8";
            String body;
            if (path.equals("/connectTest/test")) {
                body = "ok";
            } else if (path.startsWith("/getTtsM3U8/")) {
                String key = path.substring("/getTtsM3U8/".length());
                // Key "abc.m3u8" becomes "abc"; a key without the suffix is looked up as it is.
                if (key.endsWith(".m3u8")) {
                    key = key.substring(0, key.length() - ".m3u8".length());
                }
                body = TrStatic.getCacheValue(key);
                type = "application/vnd.apple.mpegurl";
                if (body == null) {
                    status = 404;
                    body = "";
                }
            } else {
                status = 404;
                body = "";
            }
            // Content-Length counts UTF-8 bytes rather than characters, as the playlist body may
            // hold non-ASCII text.
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            OutputStream out = s.getOutputStream();
            out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + type
                    + "\r\nContent-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.write(bytes);
            out.flush();
        } catch (IOException ignored) {
        }
    }
}
