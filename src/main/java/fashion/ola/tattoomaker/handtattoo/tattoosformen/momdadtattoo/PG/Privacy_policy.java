/*
 * Full-screen web view of the privacy page whose address AdUtils returns, with a banner ad and a
 * back button.
 */
package fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.PG;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.R;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.AdUtils;

/**
 * Shows the privacy page whose link the settings server stored.
 */
public class Privacy_policy extends LocalActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_policy);
        updateActivity(Privacy_policy.this);
        loadBannerAd();

        LinearLayout ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // No settings are changed, so WebView defaults apply; among them, JavaScript stays off.
        WebView webView = findViewById(R.id.webView);
        // Links open inside this screen rather than in the browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(AdUtils.get_account_privacy_policy(getActivity()));
    }
}
