/*
 * Builds a plain dialog in code: a Builder collects a title, a message, button labels and one
 * listener, and create() lays them out top to bottom in a vertical LinearLayout with a 16dp pad.
 * The button row sits last, with the buttons side by side in array order. Each tap closes the
 * dialog first and then reports the tapped button's array index as "which". Nothing is laid out
 * until create() runs.
 */
package cn.com.caldadex.wx.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Alert with a title, a message and a row of buttons; a tap reports the button's index as
 * "which" and closes the dialog.
 */
public class BwtAlertDialog extends Dialog {

    public BwtAlertDialog(Context context) {
        super(context);
    }

    /**
     * Holds the dialog's settings until create(); each setter returns the builder so calls can be
     * chained.
     */
    public static class Builder {
        private Context mContext;
        private String mTitle;
        private String mMessage;
        /**
         * An empty array by default means create() with no setButtons call gives a dialog with no
         * button row content. A null array passed to setButtons makes create() throw.
         */
        private String[] mButtons = new String[0];
        private DialogInterface.OnClickListener mListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder setButtons(String[] buttons, DialogInterface.OnClickListener listener) {
            mButtons = buttons;
            mListener = listener;
            return this;
        }

        public BwtAlertDialog create() {
            final BwtAlertDialog dialog = new BwtAlertDialog(mContext);
            // For example, at density 2.0 this gives 32px, used for the outer pad and above and
            // below the message.
            int padding = DensityUtils.dp2px(mContext, 16);
            LinearLayout root = new LinearLayout(mContext);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(padding, padding, padding, padding);
            TextView title = new TextView(mContext);
            title.setText(mTitle);
            title.setTextSize(18);
            root.addView(title);
            TextView message = new TextView(mContext);
            message.setText(mMessage);
            message.setPadding(0, padding, 0, padding);
            root.addView(message);
            LinearLayout buttons = new LinearLayout(mContext);
            for (int i = 0; i < mButtons.length; i++) {
                // A final copy of the loop index, so each click handler reports its own position:
                // the second label reports 1.
                final int which = i;
                Button button = new Button(mContext);
                button.setText(mButtons[i]);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The builder's listener field is read at tap time, not at create(). With
                        // no listener, a tap only closes the dialog.
                        if (mListener != null) {
                            mListener.onClick(dialog, which);
                        }
                    }
                });
                // Zero width with weight 1 shares the row equally, so three buttons each get a
                // third.
                buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
            root.addView(buttons);
            dialog.setContentView(root);
            return dialog;
        }
    }
}
