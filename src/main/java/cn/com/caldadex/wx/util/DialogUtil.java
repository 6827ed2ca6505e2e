/*
 * A Dialog subclass that builds a confirm dialog with a title, an optional message, and cancel and
 * confirm buttons, plus static helpers that show AlertDialogs with a text field. getInstance makes
 * a new styled dialog on each call and keeps it in a static field. showConfirm builds nothing
 * while that stored dialog is showing, and dismissNow closes both the current dialog and the
 * stored one. windowDeploy places the window, applies the animation and sets its width to the
 * screen width minus a margin. The input helpers hand the trimmed text to a StrCallBack when the
 * positive button is pressed.
 */
package cn.com.caldadex.wx.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.caldadex.wx.R;

public class DialogUtil extends Dialog {

    /**
     * Set by windowDeploy to this dialog's window.
     */
    private Window window = null;
    private Context context;

    /**
     * Overwritten by every getInstance call, so it holds the last dialog built that way;
     * showConfirm and dismissNow read it.
     */
    private static DialogUtil instance;

    public DialogUtil(Context context) {
        super(context);
        this.context = context;
        // Only this constructor drops the title bar; the themed one used by getInstance leaves
        // that to the style.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public DialogUtil(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public DialogUtil(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    public static DialogUtil getInstance(Context context) {
        // Builds a new dialog on every call rather than reusing the stored one.
        instance = new DialogUtil(context, R.style.AlertDialogStyle);
        return instance;
    }

    private void init() {

        // Returning true consumes every key, the back key included. Together with
        // setCanceledOnTouchOutside(false), this means only the dialog's buttons close it.
        setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
    }

    public void dismissNow() {

        // The stored instance may be a different dialog if getInstance ran again, so both are
        // checked.
        if (isShowing()) {
            dismiss();
        }
        if (instance != null && instance.isShowing()) {
            instance.dismiss();
        }
    }

    /**
     * @param gravity 位置
     * @param animation 动画
     * @param margin  左右边距
     */
    public void windowDeploy(int gravity, int animation, int margin) {

        // Example: on a 1080-pixel-wide screen, if dp2px turns the 70 used by showConfirm into
        // 210, the window is 870 pixels wide.
        DisplayMetrics displayParams = context.getResources().getDisplayMetrics();
        int screenWidth = displayParams.widthPixels;
        window = getWindow(); // 得到对话框
        window.setWindowAnimations(animation);// 动画
        // Zero padding lets the content fill the computed width.
        window.getDecorView().setPadding(0, 0, 0, 0);

        window.setBackgroundDrawableResource(R.color.whiteempty);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = screenWidth - DensityUtils.dp2px(context, margin);
        wl.gravity = gravity;
        window.setAttributes(wl);
    }

    public void showConfirm(String titleText, String desc, final onConfrimListener listener) {

        try {
            // An empty title or a null listener is caught below and only logged, so no dialog
            // appears.
            if (TextUtils.isEmpty(titleText) || listener == null) {
                throw new Exception("title is null");
            }
            // When the stored dialog is already showing, this call does nothing, so a second tap
            // cannot rebuild an open dialog.
            if (instance == null || !instance.isShowing()) {
                init();
                // Content must be set before findViewById, which searches it.
                setContentView(R.layout.dialog_confrim);
                TextView title = findViewById(R.id.txt_title);
                title.setText(titleText);

                TextView msg = findViewById(R.id.txt_msg);
                if (!TextUtils.isEmpty(desc)) {
                    msg.setText(desc);
                } else {
                    msg.setVisibility(View.GONE);
                }

                Button cancel = findViewById(R.id.btn_neg);
                cancel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Cancel closes only this dialog and reports nothing.
                        DialogUtil.this.dismiss();
                    }
                });

                Button confirm = findViewById(R.id.btn_pos);
                confirm.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Both dialogs are closed before the listener runs, so a showConfirm call
                        // made from the listener is not blocked by the showing check.
                        DialogUtil.this.dismissNow();
                        listener.onConfirmClick();
                    }
                });

                windowDeploy(Gravity.CENTER, R.style.center_alpha_animation, 70);
                setCanceledOnTouchOutside(false);
                show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the other overload, but cancel also reports onCancelClick after closing. A literal
     * null listener matches both overloads and will not compile unless it is cast.
     */
    public void showConfirm(String titleText, String desc, final onConfrimCancelListener listener) {

        try {
            if (TextUtils.isEmpty(titleText) || listener == null) {
                throw new Exception("title is null");
            }
            if (instance == null || !instance.isShowing()) {
                init();
                setContentView(R.layout.dialog_confrim);
                TextView title = findViewById(R.id.txt_title);
                title.setText(titleText);

                TextView msg = findViewById(R.id.txt_msg);
                if (!TextUtils.isEmpty(desc)) {
                    msg.setText(desc);
                } else {
                    msg.setVisibility(View.GONE);
                }

                Button cancel = findViewById(R.id.btn_neg);
                cancel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        DialogUtil.this.dismiss();

                        listener.onCancelClick();
                    }
                });

                Button confirm = findViewById(R.id.btn_pos);
                confirm.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        DialogUtil.this.dismissNow();
                        listener.onConfirmClick();
                    }
                });

                windowDeploy(Gravity.CENTER, R.style.center_alpha_animation, 70);
                setCanceledOnTouchOutside(false);
                show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 弹出授权码输入框
     */
    public static void createAccreditDialog(Context context, String title, String confirmBtntext, final StrCallBack callBack) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_accredit, null);
        final EditText etAuthorizationCode = view.findViewById(R.id.etAuthorizationCode);
        // The negative button and cancel do nothing beyond the default dismissal, so the callback
        // hears only a positive press; a null callback is allowed.
        Dialog alertDialog = builder.setView(view)
                .setTitle(title)
                .setPositiveButton(confirmBtntext, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callBack != null) {
                            callBack.onStrReturn(etAuthorizationCode.getText().toString().trim());
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                })
                .create();
        alertDialog.show();
    }

    /**
     * 输入框
     */
    public static void createEditTextDialog(final Context context, String title, String inputHint, String confirmBtntext, int inputType, int maxLength, final StrCallBack callBack) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_edit, null);
        final EditText etInputStr = view.findViewById(R.id.etInputStr);
        etInputStr.setHint(inputHint);
        etInputStr.setInputType(inputType);
        // The length filter caps input at maxLength characters, so a maxLength of zero blocks all
        // typing.
        etInputStr.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        Dialog alertDialog = builder.setView(view)
                .setTitle(title)
                .setPositiveButton(confirmBtntext, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callBack != null) {
                            callBack.onStrReturn(etInputStr.getText().toString().trim());
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                })
                .create();
        alertDialog.show();

        // Requested after show(), once the field is in a visible window.
        AppUtils.showSoftKeyboard(context, etInputStr);
    }

    /**
     * Receives the trimmed text from the input dialogs.
     */
    public interface StrCallBack {
        void onStrReturn(String str);
    }

    public interface onConfrimListener {

        void onConfirmClick();
    }

    /**
     * Unlike onConfrimListener, this also reports the cancel button.
     */
    public interface onConfrimCancelListener {

        void onConfirmClick();

        void onCancelClick();
    }
}
