/*
 * Closes the image source dialog and passes the chosen item index to
 * ProfileActivity.selectImageSource, so the dialog's item order decides the source.
 */
package com.garvafen.lnrbapp.activity;

import android.content.DialogInterface;

/**
 * 头像图片来源：第0项相册，第1项相机
 */
class ImageSourceClickListener implements DialogInterface.OnClickListener {

    private final ProfileActivity activity;

    ImageSourceClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.selectImageSource(which);
    }

}
