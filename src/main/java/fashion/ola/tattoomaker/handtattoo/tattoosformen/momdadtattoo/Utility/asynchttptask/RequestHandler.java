package fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.asynchttptask;

import android.app.Activity;
import android.os.Looper;
import android.os.Message;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.Constant;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.Debug;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.Utils;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.healper.DataUrls;

/**
 * Posts a request to the settings server (DataUrls.getUrlMainServer + end url) and answers
 * through a RequestListener on the main thread.
 */
public class RequestHandler {
    private static final String TAG = "RequestHandler";
    private final Activity activity;
    /**
     * One client per handler; cancel reaches only the requests this handler made.
     */
    private final AsyncHttpClient client = new AsyncHttpClient();
    /**
     * Once set it stays set, so later makeRequest calls on this handler deliver nothing either.
     */
    private boolean cancelled;

    public RequestHandler(Activity activity) {
        this.activity = activity;
        // The same timeout applies to every request of this handler.
        client.setTimeout(Constant.TIMEOUT);
    }

    public void makeRequest(String endUrl, RequestParams params, final RequestListener requestListener) {
        // Plain concatenation, so endUrl must bring its own separator.
        String url = DataUrls.getUrlMainServer(activity) + endUrl;
        Debug.e(TAG, "makeRequest url:" + url);
        // Read again for each request, so a newly stored user agent applies to the next call.
        client.setUserAgent(Utils.getPref(activity, Constant.USER_AGENT, ""));
        // The main looper makes every listener callback run on the UI thread.
        client.post(activity, url, params, new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            @Override
            protected void handleMessage(Message message) {
                // After cancel, an answer already queued for the main thread is dropped as well.
                if (!cancelled) {
                    super.handleMessage(message);
                }
            }

            @Override
            public void onStart() {
                requestListener.onStart();
            }

            @Override
            public void onFinish() {
                requestListener.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                requestListener.onSuccess(statusCode, headers, responseBody);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Debug.e(TAG, "makeRequest onFailure:" + statusCode + " " + error);
                // An error status is still an answer: the caller decides what it means.
                if (statusCode != 0) {
                    requestListener.onSuccess(statusCode, headers, responseBody);
                } else {
                    requestListener.onServerError();
                }
            }
        });
    }

    /** Aborts the activity's requests; no answer of theirs reaches a listener after this. */
    public void cancel() {
        cancelled = true;
        // true also interrupts requests already running.
        client.cancelRequests(activity, true);
    }
}
