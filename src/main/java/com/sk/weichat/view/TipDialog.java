/*
 * Builds its layout in code: a padded vertical LinearLayout with the message TextView above a 确定
 * button. setTip and setTipWithConfirm each replace both the message and the listener, so the last
 * call decides what the button does.
 */
package com.sk.weichat.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message with one confirm button; the button dismisses the dialog, then calls the listener if any.
 */
public class TipDialog extends Dialog {
    private final TextView tipText;
    private ConfirmListener listener;

    public TipDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp in pixels, used for the outer padding and for the gap under the message.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        tipText = new TextView(context);
        tipText.setPadding(0, 0, 0, pad);
        Button confirmButton = new Button(context);
        confirmButton.setText("确定");
        confirmButton.setOnClickListener(v -> {
            // The dialog is dismissed first, so the listener runs after it has started closing.
            dismiss();
            if (listener != null) {
                listener.confirm();
            }
        });
        layout.addView(tipText);
        layout.addView(confirmButton);
        setContentView(layout);
    }

    public void setTip(String tip) {
        tipText.setText(tip);
        // Clears any earlier listener so that a reused dialog does not run an old action.
        listener = null;
    }

    public void setTipWithConfirm(String tip, ConfirmListener listener) {
        tipText.setText(tip);
        this.listener = listener;
    }

    public interface ConfirmListener {
        void confirm();
    }
}
