/*
 * Handles clicks in one of three modes fixed at construction. Mode 0 removes the main activity's
 * info window overlay, saves today's date under proof_dialogs_date and schedules a
 * MainActivityTask after 3 seconds. Mode 1 saves the date, removes the overlay and shows an
 * instructions dialog whose link comes from the settings model, then schedules its task after 5
 * seconds. Any other mode, which the BadgeView constructor sets as 2, opens the chat screen if
 * settings enable chat and hides the badge; otherwise it shows a message.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.valteno.universalmarketingmockup.MainActivity;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.chat.ChatActivity;
import com.valteno.universalmarketingmockup.views.BadgeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ActionClickListener implements View.OnClickListener {

    /**
     * Cast to AppCompatActivity in modes 0 and 1 and to BadgeView in the default branch, so its
     * type must match the mode.
     */
    public final Object target;
    public final MainActivity activity;
    public final int mode;

    @Override
    public final void onClick(View view) {
        switch (mode){
            case 0:{
                try {
                    // If removal throws, the catch only logs, infoWindowView keeps its reference,
                    // and the date is still saved below.
                    activity.windowManager.removeView(activity.infoWindowView);
                    activity.infoWindowView = null;
                } catch (Exception e) {
                    Log.e(activity.tag, "view not found");
                }
                // The date is written whether or not the overlay was removed.
                activity.sessionPrefs.editor.putString("proof_dialogs_date", DateFormatter.getCurrentDate());
                activity.sessionPrefs.editor.commit();
                // The task gets variant 0 for this branch and runs 3000 ms later on the main
                // thread.
                new Handler(Looper.getMainLooper()).postDelayed(new MainActivityTask(activity, (AppCompatActivity) target,0), 3000);
                break;
            }
            case 1:{
                // Unlike mode 0, the date is saved before the overlay is removed, but both steps
                // run either way.
                activity.sessionPrefs.editor.putString("proof_dialogs_date", DateFormatter.getCurrentDate());
                activity.sessionPrefs.editor.commit();
                try {
                    activity.windowManager.removeView(activity.infoWindowView);
                    activity.infoWindowView = null;
                } catch (Exception e) {
                    Log.e(activity.tag, "view not found");
                }
                InstructionsFragment instructionsFragment = new InstructionsFragment();
                Bundle b = new Bundle();
                // comma-separated list; the second entry is the instruction link
                List<String> links = new ArrayList<>();
                // links stays empty if the model or its helpLink is null. For example, "a,b"
                // splits to two entries and "b" is used, while "a" alone falls back to the default
                // link.
                if (AppUtils.loadSettingModel(true, (AppCompatActivity) target,0) != null && AppUtils.loadSettingModel(true, (AppCompatActivity) target,0).helpLink != null)
                    links = Arrays.asList(AppUtils.loadSettingModel(true, (AppCompatActivity) target,0).helpLink.split(","));
                if(links.size()>1){
                    b.putString("instruction_link", links.get(1));
                }else {
                    b.putString("instruction_link", "https://www.google.com/maps/place/Example+Store");
                }
                b.putInt("type", 101);
                instructionsFragment.setArguments(b);
                instructionsFragment.show(((AppCompatActivity) target).getSupportFragmentManager(), "LoadInstructionsFragment");
                // The task gets variant 1 and waits 5000 ms, after the dialog has been shown.
                new Handler(Looper.getMainLooper()).postDelayed(new MainActivityTask(activity, (AppCompatActivity) target,1), 5000);
                break;
            }
            default:{
                // The BadgeView is held as a TextView, since only visibility is used.
                TextView txt = (BadgeView) target;
                CartResponse chatSettings = AppUtils.loadSettingModel(false, activity,0);
                // A null settings model counts as chat being unavailable.
                if(chatSettings != null && chatSettings.chatShow){
                    activity.startActivity(new Intent(activity, ChatActivity.class));
                    activity.overridePendingTransition(android.R.anim.fade_in,
                            android.R.anim.fade_out);
                    // The badge is hidden only after chat is opened.
                    if(txt.getVisibility() == View.VISIBLE){
                        txt.setVisibility(View.GONE);
                    }
                }else {
                    MessageToaster.show(activity, activity.getString(R.string.chat_opt_not_available));
                }
                break;
            }

        }
    }

    /**
     * A mode of 0 or 1 selects an overlay branch. Any other value reaches the chat branch, which
     * casts target to BadgeView.
     */
    public ActionClickListener(MainActivity activity, AppCompatActivity target, int mode) {
        this.mode = mode;
        this.activity= activity;
        this.target= target;
    }

    /**
     * Fixes mode at 2 so onClick always takes the chat branch.
     */
    public ActionClickListener(MainActivity activity, BadgeView target) {
        this.mode = 2;
        this.activity= activity;
        this.target= target;
    }
}
