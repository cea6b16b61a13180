/*
 * Shows the photos attached to one job card, lets the user add more and sends the set back to the
 * server. On view creation, the job card number from the 'vehDetails' argument drives a fetch
 * through ScanVehicleViewModel, and a LiveData observer turns up to five server image URLs into
 * list entries. New photos come from a camera-or-gallery chooser or from the gallery. Each is
 * limited to 1600 pixels wide, re-encoded as JPEG of at most 200000 bytes, written under the
 * public Downloads folder and appended to the same list. settorecycle is the shared list behind
 * the grid adapter and the upload, which sends each slot as a URL text part or a file part and
 * pops the screen on success.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mibetix.jobcard.R;
import com.mibetix.jobcard.adapter.UpdateImagesAdapter;
import com.mibetix.jobcard.models.request.GetPhotoAttchmentListRequest;
import com.mibetix.jobcard.models.response.FetchPhotoAttchmentListResponse;
import com.mibetix.jobcard.models.response.GetDashJobServiceResponse;
import com.mibetix.jobcard.models.response.ImageUploadResponse;
import com.mibetix.jobcard.models.response.PhotosListResponse;
import com.mibetix.jobcard.network_utils.ServiceGenerator;
import com.mibetix.jobcard.ui.main_activity.MainActivity;
import com.mibetix.jobcard.ui.scan_vehicle.ScanVehicleViewModel;
import com.mibetix.jobcard.utils.AppConstant;
import com.mibetix.jobcard.utils.Compressor;
import com.mibetix.jobcard.utils.ImageUtil;
import com.mibetix.jobcard.utils.MainApplication;
import com.mibetix.jobcard.utils.NetworkUtil;
import com.mibetix.jobcard.utils.ProgressBarUtil;
import com.mibetix.jobcard.utils.RunTimePermissions;
import com.mibetix.jobcard.utils.Utilities;
import com.mibetix.jobcard.utils.Validator;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment that is its own click listener for the camera card and the submit button; it assumes
 * its host activity is MainActivity, since the toolbar, title and drawer are reached through
 * casts.
 */
public class SRPhotoAttachmentlistFragment extends Fragment implements View.OnClickListener {

    private Context mContext;
    private View mView;
    private RecyclerView rv_attachment_photos;
    private Button btn_submit;
    private ScanVehicleViewModel mViewModel;
    /**
     * listImagesData holds the entries built from the latest server reply, newListImagesData the
     * single photo just processed, and settorecycle the combined list that the adapter shows, the
     * add limit counts and the upload sends.
     */
    private ArrayList<PhotosListResponse> listImagesData,settorecycle,newListImagesData,uploadListImagesData;
    /**
     * Server URLs for slots one to five from the first data row, plus the job card number read
     * from the arguments, which also feeds saved file names and the upload request.
     */
    private String image1 = "",image2 = "",image3 = "",image4 = "",image5 = "",strJobCardNO = "";
    /**
     * Static, so it outlives one instance; onCreate replaces it with an empty list each time a
     * fragment is created.
     */
    public static List<String> submittedImageList = null;
    private CardView cv_camera;
    /**
     * JPEG bytes from the last doImageProcess run; saveImage writes these, so it must run only
     * after they are set.
     */
    private byte[] imageBytes;
    private ContentValues values;
    /**
     * Where camera apps are told to write their capture; doImageProcess hands it to ImageUtil with
     * the result intent, because a capture result that used EXTRA_OUTPUT need not carry the image
     * URI itself.
     */
    private Uri outputFileUri;
    private GetDashJobServiceResponse.DashJobServiceResponse getDashJobServiceResponse;
    /**
     * Same object as this; set in onCreate and passed to each UpdateImagesAdapter.
     */
    SRPhotoAttachmentlistFragment srPhotoAttachmentlistFragment;
    UpdateImagesAdapter mAccountPhotoAdapter;
    Uri imageUri;
    /**
     * Request codes for startActivityForResult; onActivityResult uses them to tell a plain gallery
     * pick from a chooser result.
     */
    private int GALLERY = 1, CAMERA = 2;
    Bitmap bitmap = null;
    /**
     * Target width in pixels for processed photos; doImageProcess derives the matching height from
     * it to keep the aspect ratio.
     */
    private int mRequiredWidth = 1600;
    /**
     * Set by doImageProcess from the picked URI; the saved file path used for the list comes from
     * a local variable of the same name instead.
     */
    String imagepath = "";
    private TextView tv_no_data_found;

