// Stand-in for the Firebase measurement service connection (renamed zzfx.zza): the client it binds and its connecting state.
package unnamed;

public class ServiceBinder {
    public final MeasurementClient service;
    public boolean connecting;

    public ServiceBinder(MeasurementClient service) { this.service = service; }

    public static void setConnecting(ServiceBinder b, boolean connecting) { b.connecting = connecting; }
}
