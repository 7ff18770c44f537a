package ooo.oxo.wg;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.apollographql.apollo.ApolloCall;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;

import graphql.server.GraphQLServer;

import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import ooo.oxo.wg.model.StoriesDetail;
import ooo.oxo.wg.model.fragment.StoriesFragment;

/**
 * The GraphQL stand-in for the tests: started once on a free loopback port, with WorkerClient
 * pointed at it. Stopping it makes the app's calls fail; start() brings it back on the same port.
 */
public final class TestServer {
  /** The featured story's id, which MainActivity fetches on its first start. */
  public static final String FEATURED = "5c19c157-043d-4ebd-8899-bd169fd82759";
  private static GraphQLServer server;
  private static int port;

  public static void start() {
    if (server == null) {
      server = GraphQLServer.start(port);
      port = server.port();
      System.setProperty("wg.server.url", server.url());
    }
  }

  public static void stop() {
    if (server != null) {
      server.stop();
      server = null;
    }
  }

  public static String imageUrl(String name) {
    return server.imageUrl(name);
  }

  /** Runs the main looper until the condition holds, while answers arrive from other threads. */
  public static void idleUntil(Callable<Boolean> condition) throws Exception {
    for (int i = 0; i < 200; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.call()) return;
      Thread.sleep(25);
    }
    fail("condition not met in 5 s");
  }

  /** Runs the main looper for a while, for checks that nothing more arrives. */
  public static void idleFor(long millis) throws Exception {
    for (long i = 0; i < millis / 25; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(25);
    }
  }

  /** The operation's Response or ApolloException, through the app's client. */
  private static <T> Object fetch(Operation<?, T, ?> operation) throws Exception {
    AtomicReference<Object> answer = new AtomicReference<>();
    ClientFactory.client().apolloClient().newCall(operation).enqueue(new ApolloCall.Callback<T>() {
      @Override public void onResponse(Response<T> response) {
        answer.set(response);
      }

      @Override public void onFailure(ApolloException e) {
        answer.set(e);
      }
    });
    idleUntil(() -> answer.get() != null);
    return answer.get();
  }

  /** The data of the operation's successful answer. */
  @SuppressWarnings("unchecked")
  public static <T> T data(Operation<?, T, ?> operation) throws Exception {
    Response<T> response = (Response<T>) fetch(operation);
    assertTrue(response.isSuccessful());
    return response.data();
  }

  /** The featured story as the server answers it. */
  public static StoriesFragment featured() throws Exception {
    return data(StoriesDetail.builder().ids(Collections.singletonList(FEATURED)).build())
        .stories().get(0).fragments().storiesFragment();
  }
}
