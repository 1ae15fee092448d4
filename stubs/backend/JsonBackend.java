// Stand-in for the app's backend servers (the IM account server and the mall/social APIs): not the
// real server, only a plain local HTTP server for runs and tests on this machine. It answers each
// request by its path, and method, from JSON files in a folder that the caller names:
//   <folder>/<METHOD>/<path>.json  (e.g. POST/user/login.json), else <folder>/<path>.json,
// and 404 when the folder holds neither. The query string is not part of the path. Each request is
// kept, as "METHOD /path?query body", for the caller to read back (requests()).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class JsonBackend {

    private final HttpServer server;
    private final File folder;
    private final List<String> requests = new CopyOnWriteArrayList<>();

    /** Starts on 127.0.0.1 at the given port (0: any free port). */
    public JsonBackend(File folder, int port) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    /** The base URL to give the app's API host setting, e.g. http://127.0.0.1:40123 */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The requests answered so far, in order: "METHOD /path?query body". */
    public List<String> requests() {
        return requests;
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+$", "");
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query) + " "
                + new String(readAll(exchange.getRequestBody()), "UTF-8"));
        File file = new File(folder, exchange.getRequestMethod() + path + ".json");
        if (!file.isFile()) {
            file = new File(folder, path + ".json");
        }
        byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : ("{\"code\":404,\"message\":\"no "
                + path + " in " + folder + "\"}").getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** java -cp ... backend.JsonBackend FOLDER [PORT] */
    public static void main(String[] args) throws IOException {
        JsonBackend backend = new JsonBackend(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("backend stand-in on " + backend.url() + " serving " + args[0]);
    }
}
