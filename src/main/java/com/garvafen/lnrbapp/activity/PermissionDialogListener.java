/*
 * After the explanation dialog is confirmed, it requests only the CAMERA permission for
 * ProfileActivity with ProfileActivity.REQUEST_CODE, so the activity's permission result handling
 * must check that same code.
 */
package com.garvafen.lnrbapp.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

/**
 * 未授予相机权限时，确定后向用户申请相机权限
 */
class PermissionDialogListener implements DialogInterface.OnClickListener {

    private final ProfileActivity activity;

    PermissionDialogListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, ProfileActivity.REQUEST_CODE);
    }

}
