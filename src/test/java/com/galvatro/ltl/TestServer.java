package com.galvatro.ltl;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Starts stubs/server.py once per test JVM on a free loopback port and points ltl.server at it. */
public final class TestServer {

    private static Process process;

    private TestServer() {
    }

    /** Starts a fresh server (seed state) unless the run was given one with -Dltl.server. */
    public static synchronized String restart() throws Exception {
        if (process == null && System.getProperty("ltl.server") != null) {
            return System.getProperty("ltl.server");
        }
        if (process != null) {
            process.destroy();
            process.waitFor();
        }
        process = new ProcessBuilder("python3", new File("stubs/server.py").getAbsolutePath(), "--port", "0")
                .redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        String line = out.readLine();
        String url = line.substring(line.indexOf("http://")).trim();
        new Thread(() -> {
            try {
                while (out.readLine() != null) {
                    // drain the request log
                }
            } catch (Exception ignored) {
            }
        }).start();
        System.setProperty("ltl.server", url);
        return url;
    }

    /** GET or POST (when body is not null) straight to the server, for reading its state. */
    public static String call(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("ltl.server") + path).openConnection();
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Idles the main looper until the condition holds (network tasks answer on a worker thread). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }
}
