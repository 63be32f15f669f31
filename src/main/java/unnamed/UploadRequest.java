package unnamed;

import android.content.Context;
import android.content.Intent;

import com.valteno.universalmarketingmockup.uploadservice.HttpUploadTaskParameters;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * The self type B lets inherited builder methods return the concrete request type.
 */
public abstract class UploadRequest<B extends UploadRequest<B>> extends UploadRequestBase<B> {

    /**
     * Task parameters
     */
    public final HttpUploadTaskParameters taskParameters = new HttpUploadTaskParameters();

    /**
     * Creates a new upload request.
     */
    public UploadRequest(final Context context, final String uploadId,
                            final String serverUrl) throws MalformedURLException {
        super(context, uploadId, serverUrl);

        // Check if URL starts with either HTTP or HTTPS
        if (!requestInfo.url.startsWith("http://") && !requestInfo.url.startsWith("https://"))
            throw new IllegalArgumentException("Specify either http:// or https:// as protocol");

        // Validate URL using Java internal URL parser
        new URL(requestInfo.url);
    }

    @Override
    public void prepareIntent(Intent intent) {
        super.prepareIntent(intent);
        // The reading side must use the same "httpTaskParameters" key.
        intent.putExtra("httpTaskParameters", taskParameters);
    }

}
