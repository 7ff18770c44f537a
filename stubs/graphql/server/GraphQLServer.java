/*
 * A stand-in for the app's GraphQL server, written for this project's runs and tests.
 *
 * It answers the three operations the app sends (StoriesDetail, StoriesQuery, TagsQuery), named by
 * the first line of the query document, from the data file stubs/graphql/stories.json, and serves
 * the PNG files in stubs/graphql/images/ at /images/<name>. Paths are relative to the working
 * directory; the system property wg.stub.dir replaces "stubs/graphql". Image names in the data file
 * are bare file names; the answers turn them into absolute URLs on this server's own address.
 */
package graphql.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class GraphQLServer {
  private static final Pattern OPERATION = Pattern.compile("^\\s*query\\s+(\\w+)");
  private static final Pattern IMAGE_NAME = Pattern.compile("[A-Za-z0-9_-]+\\.png");
  private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

  private final HttpServer http;
  private final Path dir;
  private final JsonArray stories;
  private final JsonArray tags;

  private GraphQLServer(HttpServer http, Path dir, JsonObject data) {
    this.http = http;
    this.dir = dir;
    this.stories = data.getAsJsonArray("stories");
    this.tags = data.getAsJsonArray("tags");
  }

  /** Starts a server on 127.0.0.1 at the given port (0 picks a free one). */
  public static GraphQLServer start(int port) {
    try {
      Path dir = Paths.get(System.getProperty("wg.stub.dir", "stubs/graphql"));
      String json = Files.readString(dir.resolve("stories.json"), StandardCharsets.UTF_8);
      HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
      GraphQLServer server = new GraphQLServer(http, dir, JsonParser.parseString(json).getAsJsonObject());
      http.createContext("/", server::handle);
      http.start();
      return server;
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public int port() {
    return http.getAddress().getPort();
  }

  public String url() {
    return "http://127.0.0.1:" + port() + "/graphql";
  }

  /** Stops at once and frees the port, so a new server can start on it straight away. */
  public void stop() {
    http.stop(0);
  }

  private void handle(HttpExchange ex) throws IOException {
    try (ex) {
      String path = ex.getRequestURI().getPath();
      String method = ex.getRequestMethod();
      if (path.equals("/graphql") && method.equals("POST")) {
        JsonObject body;
        try {
          body = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
              .getAsJsonObject();
        } catch (RuntimeException e) {
          sendJson(ex, 400, error("Request body is not a JSON object"));
          return;
        }
        sendJson(ex, 200, answer(body));
      } else if (path.startsWith("/images/") && method.equals("GET")) {
        String name = path.substring("/images/".length());
        Path file = dir.resolve("images").resolve(name);
        if (IMAGE_NAME.matcher(name).matches() && Files.isRegularFile(file)) {
          send(ex, 200, "image/png", Files.readAllBytes(file));
        } else {
          send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
      } else {
        sendJson(ex, path.equals("/graphql") ? 405 : 404, error("Not supported: " + method + " " + path));
      }
    }
  }

  /** Works out the answer to one GraphQL request body. */
  private JsonObject answer(JsonObject body) {
    JsonElement query = body.get("query");
    JsonElement varsElement = body.get("variables");
    JsonObject vars = varsElement != null && varsElement.isJsonObject() ? varsElement.getAsJsonObject() : new JsonObject();
    Matcher m = OPERATION.matcher(query != null && query.isJsonPrimitive() ? query.getAsString() : "");
    if (!m.find()) {
      return error("Missing query or operation name");
    }
    JsonObject data = new JsonObject();
    try {
      switch (m.group(1)) {
        case "StoriesDetail": { // the stories named in ids, in that order; unknown ids left out
          JsonArray out = new JsonArray();
          for (JsonElement id : required(vars, "ids").getAsJsonArray()) {
            JsonObject story = id.isJsonNull() ? null : findStory(id.getAsString());
            if (story != null) out.add(story);
          }
          data.add("stories", out);
          break;
        }
        case "StoriesQuery": { // one page in data-file order; a negative offset counts as 0
          int limit = required(vars, "limit").getAsInt();
          int offset = Math.max(0, required(vars, "offset").getAsInt());
          JsonArray out = new JsonArray();
          for (int i = offset; i < stories.size() && i - offset < limit; i++) {
            out.add(storyObject(stories.get(i).getAsJsonObject()));
          }
          data.add("stories", out);
          break;
        }
        case "TagsQuery": { // showAll is required by the document, but every tag is answered
          required(vars, "showAll").getAsBoolean();
          JsonArray out = new JsonArray();
          for (JsonElement t : tags) {
            JsonObject tag = t.getAsJsonObject();
            JsonObject o = typed("Tag", tag, "id", "alpha", "color", "title");
            JsonArray list = new JsonArray();
            for (JsonElement id : tag.getAsJsonArray("stories")) {
              JsonObject story = findStory(id.getAsString());
              if (story != null) list.add(story);
            }
            o.add("stories", list);
            out.add(o);
          }
          data.add("tags", out);
          break;
        }
        default:
          return error("Unknown operation: " + m.group(1));
      }
    } catch (RuntimeException e) { // missing or mistyped variables
      return error("Bad variables for " + m.group(1) + ": " + e.getMessage());
    }
    JsonObject result = new JsonObject();
    result.add("data", data);
    return result;
  }

  private static JsonElement required(JsonObject vars, String name) {
    JsonElement value = vars.get(name);
    if (value == null || value.isJsonNull()) throw new IllegalArgumentException("$" + name + " is required");
    return value;
  }

  private JsonObject findStory(String id) {
    for (JsonElement s : stories) {
      if (s.getAsJsonObject().get("id").getAsString().equals(id)) return storyObject(s.getAsJsonObject());
    }
    return null;
  }

  /** A story as StoriesFragment selects it, with type names and absolute image URLs. */
  private JsonObject storyObject(JsonObject s) {
    JsonObject o = typed("Story", s, "id", "actors", "author", "cover", "publish", "description", "title", "timestamp");
    o.addProperty("cover", imageUrl(s.get("cover").getAsString()));
    JsonArray items = new JsonArray();
    for (JsonElement e : s.getAsJsonArray("items")) {
      JsonObject item = typed("Item", e.getAsJsonObject(), "actor", "content", "genre");
      if (item.get("genre").getAsString().equals("IMG")) {
        item.addProperty("content", imageUrl(item.get("content").getAsString()));
      }
      items.add(item);
    }
    o.add("items", items);
    JsonArray images = new JsonArray();
    for (JsonElement e : s.getAsJsonArray("images")) {
      JsonObject image = typed("Image", e.getAsJsonObject(), "id", "url");
      image.addProperty("url", imageUrl(image.get("url").getAsString()));
      images.add(image);
    }
    o.add("images", images);
    return o;
  }

  /** A new object with __typename first, then the given keys copied from source in that order. */
  private static JsonObject typed(String typename, JsonObject source, String... keys) {
    JsonObject o = new JsonObject();
    o.addProperty("__typename", typename);
    for (String key : keys) o.add(key, source.get(key));
    return o;
  }

  /** The absolute address at which this server serves the named image. */
  public String imageUrl(String name) {
    return "http://127.0.0.1:" + port() + "/images/" + name;
  }

  private static JsonObject error(String message) {
    return GSON.toJsonTree(Map.of("errors", List.of(Map.of("message", message)))).getAsJsonObject();
  }

  private static void sendJson(HttpExchange ex, int status, JsonObject body) throws IOException {
    send(ex, status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
  }

  private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
    ex.getResponseHeaders().set("Content-Type", type);
    ex.sendResponseHeaders(status, bytes.length);
    try (OutputStream out = ex.getResponseBody()) {
      out.write(bytes);
    }
  }
}
