// Stand-in for the game's quiz server: answers the launch request and serves the level file and pictures.
package quizserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import loveplayer.ads.util.CryptoHelper;

public class QuizServer {
    public static final int PORT = 8765;
    public static final String BASE_URL = "http://127.0.0.1:" + PORT + "/";

    private static final Pattern PK = Pattern.compile("\"pk\"\\s*:\\s*\"(?:[^\"\\\\]|\\\\.)*\"");
    private static final Pattern PICTURE = Pattern.compile("/pictures/(\\d+)\\.png");

    private final File dataDir;
    private volatile int version = 1;
    private HttpServer server;

    public QuizServer(File dataDir) {
        this.dataDir = dataDir;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/", ex -> send(ex, 404, null, null));
        server.createContext("/quiz", this::handleQuiz);
        server.createContext("/levels.xml", this::handleLevels);
        server.createContext("/pictures/", this::handlePicture);
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private void handleQuiz(HttpExchange ex) throws IOException {
        if (!ex.getRequestURI().getPath().equals("/quiz")) {
            send(ex, 404, null, null);
            return;
        }
        if (!ex.getRequestMethod().equals("POST")) {
            send(ex, 405, null, null);
            return;
        }
        Map<String, String> form = parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
        String reply = null;
        try {
            String json = CryptoHelper.decrypt(form.get("datas"));
            if (PK.matcher(json).find()) {
                String data = "{\"ver\": " + version
                        + ", \"sub_link\": \"" + BASE_URL + "pictures/\""
                        + ", \"data_mlx\": \"" + BASE_URL + "levels.xml\"}";
                reply = "{\"data\": \"" + CryptoHelper.encrypt(data) + "\"}";
            }
        } catch (Exception e) {
            reply = null;
        }
        send(ex, 200, "application/json; charset=utf-8",
                reply == null ? null : reply.getBytes(StandardCharsets.UTF_8));
    }

    private void handleLevels(HttpExchange ex) throws IOException {
        sendFile(ex, ex.getRequestURI().getPath().equals("/levels.xml")
                ? new File(dataDir, "levels.xml") : null, "text/xml");
    }

    private void handlePicture(HttpExchange ex) throws IOException {
        Matcher m = PICTURE.matcher(ex.getRequestURI().getPath());
        sendFile(ex, m.matches() ? new File(dataDir, "pictures/" + m.group(1) + ".png") : null, "image/png");
    }

    private void sendFile(HttpExchange ex, File file, String type) throws IOException {
        if (!ex.getRequestMethod().equals("GET") || file == null || !file.isFile()) {
            send(ex, 404, null, null);
            return;
        }
        send(ex, 200, type, Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        ex.sendResponseHeaders(status, body == null || body.length == 0 ? -1 : body.length);
        if (body != null && body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        QuizServer server = new QuizServer(new File("stubs/quizserver"));
        if (args.length > 0) {
            server.setVersion(Integer.parseInt(args[0]));
        }
        server.start();
        System.out.println("QuizServer listening on " + BASE_URL + " (POST /quiz, GET /levels.xml, GET /pictures/N.png)");
    }
}