    File wallpaperDirectory;
    /**
     * Static flag, true from onCreate and false once a successful reply lists no rows; being
     * public and static, code outside this class can read it without a reference to the fragment.
     */
    public static boolean imageDeletable;

    /**
     * Declares checked exceptions though its body is empty, which is why newInstance wraps the
     * call in try/catch.
     */
    public SRPhotoAttachmentlistFragment() throws FileNotFoundException, IOException {
    }

    /**
     * Builds the fragment with an empty arguments bundle; CallData later looks for a serializable
     * 'vehDetails' entry in it, so the caller puts one there before the view is created.
     */
    public static SRPhotoAttachmentlistFragment newInstance(String param1, String param2) {
        SRPhotoAttachmentlistFragment fragment = null;
        try {
            fragment = new SRPhotoAttachmentlistFragment();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept once here; later casts to MainActivity, dialogs and toasts all go through this
        // reference.
        mContext = getContext();
        srPhotoAttachmentlistFragment = this;
        // Reset on every create because the static flag keeps the value left by an earlier
        // instance.
        imageDeletable = true;
        submittedImageList = new ArrayList<>();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_s_r_photo_attachmentlist, container, false);
        // The view model is scoped to this fragment, so each instance fetches and observes its own
        // list.
        mViewModel = ViewModelProviders.of(this).get(ScanVehicleViewModel.class);
        initView();
        // Runs after initView because the fetch's reply is written into the lists and views
        // created there.
        CallData();
        return mView;
    }

    private void  initView(){
        rv_attachment_photos = mView.findViewById(R.id.rv_attachment_photos);
        btn_submit = mView.findViewById(R.id.btn_submit);
        tv_no_data_found = mView.findViewById(R.id.tv_no_data_found);
        cv_camera = mView.findViewById(R.id.cv_camera);
        cv_camera.setOnClickListener(this::onClick);
        btn_submit.setOnClickListener(this);
        // The lists are created with the view, so a recreated view starts with an empty grid until
        // the fetch answers.
        listImagesData = new ArrayList<>();
        settorecycle = new ArrayList<>();
        newListImagesData = new ArrayList<>();
        uploadListImagesData = new ArrayList<>();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume so the shared toolbar is set up again after another screen has
        // changed it.
        setActionBarAndNavigation();
    }

