package fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.asynchttptask;

import cz.msebera.android.httpclient.Header;

/**
 * Answers of RequestHandler.makeRequest, all on the main thread. Every answer that carries an
 * HTTP status (also an error status) comes to onSuccess, so the caller checks the status;
 * onServerError means no answer came at all (no connection, refused, timeout).
 */
public interface RequestListener {

    void onStart();

    void onFinish();

    /**
     * A 404 or 500 also arrives here, so check statusCode before treating responseBody as data.
     */
    void onSuccess(int statusCode, Header[] headers, byte[] responseBody);

    void onServerError();
}
