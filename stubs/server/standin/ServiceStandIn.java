/*
 * Stand-in for the servers the app talks to (card service, newsletter service, breaking-news
 * banner feed, scoreboard socket and image host), which can't be had here. It runs on okhttp's
 * MockWebServer on 127.0.0.1 and answers from a JSON data file:
 *
 *   {"cards": [card JSON, with "id"],
 *    "sections": {"<section uuid>": {"cards": [ids], "classification": "ALERT"}},
 *    "news": [ids],
 *    "newsletters": ["<newsletter id>"],
 *    "banners": {"<path>": JSON},
 *    "games": [scoreboard message JSON, with "frontUuid"]}
 *
 * A section not listed gets every card, and so does the news when "news" is missing. "{server}"
 * in the data stands for this server's URL, so that image URLs lead here.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import okhttp3.HttpUrl;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public class ServiceStandIn extends Dispatcher {
    private final MockWebServer server = new MockWebServer();
    private final String dataText;
    private JsonObject data;

    public ServiceStandIn(String dataText) {
        this.dataText = dataText;
    }

    public static ServiceStandIn fromFile(String path) throws IOException {
        return new ServiceStandIn(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
    }

    public ServiceStandIn start() throws IOException {
        server.setDispatcher(this);
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        data = new JsonParser().parse(dataText.replace("{server}", url())).getAsJsonObject();
        return this;
    }

    /**
     * @return this server's URL, without a trailing slash
     */
    public String url() {
        String url = server.url("/").toString();
        return url.substring(0, url.length() - 1);
    }

    public MockWebServer server() {
        return server;
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath();
        if (path.equals("/scoreboard")) {
            return new MockResponse().withWebSocketUpgrade(new ScoreboardSocket());
        }
        if (path.startsWith("/images/")) {
            return image(url);
        }
        if (path.equals("/cardservice/section")) {
            return section(url.queryParameter("sectionUuid"));
        }
        if (path.equals("/cardservice/androidNews")) {
            return json(cardList(data.has("news") ? data.getAsJsonArray("news") : null));
        }
        if (path.equals("/cardservice/cards") && "POST".equals(request.getMethod())) {
            JsonObject body = new JsonParser().parse(request.getBody().readUtf8()).getAsJsonObject();
            return json(cardList(body.getAsJsonArray("ids")));
        }
        if (path.startsWith("/cardservice/search/")) {
            return json(search(decode(path.substring("/cardservice/search/".length()))));
        }
        if (path.startsWith("/cardservice/card/")) {
            JsonObject card = card(path.substring("/cardservice/card/".length()));
            if (card == null) {
                return new MockResponse().setResponseCode(404).setBody("{}");
            }
            JsonObject container = new JsonObject();
            container.add("card", card);
            return json(container);
        }
        if (path.startsWith("/newsletterservice/subscribe/")) {
            return subscribe(path.substring("/newsletterservice/subscribe/".length()).split("/"));
        }
        JsonObject banners = data.getAsJsonObject("banners");
        if (banners != null && banners.has(path)) {
            return json(banners.get(path));
        }
        return new MockResponse().setResponseCode(404).setBody("{}");
    }

    private MockResponse section(String uuid) {
        JsonObject sections = data.getAsJsonObject("sections");
        JsonObject section = sections == null || uuid == null ? null : sections.getAsJsonObject(uuid);
        JsonObject container = cardList(section == null ? null : section.getAsJsonArray("cards"));
        if (section != null && section.has("classification")) {
            container.add("classification", section.get("classification"));
        }
        return json(container);
    }

    /**
     * @param ids the ids of the cards, in order; null for every card
     */
    private JsonObject cardList(JsonArray ids) {
        JsonArray cards = new JsonArray();
        if (ids == null) {
            cards.addAll(data.getAsJsonArray("cards"));
        } else {
            for (JsonElement id : ids) {
                JsonObject card = card(id.getAsString());
                if (card != null) {
                    cards.add(card);
                }
            }
        }
        JsonObject container = new JsonObject();
        container.add("cards", cards);
        return container;
    }

    private JsonObject card(String id) {
        for (JsonElement card : data.getAsJsonArray("cards")) {
            if (card.getAsJsonObject().get("id").getAsString().equals(id)) {
                return card.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Finds the cards whose headline or abstract holds the query, ignoring case.
     */
    private JsonObject search(String query) {
        JsonArray cards = new JsonArray();
        String needle = query.toLowerCase(Locale.US);
        for (JsonElement element : data.getAsJsonArray("cards")) {
            JsonObject card = element.getAsJsonObject();
            String text = (string(card, "headline") + "\n" + string(card, "abstract")).toLowerCase(Locale.US);
            if (text.contains(needle)) {
                cards.add(card);
            }
        }
        JsonObject container = new JsonObject();
        container.add("cards", cards);
        return container;
    }

    private MockResponse subscribe(String[] parts) {
        JsonObject answer = new JsonObject();
        Set<String> known = new HashSet<>();
        if (data.has("newsletters")) {
            for (JsonElement id : data.getAsJsonArray("newsletters")) {
                known.add(id.getAsString());
            }
        }
        boolean ok = parts.length == 2 && known.contains(decode(parts[0])) && decode(parts[1]).contains("@");
        answer.addProperty("error", !ok);
        if (!ok) {
            answer.addProperty("reason", "Unknown newsletter or address");
        }
        return json(answer);
    }

    /**
     * An image of the size the URL asks for ("w" and "h", 64 by 64 otherwise), in one colour
     * taken from its path.
     */
    private MockResponse image(HttpUrl url) {
        int width = url.queryParameter("w") == null ? 64 : Integer.parseInt(url.queryParameter("w"));
        int height = url.queryParameter("h") == null ? 64 : Integer.parseInt(url.queryParameter("h"));
        int rgb = url.encodedPath().hashCode() & 0xffffff;
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png(width, height, rgb)));
    }

    static byte[] png(int width, int height, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream deflater = new DeflaterOutputStream(raw)) {
                byte[] row = new byte[1 + width * 3];
                for (int x = 0; x < width; x++) {
                    row[1 + x * 3] = (byte) (rgb >> 16);
                    row[2 + x * 3] = (byte) (rgb >> 8);
                    row[3 + x * 3] = (byte) rgb;
                }
                for (int y = 0; y < height; y++) {
                    deflater.write(row);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            Buffer header = new Buffer().writeInt(width).writeInt(height).writeByte(8).writeByte(2)
                    .writeByte(0).writeByte(0).writeByte(0);
            chunk(png, "IHDR", header.readByteArray());
            chunk(png, "IDAT", raw.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(body);
        out.write(new Buffer().writeInt(body.length).write(name).write(body).writeInt((int) crc.getValue()).readByteArray());
    }

    private static MockResponse json(JsonElement body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(new Gson().toJson(body));
    }

    private static String string(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }

    private static String decode(String segment) {
        try {
            return URLDecoder.decode(segment.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The scoreboard socket: each message is a JSON array of scoreboard models, answered with the
     * games of the data whose front is one of theirs.
     */
    private class ScoreboardSocket extends WebSocketListener {
        @Override
        public void onMessage(WebSocket webSocket, String text) {
            Set<String> fronts = new HashSet<>();
            for (JsonElement model : new JsonParser().parse(text).getAsJsonArray()) {
                fronts.add(model.getAsJsonObject().get("frontUuid").getAsString());
            }
            JsonArray games = new JsonArray();
            if (data.has("games")) {
                for (JsonElement game : data.getAsJsonArray("games")) {
                    if (fronts.contains(string(game.getAsJsonObject(), "frontUuid"))) {
                        games.add(game);
                    }
                }
            }
            webSocket.send(new Gson().toJson(games));
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
        }
    }
}
