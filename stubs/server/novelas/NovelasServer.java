// Stand-in for the novelas web server, which can't be had here: it serves the app's two endpoints
// from a JSON data file on a loopback port. The app's URLs stay as written; the JVM's proxy
// settings (http.proxyHost, http.proxyPort) point them here.
package novelas;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * The data file holds "proximocapitulos", today's summaries, and "novelas", the earlier
 * chapters. app_novelas_resumo.php answers the summaries; app_novelas_capitulos.php?novela=ID
 * answers the chapters whose idnovela is ID.
 */
public final class NovelasServer {

    private NovelasServer() {
    }

    /** Starts serving dataFile on a free loopback port and returns the server. */
    public static HttpServer start(Path dataFile) throws IOException {
        JsonObject data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/TodasNovelas/app_novelas_resumo.php", exchange -> {
            JsonObject answer = new JsonObject();
            answer.add("proximocapitulos", data.getAsJsonArray("proximocapitulos"));
            send(exchange, answer);
        });
        server.createContext("/TodasNovelas/app_novelas_capitulos.php", exchange -> {
            String novela = parameter(exchange, "novela");
            JsonArray chapters = new JsonArray();
            for (JsonElement chapter : data.getAsJsonArray("novelas")) {
                if (chapter.getAsJsonObject().get("idnovela").getAsString().equals(novela)) {
                    chapters.add(chapter);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("novelas", chapters);
            send(exchange, answer);
        });
        server.start();
        return server;
    }

    private static String parameter(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2 && keyValue[0].equals(name)) {
                return URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, JsonObject answer) throws IOException {
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
