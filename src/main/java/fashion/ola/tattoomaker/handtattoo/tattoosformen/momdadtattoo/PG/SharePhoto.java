/*
 * Displays a saved picture and offers three buttons, handled by one click method: back, share
 * through the chooser, and share to WhatsApp only.
 */
package fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.PG;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.R;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.ChangeConstants;

/**
 * Shows the picture the editor has just saved (extra "image_uri", a file path) and shares it,
 * either through the system chooser or straight to WhatsApp.
 */
public class SharePhoto extends LocalActivity implements View.OnClickListener {
    String image_uri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_photo);
        updateActivity(this);
        // Despite the name, this is a plain file path. Glide loads it as a file, and
        // ChangeConstants builds a FileProvider URI from new File(path), so a content or web URI
        // would not share.
        image_uri = getIntent().getStringExtra("image_uri");

        ((TextView) findViewById(R.id.header_name)).setText("Share");
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.ll_share).setOnClickListener(this);
        findViewById(R.id.ll_whatsapp).setOnClickListener(this);
        Glide.with(getActivity()).load(image_uri).into((ImageView) findViewById(R.id.img_share));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            onBackPressed();
        } else if (v.getId() == R.id.ll_share) {
            ChangeConstants.ShareImage(getActivity(), image_uri);
        } else if (v.getId() == R.id.ll_whatsapp) {
            // When WhatsApp is missing, this shows an "App not installed" toast rather than
            // opening the chooser.
            ChangeConstants.shareImageDialog(getActivity(), image_uri, "com.whatsapp");
        }
    }
}
