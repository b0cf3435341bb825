package com.sk.weichat.view;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import com.sk.weichat.R;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Lists the permissions about to be requested; its button runs the confirm listener.
 */
public class PermissionExplainDialog extends TipDialog {
    // the labels SplashActivity shows for the same permissions
    private static final Map<String, Integer> LABELS = new HashMap<>();

    static {
        LABELS.put(Manifest.permission.READ_PHONE_STATE, R.string.permission_phone_status);
        LABELS.put(Manifest.permission.CAMERA, R.string.permission_photo);
        LABELS.put(Manifest.permission.RECORD_AUDIO, R.string.permission_microphone);
        LABELS.put(Manifest.permission.READ_EXTERNAL_STORAGE, R.string.permission_storage);
        LABELS.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.permission_storage);
    }

    private Runnable onConfirm;

    public PermissionExplainDialog(Context context) {
        super(context);
        setCancelable(false);
    }

    public void setPermissions(String[] permissions) {
        Set<String> labels = new LinkedHashSet<>();
        for (String permission : permissions) {
            Integer label = LABELS.get(permission);
            labels.add(label != null ? getContext().getString(label) : permission.substring(permission.lastIndexOf('.') + 1));
        }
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
