// Stands in for the hidden Android framework AIDL interface android.app.IActivityWatcher (removed from the
// platform, absent from android-all 15). framework.util.AspireUtils only hands it to ActivityManager by
// reflection, which no current platform supports.
package android.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IActivityWatcher extends IInterface {

	void activityResuming(int activityId) throws RemoteException;

	void closingSystemDialogs(String reason) throws RemoteException;

	abstract class Stub extends Binder implements IActivityWatcher {

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
