// Stand-in for the park server, which can't be had: answers the app's POST JSON calls on 127.0.0.1
// with {"RetCode","Message","Data"}, from the data in parkdata.json kept in memory (see Store).
package com.prirazo.dlpark.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Set;

public class ParkServer {

    private static final Set<String> OPEN = Set.of("/api/Users/Login", "/api/Parkings/GetParkingList");
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final Store store;

    private ParkServer(int port) throws IOException {
        store = new Store();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static ParkServer start(int port) {
        try {
            return new ParkServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("park server cannot listen on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        ParkServer server = start(Integer.getInteger("park.port", 3094));
        System.out.println("park server on http://127.0.0.1:" + server.port());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Store.Reply reply;
        int status = 200;
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            JsonElement json = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body);
            JsonObject q = json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
            Store.Api api = store.api(path);
            if (api == null) {
                status = 404;
                reply = new Store.Reply(1, "接口不存在", null);
            } else {
                synchronized (store) {
                    Store.User user = OPEN.contains(path) ? null : store.session(Store.str(q, "AccessToken"));
                    if (user == null && !OPEN.contains(path)) {
                        reply = new Store.Reply(2, "请先登录", null);
                    } else {
                        reply = api.call(user, q);
                    }
                }
            }
        } catch (Store.Refuse e) {
            reply = new Store.Reply(1, e.getMessage(), null);
        } catch (RuntimeException e) {
            reply = new Store.Reply(1, "请求格式错误", null);
        }
        JsonObject out = new JsonObject();
        out.addProperty("RetCode", reply.code());
        out.addProperty("Message", reply.msg());
        out.add("Data", GSON.toJsonTree(reply.data()));
        byte[] bytes = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
