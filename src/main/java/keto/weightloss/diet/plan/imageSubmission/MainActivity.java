/*
 * Picks or captures one image on first creation, decodes it into a bitmap held in a field,
 * previews it, and then sends it as a multipart POST through the async client that BaseValues
 * supplies. onCreate launches the chooser, onActivityResult fills photo and enables Upload only
 * when decoding gave a bitmap, and upload() compresses that same bitmap. The status text follows
 * each stage: blank after a good pick, uploading while the request runs, then done or failed.
 */
package keto.weightloss.diet.plan.imageSubmission;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import cz.msebera.android.httpclient.Header;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.R;

/**
 * Uploads a photo of a recipe: it takes one with the camera or picks one from the gallery (extra
 * "action" camera or gallery), shows it, and Upload posts it for the recipe ("shortCode") and the
 * user ("userID"). A cancelled pick closes the screen.
 */
public class MainActivity extends AppCompatActivity {

    private ImageView preview;
    private Button upload;
    private TextView status;
    /**
     * Set only in onActivityResult; null after a failed decode, and in that case the Upload button
     * is disabled.
     */
    private Bitmap photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_submission);
        preview = findViewById(R.id.uploadPreview);
        upload = findViewById(R.id.uploadButton);
        status = findViewById(R.id.uploadStatus);
        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload();
            }
        });
        // Only on first creation, so recreating the activity, as on rotation, does not open the
        // chooser a second time.
        if (savedInstanceState == null) {
            // Any other action, including a missing extra, opens the gallery picker limited to
            // image types; the result arrives in onActivityResult, which does not check request
            // code 1.
            startActivityForResult("camera".equals(getIntent().getStringExtra("action"))
                    ? new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    : new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
        }
    }

    /** Shows the picked image (the gallery's content Uri, or the camera's "data" thumbnail). */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result leaves nothing to preview or upload, so the screen
        // closes.
        if (resultCode != RESULT_OK || data == null) {
            finish();
            return;
        }
        // A gallery pick returns a content Uri, which is opened as a stream and closed by
        // try-with-resources. A camera capture returns no Uri, so in is null and the thumbnail
        // Bitmap from the extras is used instead.
        try (InputStream in = data.getData() != null ? getContentResolver().openInputStream(data.getData()) : null) {
            photo = in != null ? BitmapFactory.decodeStream(in) : (Bitmap) data.getExtras().get("data");
        } catch (Exception e) {
            photo = null;
        }
        preview.setImageBitmap(photo);
        upload.setEnabled(photo != null);
        status.setText(photo != null ? "" : getString(R.string.upload_failed));
    }

    /** Posts the image as a JPEG (multipart field "image") with userid, recipeid and flag uploadimage. */
    private void upload() {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Quality 90 of 100; the whole JPEG is held in memory before it is posted.
        photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        RequestParams params = new RequestParams();
        params.put("image", new ByteArrayInputStream(jpeg.toByteArray()), "photo.jpg", "image/jpeg");
        params.put("userid", getIntent().getStringExtra("userID"));
        params.put("recipeid", getIntent().getStringExtra("shortCode"));
        params.put("flag", "uploadimage");
        // Disabled while the request runs, so a second tap cannot start a duplicate upload. Only
        // onFailure enables it again, so a successful upload cannot be repeated from this screen.
        upload.setEnabled(false);
        status.setText(R.string.uploading);
        new BaseValues(this, null).get_asyncObj().post(this, "https://cookbook.example/testing/image_processor_aws.php", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        status.setText(R.string.upload_done);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        status.setText(R.string.upload_failed);
                        upload.setEnabled(true);
                    }
                });
    }
}
