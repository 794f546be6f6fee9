// Stand-in for the app's API server, which can't be had here: a small HTTP server that answers the app's calls
// (answer lists them) from stubs/data.json. It issues device and member tokens and digital keys, finds reservations and builds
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

/**
 * Device tokens, member tokens and keys live only in memory. A restart forgets them, and calls
 * that use old tokens then get 401.
 */
public class ApiServer {
    private final JsonObject data, clients;
    private final Set<String> devices = ConcurrentHashMap.newKeySet();
    private final Map<String, String> members = new ConcurrentHashMap<>();
    private final Map<String, JsonArray> keys = new ConcurrentHashMap<>();

    private ApiServer(JsonObject data) {
        this.data = data;
        clients = data.getAsJsonObject("clients");
    }

    public static void start(int port) throws IOException {
        ApiServer api = new ApiServer(JsonParser.parseString(Files.readString(Path.of("stubs/data.json"))).getAsJsonObject());
        // Listens on loopback only. A backlog of 0 leaves the queue length to the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // A single context takes every path; answer() dispatches on the first path segment.
        server.createContext("/", api::handle);
        server.start();
    }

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
        // The leading slash is dropped, so /abc/share splits into abc and share. The query stays
        // raw until split, so an encoded & or = inside a value doesn't cut it.
        String type = "application/json", path = exchange.getRequestURI().getPath().substring(1), raw = exchange.getRequestURI().getRawQuery();
        byte[] out;
        try {
            Map<String, String> query = new HashMap<>();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                // Limit 2 keeps any further = in the value. A key without = maps to "", and a
                // repeated key keeps its last value.
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            // Only POST reads a body. Other methods get null, which text() reads as empty fields.
            JsonObject body = exchange.getRequestMethod().equals("POST")
                    ? JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject() : null;
            if (path.startsWith("images/")) {
                out = Files.readAllBytes(Path.of("stubs", path));
                type = "image/" + path.substring(path.lastIndexOf('.') + 1);
            } else {
                Object answer = answer(path.split("/"), query, body);
                // Strings are RSS when they begin with the XML header, and HTML otherwise; JSON
                // keeps application/json.
                if (answer instanceof String) type = ((String) answer).startsWith("<?xml") ? "application/rss+xml" : "text/html";
                out = answer.toString().replace("{base}", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/").getBytes(StandardCharsets.UTF_8);
            }
        } catch (Refusal refusal) {
            // The type is changed only after answer returns, so a refusal keeps application/json
            // and its {"message": ...} body.
            status = refusal.status;
            out = object("message", refusal.getMessage()).toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        // The length counts UTF-8 bytes, not characters.
        exchange.sendResponseHeaders(status, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    private Object answer(String[] path, Map<String, String> query, JsonObject body) {
        // These four paths are global; any other first segment names a client.
        switch (path[0]) {
            case "multi":
                JsonArray properties = new JsonArray();
                for (String client : clients.keySet()) {
                    JsonObject info = info(clients.getAsJsonObject(client));
                    properties.add(object("clientName", client, "name", text(info, "name"), "city", text(info, "city")));
                }
                JsonObject multi = new JsonObject();
                multi.add("properties", properties);
                return multi;
            case "devicetoken":
                String token = text(body, "deviceToken");
                // A missing or unknown token is replaced with a fresh dt- token, while a known
                // token is echoed back.
                if (!devices.contains(token)) token = "dt-" + UUID.randomUUID();
                devices.add(token);
                return object("deviceToken", token);
            case "notifications":
                known(query.get("deviceToken"));
                JsonObject messages = new JsonObject();
                messages.add("messages", data.get("messages"));
                return messages;
            case "login":
                for (JsonElement member : data.getAsJsonArray("members")) {
                    // The e-mail is compared ignoring case, the password exactly.
                    if (text(member, "email").equalsIgnoreCase(text(body, "email")) && text(member, "password").equals(text(body, "password"))) {
                        String memberToken = "mt-" + UUID.randomUUID();
                        members.put(memberToken, text(member, "email"));
                        return object("token", memberToken);
                    }
                }
                throw new Refusal(401, "Wrong e-mail or password.");
            case "member":
                // ConcurrentHashMap rejects null keys. valueOf turns a missing token into "null",
                // which matches no issued token and so gets 401.
                String email = members.get(String.valueOf(query.get("token")));
                if (email == null) throw new Refusal(401, "Please log in again.");
                JsonArray found = new JsonArray();
                for (String client : clients.keySet()) found.addAll(reservations(client, "email", email, null));
                return found;
        }
        JsonObject c = clients.getAsJsonObject(path[0]);
        // A client name alone, without a section, is refused too.
        if (c == null || path.length < 2) throw new Refusal(404, "Unknown hotel.");
        JsonObject property = c.getAsJsonObject("property"), info = info(c);
        String website = text(property.get("links"), "website");
        switch (path[1]) {
            case "property":
                // client/property gives the whole property. Any third segment limits it to the six
                // basic fields.
                if (path.length < 3) return property;
                JsonObject basic = new JsonObject();
                for (String field : List.of("name", "address", "city", "state", "latitude", "longitude")) basic.add(field, info.get(field));
                return basic;
            case "listings":
                JsonElement listings = c.getAsJsonObject("listings").get(path[2]);
                // An unknown listing type gives an empty array, not 404.
                return listings != null ? listings : new JsonArray();
            case "pages":
                return pick(c, "pages", path[2]).getAsString();
            case "feeds":
                JsonObject feed = pick(c, "feeds", path[2]).getAsJsonObject();
                StringBuilder rss = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel>");
                rss.append(element(feed, "title")).append("<link>").append(website).append("</link>");
                for (JsonElement item : feed.getAsJsonArray("items")) {
                    rss.append("<item>").append(element(item, "title")).append(element(item, "description")).append(element(item, "link")).append("</item>");
                }
                return rss.append("</channel></rss>").toString();
            case "reservation":
                // Last name and confirmation number must both match, ignoring case. If nothing
                // matches and an e-mail was given, the e-mail alone is tried. Only the first match
                // is returned.
                JsonArray match = reservations(path[0], "lastName", query.get("lastName"), query.get("confirmationNumber"));
                if (match.isEmpty() && !query.getOrDefault("email", "").isEmpty()) match = reservations(path[0], "email", query.get("email"), null);
                if (match.isEmpty()) throw new Refusal(404, "No reservation matches that last name and confirmation number.");
                return match.get(0);
            case "share":
                // Accepts 0 or this property's own id.
                if (!List.of("0", property.get("id").getAsString()).contains(query.get("propertyId"))) throw new Refusal(404, "Unknown property.");
                StringBuilder what = new StringBuilder("Discover " + text(info, "name") + " in " + text(info, "city") + ".");
                if ("Accommodations".equals(query.get("app"))) {
                    // For the test data this gives "Rooms at Sunset Palms Resort: Ocean King."
                    what = new StringBuilder("Rooms at " + text(info, "name") + ":");
                    for (JsonElement room : property.getAsJsonArray("rooms")) what.append(' ').append(text(room, "name")).append('.');
                }
                JsonObject share = new JsonObject();
                for (String channel : List.of("Email", "Twitter", "Facebook", "Message")) {
                    if (query.get("types").equals("All") || List.of(query.get("types").split(",")).contains(channel)) {
                        share.add(channel, object("subject", text(info, "name"), "body", what + (channel.equals("Email") ? "\n\n" : " ") + website));
                    }
                }
                return share;
            case "keys":
                // POST takes the device from the body, GET from the query. Either way it must be a
                // known device.
                String device = body != null ? text(body, "deviceToken") : query.get("deviceToken");
                // Keys are held per client and device, so another device sees an empty list.
                JsonArray owned = keys.computeIfAbsent(path[0] + "/" + known(device), k -> new JsonArray());
                if (body == null) return owned;
                // Tries a key code first, then an e-mail, then last name with confirmation number.
                JsonArray issued = body.has("code") ? reservations(path[0], "keyCode", text(body, "code"), null)
                        : body.has("email") ? reservations(path[0], "email", text(body, "email"), null)
                        : reservations(path[0], "lastName", text(body, "lastName"), text(body, "confirmationNumber"));
                if (issued.isEmpty()) throw new Refusal(404, "No reservation was found for a digital key.");
                JsonArray newKeys = new JsonArray();
                for (JsonElement r : issued) {
                    JsonObject key = object("room", text(r, "room"), "validFrom", text(r, "arrivalDate"), "validTo", text(r, "departureDate"));
                    // JsonObject equality compares content, so asking again adds no duplicate, yet
                    // the answer still lists the key.
                    if (!owned.contains(key)) owned.add(key);
                    newKeys.add(key);
                }
                return newKeys;
            default:
                // Any other section is read straight from the client object by its name.
                return pick(clients, path[0], path[1]);
        }
    }

    private String known(String device) {
        if (!devices.contains(device)) throw new Refusal(401, "Unknown device.");
        return device;
    }

    private static JsonObject info(JsonObject client) { return client.getAsJsonObject("property").getAsJsonObject("information"); }

    private static JsonElement pick(JsonObject c, String group, String name) {
        JsonElement found = c.getAsJsonObject(group).get(name);
        if (found == null) throw new Refusal(404, "Not found.");
        return found;
    }

    /** The client's reservations whose field equals value (ignoring case), and whose confirmation number is the one given. */
    private JsonArray reservations(String client, String field, String value, String confirmationNumber) {
        JsonArray found = new JsonArray();
        for (JsonElement r : clients.getAsJsonObject(client).getAsJsonArray("reservations")) {
            // The copy keeps removing keyCode from changing the data for later calls.
            JsonObject reservation = r.getAsJsonObject().deepCopy();
            // A null value is compared as the text "null".
            if (text(reservation, field).equalsIgnoreCase(String.valueOf(value))
                    && (confirmationNumber == null || text(reservation, "confirmationNumber").equalsIgnoreCase(confirmationNumber))) {
                // The key code never leaves the server; it can only be matched.
                reservation.remove("keyCode");
                found.add(reservation);
            }
        }
        return found;
    }

    private static String text(JsonElement object, String field) {
        JsonElement value = object == null ? null : object.getAsJsonObject().get(field);
        // A missing field reads as "". An element that is not an object throws.
        return value == null ? "" : value.getAsString();
    }

    private static JsonObject object(String... fields) {
        JsonObject object = new JsonObject();
        // Arguments come as name, value pairs; an odd count throws.
        for (int i = 0; i < fields.length; i += 2) object.addProperty(fields[i], fields[i + 1]);
        return object;
    }

    private static String element(JsonElement item, String name) {
        // & is escaped before <, so the &lt; added here isn't escaped twice.
        return "<" + name + ">" + text(item, name).replace("&", "&amp;").replace("<", "&lt;") + "</" + name + ">";
    }
}
