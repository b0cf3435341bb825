/*
 * Builds its message in setPermissions and shows it through TipDialog's confirm flow.
 * setPermissionMessages must come first, because setPermissions looks up each permission's label
 * in that map.
 */
package com.sk.weichat.view;

import android.content.Context;
import android.text.TextUtils;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Lists the permissions about to be requested; its button runs the confirm listener.
 */
public class PermissionExplainDialog extends TipDialog {
    // permission -> label string, the ones SplashActivity shows
    private Map<String, Integer> permissionMessages;
    private Runnable onConfirm;

    public PermissionExplainDialog(Context context) {
        super(context);
        // Back and outside taps do not close it; only the button does.
        setCancelable(false);
    }

    public void setPermissionMessages(Map<String, Integer> permissionMessages) {
        this.permissionMessages = permissionMessages;
    }

    public void setPermissions(String[] permissions) {
        // LinkedHashSet keeps request order and drops repeated labels, as when two permissions
        // share one string.
        Set<String> labels = new LinkedHashSet<>();
        for (String permission : permissions) {
            labels.add(getContext().getString(permissionMessages.get(permission)));
        }
        // The lambda reads onConfirm when the button is clicked, so setOnConfirmListener may be
        // called before or after this.
        setTipWithConfirm("应用需要以下权限才能正常使用：\n• " + TextUtils.join("\n• ", labels), () -> {
            if (onConfirm != null) {
                onConfirm.run();
            }
        });
    }

    public void setOnConfirmListener(Runnable onConfirm) {
        this.onConfirm = onConfirm;
    }
}
