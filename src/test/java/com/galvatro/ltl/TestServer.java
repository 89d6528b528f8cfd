package com.galvatro.ltl;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.Application;
import android.os.Looper;

import com.galvatro.ltl.models.UserModel;
import com.galvatro.ltl.utils.PreferenceUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import com.sun.net.httpserver.HttpServer;
import org.junit.function.ThrowingRunnable;
import org.robolectric.shadows.ShadowAlertDialog;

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
        } else {
            Runtime.getRuntime().addShutdownHook(new Thread(() -> process.destroy()));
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

    /** Stores user 101 of branch 11 as LoginActivity does after a good login. */
    public static void login(Application app) {
        UserModel user = new UserModel();
        user.setUserId("101");
        PreferenceUtils.saveUserModel(app, user);
        PreferenceUtils.saveUserDetails(app, "101", "11");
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

    public static List<String> answering(int status, ThrowingRunnable run) throws Throwable {
        return answering(status, "", run);
    }

    /**
     * Runs run with ltl.server pointed at a loopback server that answers every request with HTTP status
     * and the body (status 0: a port nobody listens on); restores ltl.server and returns the bodies it got.
     */
    public static List<String> answering(int status, String body, ThrowingRunnable run) throws Throwable {
        List<String> bodies = new CopyOnWriteArrayList<>();
        byte[] answer = body.getBytes(StandardCharsets.UTF_8);
        HttpServer fake = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        fake.createContext("/", x -> {
            bodies.add(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            x.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
            x.getResponseBody().write(answer);
            x.close();
        });
        fake.start();
        int port = fake.getAddress().getPort();
        if (status == 0) {
            fake.stop(0);
        }
        String real = System.getProperty("ltl.server");
        System.setProperty("ltl.server", "http://127.0.0.1:" + port);
        try {
            run.run();
        } finally {
            if (status != 0) {
                fake.stop(0);
            }
            if (real == null) {
                System.clearProperty("ltl.server");
            } else {
                System.setProperty("ltl.server", real);
            }
        }
        return bodies;
    }

    /** Waits for a message dialog (not the progress dialog) to show, presses its OK and returns its message. */
    public static String alert() throws Exception {
        waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && !(d instanceof ProgressDialog);
        });
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        String message = String.valueOf(shadowOf(d).getMessage());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }
}
