// Stand-in for the LinkedIn mobile SDK ApiListener.
package unnamed;

public abstract class ApiResponseListener {
    public abstract void onApiSuccess(ApiResponse response);

    public abstract void onApiError(ApiError error);
}
