// Stand-in for the Firebase measurement IMeasurementService AIDL interface (renamed), implemented by MeasurementServiceProxy.
package unnamed;

import android.os.RemoteException;

import java.util.List;

public interface ConnectionRequest {
    byte[] getDownloadBytes(DownloadRequest request, String appId) throws RemoteException;
    void releaseCachedData(CachedDataParcel data) throws RemoteException;
    String getAppInstanceId(CachedDataParcel data) throws RemoteException;
    List<UserAttribute> getUserAttributes(CachedDataParcel data, boolean includeInternal) throws RemoteException;
    void sendDownloadRequest(DownloadRequest request, String appId, String origin) throws RemoteException;
    void addPostRequest(PostRequest request) throws RemoteException;
    void addPostRequest(PostRequest request, CachedDataParcel data) throws RemoteException;
    void setUserAttribute(UserAttribute attribute, CachedDataParcel data) throws RemoteException;
    List<PostRequest> getConditionalProperties(String name, String prefix, CachedDataParcel data) throws RemoteException;
    void sendDownloadRequest(DownloadRequest request, CachedDataParcel data) throws RemoteException;
    List<PostRequest> getConditionalProperties(String appId, String name, String prefix) throws RemoteException;
    List<UserAttribute> getUserAttributes(String appId, String name, String prefix, boolean includeInternal) throws RemoteException;
    List<UserAttribute> getUserAttributes(String name, String prefix, boolean includeInternal, CachedDataParcel data) throws RemoteException;
    void initializeSession(CachedDataParcel data) throws RemoteException;
    void clearConditionalProperty(long id, String name, String screenClass, String packageName) throws RemoteException;
    void discardCachedData(CachedDataParcel data) throws RemoteException;

    default List<PostRequest> queryProperties(String name, String prefix, CachedDataParcel data) throws RemoteException {
        return getConditionalProperties(name, prefix, data);
    }

    default List<PostRequest> queryPropertiesForApp(String appId, String name, String prefix) throws RemoteException {
        return getConditionalProperties(appId, name, prefix);
    }

    default void sendCurrentScreen(long id, String name, String screenClass, String packageName) throws RemoteException {
        clearConditionalProperty(id, name, screenClass, packageName);
    }

    default void sendAppLaunch(CachedDataParcel data) throws RemoteException { releaseCachedData(data); }
}
