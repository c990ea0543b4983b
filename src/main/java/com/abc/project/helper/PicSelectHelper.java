/*
 * Drives camera capture, gallery picking and system cropping through startActivityForResult, then
 * interprets the results in onResult. The start calls remember the camera target in picUri, and
 * cropImage remembers its output in finalUri. These static fields link a start call to the later
 * onResult, so only one flow can be in progress at a time, and the values exist only in process
 * memory. The host must forward its onActivityResult arguments to onResult. With isCrop set, a
 * camera or gallery result starts a crop and returns null, and the final Uri arrives with the crop
 * result.
 */
package com.abc.project.helper;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.abc.project.util.FileUtils;
import com.abc.project.util.ParseFilePath;

import java.io.File;
import java.io.IOException;

public class PicSelectHelper {

    /**
     * Request codes 501 to 503 identify the three launches in onResult; the host's other request
     * codes must not reuse them.
     */
    private static final int CAPTURE_REQUEST_CODE = 501;
    private static final int PIC_REQUEST_CODE = 502;
    private static final int PICCROP_REQUEST_CODE = 503;
    private static Uri picUri;
    private static Uri finalUri;
    /**
     * Default crop size used by cropImage(Activity, Uri) and by the onResult forms that take no
     * size; setCropOutSize changes it.
     */
    private static int outputX = 640;
    private static int outputY = 640;

