// Stand-in for the promotion portal and the update server.
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Portal {

    public final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();
    public final HttpServer server;

    public Portal(int port, File files) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/log/appStartup", exchange -> {
            Map<String, String> form = new TreeMap<>();
            for (String pair : new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next().split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
            }
            reports.add(form);
            String answer = form.containsKey("signature") ? "{\"code\":0}" : "{\"code\":1}";
            System.out.println("portal received " + form + ", answered " + answer);
            send(exchange, 200, answer.getBytes("UTF-8"));
        });
        server.createContext("/files/", exchange -> {
            File file = new File(files, exchange.getRequestURI().getPath().substring(7));
            send(exchange, file.isFile() ? 200 : 404, file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0]);
        });
        server.start();
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }
}
