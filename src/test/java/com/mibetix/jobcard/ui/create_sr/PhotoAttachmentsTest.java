/*
 * Robolectric tests that log in through AppHost and open, from the dashboard, the first job card
 * whose stub record has an empty first image slot. They then go to its photo attachment list, add
 * one photo through a registered camera app and one from the gallery, and submit each time,
 * checking the stub store's images array after every upload. The helpers share state through
 * AppHost: pick takes the newest recorded outgoing intent, so it must run right after the click
 * that offers the choice. takePhoto writes the JPEG to the Uri the app asked for before it hands
 * back the result. Setup clears stored preferences, grants camera and storage permissions and
 * registers a camera activity so that capture intents resolve.
 */
package com.mibetix.jobcard.ui.create_sr;

import static com.mibetix.jobcard.ui.main_activity.MainActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.jsibbold.zoomage.ZoomageView;
import com.mibetix.jobcard.AppHost;
import com.mibetix.jobcard.R;
import com.mibetix.jobcard.ui.jobCard_details.JobCardDetailsFragment;
import com.mibetix.jobcard.ui.loginandsignup.LoginActivityTest;
import com.mibetix.jobcard.ui.main_activity.MainActivity;
import com.mibetix.jobcard.utils.SecurePreferences;

import jobcardstub.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