    public static void startCapture(Activity context) throws IOException {
        Intent takePictureFromCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // picUri stays a file Uri in both API branches, and onResult later resolves it through
        // ParseFilePath.getUri.
        File file = new File(FileUtils.getImgeFilePath(context));

        // 相机写入应用 FileProvider 给出的地址，结果从该文件读取
        picUri = Uri.fromFile(file);


        takePictureFromCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT < 24 ? picUri
                : FileProvider.getUriForFile(context, "com.fennotix.app.fileprovider", file));
        context.startActivityForResult(takePictureFromCaptureIntent, CAPTURE_REQUEST_CODE);
    }

    public static void startCapture(Fragment context) throws IOException {
        Intent takePictureFromCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = FileUtils.getImgFile(context.getContext());

        // Unlike the Activity form, from API 24 this inserts a MediaStore row pointing at the file
        // and hands that content Uri to the camera. If insert returns null, picUri is null and
        // onResult skips the capture branch. The fragment must be attached so that getContext is
        // not null.
        if (Build.VERSION.SDK_INT < 24) {
            picUri = Uri.fromFile(file);
        } else {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            picUri = context.getContext().getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        }

        takePictureFromCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
        context.startActivityForResult(takePictureFromCaptureIntent, CAPTURE_REQUEST_CODE);
    }

    public static void startPicSelect(Activity context) {
        Intent picIntent = new Intent();
        picIntent.setAction(Intent.ACTION_GET_CONTENT);
        picIntent.setDataAndType(MediaStore.Images.Media.INTERNAL_CONTENT_URI, "image/*");
        picIntent.addCategory(Intent.CATEGORY_OPENABLE);
        context.startActivityForResult(picIntent, PIC_REQUEST_CODE);
    }

    public static void startPicSelect(Fragment context) {
        Intent picIntent = new Intent();
        picIntent.setAction(Intent.ACTION_GET_CONTENT);
        picIntent.setDataAndType(MediaStore.Images.Media.INTERNAL_CONTENT_URI, "image/*");
        picIntent.addCategory(Intent.CATEGORY_OPENABLE);
        context.startActivityForResult(picIntent, PIC_REQUEST_CODE);
    }

    public static void cropImage(Activity context, Uri sourceFileUri) throws IOException {
        cropImage(context, sourceFileUri, outputX, outputY);
    }

    public static void cropImage(Activity context, Uri sourceFileUri, int cropOutputX, int cropOutputY) throws IOException {
        // The aspect extras equal the output size, so 640 by 480 crops at 4:3. return-data false
        // asks the crop activity to write its result to the file at finalUri instead of returning
        // a bitmap in the Intent.
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.putExtra("crop", "true");
        cropIntent.putExtra("aspectX", cropOutputX); // 裁剪比例与输出图片大小一致
        cropIntent.putExtra("aspectY", cropOutputY);
        cropIntent.putExtra("outputX", cropOutputX);
        cropIntent.putExtra("outputY", cropOutputY);
        cropIntent.putExtra("scale", false);
        cropIntent.putExtra("scaleUpIfNeeded", true);
        cropIntent.putExtra("return-data", false);
        cropIntent.putExtra("noFaceDetection", true);

        File file = FileUtils.getImgFile(context);

        // Below API 24 a plain file Uri is passed. From API 24 a FileProvider Uri is passed and is
        // also set as ClipData with read and write grant flags, because grant flags apply to Uris
        // in the Intent's data and ClipData, not to extras alone.
        if (Build.VERSION.SDK_INT < 24) {
            finalUri = Uri.fromFile(file);
        } else {
            finalUri = FileProvider.getUriForFile(context, "com.fennotix.app.fileprovider", file);
            cropIntent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, finalUri));
            cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        cropIntent.setDataAndType(sourceFileUri, "image/*");
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, finalUri);
        context.startActivityForResult(cropIntent, PICCROP_REQUEST_CODE);
    }

    /**
     * Fragment form of the crop launch. The fragment must be attached, because getActivity
     * supplies the context for the output file and the FileProvider Uri; the result is delivered
     * to the fragment's onActivityResult.
     */
    public static void cropImage(Fragment fragment, Uri sourceFileUri, int cropOutputX, int cropOutputY) throws IOException {
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.putExtra("crop", "true");
        cropIntent.putExtra("aspectX", cropOutputX); // 裁剪比例与输出图片大小一致
        cropIntent.putExtra("aspectY", cropOutputY);
        cropIntent.putExtra("outputX", cropOutputX);
        cropIntent.putExtra("outputY", cropOutputY);
        cropIntent.putExtra("scale", false);
        cropIntent.putExtra("scaleUpIfNeeded", true);
        cropIntent.putExtra("return-data", false);
        cropIntent.putExtra("noFaceDetection", true);

        File file = FileUtils.getImgFile(fragment.getActivity());

        if (Build.VERSION.SDK_INT < 24) {
            finalUri = Uri.fromFile(file);
        } else {
            finalUri = FileProvider.getUriForFile(fragment.getActivity(), "com.fennotix.app.fileprovider", file);
            cropIntent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, finalUri));
            cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        cropIntent.setDataAndType(sourceFileUri, "image/*");
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, finalUri);
        fragment.startActivityForResult(cropIntent, PICCROP_REQUEST_CODE);
    }

    /**
     * Affects later crops that use the stored size; the onResult forms that take an explicit size
     * ignore it.
     */
    public static void setCropOutSize(int x, int y) {
        outputX = x;
        outputY = y;
    }

    public static Uri onResult(Fragment context, int requestCode, int resultCode, Intent data, boolean isCrop) throws IOException {
        // Any result other than RESULT_OK, such as a cancel, returns null. A camera result also
        // needs picUri from a start call, and gallery and crop results need non-null data;
        // otherwise the method returns null.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CAPTURE_REQUEST_CODE && picUri != null) {
                Uri uri = ParseFilePath.getUri(context.getActivity(), picUri);
                if (isCrop) {
                    // After starting the crop this method returns null; the caller must call
                    // onResult again with the PICCROP_REQUEST_CODE result to get finalUri.
                    cropImage(context, uri, outputX, outputY);
                } else {
                    return uri;
                }
            } else if (requestCode == PIC_REQUEST_CODE && data != null) {
                Uri uri = ParseFilePath.getImgUri(context.getActivity(), data.getData());
                if (isCrop) {
                    cropImage(context, uri, outputX, outputY);
                } else {
                    return uri;
                }
            } else if (requestCode == PICCROP_REQUEST_CODE && data != null) {
                // The crop writes to the finalUri chosen in cropImage, so that stored Uri is
                // returned rather than anything carried in data.
                return finalUri;
            }
        }
        return null;
    }

    /**
     * Activity counterpart of the method above, with the same branches and the stored outputX and
     * outputY.
     */
    public static Uri onResult(Activity context, int requestCode, int resultCode, Intent data, boolean isCrop) throws IOException {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CAPTURE_REQUEST_CODE && picUri != null) {
                Uri uri = ParseFilePath.getUri(context, picUri);
                if (isCrop) {
                    cropImage(context, uri, outputX, outputY);
                } else {
                    return uri;
                }
            } else if (requestCode == PIC_REQUEST_CODE && data != null) {
                Uri uri = ParseFilePath.getImgUri(context, data.getData());
                if (isCrop) {
                    cropImage(context, uri, outputX, outputY);
                } else {
                    return uri;
                }
            } else if (requestCode == PICCROP_REQUEST_CODE && data != null) {
                return finalUri;
            }
        }
        return null;
    }

    /**
     * Same flow, with the crop size given for this call instead of outputX and outputY.
     */
    public static Uri onResult(Activity context, int requestCode, int resultCode, Intent data, boolean isCrop, int cropOutputX, int cropOutputY) throws IOException {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CAPTURE_REQUEST_CODE && picUri != null) {
                Uri uri = ParseFilePath.getUri(context, picUri);
                if (isCrop) {
                    cropImage(context, uri, cropOutputX, cropOutputY);
                } else {
                    return uri;
                }
            } else if (requestCode == PIC_REQUEST_CODE && data != null) {
                Uri uri = ParseFilePath.getImgUri(context, data.getData());
                if (isCrop) {
                    cropImage(context, uri, cropOutputX, cropOutputY);
                } else {
                    return uri;
                }
            } else if (requestCode == PICCROP_REQUEST_CODE && data != null) {
                return finalUri;
            }
        }
        return null;
    }

    /**
     * Fragment form with a crop size for this call. Paths are resolved with getContext, so the
     * fragment must still be attached when its result arrives.
     */
    public static Uri onResult(Fragment fragment, int requestCode, int resultCode, Intent data, boolean isCrop, int cropOutputX, int cropOutputY) throws IOException {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CAPTURE_REQUEST_CODE && picUri != null) {
                Uri uri = ParseFilePath.getUri(fragment.getContext(), picUri);
                if (isCrop) {
                    cropImage(fragment, uri, cropOutputX, cropOutputY);
                } else {
                    return uri;
                }
            } else if (requestCode == PIC_REQUEST_CODE && data != null) {
                Uri uri = ParseFilePath.getImgUri(fragment.getContext(), data.getData());
                if (isCrop) {
                    cropImage(fragment, uri, cropOutputX, cropOutputY);
                } else {
                    return uri;
                }
            } else if (requestCode == PICCROP_REQUEST_CODE && data != null) {
                return finalUri;
            }
        }
        return null;
    }
}
