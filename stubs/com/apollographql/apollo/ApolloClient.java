/* Stand-in for the Apollo Android client (0.3 API), which no registry serves: written for this
 * project from its callers, with only the members they use. */
package com.apollographql.apollo;

import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.internal.Utils;

import javax.annotation.Nonnull;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/** Posts GraphQL operations as JSON to one server through one OkHttpClient. */
public final class ApolloClient {
  private final HttpUrl serverUrl;
  private final OkHttpClient okHttpClient;

  private ApolloClient(HttpUrl serverUrl, OkHttpClient okHttpClient) {
    this.serverUrl = serverUrl;
    this.okHttpClient = okHttpClient;
  }

  public static Builder builder() {
    return new Builder();
  }

  public <D extends Operation.Data, T, V extends Operation.Variables> ApolloCall<T> newCall(
      @Nonnull Operation<D, T, V> operation) {
    return new RealApolloCall<>(Utils.checkNotNull(operation, "operation == null"), serverUrl, okHttpClient);
  }

  public static final class Builder {
    private String serverUrl;
    private OkHttpClient okHttpClient;

    Builder() {
    }

    public Builder serverUrl(@Nonnull String serverUrl) {
      this.serverUrl = serverUrl;
      return this;
    }

    public Builder okHttpClient(@Nonnull OkHttpClient okHttpClient) {
      this.okHttpClient = okHttpClient;
      return this;
    }

    /** Throws IllegalArgumentException for a server URL that is not http or https. */
    public ApolloClient build() {
      Utils.checkNotNull(serverUrl, "serverUrl == null");
      Utils.checkNotNull(okHttpClient, "okHttpClient == null");
      return new ApolloClient(HttpUrl.get(serverUrl), okHttpClient);
    }
  }
}
