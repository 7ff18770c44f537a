/*
 * Lazily creates a single shared WorkerClient using double-checked locking on a private lock
 * object.
 */
package ooo.oxo.wg;

public class ClientFactory {

    private static final Object lock = new Object();

    /**
     * volatile, so a thread that skips the lock still sees a fully constructed client.
     */
    private static volatile WorkerClient sClient;

    /**
     * 获取WorkerClient
     *
     * @return WorkerClient
     */
    public static WorkerClient client() {
        if (sClient == null) {
            synchronized (lock) {
                // The second check inside the lock stops two racing threads from each building a
                // client.
                if (sClient == null) {
                    sClient = new WorkerClient();
                }
            }
        }
        return sClient;
    }
}
