// Stand-in for androidx.work.WorkInfo.State (shrunk name).
package b.e0;

public enum r {
    ENQUEUED, RUNNING, SUCCEEDED, FAILED, BLOCKED, CANCELLED
}
