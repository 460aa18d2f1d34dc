package task;

import java.util.concurrent.Executor;
import java.util.function.Consumer;

/**
 * A unit of work that completes when its source returns and fails when the source throws.
 */
public class TaskFlow {

    public interface Source {
        void run(TaskFlow emitter);
    }

    private final Source source;
    private Executor scheduler = Runnable::run;

    private TaskFlow(Source source) {
        this.source = source;
    }

    public static TaskFlow create(Source source) {
        return new TaskFlow(source);
    }

    public TaskFlow subscribeOn(Executor scheduler) {
        this.scheduler = scheduler;
        return this;
    }

    public void subscribe(Runnable onComplete, Consumer<Throwable> onError) {
        scheduler.execute(() -> {
            try {
                source.run(this);
            } catch (Throwable t) {
                onError.accept(t);
                return;
            }
            onComplete.run();
        });
    }
}
