// Stand-in for the terminal printer service's interface (AIDL interface IWoyouService), written by
// hand from how the app's print code calls it; the printer itself is a device we do not have.
package woyou.aidlservice.jiuiv5;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IWoyouService extends IInterface {

    String DESCRIPTOR = "woyou.aidlservice.jiuiv5.IWoyouService";

    /**
     * Feeds n empty lines.
     */
    void lineWrap(int n, ICallback callback) throws RemoteException;

    /**
     * 0 left, 1 centre, 2 right; holds for the following lines.
     */
    void setAlignment(int alignment, ICallback callback) throws RemoteException;

    void setFontSize(float fontSize, ICallback callback) throws RemoteException;

    void printText(String text, ICallback callback) throws RemoteException;

    /**
     * font "" means the printer's own font.
     */
    void printTextWithFont(String text, String font, float fontSize, ICallback callback) throws RemoteException;

    void printOriginalText(String text, ICallback callback) throws RemoteException;

    /**
     * moduleSize is the dot size of one QR module, errorLevel 0-3 (L, M, Q, H).
     */
    void printQRCode(String data, int moduleSize, int errorLevel, ICallback callback) throws RemoteException;

    void printBarCode(String data, int type, int height, int width, int textUnder, ICallback callback) throws RemoteException;

    /**
     * Raw ESC/POS bytes.
     */
    void sendRAWData(byte[] data, ICallback callback) throws RemoteException;

    /**
     * "major.minor.patch".
     */
    String getServiceVersion() throws RemoteException;

    abstract class Stub extends Binder implements IWoyouService {

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The service object behind a binder of this process; null for a binder of another
         * process, which the stand-in cannot talk to.
         */
        public static IWoyouService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IWoyouService ? (IWoyouService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
