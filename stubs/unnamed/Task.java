// Stand-in for Apache HttpClient's AuthOption (renamed): element of the queue TaskResultHandler builds.
package unnamed;

public interface Task {
}
