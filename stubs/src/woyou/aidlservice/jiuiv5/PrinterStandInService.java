// Stand-in for the terminal's built-in printer service (package woyou.aidlservice.jiuiv5): instead
// of printing on paper it writes each command it receives, in order, to a log that other code can
// read through printed().
package woyou.aidlservice.jiuiv5;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PrinterStandInService extends Service {

    /**
     * Shared by every binder, as there is one printer. Entries: "wrap:n", "align:a", "size:f",
     * "text:..." (text as sent, with its line feeds), "qr:data size=m level=l", "barcode:data",
     * "raw:n bytes".
     */
    private static final List<String> PRINTED = Collections.synchronizedList(new ArrayList<String>());

    /**
     * The live log; callers may clear it.
     */
    public static List<String> printed() {
        return PRINTED;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new Printer();
    }

    static class Printer extends IWoyouService.Stub {

        private void print(String entry, ICallback callback) throws RemoteException {
            PRINTED.add(entry);
            if (callback != null) {
                callback.onRunResult(true);
            }
        }

        @Override
        public void lineWrap(int n, ICallback callback) throws RemoteException {
            print("wrap:" + n, callback);
        }

        @Override
        public void setAlignment(int alignment, ICallback callback) throws RemoteException {
            print("align:" + alignment, callback);
        }

        @Override
        public void setFontSize(float fontSize, ICallback callback) throws RemoteException {
            print("size:" + fontSize, callback);
        }

        @Override
        public void printText(String text, ICallback callback) throws RemoteException {
            print("text:" + text, callback);
        }

        @Override
        public void printTextWithFont(String text, String font, float fontSize, ICallback callback) throws RemoteException {
            PRINTED.add("size:" + fontSize);
            print("text:" + text, callback);
        }

        @Override
        public void printOriginalText(String text, ICallback callback) throws RemoteException {
            print("text:" + text, callback);
        }

        @Override
        public void printQRCode(String data, int moduleSize, int errorLevel, ICallback callback) throws RemoteException {
            print("qr:" + data + " size=" + moduleSize + " level=" + errorLevel, callback);
        }

        @Override
        public void printBarCode(String data, int type, int height, int width, int textUnder, ICallback callback) throws RemoteException {
            print("barcode:" + data, callback);
        }

        @Override
        public void sendRAWData(byte[] data, ICallback callback) throws RemoteException {
            print("raw:" + data.length + " bytes", callback);
        }

        @Override
        public String getServiceVersion() {
            return "1.7.6";
        }
    }
}