    private void setActionBarAndNavigation() {
        // Casting mContext requires the host to be MainActivity; any other host throws
        // ClassCastException here.
        Toolbar toolbar = ((MainActivity) mContext).toolbar;

        ((MainActivity) getActivity()).tool_title.setText("Vehicles Images");
        ((MainActivity) getActivity()).img_search.setVisibility(View.GONE);
        toolbar.setNavigationIcon(R.drawable.ic_back_press);
        // The back arrow pops the top back stack entry, returning from this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) mContext).getSupportFragmentManager().popBackStack();
            }
        });
        ((MainActivity) mContext).drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        ((MainActivity) mContext).rl_custom_notification.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getViewLifecycleOwner ties both observers to the current view, so they stop delivering
        // once that view is destroyed.
        subscribeObserver();
    }

    private void subscribeObserver() {
        // Every error first closes the spinner. With no network the network message wins over the
        // text; an APP_EXCEPTION marker or unparsable JSON gives the generic message; JSON text
        // shows its 'message' field; other text is shown as is. An empty message shows nothing.
        mViewModel.getErrorValue().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String message) {
                ProgressBarUtil.dismissProgressbar();
                if (!NetworkUtil.hasNetworkConnection(mContext))
                    Utilities.showToast(mContext, MainApplication.getInstance().getString(R.string.network_error));
                else if (!Validator.isNullOrEmpty(message)) {
                    if (message.equalsIgnoreCase(AppConstant.APP_EXCEPTION)) {
                        Utilities.showToast(mContext, MainApplication.getInstance().getString(R.string.something_went_wrong));
                    } else if (message.contains("{")) {
                        // Any text containing a brace is treated as a JSON body; a missing
                        // 'message' key throws into the catch below and shows the generic message.
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(message);
                            Utilities.showToast(mContext, jsonObject.get("message").toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                            Utilities.showToast(mContext, MainApplication.getInstance().getString(R.string.something_went_wrong));
                        }
                    } else
                        Utilities.showToast(mContext, message);
                }
            }
        });
        mViewModel.fetchPhotoAttchmentListResponseMutableLiveData().observe(getViewLifecycleOwner(), new Observer<FetchPhotoAttchmentListResponse>() {
            @Override
            public void onChanged(FetchPhotoAttchmentListResponse photosListResponse) {
                ProgressBarUtil.dismissProgressbar();
                // Replies that are null or report a success value other than 1 leave the list and
                // views untouched, apart from closing the spinner.
                if (photosListResponse != null && photosListResponse.getSuccess() == 1) {
                    // Only a reply with no rows clears imageDeletable; a row whose five fields are
                    // all empty keeps it true.
                    if (photosListResponse.getData().size() == 0){
                        imageDeletable = false;
                    }
                    ProgressBarUtil.dismissProgressbar();
                    // The earlier server photos leave the shown list and are cleared before
                    // rebuilding, so repeated emissions do not duplicate entries.
                    settorecycle.removeAll(listImagesData);
                    listImagesData.clear();
                    if (photosListResponse.getData().size() > 0) {
                        rv_attachment_photos.setVisibility(View.VISIBLE);
                        tv_no_data_found.setVisibility(View.GONE);
                        btn_submit.setEnabled(true);
                        // Only the first row is read; each of its five fields becomes an entry
                        // only when non-empty and containing '.jpg', so fields 'a.jpg', '' and
                        // 'b.png' yield one entry.
                        image1 = photosListResponse.getData().get(0).getImage1();
                        image2 = photosListResponse.getData().get(0).getImage2();
                        image3 = photosListResponse.getData().get(0).getImage3();
                        image4 = photosListResponse.getData().get(0).getImage4();
                        image5 = photosListResponse.getData().get(0).getImage5();
                        Log.d("listImagesData", image1 + "\n" + image2 + "\n" + image3);
                        if (!image1.equalsIgnoreCase("") && image1.contains(".jpg")) {
                            listImagesData.add(new PhotosListResponse(image1));
                        }
                        if (!image2.equalsIgnoreCase("") && image2.contains(".jpg")) {
                            listImagesData.add(new PhotosListResponse(image2));
                        }
                        if (!image3.equalsIgnoreCase("") && image3.contains(".jpg")) {
                            listImagesData.add(new PhotosListResponse(image3));
                        }
                        if (!image4.equalsIgnoreCase("") && image4.contains(".jpg")) {
                            listImagesData.add(new PhotosListResponse(image4));
                        }
                        if (!image5.equalsIgnoreCase("") && image5.contains(".jpg")) {
                            listImagesData.add(new PhotosListResponse(image5));
                        }
                        // Appends the server entries after any local photos still in settorecycle,
                        // so after a repeat reply the local photos come first in the grid.
                        setImagetoRecycleview(listImagesData);
                    } else {
                        // With no rows the grid is hidden and submit is disabled, even when local
                        // photos were added earlier.
                        rv_attachment_photos.setVisibility(View.GONE);
                        tv_no_data_found.setVisibility(View.VISIBLE);
                        btn_submit.setEnabled(false);
                    }
                }
            }
        });
    }

    /**
     * Asks Dexter for the camera and both storage permissions at once; a rationale request simply
     * continues, errors show a toast, and onSameThread delivers the callbacks on the calling
     * thread.
     */
    private void requestMultiplePermissions() {
        Dexter.withActivity(getActivity())
                .withPermissions(
                        android.Manifest.permission.CAMERA,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // check if all permissions are granted
                        if (report.areAllPermissionsGranted()) {
                        }

                        // check for permanent denial of any permission
                        if (report.isAnyPermissionPermanentlyDenied()) {
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).
                withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                        Toast.makeText(getActivity(), "Some Error! ", Toast.LENGTH_SHORT).show();
                    }
                })
                .onSameThread()
                .check();
    }


    //this method is used to set the images to the recyclerview
    private void setImagetoRecycleview(ArrayList<PhotosListResponse> items) {
        // A null list hides the grid and disables submit; any non-null list, even an empty one,
        // shows the grid and enables submit.
        if (items != null) {
            btn_submit.setEnabled(true);
            rv_attachment_photos.setVisibility(View.VISIBLE);
            tv_no_data_found.setVisibility(View.GONE);
            // Appends rather than replaces, so callers pass only entries not yet in settorecycle;
            // this is why the observer removes the old server entries first.
            settorecycle.addAll(items);

            // A fresh adapter over the same settorecycle list is built on each call; the fragment
            // reference lets the adapter call back into this screen.
            mAccountPhotoAdapter = new UpdateImagesAdapter(settorecycle, mContext,srPhotoAttachmentlistFragment);
            if (requireActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            }
            // Both branches lay the grid out in two columns.
            if (Utilities.isTablet(requireActivity())) {
                rv_attachment_photos.setLayoutManager(new GridLayoutManager(requireActivity(), Utilities.isTablet(requireActivity()) ? 2 : 2));
            } else {
                rv_attachment_photos.setLayoutManager(new GridLayoutManager(requireActivity(), 2));
            }
            rv_attachment_photos.setAdapter(mAccountPhotoAdapter);
            mAccountPhotoAdapter.notifyDataSetChanged();
        }else {
            btn_submit.setEnabled(false);
            rv_attachment_photos.setVisibility(View.GONE);
            tv_no_data_found.setVisibility(View.VISIBLE);
        }
    }

    private void CallData(){
        Bundle bundle = this.getArguments();

        if (bundle != null) {
            // Reads the job card number from the 'vehDetails' entry and starts the fetch; the
            // reply arrives through the observers set in subscribeObserver.
            getDashJobServiceResponse = (GetDashJobServiceResponse.DashJobServiceResponse) bundle
                    .getSerializable("vehDetails");
            strJobCardNO = getDashJobServiceResponse.getjCOrderNumber();
            fetchAdditionalPhotos(strJobCardNO);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cv_camera:
                // Adding stops at four shown photos, server ones included, so with three shown one
                // more can be added; a server reply may still bring five.
                if (settorecycle.size() < 4){
                    showPictureDialog();
                } else {
                    Toast.makeText(mContext, "Can not Click more than Four Images!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_submit:
                // An empty list sends nothing and shows no message.
                if (settorecycle.isEmpty()) {
                } else {
                    uploadMultiFile(settorecycle, strJobCardNO);
                }

                break;
        }
    }

    private void showPictureDialog() {
        AlertDialog.Builder pictureDialog = new AlertDialog.Builder(mContext);
        pictureDialog.setTitle("Select Action");
        String[] pictureDialogItems = {
                "Capture photo from camera", "Select photo from gallery"
        };
        pictureDialog.setItems(pictureDialogItems,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            // A missing camera or storage permission only triggers its request on
                            // this tap; the chooser opens on a later tap once both checks pass.
                            // Camera is checked first, so storage is asked for only after camera
                            // is granted.
                            case 0:
                                RunTimePermissions runTimePermissions = new RunTimePermissions(getActivity());
                                if (!runTimePermissions.checkPermissionForCamera())
                                    runTimePermissions.requestPermissionForCamera(getString(R.string.app_permissiom));
                                else if (!runTimePermissions.checkPermissionForExternalStorage())
                                    runTimePermissions.requestPermissionForExternalStorage(getString(R.string.app_permissiom));
                                else
                                    openImageIntent();
                                break;
                            case 1:
                                // The gallery path checks the camera permission too, in the same
                                // order, before choosePhotoFromGallary runs.
                                RunTimePermissions galleryPermissions = new RunTimePermissions(getActivity());
                                if (!galleryPermissions.checkPermissionForCamera())
                                    galleryPermissions.requestPermissionForCamera(getString(R.string.app_permissiom));
                                else if (!galleryPermissions.checkPermissionForExternalStorage())
                                    galleryPermissions.requestPermissionForExternalStorage(getString(R.string.app_permissiom));
                                else
                                    choosePhotoFromGallary();

                                break;
                        }
                    }
                });
        pictureDialog.show();
    }

    public void choosePhotoFromGallary() {
        // Picks one image from the shared media store; the result comes back under the GALLERY
        // request code.
        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        startActivityForResult(galleryIntent, GALLERY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a cancel is ignored; any other result code goes on to processing.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        if (requestCode == GALLERY) {
            // A gallery result without an intent is dropped.
            if (data != null) {
                Uri contentURI = data.getData();
                try {
                    doImageProcess(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == CAMERA) {
            // The chooser result lands here whether the user took a photo or picked one; data may
            // lack an image URI after a capture, which is why doImageProcess also passes
            // outputFileUri.
            doImageProcess(data);
        }
    }

    /**
     * Writes the current imageBytes to Downloads/JC_Mobileapp_images, asks the media scanner to
     * index the file as image/jpeg, and returns its absolute path, or an empty string when an
     * IOException occurs.
     */
    public String saveImage(Bitmap myBitmap) {
        File dirPic = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                + File.separator + "/JC_Mobileapp_images" );
        if (!dirPic.exists()) {
            dirPic.mkdirs();
        }

        String orderID = "";

        Random r = new Random();
        // Names keep the last four characters of the job card number and a suffix from 100 to 999:
        // job card 'JC123456' with nextInt returning 372 gives 'JC-3456_472.jpg'. Shorter numbers
        // are used whole.
        if (strJobCardNO.length() > 4) {
            orderID = strJobCardNO.substring(strJobCardNO.length() - 4);
        } else {
            orderID = strJobCardNO;
        }
        int randomSuffix = r.nextInt(900) + 100;

        try {
            File f = new File(dirPic, "JC-" + orderID+"_"+randomSuffix + ".jpg");

            f.createNewFile();
            FileOutputStream fo = new FileOutputStream(f);
            // Writes the bytes that doImageProcess size-reduced, not a new encoding of the bitmap.
            fo.write(imageBytes);

            MediaScannerConnection.scanFile(mContext,
                    new String[]{f.getPath()},
                    new String[]{"image/jpeg"}, null);
            fo.close();
            return f.getAbsolutePath();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    private void fetchAdditionalPhotos(String jobCardNo) {
        // The spinner shown here is closed by whichever observer fires, success or error.
        ProgressBarUtil.showProgressbar(mContext, "Please wait ...");
        GetPhotoAttchmentListRequest getPhotoAttchmentListRequest = new GetPhotoAttchmentListRequest();
        getPhotoAttchmentListRequest.setJobCardNo(jobCardNo);
        mViewModel.fetchAttchmentphotolist(getPhotoAttchmentListRequest);
    }

    // Uploading a multiple files to server
    private void uploadMultiFile(ArrayList<PhotosListResponse> imageList, String strJobCard) {
        // Every entry's path, URL or local file alike, is collected in list order, so slot N
        // carries the Nth shown photo.
        ArrayList<String> image_url = new ArrayList<String>();
        Map<String, RequestBody> map = new HashMap<>();
        for (PhotosListResponse photosListResponse : imageList) {
            image_url.add(photosListResponse.getImagepath());
        }

        String imageFilePath1="",imageFilePath2="",imageFilePath3="",imageFilePath4="",imageFilePath5="";

        // List sizes 1 to 5 fill slots (five only when the server already held five photos).
        // Slots beyond the size stay empty.
        if (image_url.size()>0){
            if (image_url.size()==1){
                imageFilePath1=image_url.get(0);
            }
            else if (image_url.size()==2){
                imageFilePath1=image_url.get(0);
                imageFilePath2=image_url.get(1);
            }
            else if (image_url.size()==3){
                imageFilePath1=image_url.get(0);
                imageFilePath2=image_url.get(1);
                imageFilePath3=image_url.get(2);
            }
            else if (image_url.size()==4){
                imageFilePath1=image_url.get(0);
                imageFilePath2=image_url.get(1);
                imageFilePath3=image_url.get(2);
                imageFilePath4=image_url.get(3);
            }
            else if (image_url.size()==5){
                imageFilePath1=image_url.get(0);
                imageFilePath2=image_url.get(1);
                imageFilePath3=image_url.get(2);
                imageFilePath4=image_url.get(3);
                imageFilePath5=image_url.get(4);
            }
        }

        // The job card number is always sent as a text part.
        map.put("jobCardNo", RequestBody.create(AppConstant.MEDIA_TYPE_TXT, strJobCard));

        if (!imageFilePath1.equalsIgnoreCase("")){
            if (imageFilePath1.contains("https://")){
                map.put("Image1", RequestBody.create(AppConstant.MEDIA_TYPE_TXT, imageFilePath1));
            } else {
                File file1 = new File(image_url.get(0));
                if (file1.exists()) {
                    RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file1);
                    // Appending the quote and filename to the key makes Retrofit's part map write
                    // a Content-Disposition with name 'Image1' plus the file's name, which a plain
                    // key would not carry.
                    map.put("Image1" + "\"; filename=\"" + file1.getName(), requestBody);
                }
            }
        } else {
            map.put("Image1",RequestBody.create(AppConstant.MEDIA_TYPE_TXT,""));
        }
        if (!imageFilePath2.equalsIgnoreCase("")){
            if (imageFilePath2.contains("https://")){
                map.put("Image2", RequestBody.create(AppConstant.MEDIA_TYPE_TXT, imageFilePath2));
            } else {
                File file2 = new File(image_url.get(1));
                if (file2.exists()) {
                    RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file2);
                    map.put("Image2" + "\"; filename=\"" + file2.getName(), requestBody);
                }
            }
        } else {
            map.put("Image2",RequestBody.create(AppConstant.MEDIA_TYPE_TXT,""));
        }

        if (!imageFilePath3.equalsIgnoreCase("")){
            if (imageFilePath3.contains("https://")){
                map.put("Image3", RequestBody.create(AppConstant.MEDIA_TYPE_TXT, imageFilePath3));
            } else {
                File file3 = new File(image_url.get(2));
                if (file3.exists()) {
                    RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file3);
                    map.put("Image3" + "\"; filename=\"" + file3.getName(), requestBody);
                }
            }
        } else {
            map.put("Image3",RequestBody.create(AppConstant.MEDIA_TYPE_TXT,""));
        }

        if (!imageFilePath4.equalsIgnoreCase("")){
            if (imageFilePath4.contains("https://")){
                map.put("Image4", RequestBody.create(AppConstant.MEDIA_TYPE_TXT, imageFilePath4));
            } else {
                File file4 = new File(image_url.get(3));
                if (file4.exists()) {
                    RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file4);
                    map.put("Image4" + "\"; filename=\"" + file4.getName(), requestBody);
                }
            }
        } else {
            map.put("Image4",RequestBody.create(AppConstant.MEDIA_TYPE_TXT,""));
        }
        // A fifth photo can only come from the server, so it is sent back as its URL.
        if (!imageFilePath5.equalsIgnoreCase("")){
            map.put("Image5", RequestBody.create(AppConstant.MEDIA_TYPE_TXT, imageFilePath5));
        }

        ProgressBarUtil.showProgressbar(mContext,"Please wait ...");
        // Finally, execute the request
        ServiceGenerator.getJobCardApi().uploadMultiFile(map).enqueue(new Callback<ImageUploadResponse>() {
            @Override
            public void onResponse(Call<ImageUploadResponse> call, Response<ImageUploadResponse> response) {
                ProgressBarUtil.dismissProgressbar();
                // Only a reply whose body reports success leaves the screen; otherwise it stays open
                // so the user can submit again.
                if (response.body() == null || !Integer.valueOf(1).equals(response.body().getSuccess())) {
                    // Integer.valueOf(1).equals(...) is false for a null success value, so that
                    // case keeps the screen open too; the server's message is shown whenever a
                    // body exists.
                    Toast.makeText(requireActivity(), response.body() != null ? response.body().getMessage() : getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                    return;
                }
                Toast.makeText(requireActivity(), "Images Uploaded Successfully", Toast.LENGTH_LONG).show();
                ((MainActivity) mContext).getSupportFragmentManager().popBackStack();
            }

            @Override
            public void onFailure(Call<ImageUploadResponse> call, Throwable t) {
                ProgressBarUtil.dismissProgressbar();
                // A network or conversion failure keeps the list intact, so submit can be tapped
                // again.
                Toast.makeText(requireActivity(), "onFailure " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Builds a chooser with the gallery as its main choice and every camera app that answers
     * ACTION_IMAGE_CAPTURE as extra choices, each told to write to outputFileUri; any exception is
     * printed and no chooser opens.
     */
    public void openImageIntent() {
        try {
            // Determine Uri of camera image to save.
            File dirPic = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                    + File.separator + "/JC_Mobileapp_images" );
            // If the folder can neither be found nor created, root becomes null and the URI holds
            // only the path taken from mediaFile.
            if (!dirPic.exists() && !dirPic.mkdirs()) {
                dirPic = null;
            }
            Random r = new Random();

            String orderID = "";
            if (strJobCardNO.length() > 4) {
                orderID = strJobCardNO.substring(strJobCardNO.length() - 4);
            } else {
                orderID = strJobCardNO;
            }
            int randomSuffix = r.nextInt(900) + 100;

            // With wallpaperDirectory unset, mediaFile's path is just the name, such as
            // 'JC-3456_472.jpg', which the next lines place under root.
            File mediaFile = new File(wallpaperDirectory,"JC-" + orderID+"_"+randomSuffix + ".jpg");

            // Determine Uri of camera image to save.
            final File root = dirPic;
            outputFileUri = Uri.fromFile(new File(root, String.valueOf(mediaFile)));

            final List<Intent> cameraIntents = new ArrayList<Intent>();
            final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            final PackageManager packageManager = getActivity().getPackageManager();
            final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo res : listCam) {
                final String packageName = res.activityInfo.packageName;
                final Intent intent = new Intent(captureIntent);
                intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                // Each camera app gets read and write grants on the URI so it can store its
                // capture there.
                mContext.grantUriPermission(packageName, outputFileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.setPackage(packageName);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                cameraIntents.add(intent);
            }

            // Filesystem.
            final Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

            // Chooser of filesystem options.
            final Intent chooserIntent = Intent.createChooser(galleryIntent, "Select Source");

            // Add the camera options.
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[cameraIntents.size()]));
            chooserIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

            onIntentReady(chooserIntent, CAMERA);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Always starts with CAMERA, so onActivityResult sends both capture results and gallery picks
     * made in the chooser through the CAMERA branch.
     */
    private void onIntentReady(Intent intent, int requestCode) {
        startActivityForResult(intent, CAMERA);
    }

    /**
     * Resolves the image URI, limits it to 1600 pixels wide, re-encodes it as JPEG of at most
     * 200000 bytes, saves those bytes and adds the saved path as one new entry; any exception
     * along the way is printed and no photo is added.
     */
    public void doImageProcess(Intent data) {
        Uri localUri;
        try {
            // ImageUtil picks between the result intent and outputFileUri; a null result skips the
            // whole step with no message.
            localUri = ImageUtil.getSelectedImageUri(data, outputFileUri);

            imagepath = Utilities.getRealPathFromURI(getActivity(), localUri);
            if (localUri != null) {
                final BitmapFactory.Options bitmapOptions = ImageUtil.getBitmapOptions(getActivity(), localUri);
                int imageHeight = bitmapOptions.outHeight;
                int imageWidth = bitmapOptions.outWidth;
                int requiredHeight;
                if (imageWidth != 0) {
                    // Height scales with the 1600 width: a 3000 by 4000 source gives 4000 * 1600 /
                    // 3000 = 2133 after integer division. A zero width gives a height of 0 instead
                    // of dividing by zero.
                    requiredHeight = (imageHeight * mRequiredWidth) / imageWidth;
                } else {
                    requiredHeight = 0;
                }

                /* Compress the captured image as per specifications */
                Bitmap bitmap = new Compressor.Builder(getActivity())
                        .setMaxWidth(mRequiredWidth)
                        .setMaxHeight(requiredHeight)
                        .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath())
                        .build()
                        .compressToBitmap(localUri);
                int quality = 100;
                ByteArrayOutputStream imageBytesstream = new ByteArrayOutputStream();
                // Lower the JPEG quality until the image is at most 200000 bytes
                do {
                    // Quality drops before each encode, so the first attempt is at 99 and each
                    // later pass one lower; a fresh stream each pass keeps only the last attempt's
                    // bytes.
                    quality--;
                    imageBytesstream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, imageBytesstream);
                } while (imageBytesstream.toByteArray().length > 200000);
                imageBytes = imageBytesstream.toByteArray();

                // Decodes the size-limited bytes for the shown photo; saveImage writes those bytes.
                Bitmap finalBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                // This local imagepath shadows the field; it is the saved file's path, which
                // becomes the new list entry.
                String imagepath = saveImage(finalBitmap);
                if (imagepath.isEmpty()) {
                    Toast.makeText(mContext, "Image could not be saved!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The list and adapter update are posted to the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onImageCompressed(finalBitmap,imagepath);
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the path in a single entry and appends it; newListImagesData is cleared first so
     * setImagetoRecycleview does not add earlier photos a second time.
     */
    public void onImageCompressed(Bitmap bitmap,String imagepath) {
        try {
            newListImagesData.clear();
            newListImagesData.add(new PhotosListResponse(imagepath));
            setImagetoRecycleview(newListImagesData);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
