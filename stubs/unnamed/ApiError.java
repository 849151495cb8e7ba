// Stand-in for the LinkedIn mobile SDK LIApiError.
package unnamed;

public class ApiError extends Exception {
    public ApiError(String message) { super(message); }
}
