/*
 * Shows one image full screen in a zoomable PhotoView, and the "pictureType" intent extra picks
 * where the image comes from: a URL, a local file path, or otherwise the bitmap that
 * AppController.getCroppedBitmap() returns. onCreate sets the layout and binds the views before it
 * loads the picture, because loadPicture draws into the bound picture field. Both ways back out
 * end with supportFinishAfterTransition, so a shared-element return transition can run.
 */
package brigitte.brigitteapp.com.view.activities.prescription;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.controller.AppController;
import brigitte.brigitteapp.com.custom.extlibs.GlideApp;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;

public class PictureDetail extends AppCompatActivity {

    @BindView(R.id.picture)
    PhotoView picture;
    @BindView(R.id.toolbar)
    Toolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_detail);
        String pictureType = getIntent().getStringExtra("pictureType");
        // initView has to follow setContentView, because ButterKnife.bind looks up the toolbar and
        // the picture in the inflated layout.
        initView();

        // A switch on a null string throws NullPointerException, so a missing extra becomes "" and
        // falls through to the default case, the cropped bitmap.
        if (pictureType == null) pictureType = "";
        loadPicture(pictureType);
    }

    private void initView() {
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        //noinspection ConstantConditions
        getSupportActionBar().setTitle(R.string.picture_detail);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_white);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void loadPicture(String loadingType) {
        // "url" reads the image_url extra and "file" reads the filePath extra. Any other value,
        // including "", shows the cropped bitmap kept in AppController.
        switch (loadingType) {
            case "url":
                String imageUrl = getIntent().getStringExtra("image_url");
                GlideApp.with(this).load(imageUrl).into(picture);
                break;
            case "file":
                String filePath = getIntent().getStringExtra("filePath");
                GlideApp.with(this).load(new File(filePath)).into(picture);
                break;
            default:
                picture.setImageBitmap(AppController.getCroppedBitmap());
                break;
        }
    }

    @Override
    public void onBackPressed() {
        supportFinishAfterTransition();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow finishes the same way as back, and returns true so the event is
        // not passed on.
        if (item.getItemId() == android.R.id.home) {
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
