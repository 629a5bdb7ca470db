package host;

import android.webkit.WebView;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * The host's WebView (Robolectric's, which loads nothing): a page the app posts to ({@code postUrl}) counts as the
 * page last asked for, as a URL it loads does, and its body is kept so the host's browser posts it (Host.page).
 * Named in robolectric.properties.
 */
@Implements(WebView.class)
public class PostingWebView extends ShadowWebView {

    private byte[] postData;

    @Implementation
    protected void postUrl(String url, byte[] postData) {
        super.loadUrl(url);
        this.postData = postData;
    }

    @Override
    @Implementation
    protected void loadUrl(String url) {
        super.loadUrl(url);
        postData = null;
    }

    /** The body of the last postUrl, or null when a URL was loaded since. */
    public byte[] getPostData() {
        return postData;
    }
}
