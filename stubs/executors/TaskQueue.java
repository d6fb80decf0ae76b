// Stands in for the task queue type an emoji2 metadata repository hands work to.
package executors;

public interface TaskQueue {
}
