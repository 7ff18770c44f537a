/*
 * Builds an ApolloClient per instance over an OkHttpClient with a 20-second connect timeout and a
 * 15-second read timeout, and exposes it through apolloClient().
 */
package ooo.oxo.wg;

import com.apollographql.apollo.ApolloClient;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class WorkerClient {

    private static final String SERVER_URL = "https://api.example/graphiql";
    private ApolloClient apolloClient;

    public WorkerClient() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(15, TimeUnit.SECONDS)
                .connectTimeout(20, TimeUnit.SECONDS)
                .build();
        // The system property wg.server.url, when set, replaces SERVER_URL as the GraphQL
        // endpoint.
        apolloClient = ApolloClient.builder()
                .serverUrl(System.getProperty("wg.server.url", SERVER_URL))
                .okHttpClient(okHttpClient)
                .build();
    }

    public ApolloClient apolloClient() {
        return apolloClient;
    }
}
