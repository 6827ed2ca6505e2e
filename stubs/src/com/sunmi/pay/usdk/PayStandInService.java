// Stand-in for the payment terminal's pay service (bound with action "sunmi.intent.action.PAY_USDK"
// in package "com.sunmi.pay.usdk"): a card reader with one contactless bank card that code can
// present or take away, an EMV kernel that gives that card's transaction data, and a buzzer. What
// the device does (reads, beeps, cancels) goes to a log that other code can read through events().
package com.sunmi.pay.usdk;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.sunmi.pay.usdk.aidl.AidlConstants;
import com.sunmi.pay.usdk.aidl.DeviceProvide;
import com.sunmi.pay.usdk.aidl.bean.CardInfo;
import com.sunmi.pay.usdk.aidl.bean.TransData;
import com.sunmi.pay.usdk.aidl.emv.EMVOpt;
import com.sunmi.pay.usdk.aidl.pinpad.PinPadOpt;
import com.sunmi.pay.usdk.aidl.readcard.ReadCardCallback;
import com.sunmi.pay.usdk.aidl.readcard.ReadCardOpt;
import com.sunmi.pay.usdk.aidl.security.SecurityOpt;
import com.sunmi.pay.usdk.aidl.system.BasicOpt;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PayStandInService extends Service {

    /**
     * Error code reported when no card came to the reader.
     */
    public static final int ERROR_NO_CARD = -1;

    /**
     * Expiry date (YYMM) of the presented card.
     */
    public static final String EXPIRE_DATE = "3012";

    /**
     * Kernel values that do not depend on the card or the transaction (hex).
     */
    private static final Map<String, String> TERMINAL_DATA = new HashMap<>();

    static {
        TERMINAL_DATA.put("5F2A", "0156");
        TERMINAL_DATA.put("9F1A", "0156");
        TERMINAL_DATA.put("9F03", "000000000000");
        TERMINAL_DATA.put("9F27", "80");
        TERMINAL_DATA.put("95", "0000000000");
        TERMINAL_DATA.put("82", "7C00");
        TERMINAL_DATA.put("84", "A000000333010101");
        TERMINAL_DATA.put("9F09", "0030");
        TERMINAL_DATA.put("9F10", "07010103A00000");
        TERMINAL_DATA.put("9F33", "E0E1C8");
        TERMINAL_DATA.put("9F34", "1F0302");
        TERMINAL_DATA.put("9F35", "22");
        TERMINAL_DATA.put("9F1E", "3030303030303031");
    }

    private static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    private static String sCardNo;

    /**
     * The presented card's transaction counter: one up for each read of it.
     */
    private static int sAtc;

    /**
     * Puts a contactless bank card with this number on the reader; null takes it away.
     */
    public static void presentCard(String cardNo) {
        sCardNo = cardNo;
        sAtc = 0;
    }

    /**
     * The live log, oldest first: "check:cardType", "detected:cardNo", "error:code", "cancel",
     * "beep:times". Callers may clear it.
     */
    public static List<String> events() {
        return EVENTS;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new Device();
    }

    static class Device extends DeviceProvide.Stub {

        private final BasicOpt mBasicOpt = new Basic();
        private final ReadCardOpt mReadCardOpt = new ReadCard();
        private final EMVOpt mEMVOpt = new Emv();
        private final PinPadOpt mPinPadOpt = new PinPad();
        private final SecurityOpt mSecurityOpt = new Security();

        private TransData mTransData;
        /**
         * The card of the last read and its transaction counter then; null after a failed read.
         */
        private CardInfo mCard;
        private int mAtc;

        @Override
        public boolean isLegal() {
            return true;
        }

        @Override
        public BasicOpt getBasicOpt() {
            return mBasicOpt;
        }

        @Override
        public PinPadOpt getPinPadOpt() {
            return mPinPadOpt;
        }

        @Override
        public EMVOpt getEMVOpt() {
            return mEMVOpt;
        }

        @Override
        public ReadCardOpt getReadCardOpt() {
            return mReadCardOpt;
        }

        @Override
        public SecurityOpt getSecurityOpt() {
            return mSecurityOpt;
        }

        class Basic extends Binder implements BasicOpt {
            @Override
            public void buzzerOnDevice(int times) {
                EVENTS.add("beep:" + times);
            }

            @Override
            public IBinder asBinder() {
                return this;
            }
        }

        class ReadCard extends Binder implements ReadCardOpt {
            @Override
            public void initTransData(TransData transData) {
                mTransData = transData;
            }

            /**
             * Reports at once: the presented card when contactless cards are accepted, otherwise
             * the timeout error the reader gives when no card comes.
             */
            @Override
            public void checkBankCard(int cardType, ReadCardCallback callback, int timeoutSec) throws RemoteException {
                EVENTS.add("check:" + cardType);
                callback.onStartCheckCard();
                String cardNo = sCardNo;
                if (cardNo == null || (cardType & AidlConstants.CardType.NFC.getValue()) == 0) {
                    mCard = null;
                    EVENTS.add("error:" + ERROR_NO_CARD);
                    callback.onError(ERROR_NO_CARD, "no card within " + timeoutSec + "s");
                    return;
                }
                CardInfo card = new CardInfo();
                card.cardNo = cardNo;
                card.cardSerialNo = "001";
                card.expireDate = EXPIRE_DATE;
                card.track2 = cardNo + "=" + EXPIRE_DATE + "201";
                card.track3 = "";
                mCard = card;
                mAtc = ++sAtc;
                EVENTS.add("detected:" + cardNo);
                callback.onCardDetected(card);
            }

            @Override
            public void cancelCheckCard() {
                EVENTS.add("cancel");
            }

            @Override
            public IBinder asBinder() {
                return this;
            }
        }

        class Emv extends Binder implements EMVOpt {
            @Override
            public int readKernelData(String[] tags, byte[] out) {
                if (mCard == null) {
                    return -1;
                }
                ByteArrayOutputStream tlv = new ByteArrayOutputStream();
                for (String tag : tags) {
                    String value = kernelValue(tag);
                    if (value != null) {
                        byte[] v = hex(value);
                        byte[] t = hex(tag);
                        tlv.write(t, 0, t.length);
                        tlv.write(v.length);
                        tlv.write(v, 0, v.length);
                    }
                }
                byte[] data = tlv.toByteArray();
                System.arraycopy(data, 0, out, 0, data.length);
                return data.length;
            }

            private String kernelValue(String tag) {
                String amount = mTransData == null ? "0" : mTransData.amount;
                switch (tag) {
                    case "9F02":
                        return digits(amount, 12);
                    case "9C":
                        return digits(mTransData == null ? "00" : mTransData.transType, 2);
                    case "9A":
                        return new SimpleDateFormat("yyMMdd", Locale.US).format(new Date());
                    case "9F36":
                        return digits(String.valueOf(mAtc), 4);
                    case "9F41":
                        return digits(String.valueOf(mAtc), 8);
                    case "9F37":
                        return digest("unpredictable" + mCard.cardNo + mAtc).substring(0, 8);
                    case "9F26":
                        return digest(mCard.cardNo + amount + mAtc).substring(0, 16);
                    default:
                        return TERMINAL_DATA.get(tag);
                }
            }

            @Override
            public IBinder asBinder() {
                return this;
            }
        }

        class PinPad extends Binder implements PinPadOpt {
            @Override
            public IBinder asBinder() {
                return this;
            }
        }

        class Security extends Binder implements SecurityOpt {
            @Override
            public IBinder asBinder() {
                return this;
            }
        }
    }

    /**
     * Left-pads a digit string with zeros (BCD as hex text).
     */
    private static String digits(String value, int length) {
        StringBuilder sb = new StringBuilder(value);
        while (sb.length() < length) {
            sb.insert(0, '0');
        }
        return sb.toString();
    }

    private static String digest(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02X", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] hex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
