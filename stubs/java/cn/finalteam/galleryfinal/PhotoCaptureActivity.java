/*
 * Stand-in for GalleryFinal's camera step: asks the camera app (ACTION_IMAGE_CAPTURE) to write a new
 * file in the pictures folder, through PhotoProvider's content:// Uri, and hands that file to
 * GalleryFinal's callback when the capture succeeds; a cancelled or empty capture hands over
 * nothing. It shows no views of its own.
 */
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public class PhotoCaptureActivity extends Activity {
    private static final int REQUEST_CAPTURE = 1;
    private static final String STATE_PHOTO = "photo";

    private File mPhotoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mPhotoFile = new File(savedInstanceState.getString(STATE_PHOTO));
            return;
        }
        File dir = GalleryFinal.getPicturesDir();
        dir.mkdirs();
        mPhotoFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, PhotoProvider.getUri(this, mPhotoFile));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
            GalleryFinal.deliverFailure("没有可用的相机");
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_PHOTO, mPhotoFile.getAbsolutePath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        if (resultCode == RESULT_OK && mPhotoFile.length() > 0) {
            List<PhotoInfo> photos = new ArrayList<>();
            photos.add(new PhotoInfo(mPhotoFile.getAbsolutePath()));
            GalleryFinal.deliverSuccess(photos);
        } else {
            mPhotoFile.delete();
        }
        finish();
    }
}
