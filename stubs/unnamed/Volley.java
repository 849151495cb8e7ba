// Stand-in for com.android.volley.toolbox.Volley (the name LocationEditFragment uses): newRequestQueue.
package unnamed;

public class Volley extends RequestQueueFactory {
}
