// Stand-in for an outside radio station: on 127.0.0.1, each .ogg of a folder is a channel, sent again and again
// until the listener hangs up, and /channels.json lists them.
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

public class RadioStation {
    public static HttpServer start(int port, File folder) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring(1);
            File song = new File(folder, name);
            try (OutputStream out = exchange.getResponseBody()) {
                if (name.equals("channels.json")) {
                    Map<String, String> stations = new TreeMap<>();
                    for (String file : folder.list((dir, file) -> file.endsWith(".ogg"))) {
                        stations.put(file.replace(".ogg", ""), "http://127.0.0.1:" + http.getAddress().getPort() + "/" + file);
                    }
                    byte[] json = new Gson().toJson(Collections.singletonMap("Stand-in station", stations)).getBytes(StandardCharsets.UTF_8);
                    exchange.sendResponseHeaders(200, json.length);
                    out.write(json);
                } else if (name.endsWith(".ogg") && song.isFile()) {
                    byte[] data = Files.readAllBytes(song.toPath());
                    exchange.sendResponseHeaders(200, 0);
                    while (true) {
                        out.write(data);
                    }
                } else {
                    exchange.sendResponseHeaders(404, -1);
                }
            } catch (IOException hungUp) {
            }
        });
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        return http;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args[1]));
    }
}
