// Stands in for a Play services TaskCompletionSource: setResult() completes its task.
package tasks;

public final class TaskSource {
    public final Task task = new Task();

    public void setResult(Object result) {
        task.setResult(result);
    }
}
