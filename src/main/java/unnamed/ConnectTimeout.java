package unnamed;

/**
 * Gives up a connection attempt that is still opening after 20 seconds and reports it.
 */
public final class ConnectTimeout implements Runnable {
    private final ConnectTask task;

    public ConnectTimeout(ConnectTask task) {
        this.task = task;
    }

    public final void run() {
        try {
            Thread.sleep(20000L);
        } catch (InterruptedException ignored) {
        }
        if (task.connection.connecting && !Connection.aborted) {
            Connection.aborted = true;
            task.connection.disconnect();
            task.connection.listener.reset();
        }
    }
}
