/*
 * Builds an input row in code: an EditText that takes the free width (weight 1) and a 发送 button.
 * The row sits in a title-less window pinned to the bottom of the screen at full width. Pressing
 * the button hands the typed text to the listener.
 */
package com.sk.weichat.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Bottom input bar for a comment or reply; an empty text is not sent.
 */
public class TrillCommentInputDialog extends Dialog {

    public interface OnSendListener {
        void onSend(String content);
    }

    public TrillCommentInputDialog(Activity activity, String hint, OnSendListener listener) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(activity);
        EditText input = new EditText(activity);
        input.setHint(hint);
        Button sendButton = new Button(activity);
        sendButton.setText("发送");
        sendButton.setOnClickListener(v -> {
            String content = input.getText().toString();
            // Whitespace-only text counts as empty; the dialog stays open and nothing is sent.
            if (TextUtils.isEmpty(content.trim())) {
                return;
            }
            dismiss();
            // The untrimmed text is passed on, so leading and trailing spaces reach the listener.
            listener.onSend(content);
        });
        layout.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(sendButton);
        setContentView(layout);
        getWindow().setGravity(Gravity.BOTTOM);
        // Full width, with height fitted to the row.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
