/*
 * Client-side binder proxy for the remote service named by the IMeasurementService interface
 * descriptor. Every method obtains a data parcel from the base class, writes its arguments in a
 * fixed order and passes an integer transaction code that names the remote method. Calls with no
 * result go through transactVoid; calls with a result use transactAndRead. Replies are read into a
 * byte array, a string or a typed list, and the reply parcel is recycled before returning. The
 * remote side reads arguments in the order they were written, so the order of writes and the codes
 * must stay matched to the service.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public final class MeasurementServiceProxy extends BaseBinderProxy implements ConnectionRequest
{
    public MeasurementServiceProxy(final IBinder binder) {
        super(binder, "com.google.android.gms.measurement.internal.IMeasurementService");
    }
    
    @Override
    public final byte[] getDownloadBytes(final DownloadRequest downloadRequest, final String s) throws RemoteException {
        final Parcel data = this.obtainData();
        ParcelReader2.writeParcelable(data, downloadRequest);
        data.writeString(s);
        final Parcel reply = this.transactAndRead(9, data);
        final byte[] byteArray = reply.createByteArray();
        reply.recycle();
        return byteArray;
    }
    
    @Override
    public final void releaseCachedData(final CachedDataParcel cachedDataParcel) throws RemoteException {
        final Parcel data = this.obtainData();
        ParcelReader2.writeParcelable(data, cachedDataParcel);
        this.transactVoid(4, data);
    }
    
    @Override
    public final String getAppInstanceId(final CachedDataParcel cachedDataParcel) throws RemoteException {
        final Parcel data = this.obtainData();
        ParcelReader2.writeParcelable(data, cachedDataParcel);
        final Parcel reply = this.transactAndRead(11, data);
        final String string = reply.readString();
        reply.recycle();
        return string;
    }
    
    @Override
    public final List<UserAttribute> getUserAttributes(final CachedDataParcel cachedDataParcel, final boolean b) throws RemoteException {
        final Parcel data = this.obtainData();
        ParcelReader2.writeParcelable(data, cachedDataParcel);
        ParcelReader2.writeBoolean(data, b);
        final Parcel reply = this.transactAndRead(7, data);
        final ArrayList<UserAttribute> typedArrayList = reply.createTypedArrayList(UserAttribute.CREATOR);
        reply.recycle();
        return typedArrayList;
    }
    
    @Override
    public final void sendDownloadRequest(final DownloadRequest downloadRequest, final String s, final String s2) throws RemoteException {
        final Parcel data = this.obtainData();
        ParcelReader2.writeParcelable(data, downloadRequest);
        data.writeString(s);
        data.writeString(s2);
        this.transactVoid(5, data);
    }
    
    @Override
    public final void addPostRequest(final PostRequest postRequest) throws RemoteException {
        final Parcel data = this.obtainData();
        ParcelReader2.writeParcelable(data, postRequest);
        this.transactVoid(13, data);
    }
    
    @Override
    public final void addPostRequest(final PostRequest postRequest, final CachedDataParcel cachedDataParcel) throws RemoteException {
        final Parcel data = this.obtainData();
        ParcelReader2.writeParcelable(data, postRequest);
        ParcelReader2.writeParcelable(data, cachedDataParcel);
        this.transactVoid(12, data);
    }
    
    @Override
    public final void setUserAttribute(final UserAttribute userPropertyParcel, final CachedDataParcel cachedDataParcel) throws RemoteException {
        final Parcel data = this.obtainData();
        ParcelReader2.writeParcelable(data, userPropertyParcel);
        ParcelReader2.writeParcelable(data, cachedDataParcel);
        this.transactVoid(2, data);
    }
    
    @Override
    public final List<PostRequest> getConditionalProperties(final String s, final String s2, final CachedDataParcel cachedDataParcel) throws RemoteException {
        final Parcel data = this.obtainData();
        data.writeString(s);
        data.writeString(s2);
        ParcelReader2.writeParcelable(data, cachedDataParcel);
        final Parcel reply = this.transactAndRead(16, data);
        final ArrayList<PostRequest> typedArrayList = reply.createTypedArrayList(PostRequest.CREATOR);
        reply.recycle();
        return typedArrayList;
    }
    
    @Override
    public final void sendDownloadRequest(final DownloadRequest downloadRequest, final CachedDataParcel cachedDataParcel) throws RemoteException {
        final Parcel data = this.obtainData();
        ParcelReader2.writeParcelable(data, downloadRequest);
        ParcelReader2.writeParcelable(data, cachedDataParcel);
        this.transactVoid(1, data);
    }
    
    @Override
    public final List<PostRequest> getConditionalProperties(final String s, final String s2, final String s3) throws RemoteException {
        final Parcel data = this.obtainData();
        data.writeString(s);
        data.writeString(s2);
        data.writeString(s3);
        final Parcel reply = this.transactAndRead(17, data);
        final ArrayList<PostRequest> typedArrayList = reply.createTypedArrayList(PostRequest.CREATOR);
        reply.recycle();
        return typedArrayList;
    }
    
    @Override
    public final List<UserAttribute> getUserAttributes(final String s, final String s2, final String s3, final boolean b) throws RemoteException {
        final Parcel data = this.obtainData();
        data.writeString(s);
        data.writeString(s2);
        data.writeString(s3);
        ParcelReader2.writeBoolean(data, b);
        final Parcel reply = this.transactAndRead(15, data);
        final ArrayList<UserAttribute> typedArrayList = reply.createTypedArrayList(UserAttribute.CREATOR);
        reply.recycle();
        return typedArrayList;
    }
    
    @Override
    public final List<UserAttribute> getUserAttributes(final String s, final String s2, final boolean b, final CachedDataParcel cachedDataParcel) throws RemoteException {
        final Parcel data = this.obtainData();
        data.writeString(s);
        data.writeString(s2);
        ParcelReader2.writeBoolean(data, b);
        ParcelReader2.writeParcelable(data, cachedDataParcel);
        final Parcel reply = this.transactAndRead(14, data);
        final ArrayList<UserAttribute> typedArrayList = reply.createTypedArrayList(UserAttribute.CREATOR);
        reply.recycle();
        return typedArrayList;
    }
    
    @Override
    public final void initializeSession(final CachedDataParcel cachedDataParcel) throws RemoteException {
        final Parcel data = this.obtainData();
        ParcelReader2.writeParcelable(data, cachedDataParcel);
        this.transactVoid(18, data);
    }
    
    @Override
    public final void clearConditionalProperty(final long n, final String s, final String s2, final String s3) throws RemoteException {
        final Parcel data = this.obtainData();
        data.writeLong(n);
        data.writeString(s);
        data.writeString(s2);
        data.writeString(s3);
        this.transactVoid(10, data);
    }
    
    @Override
    public final void discardCachedData(final CachedDataParcel cachedDataParcel) throws RemoteException {
        final Parcel data = this.obtainData();
        ParcelReader2.writeParcelable(data, cachedDataParcel);
        this.transactVoid(6, data);
    }
}
