/*
 * Adds a new cloth record from a photo, a type, a weight, a comment and a "common" flag. Tapping
 * the image opens a dialog that starts either the camera or the gallery. Either result goes to the
 * crop screen, which returns a 320x320 bitmap. saveMyBitmap turns that bitmap into a local file
 * path. The source URI travels between these activity results through
 * DataService.shared().tempPhotoFileUri. Tapping add checks the photo and weight, builds a Cloth
 * with a fresh UUID, stores it through DataService and returns it to the caller with RESULT_ADD.
 */
package io.omk.manager.cloth;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import io.omk.manager.BaseFragmentActivity;
import io.omk.manager.Cloth;
import io.omk.manager.R;
import io.omk.manager.UI.OMKSwitch;
import io.omk.manager.common.DataService;
import io.omk.manager.common.Device;
import io.omk.manager.common.Global;
import io.omk.manager.common.photopick.CameraPhotoUtil;
import io.omk.manager.model.AccountInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class ClothAddActivity extends BaseFragmentActivity {

    private int width =  Device.shared().sWidthPix;
    /**
     * The three request codes tell onActivityResult which started activity is reporting back:
     * gallery pick, camera capture or crop.
     */
    private final static int IMAGE_REQUEST_CODE = 0;
    private final static int CAMERA_REQUEST_CODE = 1;
    private final static int CROP_REQUEST_CODE = 2;

    Spinner typeSpinner;
    EditText clothWeightEditText;
    /**
     * Holds the camera output URI or the picked gallery URI; saveMyBitmap overwrites it from
     * DataService before resolving the source path.
     */
    Uri fileUri;
    ImageView imageView;

    Cloth _cloth;
    File outputFile;
    Context context;
    /**
     * The path later stored on the Cloth, either the newly written JPEG or the picked GIF's own
     * file.
     */
    String _localPath;
    EditText _commentEditText;
    OMKSwitch _commonSwitch;


    /**
     * The camera writes into the given output URI, so the result intent is not read for the image.
     * The URI is copied into DataService because onActivityResult reads it from there, not from
     * fileUri.
     */
    final void camera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 指定文件存储路径
        this.fileUri = CameraPhotoUtil.getOutputMediaFileUri(); // 创建图片存放路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        DataService.shared().tempPhotoFileUri = fileUri;
        startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }

    /**
     * Reads the bitmap the crop screen puts under "data" because startPhotoZoom asked for
     * return-data. It saves the bitmap before showing it. With no extras nothing happens and
     * _localPath keeps its earlier value.
     */
    private void getImageToView(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            saveMyBitmap(photo);
            imageView.setImageBitmap(photo);
        }
    }

    /**
     * Name has the form IMG_yyyyMMdd_HHmmss plus a random part from createTempFile, ending in
     * .jpg. MyCameraApp is made when missing; if it cannot be written, the IOException yields null.
     */
    private File getTempFile(Context context) {
        try {
            File pictureDir = new File(
                    Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    "MyCameraApp");
            pictureDir.mkdirs();

            //真实图片文件
            File realFile = File.createTempFile("IMG_"
                + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()), ".jpg", pictureDir);
            return realFile;
        } catch(IOException e) {
            return null;
        }
    }

    /**
     * The picked image's URI comes back as data.getData() and is handled under IMAGE_REQUEST_CODE.
     */
    final void photo() {
        Intent intentFromGallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
    }

    /**
     * Empties the image and weight fields; called only after a successful save, just before the
     * activity finishes.
     */
    void _clearInput() {
        imageView.setImageDrawable(null);
        clothWeightEditText.setText(null);
        typeSpinner.setSelected(false);
    }

    /**
     * Uses imageView, so it must run after onCreate has looked up the views.
     */
    void init() {
        initBackButtonActionbar("添加衣物");
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setIcon();
            }
        });

        TextView _addClothTextView = (TextView)findViewById(R.id.add_item);
        _addClothTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
            // A new Cloth is made on every tap, even when a check below returns early, so nothing
            // from an earlier failed tap carries over.
            _cloth = new Cloth();
            String uuid = UUID.randomUUID().toString();
            String type = typeSpinner.getSelectedItem().toString();
            String weight = clothWeightEditText.getText().toString();
            // _localPath stays null until saveMyBitmap has written a JPEG or kept a picked GIF.
            if (_localPath == null) {
                showButtomToast("请先添加您的衣物照片！");
                return;
            }
            if (weight.isEmpty()) {
                showButtomToast("请填写衣物重量！");
                return;
            }
            String comment = _commentEditText.getText().toString();
            Boolean isCommon = _commonSwitch.isChecked();
            // The record belongs to the logged-in user taken from AccountInfo.
            String _userId = AccountInfo.user().id;

            // 数据库保存衣物记录
            _cloth.setLocal_id(uuid);
            _cloth.setType(type);
            // Only emptiness is checked above; text that is not a number, such as a lone ".",
            // is reported here, before anything is stored.
            try {
                _cloth.setWeight(Double.parseDouble(weight));
            } catch (NumberFormatException e) {
                showButtomToast("请填写正确的衣物重量！");
                return;
            }
            _cloth.setComment(comment);
            _cloth.setIs_common(isCommon);
            _cloth.setUser(_userId);
            _cloth.setLocal_path(_localPath);
            // Create time is epoch milliseconds. Deleted and synced start false for a record that
            // exists only locally. Thumbnail and image start empty while local_path holds the
            // photo.
            _cloth.setCreate_time(new Date().getTime());
            _cloth.setDeleted(false);
            _cloth.setSynced(false);
            _cloth.setThumbnail("");
            _cloth.setImage("");

            // Stored before the result is sent, so the caller receives a cloth that is already
            // saved.
            DataService.shared().saveCloth(_cloth);
            _clearInput();

                // 返回
            Intent intentData = new Intent();
            intentData.putExtra("clothes", _cloth);
            // RESULT_ADD lets ClothShowActivity tell an added cloth from an edited one.
            setResult(ClothShowActivity.RESULT_ADD, intentData);
            finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode,
        int resultCode, Intent data) {

        // Every code but RESULT_CANCELED, RESULT_OK (-1) included, is handled.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case CROP_REQUEST_CODE:
                    if (data != null) {
                        getImageToView(data);
                    }
                    break;
                case CAMERA_REQUEST_CODE:
                    // Camera and gallery both go through cropping; the crop comes back as
                    // CROP_REQUEST_CODE.
                    startPhotoZoom(DataService.shared().tempPhotoFileUri);
                    // Focus moves to the weight field while the crop screen is open, so the weight
                    // is the next thing to fill in.
                    clothWeightEditText.requestFocus();
                    break;
                case IMAGE_REQUEST_CODE:
                    // The gallery URI is also put in DataService so that saveMyBitmap finds the
                    // source path the same way for camera and gallery.
                    fileUri = data.getData();
                    DataService.shared().tempPhotoFileUri = fileUri;
                    startPhotoZoom(fileUri);
                    clothWeightEditText.requestFocus();
                    break;
                default:
                    break;
            }
        }
        // The base class receives every result, including cancelled ones.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View contentView = mInflater.inflate(R.layout.activity_cloth_add, null);
        setContentView(contentView);
        context = this;

        // 初始化Objects
        imageView = (ImageView)findViewById(R.id.cloth_image_view);
        typeSpinner = (Spinner)findViewById(R.id.cloth_type);
        _commentEditText = (EditText)findViewById(R.id.cloth_comment);
        _commonSwitch= (OMKSwitch)findViewById(R.id.cloth_is_common);
        clothWeightEditText = (EditText)findViewById(R.id.cloth_weight);
        // 软件键盘始终不出现
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Runs after every view lookup above, since init and its listeners use those views.
        init();
    }

    @Override
    protected void onDestroy() {

        // Logging only; no state is released here.
        Log.w("OMK", "App destoryed");
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        Log.w("OMK", "App stopped");
        super.onStop();
    }
    /**
     * Returns the source file unchanged for GIFs, without writing, as _localPath. Otherwise writes
     * the bitmap as JPEG at quality 100 to a new temp file, sets _localPath and returns it, or null
     * when the temp file can't be made or written.
     */
    public File saveMyBitmap(Bitmap mBitmap) {

        // The source is taken from DataService, not from the bitmap. For example, a picked file
        // ending in .gif is kept as is, and the cropped bitmap is discarded.
        fileUri = DataService.shared().tempPhotoFileUri;
        String path = Global.getPath(this, fileUri);
        outputFile = new File(path);
        if (Global.isGif(path)) {
            // it's gif, we return original file rather than jpg thumbnail
            _localPath = path;
            return outputFile;
        }

        try {
            // Each call makes a new uniquely named file, so repeated crops never overwrite an
            // earlier JPEG.
            outputFile = getTempFile(context);
            if (outputFile == null) {
                return null;
            }
            FileOutputStream fos = new FileOutputStream(outputFile);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            // _localPath is set only after the stream closes without error, so a failed write
            // leaves it unchanged.
            fos.close();
            _localPath = outputFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return outputFile;
    }

    /**
     * Item index 0 of head_picture_select starts the camera; any other index opens the gallery.
     */
    void setIcon() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("选择照片").setItems(R.array.head_picture_select,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            camera();
                        } else {
                            photo();
                        }
                    }
            });
        AlertDialog dialog = alert.create();
        dialog.show();
        // Styles the title line of the dialog once it has been shown.
        dialogTitleLineColor(dialog);
    }

    /**
     * Asks for a square 1:1 crop scaled to 320x320. Because return-data is true, the bitmap comes
     * back inside the result intent, which getImageToView reads under CROP_REQUEST_CODE.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");// uri是已经选择的图片Uri
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 320);// 输出图片大小
        intent.putExtra("outputY", 320);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CROP_REQUEST_CODE);
    }
}
