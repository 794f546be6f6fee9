// Stand-in for the app's API server, which can't be had here: a small HTTP server that answers the contract in
// README.md from stubs/data.json. It issues device and member tokens and digital keys, finds reservations and builds
// share texts and RSS feeds from that data; "{base}" in the data becomes this server's own address.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ApiServer {
    private final JsonObject data;
    private final Set<String> deviceTokens = ConcurrentHashMap.newKeySet();
    private final Map<String, String> members = new ConcurrentHashMap<>();
    private final Map<String, JsonArray> keys = new ConcurrentHashMap<>();

    private ApiServer(JsonObject data) { this.data = data; }

    public static HttpServer start(int port) throws IOException {
        ApiServer api = new ApiServer(JsonParser.parseString(Files.readString(Path.of("stubs/data.json"))).getAsJsonObject());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", api::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException { start(args.length > 0 ? Integer.parseInt(args[0]) : 8089); }

    /** An answer other than 200, with its message. */
    private static class Refusal extends RuntimeException {
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] out;
        String type = "application/json";
        try {
            String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            JsonObject body = exchange.getRequestMethod().equals("POST")
                    ? JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject() : null;
            if (path[0].equals("images")) {
                out = Files.readAllBytes(Path.of("stubs/images", path[1]));
                type = "image/" + path[1].substring(path[1].lastIndexOf('.') + 1);
            } else {
                Object answer = answer(path, query, body);
                if (answer instanceof String) type = ((String) answer).startsWith("<?xml") ? "application/rss+xml" : "text/html";
                String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
                out = answer.toString().replace("{base}", base).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Refusal refusal) {
            status = refusal.status;
            JsonObject message = new JsonObject();
            message.addProperty("message", refusal.getMessage());
            out = message.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    private Object answer(String[] path, Map<String, String> query, JsonObject body) {
        switch (path[0]) {
            case "multi":
                JsonArray properties = new JsonArray();
                for (String client : clients().keySet()) {
                    JsonObject info = clients().getAsJsonObject(client).getAsJsonObject("property").getAsJsonObject("information");
                    properties.add(object("clientName", client, "name", text(info, "name"), "city", text(info, "city")));
                }
                JsonObject multi = new JsonObject();
                multi.add("properties", properties);
                return multi;
            case "devicetoken":
                String token = text(body, "deviceToken");
                if (!deviceTokens.contains(token)) token = "dt-" + UUID.randomUUID();
                deviceTokens.add(token);
                return object("deviceToken", token);
            case "notifications":
                if (!deviceTokens.contains(query.get("deviceToken"))) throw new Refusal(401, "Unknown device.");
                JsonObject messages = new JsonObject();
                messages.add("messages", data.get("messages"));
                return messages;
            case "login":
                for (JsonElement member : data.getAsJsonArray("members")) {
                    JsonObject m = member.getAsJsonObject();
                    if (text(m, "email").equalsIgnoreCase(text(body, "email")) && text(m, "password").equals(text(body, "password"))) {
                        String memberToken = "mt-" + UUID.randomUUID();
                        members.put(memberToken, text(m, "email"));
                        return object("token", memberToken);
                    }
                }
                throw new Refusal(401, "Wrong e-mail or password.");
            case "member":
                String email = members.get(String.valueOf(query.get("token")));
                if (email == null) throw new Refusal(401, "Please log in again.");
                JsonArray found = new JsonArray();
                for (String client : clients().keySet()) found.addAll(reservations(client, "email", email, null));
                return found;
        }
        String client = path[0];
        JsonObject c = clients().getAsJsonObject(client);
        if (c == null || path.length < 2) throw new Refusal(404, "Unknown hotel.");
        JsonObject property = c.getAsJsonObject("property"), info = property.getAsJsonObject("information");
        switch (path[1]) {
            case "property":
                if (path.length < 3) return property;
                JsonObject basic = new JsonObject();
                for (String field : List.of("name", "address", "city", "state", "latitude", "longitude")) basic.add(field, info.get(field));
                return basic;
            case "listings":
                JsonElement listings = c.getAsJsonObject("listings").get(path[2]);
                return listings != null ? listings : new JsonArray();
            case "pages":
                JsonElement page = c.getAsJsonObject("pages").get(path[2]);
                if (page == null) throw new Refusal(404, "No such page.");
                return page.getAsString();
            case "feeds":
                JsonObject feed = c.getAsJsonObject("feeds").getAsJsonObject(path[2]);
                if (feed == null) throw new Refusal(404, "No such feed.");
                StringBuilder rss = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel>");
                rss.append(element("title", text(feed, "title"))).append(element("link", text(property.getAsJsonObject("links"), "website")));
                for (JsonElement item : feed.getAsJsonArray("items")) {
                    JsonObject i = item.getAsJsonObject();
                    rss.append("<item>").append(element("title", text(i, "title"))).append(element("description", text(i, "description")))
                            .append(element("link", text(i, "link"))).append("</item>");
                }
                return rss.append("</channel></rss>").toString();
            case "reservation":
                JsonArray match = reservations(client, "lastName", query.get("lastName"), query.get("confirmationNumber"));
                if (match.isEmpty() && !query.getOrDefault("email", "").isEmpty()) match = reservations(client, "email", query.get("email"), null);
                if (match.isEmpty()) throw new Refusal(404, "No reservation matches that last name and confirmation number.");
                return match.get(0);
            case "share":
                if (!List.of("0", String.valueOf(property.get("id"))).contains(query.get("propertyId"))) throw new Refusal(404, "Unknown property.");
                String what = "Discover " + text(info, "name") + " in " + text(info, "city") + ".";
                if ("Accommodations".equals(query.get("app"))) {
                    StringBuilder rooms = new StringBuilder("Rooms at " + text(info, "name") + ":");
                    for (JsonElement room : property.getAsJsonArray("rooms")) rooms.append(' ').append(text(room.getAsJsonObject(), "name")).append('.');
                    what = rooms.toString();
                }
                String website = text(property.getAsJsonObject("links"), "website");
                JsonObject share = new JsonObject();
                for (String channel : List.of("Email", "Twitter", "Facebook", "Message")) {
                    if (query.get("types").equals("All") || List.of(query.get("types").split(",")).contains(channel)) {
                        share.add(channel, object("subject", text(info, "name"), "body", what + (channel.equals("Email") ? "\n\n" : " ") + website));
                    }
                }
                return share;
            case "keys":
                String device = body != null ? text(body, "deviceToken") : query.get("deviceToken");
                if (!deviceTokens.contains(device)) throw new Refusal(401, "Unknown device.");
                JsonArray owned = keys.computeIfAbsent(client + "/" + device, k -> new JsonArray());
                if (body == null) return owned;
                JsonArray issued = body.has("code") ? reservations(client, "keyCode", text(body, "code"), null)
                        : body.has("email") ? reservations(client, "email", text(body, "email"), null)
                        : reservations(client, "lastName", text(body, "lastName"), text(body, "confirmationNumber"));
                if (issued.isEmpty()) throw new Refusal(404, "No reservation was found for a digital key.");
                JsonArray newKeys = new JsonArray();
                for (JsonElement r : issued) {
                    JsonObject key = object("room", text(r.getAsJsonObject(), "room"), "validFrom", text(r.getAsJsonObject(), "arrivalDate"),
                            "validTo", text(r.getAsJsonObject(), "departureDate"));
                    if (!owned.contains(key)) owned.add(key);
                    newKeys.add(key);
                }
                return newKeys;
            default:
                if (!c.has(path[1])) throw new Refusal(404, "Unknown call.");
                return c.get(path[1]);
        }
    }

    private JsonObject clients() { return data.getAsJsonObject("clients"); }

    /** The client's reservations whose field equals value (ignoring case), and whose confirmation number is the one given. */
    private JsonArray reservations(String client, String field, String value, String confirmationNumber) {
        JsonArray found = new JsonArray();
        for (JsonElement r : clients().getAsJsonObject(client).getAsJsonArray("reservations")) {
            JsonObject reservation = r.getAsJsonObject().deepCopy();
            if (text(reservation, field).equalsIgnoreCase(String.valueOf(value))
                    && (confirmationNumber == null || text(reservation, "confirmationNumber").equalsIgnoreCase(confirmationNumber))) {
                reservation.remove("keyCode");
                found.add(reservation);
            }
        }
        return found;
    }

    private static String text(JsonObject object, String field) {
        JsonElement value = object == null ? null : object.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject object(String... fields) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < fields.length; i += 2) object.addProperty(fields[i], fields[i + 1]);
        return object;
    }

    private static String element(String name, String value) {
        return "<" + name + ">" + value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</" + name + ">";
    }
}
