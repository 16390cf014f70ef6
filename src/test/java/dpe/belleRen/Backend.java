package dpe.belleRen;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.parse.ParseUser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The local Parse backend (stubs/parse/start.sh) seen from a test: the server's own view through
 * REST with the master key, which the app never has, and the mails the server wrote.
 */
public final class Backend {

    private static final String URL_BASE = "http://127.0.0.1:1337/parse/";
    private static final File MAIL_DIR = new File("/tmp/belleren-parse/mail");

    private Backend() {
    }

    /** Lets the main looper and its clock run (*InBackground callbacks, delayed posts) until the condition holds. */
    public static void idleUntil(BooleanSupplier condition, String what) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A new user, signed up and logged in through the SDK. */
    public static ParseUser signUp(String prefix) throws Exception {
        String name = prefix + System.nanoTime();
        ParseUser user = ParseUser.create(ParseUser.class);
        user.setUsername(name);
        user.setPassword("secret");
        user.setEmail(name + "@test.example");
        user.signUp();
        return user;
    }

    /** A REST call with the master key; answers the JSON body. */
    public static JSONObject master(String method, String path, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(URL_BASE + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("X-Parse-Application-Id", "belleRenAppId");
        c.setRequestProperty("X-Parse-Master-Key", "belleRenMasterKey");
        c.setRequestProperty("Content-Type", "application/json");
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        int code = c.getResponseCode();
        try (InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            if (code >= 400) {
                throw new AssertionError(method + " " + path + ": " + code + " " + text);
            }
            return new JSONObject(text);
        }
    }

    /** The rows of a class matching the where clause, read with the master key. */
    public static JSONArray find(String className, JSONObject where, String... include) throws Exception {
        String path = ("_User".equals(className) ? "users" : "_Role".equals(className) ? "roles" : "classes/" + className)
                + "?where=" + URLEncoder.encode(where.toString(), "UTF-8")
                + (include.length > 0 ? "&include=" + String.join(",", include) : "");
        return master("GET", path, null).getJSONArray("results");
    }

    /** A row saved with the master key (no client may save it); answers its objectId. */
    public static String create(String className, JSONObject row) throws Exception {
        return master("POST", "classes/" + className, row).getString("objectId");
    }

    public static JSONObject pointer(String className, String objectId) throws Exception {
        return new JSONObject().put("__type", "Pointer").put("className", className).put("objectId", objectId);
    }

    public static JSONObject date(long time) throws Exception {
        return new JSONObject().put("__type", "Date").put("iso", java.time.Instant.ofEpochMilli(time).toString());
    }

    /** Kinds ("verify", "reset") of the mails the server wrote to this address. */
    public static List<String> mailKinds(String to) throws Exception {
        List<String> kinds = new ArrayList<>();
        File[] files = MAIL_DIR.listFiles();
        if (files != null) {
            for (File f : files) {
                JSONObject mail = new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
                if (to.equalsIgnoreCase(mail.optString("to"))) {
                    kinds.add(mail.getString("kind"));
                }
            }
        }
        return kinds;
    }
}
