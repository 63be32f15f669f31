/*
 * Stops the service's screen recording, then broadcasts a status-result intent that flags the stop
 * and carries the output file path.
 */
package unnamed;

import android.content.Intent;

import com.valteno.universalmarketingmockup.services.ScreenRecorderService;

public class RecordingStatusRunnable implements Runnable {

    public final ScreenRecorderService service;

    public RecordingStatusRunnable(ScreenRecorderService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.stopRecording();

        // The path is read after stopRecording returns, so any change that call makes to
        // outputPath is what receivers see.
        final String filePath = service.outputPath;

        // inform registered receivers that the recording has been stopped
        Intent intent = new Intent();
        intent.setAction("com.valteno.universalmarketingmockup.services.ScreenRecorderService.ACTION_QUERY_STATUS_RESULT");
        intent.putExtra("com.valteno.universalmarketingmockup.services.ScreenRecorderService.EXTRA_STOP_RECORDING",
                true);
        intent.putExtra("com.valteno.universalmarketingmockup.services.ScreenRecorderService.EXTRA_FILE_PATH", filePath);
        service.sendBroadcast(intent);
    }


}
