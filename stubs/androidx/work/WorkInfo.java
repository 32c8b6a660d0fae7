// Stand-in for androidx.work.WorkInfo: only its State.
package androidx.work;

public class WorkInfo {

    public enum State {
        ENQUEUED, RUNNING, SUCCEEDED, FAILED, BLOCKED, CANCELLED
    }
}
