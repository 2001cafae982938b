/*
 * Full-screen activity that shows the two space-separated parts of a prescription's full code,
 * each as text and as a barcode image. Below them it shows the allowance type with its first
 * letter capitalised, or hides that row when the type is empty. The close button and the back key
 * both finish the activity.
 */
package brigitte.brigitteapp.com.view.activities.pharmacist;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.WindowManager;

import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.model.brigitte.Prescription;
import brigitte.brigitteapp.com.utils.ImageUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class BarcodeDetail extends AppCompatActivity {

    @OnClick(R.id.closeDetailView)
    void closeView() {
        finish();
    }

    @BindView(R.id.barcodeOneImageView)
    AppCompatImageView barcodeOneImageView;
    @BindView(R.id.barcodeTwoImageView)
    AppCompatImageView barcodeTwoImageView;
    @BindView(R.id.barcodeTextOne)
    AppCompatTextView barcodeTextOne;
    @BindView(R.id.barcodeTextTwo)
    AppCompatTextView barcodeTextTwo;
    @BindView(R.id.allowance)
    AppCompatTextView allowance;
    @BindView(R.id.allowanceTypeTextView)
    AppCompatTextView allowanceTypeTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_barcode_detail);
        ButterKnife.bind(this);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The intent must carry a Serializable Prescription under this key; missing extras would
        // fail here.
        Prescription prescription = (Prescription) getIntent().getExtras().getSerializable("Prescription");

        // The code needs at least two space-separated parts, or reading substrings[1] throws. For
        // "A123 B456" the labels show "A123" and "B456".
        String[] substrings = prescription.getFullcode().split(" ");
        barcodeTextOne.setText(substrings[0]);
        barcodeTextTwo.setText(substrings[1]);

        // Each barcode encodes its part without the first character, so "A123" becomes "123".
        Bitmap barcodeOne = ImageUtils.encodeBarcode(substrings[0].substring(1), 119, 29);
        Bitmap barcodeTwo = ImageUtils.encodeBarcode(substrings[1].substring(1), 197, 30);

        barcodeOneImageView.setImageBitmap(barcodeOne);
        barcodeTwoImageView.setImageBitmap(barcodeTwo);

        String allowance_type = prescription.getAllowanceType(this);
        // Uppercases only the first character, so "monthly" becomes "Monthly". An empty type hides
        // the label and the value; INVISIBLE keeps their space in the layout.
        if (!allowance_type.equals("")) {
            StringBuilder sb = new StringBuilder(allowance_type);
            sb.replace(0, 1, sb.substring(0, 1).toUpperCase());
            allowance_type = sb.toString();
            allowanceTypeTextView.setText(allowance_type);
        } else {
            allowance.setVisibility(View.INVISIBLE);
            allowanceTypeTextView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Back behaves like the close button.
     */
    @Override
    public void onBackPressed() {
        closeView();
    }

}
