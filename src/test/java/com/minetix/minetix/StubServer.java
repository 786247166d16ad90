/*
 * Makes sure a stub web service answers on port 80 at the configured address before tests call it.
 * When nothing answers, it launches a child JVM running stubserver.Main with class path, data and
 * keystore taken from system properties, echoes the child's output until the ready line, then
 * keeps reading the rest on a daemon thread. A shutdown hook destroys the child when the test JVM
 * exits.
 */
package com.minetix.minetix;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;

/** Starts the stand-in web service (stubs/server) once for the test run, unless one already answers on port 80. */
final class StubServer {

    /**
     * Settable with -Dstub.server.address; the port probe and the child's last argument both use
     * it.
     */
    private static final String ADDRESS = System.getProperty("stub.server.address", "127.0.0.1");

    private StubServer() {
    }

    /**
     * synchronized so two callers cannot both find the port silent and launch two servers.
     */
    static synchronized void start() throws Exception {
        if (answers()) {
            return;
        }
        final Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("stub.server.classes"), "stubserver.Main",
                System.getProperty("stub.server.data"), System.getProperty("stub.server.keystore"), ADDRESS)
                .redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        final BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String line;
        // Blocks until the child prints the marker or closes its output; earlier lines are echoed
        // for diagnosis.
        while ((line = out.readLine()) != null && !line.contains("stub server ready")) {
            System.out.println(line);
        }
        // A null line means the stream ended before the marker, so the child stopped without
        // becoming ready.
        if (line == null) {
            throw new IllegalStateException("stub server did not start");
        }
        // Without a reader, the child would block once the pipe buffer fills.
        Thread drain = new Thread(() -> {
            try {
                while (out.readLine() != null) {
                    // keep the pipe from filling up
                }
            } catch (Exception ignored) {
            }
        });
        drain.setDaemon(true);
        drain.start();
    }

    private static boolean answers() {
        try (Socket socket = new Socket()) {
            // Waits at most 500 ms; refusal, timeout or any other failure counts as not answering.
            socket.connect(new InetSocketAddress(ADDRESS, 80), 500);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
