/*
 * Collects up to four photos for one job card and uploads them in a single multipart request.
 * Tapping the camera card checks permissions, then opens either a gallery pick or a chooser whose
 * camera entries write to outputFileUri. Every result goes through doImageProcess, which scales
 * the image to 1600 px wide and recompresses it as JPEG until it is at most 200000 bytes. It then
 * saves the file under Downloads/JC_Mobileapp_images and appends its Base64 and saved path to
 * listImagesData and the grid. Submit sends those saved files with the "orderNo" argument as the
 * job card number. The back key, the toolbar arrow and a successful upload each pop two back-stack
 * entries from the MainActivity host.
 */
package com.mibetix.jobcard.ui.create_sr;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mibetix.jobcard.R;
import com.mibetix.jobcard.adapter.CommonCardImagesAdapter;
import com.mibetix.jobcard.models.response.ImageUploadResponse;
import com.mibetix.jobcard.models.response.PhotosListResponse;
import com.mibetix.jobcard.network_utils.ServiceGenerator;
import com.mibetix.jobcard.ui.main_activity.MainActivity;
import com.mibetix.jobcard.utils.AppConstant;
import com.mibetix.jobcard.utils.Compressor;
import com.mibetix.jobcard.utils.ImageUtil;
import com.mibetix.jobcard.utils.ProgressBarUtil;
import com.mibetix.jobcard.utils.RunTimePermissions;
import com.mibetix.jobcard.utils.Utilities;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CaptureImageFragment extends Fragment implements View.OnClickListener {

    private EditText edt_job_card_no;
    private CardView cv_camera;
    private Button btn_submit;
    private Context mContext;
    private RunTimePermissions mRunTimePermissions;
    CaptureImageFragment captureImageFragment;

    RecyclerView rv_attachment_photos;

    /**
     * Holds the images in the order they were added. It backs both the grid adapter and the
     * upload, and its size enforces the four-image limit.
     */
    private ArrayList<PhotosListResponse> listImagesData;

    private View mView;

    private ImageView im_userphoto;
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    private int GALLERY = 1, CAMERA = 2;
    private Uri uri, outputFileUri;
    private ContentValues values;
    Bitmap bitmap = null;
    /**
     * Target width in pixels for the scaled image; doImageProcess derives the height from it.
     */
    private int mRequiredWidth = 1600;

    /**
     * Real path of the picked or captured source; the upload uses the saved copy's path, not this
     * one.
     */
    String imagepath = "";
    /**
     * Compressed JPEG bytes written by doImageProcess and read by saveImage, so they must be set
     * before saveImage is called.
     */
    private byte[] imageBytes;
    File wallpaperDirectory;
    /**
     * Defaults to "" so the suffix logic in openImageIntent and saveImage still works when no
     * argument is given.
     */
    private String orderno = "";
    Uri imageUri;

    public CaptureImageFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();

        // Kept so the grid adapter can be given a reference back to this fragment.
        captureImageFragment = this;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_add_attachments, container, false);

        initView();
        CallData();

        return mView;
    }


    @Override
    public void onResume() {
        super.onResume();

        setActionBarAndNavigation();
    }

    private void initView() {

        mRunTimePermissions = new RunTimePermissions(requireActivity());
        edt_job_card_no = mView.findViewById(R.id.edt_job_card_no);
        cv_camera = mView.findViewById(R.id.cv_camera);
        rv_attachment_photos = mView.findViewById(R.id.rv_attachment_photos);
        btn_submit = mView.findViewById(R.id.btn_submit);


        listImagesData = new ArrayList<>();

        cv_camera.setOnClickListener(this::onClick);
        btn_submit.setOnClickListener(this::onClick);


        // The root view must be focusable and focused, or it would never receive the back key
        // events handled below.
        mView.setFocusableInTouchMode(true);
        mView.requestFocus();
        mView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the key-down event acts, so a single press pops the back stack once rather
                // than again on key-up.
                if (event.getAction() != event.ACTION_DOWN)
                    return false;

                // Two entries are popped, the same as the toolbar arrow and a successful upload.
                if (keyCode == event.KEYCODE_BACK) {

                    ((MainActivity) mContext).getSupportFragmentManager().popBackStack();
                    ((MainActivity) mContext).getSupportFragmentManager().popBackStack();

                    return true;

                } else {
                    return false;
                }
            }
        });

    }

    private void CallData() {
        Bundle bundle = this.getArguments();

        if (bundle != null) {
            // The job card number comes from the "orderNo" argument and is shown in the read-only
            // field.
            orderno = bundle.getString("orderNo");
            edt_job_card_no.setText(orderno);
        }

    }


    /**
     * This runs from onResume, so the title, back arrow and locked drawer are restored whenever
     * this screen returns to the foreground.
     */
    private void setActionBarAndNavigation() {


        Toolbar toolbar = ((MainActivity) mContext).toolbar;
        ((MainActivity) getActivity()).tool_title.setText("Capture Image");

        ((MainActivity) getActivity()).img_search.setVisibility(View.GONE);

        toolbar.setNavigationIcon(R.drawable.ic_back_press);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) mContext).getSupportFragmentManager().popBackStack();
                ((MainActivity) mContext).getSupportFragmentManager().popBackStack();

            }
        });

        ((MainActivity) mContext).drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        ((MainActivity) mContext).rl_custom_notification.setVisibility(View.GONE);


    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.cv_camera:

                // The limit is checked before the dialog opens; once four images are listed, no
                // picker is shown.
                if (listImagesData.size() < 4) {
                    showPictureDialog();
                } else {
                    Toast.makeText(mContext, "Can not Click more than Four Images!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_submit:
                // Submit needs at least one image; otherwise only a toast is shown and nothing is
                // sent.
                if (listImagesData.size() != 0) {
                    uploadMultiFile(listImagesData, orderno);

                } else {
                    Toast.makeText(mContext, "Please add atleast one Image!", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }


    private void showPictureDialog() {
        AlertDialog.Builder pictureDialog = new AlertDialog.Builder(mContext);
        pictureDialog.setTitle("Select Action");
        String[] pictureDialogItems = {
                "Capture photo from camera",
                "Select photo from gallery"};
        pictureDialog.setItems(pictureDialogItems,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Both options check the camera permission first and then storage. A tap
                        // with a permission missing only requests that one permission and launches
                        // nothing, so the user must choose again after granting it.
                        switch (which) {
                            case 0:
                                RunTimePermissions mRunTimePermissions = new RunTimePermissions(getActivity());
                                if (!mRunTimePermissions.checkPermissionForCamera()) {
                                    mRunTimePermissions.requestPermissionForCamera(getString(R.string.app_permissiom));
                                } else if (!mRunTimePermissions.checkPermissionForExternalStorage()) {
                                    mRunTimePermissions.requestPermissionForExternalStorage(getString(R.string.app_permissiom));
                                } else {
                                    openImageIntent();
                                }
                                break;
                            case 1:
                                RunTimePermissions mRunTimeGalleryPermissions = new RunTimePermissions(getActivity());
                                if (!mRunTimeGalleryPermissions.checkPermissionForCamera()) {
                                    mRunTimeGalleryPermissions.requestPermissionForCamera(getString(R.string.app_permissiom));
                                } else if (!mRunTimeGalleryPermissions.checkPermissionForExternalStorage()) {
                                    mRunTimeGalleryPermissions.requestPermissionForExternalStorage(getString(R.string.app_permissiom));
                                } else {
                                    choosePhotoFromGallary();
                                }
                                break;
                        }
                    }
                });
        pictureDialog.show();
    }


    public void choosePhotoFromGallary() {

        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, GALLERY);


    }


    public void openImageIntent() {
        try {
            // The directory is created on demand; mkdirs' result is not checked, so failures show
            // up later when the file is written.
            final File root = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                    + File.separator + "/JC_Mobileapp_images");
            if (!root.exists()) {
                root.mkdirs();
            }
            final Random rand = new Random();
            String order_no;
            // Keeps only the last four characters of the order number, e.g. "JC123456" becomes
            // "3456"; shorter values are used whole.
            if (orderno.length() > 4) {
                order_no = orderno.substring(orderno.length() - 4);

            } else {
                order_no = orderno;
            }
            // nextInt(900) returns 0 to 899, so the suffix is always a three-digit number from 100
            // to 999.
            int randomSuffix = rand.nextInt(900) + 100;

            File strMyImagePath = new File(wallpaperDirectory,
                    "JC-" + order_no + "_" + randomSuffix + ".jpg");


            File sdImageMainDirectory = new File(root, String.valueOf(strMyImagePath));
            // The camera apps write the full-size photo to this URI. doImageProcess later reads
            // the same field, so it must be set before the chooser starts.
            outputFileUri = Uri.fromFile(sdImageMainDirectory);


            List<Intent> intents = new ArrayList<>();
            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            final PackageManager packageManager = getActivity().getPackageManager();
            List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
            // Builds one explicit capture intent per installed camera app, each with EXTRA_OUTPUT,
            // so the chooser can list every camera alongside the gallery.
            for (ResolveInfo res : listCam) {
                String packageName = res.activityInfo.packageName;
                Intent intent = new Intent(captureIntent);
                intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                intent.setPackage(packageName);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                intents.add(intent);
            }
            Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // The chooser wraps the gallery pick and adds the camera intents as extra initial
            // entries, so one dialog offers both sources.
            Intent chooser = Intent.createChooser(galleryIntent, "Select Source");
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toArray(new Parcelable[intents.size()]));
            chooser.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            onIntentReady(chooser, CAMERA);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * mediaType is ignored and the request code is always CAMERA, so a gallery pick made from this
     * chooser comes back through the CAMERA branch of onActivityResult.
     */
    private void onIntentReady(Intent chooser, int mediaType) {
        startActivityForResult(chooser, CAMERA);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Only a cancel is ignored; any other result code goes on to processing.
        if (resultCode == Activity.RESULT_CANCELED)
            return;

        // A plain gallery pick needs the returned data. A camera result is processed even when
        // data is null, because doImageProcess also uses outputFileUri.
        if (requestCode == GALLERY) {
            if (data != null) {
                Uri contentURI = data.getData();


                try {
                    doImageProcess(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
        else if(requestCode == CAMERA){
            doImageProcess(data);
        }


    }


    /**
     * Each call appends one entry holding the Base64 JPEG and the saved path, then sets a new
     * adapter over the whole list with a two-column grid.
     */
    private void setImagetoRecycleview(Bitmap bitmap, String imagepath) {
        rv_attachment_photos.setVisibility(View.VISIBLE);

        listImagesData.add(new PhotosListResponse(Utilities.encodeToBase64(bitmap, Bitmap.CompressFormat.JPEG),imagepath));

        CommonCardImagesAdapter mCommonCardPhotosAdapter = new CommonCardImagesAdapter(listImagesData, mContext, captureImageFragment);
        if (requireActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

        }
        // Tablets and phones both end up with two columns.
        if (Utilities.isTablet(requireActivity())) {
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(requireActivity(), Utilities.isTablet(requireActivity()) ? 2 : 2);
            rv_attachment_photos.setLayoutManager(mLayoutManager);
        } else {
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(requireActivity(), 2);
            rv_attachment_photos.setLayoutManager(mLayoutManager);
        }
        rv_attachment_photos.setAdapter(mCommonCardPhotosAdapter);
        mCommonCardPhotosAdapter.notifyDataSetChanged();


    }

    /**
     * Writes the size-limited JPEG bytes (imageBytes) under Downloads/JC_Mobileapp_images and asks
     * the media scanner to index it. Returns the absolute path, or "" on an IO error.
     */
    public String saveImage(Bitmap myBitmap) {
        String order_no;
        final File root = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                + File.separator + "/JC_Mobileapp_images");
        if (!root.exists()) {
            root.mkdirs();
        }
        final Random rand = new Random();
        if (orderno.length() > 4) {
            order_no = orderno.substring(orderno.length() - 4);
        } else {
            order_no = orderno;
        }
        int randomSuffix = rand.nextInt(900) + 100;
        File file = null;
        try {
            file = new File(root, "JC-" + "2021" + order_no + "_" + randomSuffix + ".jpg");
            // If a file with that name already exists, createNewFile leaves it in place and the
            // stream below overwrites it.
            file.createNewFile();
            FileOutputStream fo = new FileOutputStream(file);
            fo.write(imageBytes);
            MediaScannerConnection.scanFile(mContext, new String[]{file.getPath()},
                    new String[]{"image/jpeg"}, null);
            fo.close();

            return file.getAbsolutePath();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }


    public void doImageProcess(@Nullable final Intent data) {
        try {
            // imagepath is taken before the null check, so it may be set even when processing
            // stops early.
            Uri localUri = ImageUtil.getSelectedImageUri(data, outputFileUri);
            imagepath = Utilities.getRealPathFromURI(getActivity(), localUri);

            // With no source URI, nothing is compressed, saved or added to the list.
            if (localUri == null)
                return;
            final BitmapFactory.Options options = ImageUtil.getBitmapOptions(getActivity(), localUri);
            int bitHeight = options.outHeight;
            int bitWidth = options.outWidth;
            int mRequiredHeight = 0;
            // Keeps the aspect ratio at the target width: a 4000x3000 source gives 3000 * 1600 /
            // 4000 = 1200. If the bounds cannot be read and the width is 0, the height stays 0.
            if (bitWidth != 0) {
                mRequiredHeight = bitHeight * mRequiredWidth / bitWidth;
            }
            Bitmap finalBitmap = new Compressor.Builder(getActivity()).setMaxWidth(mRequiredWidth)
                    .setMaxHeight(mRequiredHeight).setDestinationDirectoryPath(
                            Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES).getAbsolutePath()).build().compressToBitmap(localUri);
            //Logic to check Image size for 200KB
            int compressionQuality = 100;
            int fileSizeInBytes;
            int maxFileSize = 200000;
            ByteArrayOutputStream stream;
            // The quality drops by one before each attempt, so the first try is at 99. The loop
            // stops at the first quality whose output is 200000 bytes or less.
            do {
                compressionQuality = compressionQuality - 1;
                stream = new ByteArrayOutputStream();
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, compressionQuality, stream);
                fileSizeInBytes = stream.toByteArray().length;
            }
            while (fileSizeInBytes > maxFileSize);
            // Keeps the bytes from the last, accepted attempt; saveImage writes these rather than
            // re-encoding its bitmap argument.
            imageBytes = stream.toByteArray();

            // The bitmap shown in the grid is decoded from the saved bytes, so the preview matches
            // the uploaded file.
            final Bitmap compressedImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
            String path = saveImage(compressedImage);
            // saveImage returns "" after an IO error; the image is then not added, so the list
            // never points to a missing file.
            if (path.isEmpty()) {
                Toast.makeText(mContext, "Image could not be saved!", Toast.LENGTH_SHORT).show();
                return;
            }
            // The grid update is posted to the UI thread, because it changes views.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onImageCompressed(compressedImage, path);
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void onImageCompressed(Bitmap compressedImage, String imagePath) {
        try {
            setImagetoRecycleview(compressedImage, imagePath);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the saved paths into file parts, sends them with the job card number, and reports the
     * result in toasts.
     */
    private void uploadMultiFile(ArrayList<PhotosListResponse> imageList, String jobCardNo) {

        File image1file = null, image2file = null, image3file = null, image4file = null, image5file = null;
        ArrayList<String> imagelst = new ArrayList<>();
        final Map<String, RequestBody> image = new HashMap<>();

        for (PhotosListResponse imageData:imageList) {
            imagelst.add(imageData.getImagepath());
        }
        // Fills up to five file slots from the first paths in order, but only slots one to four
        // are added to the request below.
        if (imagelst.size() > 0) {
            if (imagelst.size() == 1) {
                image1file = new File(imagelst.get(0));
            } else if (imagelst.size() == 2) {
                image1file = new File(imagelst.get(0));
                image2file = new File(imagelst.get(1));
            } else if (imagelst.size() == 3) {
                image1file = new File(imagelst.get(0));
                image2file = new File(imagelst.get(1));
                image3file = new File(imagelst.get(2));
            } else if (imagelst.size() == 4) {
                image1file = new File(imagelst.get(0));
                image2file = new File(imagelst.get(1));
                image3file = new File(imagelst.get(2));
                image4file = new File(imagelst.get(3));
            } else if (imagelst.size() == 5) {
                image1file = new File(imagelst.get(0));
                image2file = new File(imagelst.get(1));
                image3file = new File(imagelst.get(2));
                image4file = new File(imagelst.get(3));
                image5file = new File(imagelst.get(4));
            }
        }


        // The job card number is sent as a text part under the key "jobCardNo".
        image.put("jobCardNo", RequestBody.create(AppConstant.MEDIA_TYPE_TXT, jobCardNo));

        // Each image key takes the form Image1"; filename="<name>, which puts a filename attribute
        // inside the part name, e.g. Image1"; filename="JC-…_517.jpg.
        if (image1file != null && image1file.exists()) {
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), image1file);
            image.put("Image1\"; filename=\"" + image1file.getName(), requestFile);
        } else {
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), "");
            image.put("Image1\"; filename=\"" + image1file.getName(), requestFile);
        }
        if (image2file != null && image2file.exists()) {
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), image2file);
            image.put("Image2\"; filename=\"" + image2file.getName(), requestFile);
        } else {
            // Slots two to four without a file are still sent as empty bodies, so the request
            // always carries four image fields. Image2's empty body is a single space instead of
            // an empty string.
            image.put("Image2\"; filename=\"", RequestBody.create(MediaType.parse("multipart/form-data"),"" + " "));
        }
        if (image3file != null && image3file.exists()) {
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), image3file);
            image.put("Image3\"; filename=\"" + image3file.getName(), requestFile);
        } else {
            image.put("Image3\"; filename=\"", RequestBody.create(MediaType.parse("multipart/form-data"),""));
        }
        if (image4file != null && image4file.exists()) {
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), image4file);
            image.put("Image4\"; filename=\"" + image4file.getName(), requestFile);
        } else {
            image.put("Image4\"; filename=\"", RequestBody.create(MediaType.parse("multipart/form-data"), ""));
        }

        // The progress bar opens before the call is queued, and each callback dismisses it first.
        ProgressBarUtil.showProgressbar(mContext, "Please wait ...");
        Log.d("imageupload", image.toString());
        // Only a reply whose body reports success shows the success toast and pops two screens;
        // otherwise the screen stays open so the user can submit again.
        ServiceGenerator.getJobCardApi().uploadMultiFile(image).enqueue(new Callback<ImageUploadResponse>() {
            @Override
            public void onResponse(Call<ImageUploadResponse> call, Response<ImageUploadResponse> response) {
                ProgressBarUtil.dismissProgressbar();
                // Success means a non-null body whose success value equals 1. Otherwise the body's
                // message is shown, or the generic string if there is no body.
                if (response.body() == null || !Integer.valueOf(1).equals(response.body().getSuccess())) {
                    Toast.makeText(requireActivity(), response.body() != null ? response.body().getMessage() : getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                    return;
                }
                Toast.makeText(requireActivity(), "Images Uploaded Successfully", Toast.LENGTH_LONG).show();
                ((MainActivity) mContext).getSupportFragmentManager().popBackStack();
                ((MainActivity) mContext).getSupportFragmentManager().popBackStack();
            }

            @Override
            public void onFailure(Call<ImageUploadResponse> call, Throwable t) {
                ProgressBarUtil.dismissProgressbar();
                // A transport failure shows its message and leaves listImagesData unchanged, so
                // the user can submit the same images again.
                Toast.makeText(requireActivity(), "onFailure " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
}
