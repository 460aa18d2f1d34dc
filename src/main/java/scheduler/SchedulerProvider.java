package scheduler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SchedulerProvider {

    // One thread, so background database work runs in the order it was handed in.
    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor();

    public static ExecutorService background() {
        return BACKGROUND;
    }
}
