/*
 * Runnable that, when run, asks a MainActivity to show its chat head for the stored
 * AppCompatActivity.
 */
package unnamed;

import androidx.appcompat.app.AppCompatActivity;

import com.valteno.universalmarketingmockup.MainActivity;

public final class MainActivityTask implements Runnable {
    public final MainActivity mainActivity;

    public final AppCompatActivity activity;
    public final int taskType;

    @Override
    public final void run() {
        // Case 0 and the default branch make the same call, so every taskType value shows the chat
        // head.
        switch(this.taskType) {
            case 0:
                mainActivity.showChatHead(activity);
                break;
            default:
                mainActivity.showChatHead(activity);
                break;
        }
    }

    public MainActivityTask(MainActivity mainActivity, AppCompatActivity appCompatActivity, int taskType) {
        this.taskType = taskType;
        this.mainActivity = mainActivity;
        this.activity = appCompatActivity;
    }
}
