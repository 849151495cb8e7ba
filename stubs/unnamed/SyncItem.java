// Stand-in for the Firebase measurement conditional user property parcel (renamed) passed to the service.
package unnamed;

public class SyncItem {
    public String source;
    public String name;
    public Object value;
}
