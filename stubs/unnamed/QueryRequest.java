// Stand-in for a Firebase measurement request parcel (renamed) whose key (the app id) selects stored data.
package unnamed;

public class QueryRequest {
    public String key;
}
