/* Stand-in for the Apollo Android client (0.3 API), which no registry serves: written for this
 * project from its callers, with only the members they use. */
package com.apollographql.apollo;

import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.api.internal.Utils;
import com.apollographql.apollo.exception.ApolloException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import javax.annotation.Nonnull;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** One POST of {"query", "variables"}; the answer's "data" goes through the operation's mapper. */
final class RealApolloCall<D extends Operation.Data, T, V extends Operation.Variables>
    implements ApolloCall<T> {
  private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
  private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

  private final Operation<D, T, V> operation;
  private final HttpUrl serverUrl;
  private final OkHttpClient okHttpClient;
  private Call httpCall;
  private volatile boolean canceled;

  RealApolloCall(Operation<D, T, V> operation, HttpUrl serverUrl, OkHttpClient okHttpClient) {
    this.operation = operation;
    this.serverUrl = serverUrl;
    this.okHttpClient = okHttpClient;
  }

  @Override public void enqueue(@Nonnull final ApolloCall.Callback<T> callback) {
    Utils.checkNotNull(callback, "callback == null");
    JsonObject body = new JsonObject();
    body.addProperty("query", operation.queryDocument());
    body.add("variables", GSON.toJsonTree(operation.variables().valueMap()));
    Request request = new Request.Builder()
        .url(serverUrl)
        .header("Accept", "application/json")
        .post(RequestBody.create(JSON, GSON.toJson(body)))
        .build();
    Call call;
    synchronized (this) {
      if (httpCall != null) {
        throw new IllegalStateException("Already Executed");
      }
      call = httpCall = okHttpClient.newCall(request);
      if (canceled) {
        return;
      }
    }
    call.enqueue(new okhttp3.Callback() {
      @Override public void onFailure(Call call, IOException e) {
        fail(callback, new ApolloException("Failed to execute http call", e));
      }

      @Override public void onResponse(Call call, okhttp3.Response httpResponse) {
        Response<T> response;
        try {
          if (!httpResponse.isSuccessful()) {
            fail(callback, new ApolloException("HTTP " + httpResponse.code() + " " + httpResponse.message(), null));
            return;
          }
          response = parse(httpResponse.body().string());
        } catch (IOException | RuntimeException e) {
          fail(callback, new ApolloException("Failed to parse http response", e));
          return;
        } finally {
          httpResponse.close();
        }
        if (!canceled) {
          callback.onResponse(response);
        }
      }
    });
  }

  @Override public synchronized void cancel() {
    canceled = true;
    if (httpCall != null) {
      httpCall.cancel();
    }
  }

  private void fail(ApolloCall.Callback<T> callback, ApolloException e) {
    if (!canceled) {
      callback.onFailure(e);
    }
  }

  private Response<T> parse(String json) throws IOException {
    JsonElement root = JsonParser.parseString(json);
    if (!root.isJsonObject()) {
      throw new IOException("Answer is not a JSON object");
    }
    JsonElement errors = root.getAsJsonObject().get("errors");
    // Here the "errors" entry only decides the success flag, and its messages are dropped, whereas
    // Apollo's own Response also carries the parsed errors.
    boolean successful = errors == null || errors.isJsonNull()
        || (errors.isJsonArray() && errors.getAsJsonArray().size() == 0);
    JsonElement data = root.getAsJsonObject().get("data");
    if (data == null || data.isJsonNull()) {
      return new Response<>(null, successful);
    }
    if (!data.isJsonObject()) {
      throw new IOException("\"data\" is not a JSON object");
    }
    D mapped = operation.responseFieldMapper().map(new JsonResponseReader(data.getAsJsonObject()));
    return new Response<>(operation.wrapData(mapped), successful);
  }
}
