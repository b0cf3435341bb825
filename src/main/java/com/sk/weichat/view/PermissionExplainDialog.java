package com.sk.weichat.view;

import android.content.Context;

/**
 * Lists the permissions about to be requested; its button runs the confirm listener.
 */
public class PermissionExplainDialog extends TipDialog {
    private Runnable onConfirm;

    public PermissionExplainDialog(Context context) {
        super(context);
        setCancelable(false);
    }

    public void setPermissions(String[] permissions) {
        StringBuilder text = new StringBuilder("应用需要以下权限才能正常使用：");
        for (String permission : permissions) {
            text.append("\n• ").append(permission.substring(permission.lastIndexOf('.') + 1));
        }
        setTipWithConfirm(text.toString(), () -> {
            if (onConfirm != null) {
                onConfirm.run();
            }
        });
    }

    public void setOnConfirmListener(Runnable onConfirm) {
        this.onConfirm = onConfirm;
    }
}