/** Photo attachments of a job card, from its details, and the zoomed viewer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoAttachmentsTest {

    @Before
    public void deviceWithCameraApp() {
        // Starts each test with no preference values left over from an earlier test.
        SecurePreferences.getInstance().clear();
        // Granted beforehand, so the app's permission checks for camera and storage succeed
        // without any request step.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        installCamera();
    }

    /** A camera app on the device, which the app offers in its chooser. */
    static void installCamera() {
        // Without an activity registered for ACTION_IMAGE_CAPTURE, the package manager finds no
        // camera app. This made-up activity makes the capture intent resolve, so the chooser can
        // carry it.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    /**
     * Waits up to 10 s until the adapter holds more than position items and the holder at that
     * position is bound, then returns it. For position 0 this needs at least one item. Callers
     * often ignore the result and use the call only to wait for a row to appear.
     */
    static RecyclerView.ViewHolder row(AppHost host, int id, int position) {
        RecyclerView rv = host.current().findViewById(id);
        host.until(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > position
                && rv.findViewHolderForAdapterPosition(position) != null, 10_000);
        return rv.findViewHolderForAdapterPosition(position);
    }

    /** The user picks camera (0) or gallery (1) in the picture dialog. */
    static Intent pick(AppHost host, int choice) {
        host.current().findViewById(R.id.cv_camera).performClick();
        // Choice 0 or 1 is the index in the dialog's list view, and clicking it makes the app send
        // an intent that the host records.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(choice);
        host.run(100);
        // Removing the last element takes the intent just sent and leaves host.external without
        // it, so a later call sees only newer intents.
        return host.external.remove(host.external.size() - 1);
    }

    /** A photo, as a camera app or the gallery holds it, of the given width (4:3). */
    static File photo(File file, int color, int width) throws Exception {
        // Height is width*3/4 in integer maths, so 640 gives 480 and 1600 gives 1200.
        BufferedImage img = new BufferedImage(width, width * 3 / 4, BufferedImage.TYPE_INT_RGB);
        // x*y%97 groups as (x*y)%97 before the addition, so pixels vary instead of forming one
        // flat colour.
        for (int x = 0; x < width; x++) for (int y = 0; y < width * 3 / 4; y++) img.setRGB(x, y, color + x * y % 97);
        // The target folder, such as the camera output path, may not exist yet.
        file.getParentFile().mkdirs();
        ImageIO.write(img, "jpg", file);
        return file;
    }

    /** The camera app writes a photo where the app asked and returns. */
    static void takePhoto(AppHost host, int color) throws Exception {
        Intent chooser = pick(host, 0);
        // The chooser carries the capture intent as the first EXTRA_INITIAL_INTENTS element, and
        // its EXTRA_OUTPUT Uri is the file the app expects the photo in.
        Intent capture = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        photo(new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), color, 640);
        // The result has null data, as from a camera that wrote to EXTRA_OUTPUT, so the app has to
        // read the file it asked for.
        shadowOf(host.current()).receiveResult(chooser, Activity.RESULT_OK, null);
    }

    @Test
    public void addedPhotosAreUploadedKeptAndShownZoomed() throws Exception {
        AppHost host = LoginActivityTest.typeAndLogin("adv.anil", "Adv@1234", false);
        host.until(() -> host.current() instanceof MainActivity, 10_000);
        // a job card of the list that has no photos yet
        String jobCard;
        // The loop has no end condition. It stops only at the first dashboard row whose stub card
        // has an empty first image slot, and row() waits for each further row to load.
        for (int i = 0; ; i++) {
            android.view.View row = row(host, R.id.rv_dash, i).itemView;
            jobCard = ((android.widget.TextView) row.findViewById(R.id.tv_job_id)).getText().toString();
            if (AppHost.backend().store().jobCard(jobCard).images[0].isEmpty()) {
                row.performClick();
                break;
            }
        }
        host.until(() -> shown(host) instanceof JobCardDetailsFragment, 5_000);
        host.current().findViewById(R.id.ll_view_attachment).performClick();
        host.until(() -> shown(host) instanceof SRPhotoAttachmentlistFragment, 5_000);
        host.run(1000);

        takePhoto(host, 0x3366cc);
        // Waits for the taken photo to appear as the first attachment row.
        row(host, R.id.rv_attachment_photos, 0);
        // a refused upload says so and stays for another try
        AppHost.backend().refuse("HMSI/service/JobCard/jobCardImages", "Images not saved");
        try {
            host.current().findViewById(R.id.btn_submit).performClick();
            host.until(() -> "Images not saved".equals(ShadowToast.getTextOfLatestToast()), 10_000);
            // A failed upload leaves the list on screen, so the same photo is submitted again
            // below.
            assertTrue(shown(host) instanceof SRPhotoAttachmentlistFragment);
        } finally {
            AppHost.backend().answers.remove("HMSI/service/JobCard/jobCardImages");
        }
        host.current().findViewById(R.id.btn_submit).performClick();
        host.until(() -> "Images Uploaded Successfully".equals(ShadowToast.getTextOfLatestToast()), 10_000);
        Store.JobCard card = AppHost.backend().store().jobCard(jobCard);
        String first = card.images[0];
        // The stub records an uploaded image as a URL on the local host ending in .jpg.
        assertTrue(first, first.startsWith("https://127.0.0.1") && first.endsWith(".jpg"));

        // back on the details, the attachments now come from the server; a large gallery photo is added
        host.until(() -> shown(host) instanceof JobCardDetailsFragment, 5_000);
        host.current().findViewById(R.id.ll_view_attachment).performClick();
        host.until(() -> shown(host) instanceof SRPhotoAttachmentlistFragment, 5_000);
        // This first row now shows the photo served back from the backend, not the local file.
        ImageView served = (ImageView) row(host, R.id.rv_attachment_photos, 0).itemView.findViewById(R.id.img_photo);
        host.until(() -> served.getDrawable() != null, 10_000);
        File picked = photo(new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg"), 0xcc6633, 1600);
        shadowOf(host.current()).receiveResult(pick(host, 1), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        row(host, R.id.rv_attachment_photos, 1);
        // Every copy in this folder must be at most 200,000 bytes, including the one made from the
        // 1600×1200 gallery photo.
        for (File f : new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "JC_Mobileapp_images").listFiles()) {
            assertTrue(f.length() <= 200_000);
        }
        // Without the reset, the wait below could match the success toast left from the first
        // upload.
        ShadowToast.reset();
        host.current().findViewById(R.id.btn_submit).performClick();
        host.until(() -> "Images Uploaded Successfully".equals(ShadowToast.getTextOfLatestToast()), 10_000);
        // A second upload keeps the first slot and puts the new photo in the next one.
        assertEquals(first, card.images[0]);
        assertTrue(Arrays.toString(card.images), card.images[1].endsWith(".jpg") && !card.images[1].equals(first));

        // with five served photos, a served photo opens in the zoomable viewer, full screen, and cancel closes it
        host.until(() -> shown(host) instanceof JobCardDetailsFragment, 5_000);
        // Slots 2, 3 and 4 copy slots 0, 1 and 0 (i % 2), giving five served photos written
        // straight into the stub.
        for (int i = 2; i < 5; i++) card.images[i] = card.images[i % 2];
        String[] five = card.images.clone();
        host.current().findViewById(R.id.ll_view_attachment).performClick();
        host.until(() -> shown(host) instanceof SRPhotoAttachmentlistFragment, 5_000);
        row(host, R.id.rv_attachment_photos, 1).itemView.findViewById(R.id.img_photo).performClick();
        host.run(200);
        // The viewer is added as a child fragment of the shown fragment under the tag "ImageView".
        ImageViewFragment viewer = (ImageViewFragment) shown(host).getChildFragmentManager().findFragmentByTag("ImageView");
        assertNotNull(viewer);
        ZoomageView zoom = viewer.getView().findViewById(R.id.img_zoom);
        host.until(() -> zoom.getDrawable() != null, 10_000);
        // full screen: the photo gets the screen's width
        assertEquals(host.current().getResources().getDisplayMetrics().widthPixels, zoom.getWidth());
        viewer.getView().findViewById(R.id.tv_cancel).performClick();
        host.run(200);
        // After cancel, the fragment is either still being removed or already detached.
        assertTrue(viewer.isRemoving() || !viewer.isAdded());
        // submitted again, all five are kept
        ShadowToast.reset();
        host.current().findViewById(R.id.btn_submit).performClick();
        host.until(() -> "Images Uploaded Successfully".equals(ShadowToast.getTextOfLatestToast()), 10_000);
        // The five entries are compared as one string through Arrays.toString, so order and values
        // must all match.
        assertEquals(Arrays.toString(five), Arrays.toString(card.images));
    }
}
