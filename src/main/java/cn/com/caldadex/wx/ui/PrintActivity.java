/*
 * Shows a QR code and prints it, with a fixed sample page of text, through a bound printer
 * service. In onCreate the code is read from the intent and drawn to an image file on a worker
 * thread, a callback is created, and the printer service is started and bound. Refresh fetches a
 * new code from UserApi and sends it through the same showQRCode path, which also updates
 * shownCode. Print sends shownCode and the sample text to the service as tasks on
 * ThreadPoolManager. woyouService is set only by the service connection, and the print button
 * checks it before any print task is queued. The binding lives from onCreate to onDestroy.
 */
package cn.com.caldadex.wx.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.api.UserApi;
import cn.com.caldadex.wx.entity.api.TripQRCodeResponse;
import cn.com.caldadex.wx.util.BytesUtil;
import cn.com.caldadex.wx.util.DensityUtils;
import cn.com.caldadex.wx.util.QRCodeUtil;
import cn.com.caldadex.wx.util.ThreadPoolManager;
import cn.com.caldadex.wx.util.ToastUtils;

import java.io.File;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;

public class PrintActivity extends AppCompatActivity {

    private static final String TAG = "PrintActivity";
    @BindView(R.id.mainBack)
    ImageView mainBack;
    @BindView(R.id.mainTitle)
    TextView mainTitle;
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.btn_print)
    Button btnPrint;
    /**
     * Null until onServiceConnected runs, and set back to null on disconnect. Print tasks
     * dereference it with no check of their own.
     */
    private IWoyouService woyouService;
    /**
     * Holds the code most recently passed to showQRCode, and the print button sends this value.
     * It starts empty until onCreate runs showQRCode.
     */
    String shownCode = "";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print);
        ButterKnife.bind(this);
        // The code comes from the "qrcode" extra. If the extra is absent, null is handed straight
        // to showQRCode.
        String code = getIntent().getStringExtra("qrcode");
        showQRCode(code);
        // Created before the service is bound, and passed to every printer call below. Run results
        // are ignored; returned strings and exceptions are only logged.
        callback = new ICallback.Stub() {
            @Override
            public void onRunResult(boolean success) throws RemoteException {
            }

            @Override
            public void onReturnString(String result) throws RemoteException {
                Log.i(TAG, "printlength:" + result + "\n");
            }

            @Override
            public void onRaiseException(int code, String msg) throws RemoteException {
                Log.i(TAG, "onRaiseException: " + msg);
            }
        };
        // Setting the package makes this an explicit service intent, which Android 5 and later
        // require for bindService. BIND_AUTO_CREATE creates the service if it is not already
        // running.
        Intent intent = new Intent();
        intent.setPackage("woyou.aidlservice.jiuiv5");
        intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
        startService(intent);
        bindService(intent, connService, Context.BIND_AUTO_CREATE);
    }

    private void refreshQRCode() {
        // The progress dialog is dismissed in both the success and the error callback, so it
        // cannot be left open either way.
        final Dialog dialog = ProgressDialog.show(this, null, "正在获取二维码...");
        UserApi.getInstance()
                .getTripQRCode(this, "6495853335085056", 2, "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TripQRCodeResponse>() {
                               @Override
                               public void call(TripQRCodeResponse tripQRCodeResponse) {
                                   dialog.dismiss();
                                   // A response that arrives but reports failure shows the
                                   // server's errmsg; a thrown error shows a fixed message
                                   // instead.
                                   if (tripQRCodeResponse.isSuccessfull()) {
                                       showQRCode(tripQRCodeResponse.getResult().getQrCodeString());
                                   } else {
                                       ToastUtils.showMessage(tripQRCodeResponse.getErrmsg());
                                   }
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                dialog.dismiss();
                                ToastUtils.showMessage("获取二维码失败");
                            }
                        });

    }

    private void showQRCode(final String qrcode) {
        // shownCode changes at once, before the image exists, so a print pressed meanwhile uses the
        // new code.
        shownCode = qrcode;

        // The same file name is used each time, so each new code overwrites the previous image.
        final String path = getFileRoot(this) + File.separator + "qr_code.jpg";

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Builds a 250 dp square image, converted to pixels for this screen, on a plain
                // thread so the main thread is not blocked.
                final boolean result = QRCodeUtil.createQRImage(qrcode, DensityUtils.dp2px(PrintActivity.this, 250), DensityUtils
                        .dp2px(PrintActivity.this, 250), null, path);

                // When image creation fails, the view keeps whatever bitmap it showed before.
                if (result) {
                    // The bitmap is decoded from the saved file and set on the UI thread, as view
                    // changes require.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(BitmapFactory.decodeFile(path));
                        }
                    });
                }

            }
        }).start();
    }

    /**
     * Uses the app's external files directory when storage is mounted. getExternalFilesDir can
     * still return null, and then, as when storage is not mounted, internal getFilesDir is used.
     */
    private String getFileRoot(Context context) {
        String root = null;
        //sd卡是否存在
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            File fileRoot = context.getExternalFilesDir(null);
            if (fileRoot != null) {
                root = fileRoot.getAbsolutePath();
            } else {
                File file = context.getFilesDir();
                root = file.getAbsolutePath();
            }
        } else {
            File file = context.getFilesDir();
            root = file.getAbsolutePath();
        }
        return root;
    }

    @OnClick({R.id.mainBack, R.id.btn_refresh, R.id.btn_print})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_refresh:
                refreshQRCode();
                break;

            case R.id.btn_print:
                // Without a connected printer service there is nothing to print to.
                if (woyouService == null) {
                    ToastUtils.showLongMessage("机器打印有异常，请检查固件情况");
                    break;
                }
                // The QR code and the sample text are queued as two separate pool tasks, with the
                // QR code submitted first.
                printQRCode(shownCode);
                printText();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the bind in onCreate.
        unbindService(connService);
    }

    /**
     * Converts the raw binder into the IWoyouService proxy that the print methods call.
     */
    private ServiceConnection connService = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            woyouService = null;
            Log.d(TAG, "onServiceDisconnected!!!!");
        }

        @Override
        // 绑定服务
        public void onServiceConnected(ComponentName name, IBinder service) {
            woyouService = IWoyouService.Stub.asInterface(service);
            Log.d(TAG, "onServiceConnected!!!!");
        }
    };

    private ICallback callback = null;

    public void printQRCode(final String content) {
        // The printer calls are remote binder calls, so they run on a pool thread rather than the
        // UI thread.
        ThreadPoolManager.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    woyouService.setAlignment(1, callback);
                    // Prints the content passed in, which onClick sets to shownCode. Three blank
                    // lines are then fed after it.
                    woyouService.printQRCode(content, 12, 1, callback);
                    woyouService.lineWrap(3, callback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Sends a fixed sample page: a queue line with the number in a larger font, rows of text at
     * many font sizes, alphabets, a heading, rules, a barcode, raw styled lines, and a block
     * printed only for newer service versions.
     */
    public void printText() {
        ThreadPoolManager.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // “您前面还有28位在等待”打印
                    woyouService.printText("您前面还有", callback);
                    woyouService.printTextWithFont("28","", 36, callback);
                    woyouService.printText("位在等待\n", callback);

                    // 商米 at growing then shrinking font sizes
                    for (int i = 24; i <= 48; i += 6) {
                        woyouService.printTextWithFont("商米","", i, callback);
                    }
                    // i runs 48, 46 and so on down to 12, which gives 19 more prints.
                    for (int i = 48; i >= 12; i -= 2) {
                        woyouService.printTextWithFont("商米","", i, callback);
                    }
                    woyouService.lineWrap(1, callback);

                    woyouService.printTextWithFont("ABCDEFGHIJKLMNOPQRSTUVWXYZ01234\n","", 30, callback);
                    woyouService.printTextWithFont("abcdefghijklmnopqrstuvwxyz56789\n","", 30, callback);
                    woyouService.printText("ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789\n", callback);
                    woyouService.printText("abcdefghijklmnopqrstuvwxyz0123456789\n", callback);

                    woyouService.lineWrap(2, callback);

                    woyouService.setAlignment(1, callback);

					woyouService.setFontSize(24, callback);
					woyouService.printTextWithFont("歡迎開啟打印機測試\n","", 35, callback);
					woyouService.setAlignment(0, callback);
					woyouService.printTextWithFont("*****************************\n","", 24, callback);
					woyouService.printTextWithFont("这是一行正常字体\n","", 24, callback);
					woyouService.printTextWithFont("這是一行30號字體\n","", 30, callback);
					woyouService.printTextWithFont("这是一行36号字体\n","", 36, callback);
					woyouService.printTextWithFont("这是一行42号字体\n","", 42, callback);

					woyouService.sendRAWData(BytesUtil.initThinLine(384), callback);

					woyouService.setAlignment(1, callback);
					woyouService.printBarCode("2015112910", 8, 100, 2, 2, callback);

					woyouService.printTextWithFont("\n\n","", 24, callback);
					woyouService.setAlignment(1, callback);
					woyouService.printTextWithFont("***Completed***\n","", 35, callback);

					// Sends 12 raw lines, passing i from 0 to 11 to BytesUtil.initStyledLine with
					// width 384.
					for (int i = 0; i < 12; i++) {
						woyouService.sendRAWData(BytesUtil.initStyledLine(384, i), callback);
					}

					String version = woyouService.getServiceVersion();
					String[] verStr = version.split("\\.");
					// Packs the version into one number, for example "1.7.6" gives 10000 + 700 + 6
					// = 10706, which passes the check; "1.7.5" gives 10705 and skips the block. A
					// version with fewer than three parts, or with a part that is not a number,
					// throws an unchecked exception that the RemoteException catch does not
					// handle.
					int ver = Integer.parseInt(verStr[0])*10000 +
							Integer.parseInt(verStr[1])*100 +
							Integer.parseInt(verStr[2]);
					if (ver >= 10706){
						woyouService.setFontSize(36, callback);
						woyouService.printOriginalText("κρχκμνκλρκνκνμρτυφ\n", callback);
						woyouService.printOriginalText("http://www.sunmi.com\n", callback);
						woyouService.printOriginalText("这是一行36号字体\n這是一行36號字體\n", callback);
						woyouService.setFontSize(24, callback);
						woyouService.printOriginalText("κρχκμνκλρκνκνμρτυφ\n", callback);
						woyouService.printOriginalText("http://www.sunmi.com\n", callback);
						woyouService.printOriginalText("这是一行正常字体\n這是一行正常字體\n", callback);
					}
					// Calls getServiceVersion a second time just for the log line.
					Log.i("PrinterTestDemo", "version = " + woyouService.getServiceVersion() + "\nlength=" + verStr.length);
                    woyouService.lineWrap(4, callback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }



}
