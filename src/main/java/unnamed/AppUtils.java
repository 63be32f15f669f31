/*
 * Provides static helpers for the app's screens. These cover dialogs and a tooltip, currency and
 * unit conversion, permission checks, and storing maps and objects, either by Java serialization
 * in private files or as Gson JSON in a SharedPreferences file. They also route a product id to
 * the matching mockup or printing screen. buildPriceDetails turns a product and its canvas layers
 * into a PriceDetails of "0"/"1" flags, a summed price and a label. downloadFile registers
 * downloadCompleteReceiver before it enqueues a download, and that receiver clears the shared
 * downloadInProgress flag when a completion broadcast arrives.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.GsonBuilder;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.Activity3DMockup;
import com.valteno.universalmarketingmockup.print.FloodFillBaseActivity;
import com.valteno.universalmarketingmockup.print.MockupLandscapeActivity;
import com.valteno.universalmarketingmockup.print.MockupPortraitActivity;
import com.valteno.universalmarketingmockup.print.activity.CollageMakerActivity;
import com.valteno.universalmarketingmockup.print.activity.OCCoffeeMugActivity;
import com.valteno.universalmarketingmockup.print.activity.OCLandScapActivity;
import com.valteno.universalmarketingmockup.print.activity.OCPortraitActivity;
import com.valteno.universalmarketingmockup.print.activity.OCSelectCalendarActivity;
import com.valteno.universalmarketingmockup.print.activity.OCTShirtActivity;
import com.valteno.universalmarketingmockup.print.activity.SocialPosterDesign;
import com.valteno.universalmarketingmockup.print.model.ColoringInfo;
import com.valteno.universalmarketingmockup.print.model.MockupDesignInfo;
import com.valteno.universalmarketingmockup.print.model.PosterInfo;
import com.valteno.universalmarketingmockup.print.model.VideoMockupModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

public class AppUtils {
    /**
     * Shared, process-wide flag. Within this class only downloadCompleteReceiver writes it,
     * setting it to false when the system reports a finished download.
     */
    public static boolean downloadInProgress;

    /**
     * Shows a two-button confirm dialog with a calling icon. Cancel only dismisses it, while the
     * positive button sends the user to this app's page in system settings, where permissions can
     * be granted by hand.
     */
    public static void showSettingsDialog(Context context, String message) {
        ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(context);
        builder.setMessage(message);
        builder.icon = ContextColors.getDrawable(context, R.drawable.ic_offers_calling);
        builder.positiveText = context.getResources().getString(R.string.setting);
        builder.negativeText = context.getResources().getString(R.string.dlg_cancel);
        builder.listener = new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onNegativeClick(ConfirmDialog confirmDialog) {
                confirmDialog.dismiss();
            }

            @Override
            public void onPositiveClick(ConfirmDialog confirmDialog) {
                // The action and DEFAULT category together with the data URI below pick the
                // system's app details screen.
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.addCategory("android.intent.category.DEFAULT");
                // The data URI has the form package:<this app's package name>, which tells the
                // settings screen which app to show.
                StringBuilder create = StringUtils.create("package:");
                create.append(context.getPackageName());
                intent.setData(Uri.parse(create.toString()));
                // NEW_TASK is needed because context may not be an Activity. NO_HISTORY and
                // EXCLUDE_FROM_RECENTS keep the settings screen out of the back stack and the
                // recents list.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                context.startActivity(intent);
            }
        };
        builder.build().show();
    }

    public static String formatCurrency(String amount,boolean isCurrency, Activity activity) {
        // The US dollar format is used only when the currency setting is "1" and the caller did not set
        // isCurrency. Every other case falls back to the Indian rupee format. For example,
        // "1234.5" gives $1,234.50 in en_US and ₹1,234.50 in en_IN. A non-numeric amount throws
        // NumberFormatException.
        if (PrefsManager.getInstance(activity).getCurrency().equals("1") && !isCurrency) {
            return NumberFormat.getCurrencyInstance(new Locale("en", "US")).format(Double.parseDouble(amount));
        }
        return NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(Double.parseDouble(amount));
    }

    public static String getPreferenceObject(Context context, String key, Object defaultValue) {
        // If nothing is stored under the key, this returns defaultValue serialized to JSON, so callers
        // always get a JSON string and not null.
        return context.getSharedPreferences("HashMap", Context.MODE_PRIVATE).getString(key, new Gson().toJson(defaultValue));
    }

    /**
     * Cuts the string at its last colon, so "host:8080" gives "host" and "a:b:c" gives "a:b".
     * Null, empty or colon-free input comes back unchanged. Any string with a colon is cut at the
     * last one, whether or not what follows is a port.
     */
    public static String stripPortSuffix(String str) {
        if (str != null && str.length() > 0) {
            int lastIndexOf = str.lastIndexOf(":");
            if (lastIndexOf != -1) {
                return str.substring(0, lastIndexOf);
            }
        }
        return str;
    }

    /**
     * Writes the whole map with Java serialization to the file status_map in the app's private
     * data directory, replacing any earlier content, and loadStatusMap reads the same file back.
     * Any exception is only printed, so the caller gets no sign of whether the write happened.
     */
    public static void saveStatusMap(Context context, HashMap<String, String> hashMap) {
        try {
            File file = new File(context.getDir("data", Context.MODE_PRIVATE), "status_map");
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(new FileOutputStream(file));
            objectOutputStream.writeObject(hashMap);
            objectOutputStream.flush();
            objectOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a one-button dialog whose OK button just dismisses it. The routing methods below use
     * it for the internet and Android version notices, with a message formatted from the button
     * model's title.
     */
    public static void showOkDialog(Activity activity, String message) {
        ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(activity);
        builder.setMessage(message);
        builder.positiveText = activity.getResources().getString(R.string.dlg_ok);
        builder.listener = new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onPositiveClick(ConfirmDialog confirmDialog) {
                confirmDialog.dismiss();
            }
        };
        builder.show();
    }


    /**
     * Inflates the wait layout, puts message in its message view, shows the dialog and returns it.
     * The caller holds the returned Dialog and must dismiss it when its work ends.
     */
    public static Dialog showWaitDialog(Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View inflate = LayoutInflater.from(context).inflate(R.layout.pa_alert_wait_hint, null);
        ((TextView) inflate.findViewById(R.id.message)).setText(message);
        builder.setView(inflate);
        Dialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    public static int getGridSpanCount(Context context, int columnWidthDp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Gives the number of columns of width columnWidthDp that fit across the screen, rounded down. For
        // example, 1080 px at density 3 is 360 dp, and with columnWidthDp = 120 that gives 3. A columnWidthDp of 0 would
        // cause a division by zero.
        return (int) ((((float) displayMetrics.widthPixels) / displayMetrics.density) / ((float) columnWidthDp));
    }

    /**
     * Builds the price flags and total for a product from its canvas layers. sizeLabel is the size
     * label, compared against "A4 Size" and "A3 Size", and orientation is stored unchanged as
     * the orientation. A null product returns the all-"0" defaults, while a null list or print
     * type throws.
     */
    public static PriceDetails buildPriceDetails(Product product, ArrayList<CanvasLayer> arrayList, String sizeLabel, String printType, int orientation) {
        // Every flag, the count and the total start as "0" and the label as empty. These defaults
        // are what a null product returns.
        PriceDetails priceDetails = new PriceDetails();
        if (product != null) {
            // product.key is parsed as the base price, so a key that is not a number throws
            // NumberFormatException before any layer is read.
            double parseDouble = Double.parseDouble(product.key);
            String priceLabel = "Base price";
            HashMap hashMap = new HashMap();
            // Layers flagged removed are counted but never enter the map, so every later
            // containsKey and get sees only live layers. A later layer with the same side id replaces
            // the earlier one.
            Iterator<CanvasLayer> it = arrayList.iterator();
            int removedCount = 0;
            while (it.hasNext()) {
                CanvasLayer next = it.next();
                if (next.removed) {
                    removedCount++;
                } else {
                    hashMap.put(next.sideId, next);
                }
            }
            // extraOptionCount is the number of live layers. With 3 layers of which 1 is removed
            // it is "2". removedCount can't exceed the list size, so the else branch runs only
            // when every layer is removed, and it gives "0".
            if (arrayList.size() > removedCount) {
                priceDetails.extraOptionCount = String.valueOf(arrayList.size() - removedCount);
            } else {
                priceDetails.extraOptionCount = String.valueOf(removedCount - arrayList.size());
            }
            // Each side id "1" to "6" that has a live layer sets the matching optionN flag to "1".
            // Ids outside that range enter the map but set no flag and add no price.
            if (hashMap.containsKey("1")) {
                priceDetails.option1 = "1";
            }
            if (hashMap.containsKey("2")) {
                priceDetails.option2 = "1";
            }
            if (hashMap.containsKey("3")) {
                priceDetails.option3 = "1";
            }
            if (hashMap.containsKey("4")) {
                priceDetails.option4 = "1";
            }
            if (hashMap.containsKey("5")) {
                priceDetails.option5 = "1";
            }
            if (hashMap.containsKey("6")) {
                priceDetails.option6 = "1";
            }
            printType.equals("screen_print");
            printType.equals("digital_print");
            printType.equals("sublimation_print");
            printType.equals("full_print");
            // Only the first matching print type sets its flag. A type not listed here leaves all
            // six print flags at "0", and the price rules below then treat it like screen or
            // digital print.
            if (printType.equals("screen_print")) {
                priceDetails.screenPrint = "1";
            } else if (printType.equals("digital_print")) {
                priceDetails.digitalPrint = "1";
            } else if (printType.equals("sublimation_print")) {
                priceDetails.sublimationPrint = "1";
            } else if (printType.equals("full_print")) {
                priceDetails.fullPrint = "1";
            } else if (printType.equals("embd_print")) {
                priceDetails.embroideryPrint = "1";
            } else if (printType.equals("couple_print")) {
                priceDetails.couplePrint = "1";
            }
            priceDetails.hasBasePrice = "1";
            priceDetails.orientation = orientation;
            // Sets the A4 flags. For A4 size outside embroidery and couple print, a live side 1
            // gives a4Option1 "1" and a4Option2 "0". Without side 1, a live side 2 gives the
            // reverse. In every other case both keep their default "0".
            if (printType.equals("embd_print") || printType.equals("couple_print") || !hashMap.containsKey("1") || !sizeLabel.equals("A4 Size")) {
                if (!printType.equals("embd_print") && !printType.equals("couple_print") && hashMap.containsKey("2") && sizeLabel.equals("A4 Size")) {
                    priceDetails.a4Option1 = "0";
                    priceDetails.a4Option2 = "1";
                }
            } else {
                priceDetails.a4Option1 = "1";
                priceDetails.a4Option2 = "0";
            }
            // For A3 size, couple print or embroidery, sides 1 and 2 each add their price and
            // label. For example, a base of 200 with side 1 at 50 and side 2 at 30 gives 280.
            // Otherwise side 2 is added only when side 1 is also live, and side 1's own price is
            // never added in that branch.
            if (sizeLabel.equals("A3 Size") || printType.equals("couple_print") || printType.equals("embd_print")) {
                if (sizeLabel.equals("A3 Size")) {
                    priceDetails.isA3Size = "1";
                }
                // get returns null when the side has no live layer, and that skips both the price
                // and the label.
                CanvasLayer canvasLayer = (CanvasLayer) hashMap.get("1");
                if (canvasLayer != null && !canvasLayer.removed) {
                    // Each layer price is parsed with Double.parseDouble, so a price that is not a
                    // number throws NumberFormatException and the whole call fails.
                    parseDouble += Double.parseDouble(canvasLayer.price);
                    // The label grows as "Base price + <label> + <label>...", in side order 1 to
                    // 6, and only for sides whose price was added.
                    priceLabel = DelimitedStringBuilder.start("Base price", " + ").append(canvasLayer.label).toString();
                }
                CanvasLayer canvasLayer2 = (CanvasLayer) hashMap.get("2");
                if (canvasLayer2 != null && !canvasLayer2.removed) {
                    parseDouble += Double.parseDouble(canvasLayer2.price);
                    priceLabel = DelimitedStringBuilder.start(priceLabel, " + ").append(canvasLayer2.label).toString();
                }
            } else if (hashMap.containsKey("1") && hashMap.containsKey("2")) {
                CanvasLayer canvasLayer3 = (CanvasLayer) hashMap.get("2");
                if (canvasLayer3 != null && !canvasLayer3.removed) {
                    parseDouble += Double.parseDouble(canvasLayer3.price);
                    priceLabel = DelimitedStringBuilder.start(priceLabel, " + ").append(canvasLayer3.label).toString();
                }
            }
            // Sides 3 to 6 are added in every case, each adding its price and appending " +
            // label".
            CanvasLayer canvasLayer4 = (CanvasLayer) hashMap.get("3");
            if (canvasLayer4 != null && !canvasLayer4.removed) {
                parseDouble += Double.parseDouble(canvasLayer4.price);
                priceLabel = DelimitedStringBuilder.start(priceLabel, " + ").append(canvasLayer4.label).toString();
            }
            CanvasLayer canvasLayer5 = (CanvasLayer) hashMap.get("4");
            if (canvasLayer5 != null && !canvasLayer5.removed) {
                parseDouble += Double.parseDouble(canvasLayer5.price);
                priceLabel = DelimitedStringBuilder.start(priceLabel, " + ").append(canvasLayer5.label).toString();
            }
            CanvasLayer canvasLayer6 = (CanvasLayer) hashMap.get("5");
            if (canvasLayer6 != null && !canvasLayer6.removed) {
                parseDouble += Double.parseDouble(canvasLayer6.price);
                priceLabel = DelimitedStringBuilder.start(priceLabel, " + ").append(canvasLayer6.label).toString();
            }
            CanvasLayer canvasLayer7 = (CanvasLayer) hashMap.get("6");
            if (canvasLayer7 != null && !canvasLayer7.removed) {
                parseDouble += Double.parseDouble(canvasLayer7.price);
                priceLabel = DelimitedStringBuilder.start(priceLabel, " + ").append(canvasLayer7.label).toString();
            }
            // String.valueOf on a double always keeps a decimal part, so a total of 230 is stored
            // as "230.0".
            priceDetails.totalPrice = String.valueOf(parseDouble);
            priceDetails.priceLabel = priceLabel;
        }
        return priceDetails;
    }

    /**
     * Maps 1 to 2 and every other input to 3.
     */
    public static int getOrientationCode(int i) {
        return i == 1 ? 2 : 3;
    }

    /**
     * Returns true when a ready SIM reports the network country "in", in any letter case.
     * Otherwise it decides by whether the default time zone id is Asia/Calcutta, Asia/Kolkata or
     * IST, compared ignoring case. Without the telephony service the result is false.
     */
    public static boolean isIndianUser(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
        Objects.toString(telephonyManager);
        if (telephonyManager == null) {
            return false;
        }
        boolean isIndian = false;
        // SIM state 1 is "absent", 5 is "ready"; otherwise only the time zone is checked
        switch (telephonyManager.getSimState()) {
            case TelephonyManager.SIM_STATE_ABSENT:
                String id = TimeZone.getDefault().getID();
                // With no SIM, a device zone of Asia/Kolkata gives true and Europe/London gives
                // false.
                if (id != null && !id.equals("") && (id.equalsIgnoreCase("Asia/Calcutta") || id.equalsIgnoreCase("IST") || id.equalsIgnoreCase("Asia/Kolkata"))) {
                    isIndian = true;
                }
                return isIndian;
            case TelephonyManager.SIM_STATE_READY:
                String networkCountryIso = telephonyManager.getNetworkCountryIso();
                // With a ready SIM whose network country is anything other than "in", or is empty,
                // the check falls through to the same time zone test.
                if (networkCountryIso != null && !networkCountryIso.equals("") && networkCountryIso.equalsIgnoreCase("IN")) {
                    return true;
                }
                String id2 = TimeZone.getDefault().getID();
                if (id2 != null && !id2.equals("") && (id2.equalsIgnoreCase("Asia/Calcutta") || id2.equalsIgnoreCase("IST") || id2.equalsIgnoreCase("Asia/Kolkata"))) {
                    isIndian = true;
                }
                return isIndian;
            default:
                String id3 = TimeZone.getDefault().getID();
                if (id3 != null && !id3.equals("") && (id3.equalsIgnoreCase("Asia/Calcutta") || id3.equalsIgnoreCase("IST") || id3.equalsIgnoreCase("Asia/Kolkata"))) {
                    isIndian = true;
                }
                return isIndian;
        }
    }

    /**
     * Returns true when READ_CONTACTS is already granted. Otherwise it asks for it through
     * PermissionUtils with request code 1 and returns false, so the caller has to act again once
     * the user answers.
     */
    public static boolean checkContactsPermission(Activity activity) {
        if (ContextColors.checkPermission(activity, "android.permission.READ_CONTACTS") != PackageManager.PERMISSION_GRANTED) {
            PermissionUtils.requestPermissions(activity, new String[]{"android.permission.READ_CONTACTS"}, 1);
            return false;
        }
        return true;
    }

    /**
     * Same pattern as the contacts check, for READ_EXTERNAL_STORAGE with request code 5.
     */
    public static boolean checkReadStoragePermission(Activity activity) {
        if (ContextColors.checkPermission(activity, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            PermissionUtils.requestPermissions(activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 5);
            return false;
        }
        return true;
    }

    /**
     * Same pattern again, for WRITE_EXTERNAL_STORAGE with request code 2.
     */
    public static boolean checkWriteStoragePermission(Activity activity) {
        if (ContextColors.checkPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            PermissionUtils.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
            return false;
        }
        return true;
    }

    /** True on Android 6 and later, where permissions are asked at run time. */
    public static boolean isNewSdk = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

    /** True while the activity is there and not finishing, so that work on it may still run. */
    public static boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing();
    }

    /**
     * Shows the popup layout just under view, with only the left pointer triangle visible. The
     * popup is full width and as tall as its content.
     */
    public static void showTooltip(Activity activity, View view) {
        PopupWindow popupWindow = new PopupWindow(activity);
        View inflate = activity.getLayoutInflater().inflate(R.layout.popup_window_txt, null);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.ivTriangle_left);
        ImageView imageView2 = (ImageView) inflate.findViewById(R.id.ivTriangle_right);
        imageView.setVisibility(View.VISIBLE);
        imageView2.setVisibility(View.GONE);
        popupWindow.setContentView(inflate);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Outside touch and focus, together with a non-null transparent background, let a tap
        // outside the popup or the back key close it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAsDropDown(view);
    }

    /**
     * A null or empty url does nothing. Each download gets a fresh name built from a random
     * double.
     */
    public static void downloadFile(String url, Activity activity) {
        try {
            if (url != null && !url.isEmpty()) {
                Uri uri = Uri.parse(url);
                StringBuilder sb = new StringBuilder();
                sb.append("File_");
                // The substring drops the first three characters of the random double's text. For
                // example, 0.123456789 gives File_23456789.zip.
                sb.append(String.valueOf(Math.random()).substring(3));
                sb.append(".zip");
                String fileName = sb.toString();
                // The receiver is registered before the request is enqueued, so the completion
                // broadcast for this download can reach it.
                activity.registerReceiver(downloadCompleteReceiver, new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"));
                DownloadManager.Request request = new DownloadManager.Request(uri);
                request.setMimeType("application/zip");
                request.setTitle(fileName);
                request.setDescription("Downloading file..");
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                // The file goes into the public external directory named by
                // FileUtils.getPicturesAppDir. DownloadManager throws IllegalStateException when
                // that storage can't be used, and the catch below turns that into a toast.
                request.setDestinationInExternalPublicDir(FileUtils.getPicturesAppDir(activity), fileName);
                ((DownloadManager) activity.getSystemService("download")).enqueue(request);
            }
        } catch (IllegalStateException unused) {
            Toast.makeText(activity, "Please insert an SD card to download file", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Converts with the system's display metrics rather than an activity's, and the cast
     * truncates. For example, 10 dp at density 2.75 is 27.5, which becomes 27 px.
     */
    public static int dpToPx(int dp) {
        return (int) (((float) dp) * Resources.getSystem().getDisplayMetrics().density);
    }

    public static Animation getSlideDownAnimation(Activity activity) {
        return AnimationUtils.loadAnimation(activity, R.anim.slide_down);
    }

    /**
     * Only the download-complete action counts. Any finished download, whatever its id, sets
     * downloadInProgress to false.
     */
    public static BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.intent.action.DOWNLOAD_COMPLETE".equals(intent.getAction())) {
                intent.getLongExtra("extra_download_id", 0L);
                downloadInProgress = false;
            }
        }
    };

    /**
     * Returns the map written by saveStatusMap. If the file is missing or unreadable, or holds
     * another type, the error is printed and an empty map comes back instead.
     */
    public static HashMap<String, String> loadStatusMap(Context context) {
        HashMap<String, String> hashMap = new HashMap<>();
        try {
            File file = new File(context.getDir("data", Context.MODE_PRIVATE), "status_map");
            ObjectInputStream objectInputStream = new ObjectInputStream(new FileInputStream(file));
            hashMap = (HashMap<String, String>) objectInputStream.readObject();
            objectInputStream.close();
            return hashMap;
        } catch (Exception e) {
            e.printStackTrace();
            return hashMap;
        }
    }

    /**
     * Returns the Settings.Secure ANDROID_ID string for this device.
     */
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), "android_id");
    }

    /**
     * Does the same dp conversion as dpToPx, but through TypedValue with the activity's metrics.
     * The int cast also truncates.
     */
    public static int dipToPx(float f, Activity activity) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, f, activity.getResources().getDisplayMetrics());
    }

    /**
     * Works like loadStatusMap but reads the private file named map and prints the loaded map to
     * standard output. On any error it falls back to an empty map.
     */
    public static HashMap<String, String> loadMap(Activity activity) {
        HashMap<String, String> hashMap = new HashMap<>();
        try {
            File file = new File(activity.getDir("data", Context.MODE_PRIVATE), "map");
            ObjectInputStream objectInputStream = new ObjectInputStream(new FileInputStream(file));
            hashMap = (HashMap<String, String>) objectInputStream.readObject();
            System.out.println(" hashMap " + hashMap);
            objectInputStream.close();
            return hashMap;
        } catch (Exception e) {
            e.printStackTrace();
            return hashMap;
        }
    }

    /**
     * Returns the stored settings as a CartResponse. When z is true, the JSON comes straight from
     * the preferences under a key chosen by product id, with an empty CartResponse serialized as
     * the default. When z is false, the JSON comes from PrefsManager.getSettingModel.
     */
    public static CartResponse loadSettingModel(boolean z, Context context, int productId) {
        Objects.requireNonNull(context);
        // This Gson serializes nulls and parses leniently, so slightly malformed stored JSON can
        // still be read.
        GsonBuilder configBuilder = new GsonBuilder();
        configBuilder.serializeNulls();
        configBuilder.setLenient();
        Gson gson = configBuilder.create();
        Type type = new TypeToken<CartResponse>() {
        }.getType();
        PrefsManager.getInstance(context).getSettingModel(productId);
        String settingString;
        if (z) {
            PrefsManager prefsManager = PrefsManager.getInstance(context);
            Objects.requireNonNull(prefsManager);
            // The manager's Type is set from ModelHolder before its gson builds the default JSON,
            // so the default is written as that type.
            prefsManager.type = new ModelHolder(prefsManager).getType();
            String defaultJson = prefsManager.gson.toJson(new CartResponse(), prefsManager.type);
            // Product ids 227, 230 and 231 share the denim settings, 238 has its own cap settings
            if (productId != 227) {
                if (productId == 238) {
                    settingString = prefsManager.prefs.getString("cap_settingmodel", defaultJson);
                } else if (productId != 230 && productId != 231) {
                    settingString = prefsManager.prefs.getString("settingmodel_for_printing", defaultJson);
                } else {
                    settingString = prefsManager.prefs.getString("denim_settingmodel", defaultJson);
                }
            } else {
                settingString = prefsManager.prefs.getString("denim_settingmodel", defaultJson);
            }
        } else {
            settingString = PrefsManager.getInstance(context).getSettingModel(productId);
        }
        // Malformed JSON throws JsonSyntaxException, and a null string makes fromJson return null.
        CartResponse cartResponse = (CartResponse) gson.fromJson(settingString, type);
        StringBuilder sb = new StringBuilder();
        sb.append("....settingModel.....");
        sb.append(cartResponse);
        return cartResponse;
    }

    /**
     * Opens assets/<baseName>.html and returns its text decoded as UTF-8. If the asset can't be
     * opened or read, it returns null. The stream is closed in finally on both paths.
     */
    public static String readAssetHtml(Context context, String baseName) {
        InputStream inputStream = null;
        String html = null;
        try {
            inputStream = context.getAssets().open(baseName + ".html");
            html = readStreamToString(inputStream);
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }
        return html;
    }

    public static Boolean isValidEmailString(String email) {
        return !TextUtils.isEmpty(email) && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Does nothing when no view has focus, because the window token passed to the input method
     * comes from the focused view.
     */
    public static void hideKeyboard(Activity activity) {
        View focusedView = activity.getCurrentFocus();
        if (focusedView != null) {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }

    /**
     * Stores value as Gson JSON under key in the "HashMap" preference file that
     * getPreferenceObject reads. apply updates memory at once and writes to disk in the
     * background.
     */
    public static void putPreferenceObject(Context context, String key, Object value) {
        String json = new Gson().toJson(value);
        SharedPreferences.Editor edit = context.getSharedPreferences("HashMap", Context.MODE_PRIVATE).edit();
        edit.putString(key, json);
        edit.apply();
    }

    /**
     * Routes by product id. Ids 220 and 362 open the 2D mockup screens for a result, 360 opens the
     * collage maker, and 369 opens the 3D mockup on API 21 and up. Id 291 opens the social poster
     * design and 290 the flood fill screen. Id 375 does nothing, and any other id shows a
     * coming-soon toast. A null activity returns at once.
     */
    public static void openMockupActivity(Activity activity, int productId, PersonalizedButtonModel personalizedButtonModel, Product product, int orientation, MockupDesignInfo mockupDesignInfo, ColoringInfo coloringInfo, VideoMockupModel videoMockupModel) {
        if (activity == null) {
            return;
        }
        boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable();
        // The internet check applies only when the model is present and has showWithInternet set to
        // 1. A null model skips the check, but then the product 369 path below would throw when it
        // reads the model's title.
        if (personalizedButtonModel == null || personalizedButtonModel.showWithInternet != 1 || isNetworkAvailable) {
            // Products 220 and 362 open the 2D mockup screen, landscape when orientation is 2 and portrait
            // otherwise. Request code 1003 is used so the caller can receive the result.
            if (productId != 220 && productId != 362) {
                if (productId == 360) {
                    Intent createIntent = IntentFactory.createIntent(activity, CollageMakerActivity.class, "personalizedBtnModel", personalizedButtonModel);
                    createIntent.putExtra("orientation", orientation);
                    createIntent.putExtra("itemmodel", product);
                    activity.startActivity(createIntent);
                    // Each started screen uses the platform fade in and fade out animations for
                    // the change.
                    activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else if (productId == 369) {
                    if (Build.VERSION.SDK_INT >= 21) {
                        Intent createIntent = IntentFactory.createIntent(activity, Activity3DMockup.class, "personalizedBtnModel", personalizedButtonModel);
                        createIntent.putExtra("itemmodel", product);
                        createIntent.putExtra("orientation", orientation);
                        createIntent.putExtra("IS_FROM_SAVED", videoMockupModel);
                        activity.startActivity(createIntent);
                        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    } else {
                        // Below API 21 an OK dialog explains the version requirement, formatted
                        // with the model's title.
                        showOkDialog(activity, String.format(activity.getString(R.string.you_need_android_version), new Object[]{personalizedButtonModel.title}));
                    }
                } else if (productId != 375) {
                    if (productId != 290) {
                        if (productId != 291) {
                            ToastUtils.showToast(activity, R.string.coming_soon, activity, Toast.LENGTH_SHORT);
                        } else {
                            Intent createIntent2 = IntentFactory.createIntent(activity, SocialPosterDesign.class, "personalizedBtnModel", personalizedButtonModel);
                            createIntent2.putExtra("orientation", orientation);
                            createIntent2.putExtra("itemmodel", product);
                            activity.startActivity(createIntent2);
                            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        }
                    } else {
                        Intent createIntent3 = IntentFactory.createIntent(activity, FloodFillBaseActivity.class, "personalizedBtnModel", personalizedButtonModel);
                        createIntent3.putExtra("orientation", orientation);
                        createIntent3.putExtra("itemmodel", product);
                        // The coloring screen receives coloringInfo as its saved state, where the
                        // 3D mockup receives videoMockupModel and the 2D screens receive
                        // mockupDesignInfo.
                        createIntent3.putExtra("IS_FROM_SAVED", coloringInfo);
                        activity.startActivity(createIntent3);
                        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                }
            } else if (orientation == 2) {
                Intent intent = new Intent(activity, MockupLandscapeActivity.class);
                intent.putExtra("personalizedBtnModel", personalizedButtonModel);
                intent.putExtra("itemmodel", product);
                intent.putExtra("orientation", orientation);
                intent.putExtra("IS_FROM_SAVED", mockupDesignInfo);
                activity.startActivityForResult(intent, 1003);
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            } else {
                Intent intent2 = new Intent(activity, MockupPortraitActivity.class);
                intent2.putExtra("personalizedBtnModel", personalizedButtonModel);
                intent2.putExtra("itemmodel", product);
                intent2.putExtra("orientation", orientation);
                intent2.putExtra("IS_FROM_SAVED", mockupDesignInfo);
                activity.startActivityForResult(intent2, 1003);
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        } else {
            // Reached only when the model requires internet and NetworkUtils reports no network.
            showOkDialog(activity, String.format(activity.getString(R.string.you_need_internet), new Object[]{personalizedButtonModel.title}));
        }
    }

    /**
     * Reads personalizedButtonModel with no null check, so a null model throws. When the internet
     * rule passes, it logs the button's id and title as one analytics event. For a non-null
     * product it also logs the product's serial and id as strings, and then it routes by product
     * id.
     */
    public static void openPrintingActivity(Activity activity, int productId, PersonalizedButtonModel personalizedButtonModel, Product product, String orderId, String str2, String str3, ArrayList<String> arrayList, PosterInfo posterInfo) {
        boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable();
        if (personalizedButtonModel.showWithInternet != 1 || isNetworkAvailable) {
            Bundle bundle = new Bundle();
            bundle.putString("item_id", personalizedButtonModel.id);
            bundle.putString("item_name", personalizedButtonModel.title);
            AppController.getInstance().analytics.logEvent("printing_type_analytics", bundle);
            if (product != null) {
                Bundle bundle2 = new Bundle();
                StringBuilder sb = new StringBuilder();
                sb.append("");
                sb.append(product.serial);
                bundle2.putString("item_id", sb.toString());
                AppController instance = AppController.getInstance();
                StringBuilder sb2 = new StringBuilder();
                sb2.append("");
                sb2.append(product.id);
                bundle2.putString("item_name", sb2.toString());
                instance.analytics.logEvent("product_analytics_printing", bundle2);
            }
            // Each case returns right after it starts its screen. Any id not listed falls to the
            // coming-soon toast.
            switch (productId) {
                case 214:
                    Intent createIntent = IntentFactory.createIntent(activity, OCCoffeeMugActivity.class, "personalizedBtnModel", personalizedButtonModel);
                    createIntent.putExtra("itemmodel", product);
                    createIntent.putExtra("order_id", orderId);
                    createIntent.putExtra("IS_FROM_SAVED", posterInfo);
                    activity.startActivity(createIntent);
                    activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    return;
                case 217:
                case 219:
                case 223:
                case 242:
                case 245:
                    Intent intent = IntentFactory.createIntent(activity, OCLandScapActivity.class, "personalizedBtnModel", personalizedButtonModel);
                    intent.putExtra("itemmodel", product);
                    intent.putExtra("order_id", orderId);
                    intent.putExtra("IS_FROM_SAVED", posterInfo);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    return;
                case 218:
                case 224:
                case 225:
                case 226:
                case 239:
                case 256:
                case 258:
                case 259:
                    Intent intent2 = IntentFactory.createIntent(activity, OCPortraitActivity.class, "personalizedBtnModel", personalizedButtonModel);
                    intent2.putExtra("itemmodel", product);
                    intent2.putExtra("order_id", orderId);
                    intent2.putExtra("IS_FROM_SAVED", posterInfo);
                    activity.startActivity(intent2);
                    activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    return;
                case 220:
                    Intent intent3 = IntentFactory.createIntent(activity, OCTShirtActivity.class, "personalizedBtnModel", personalizedButtonModel);
                    intent3.putExtra("itemmodel", product);
                    intent3.putExtra("order_id", orderId);
                    // Product 220 sends print_type, ext_subcat_id_name and img_list as explicit
                    // null extras, while 227, 238 and 267 reach the same screen with only
                    // print_type set to null.
                    intent3.putExtra("print_type", (String) null);
                    intent3.putExtra("ext_subcat_id_name", (String) null);
                    intent3.putExtra("img_list", (Serializable) null);
                    intent3.putExtra("IS_FROM_SAVED", posterInfo);
                    activity.startActivity(intent3);
                    activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    return;
                case 227:
                case 238:
                case 267:
                    Intent intent4 = IntentFactory.createIntent(activity, OCTShirtActivity.class, "personalizedBtnModel", personalizedButtonModel);
                    intent4.putExtra("itemmodel", product);
                    intent4.putExtra("order_id", orderId);
                    intent4.putExtra("print_type", (String) null);
                    intent4.putExtra("IS_FROM_SAVED", posterInfo);
                    activity.startActivity(intent4);
                    activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    return;
                case 289:
                    // Calendar selection opens for a result with request code 12 and intent_id 0.
                    // Unlike the other cases, it gets no product, order id or saved poster.
                    Intent createIntent2 = IntentFactory.createIntent(activity, OCSelectCalendarActivity.class, "personalizedBtnModel", personalizedButtonModel);
                    createIntent2.putExtra("intent_id", 0);
                    activity.startActivityForResult(createIntent2, 12);
                    activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    return;
                default:
                    ToastUtils.showToast(activity, R.string.coming_soon, activity, Toast.LENGTH_SHORT);
                    return;
            }
        } else {
            showOkDialog(activity, String.format(activity.getString(R.string.you_need_internet), new Object[]{personalizedButtonModel.title}));
        }
    }


    public static boolean isValidEmail(CharSequence email) {
        return !TextUtils.isEmpty(email) && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Reads 4096-byte chunks until read returns -1 or 0, then decodes all the bytes together as
     * UTF-8. Because of that, a multibyte character split across two chunks is still decoded
     * whole. The caller owns the stream and must close it.
     */
    public static String readStreamToString(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] bytes = new byte[4096];
        while (true) {
            int readLength = inputStream.read(bytes);
            if (readLength <= 0) {
                break;
            }
            byteArrayOutputStream.write(bytes, 0, readLength);
        }
        return new String(byteArrayOutputStream.toByteArray(), StandardCharsets.UTF_8);
    }

    public static void logMemoryUsage(Class cls) {
        // Divides the native heap's allocated, total and free byte counts by 1048576 to get
        // megabytes.
        Double allocatedMb = Double.valueOf((((double) Debug.getNativeHeapAllocatedSize()) / 1048576.0d));
        Double heapSizeMb = Double.valueOf((((double) Debug.getNativeHeapSize()) / 1048576.0d));
        Double freeMb = Double.valueOf((((double) Debug.getNativeHeapFreeSize()) / 1048576.0d));
        DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.setMaximumFractionDigits(2);
        decimalFormat.setMinimumFractionDigits(2);
        decimalFormat.format(allocatedMb);
        decimalFormat.format(heapSizeMb);
        decimalFormat.format(freeMb);
        cls.getName().replaceAll("com.myapp.android.", "");
        // The Java runtime figures use integer division before the conversion to double, so they
        // are whole megabytes.
        decimalFormat.format(Double.valueOf((double) (Runtime.getRuntime().totalMemory() / 1048576)));
        decimalFormat.format(Double.valueOf((double) (Runtime.getRuntime().maxMemory() / 1048576)));
        decimalFormat.format(Double.valueOf((double) ((Runtime.getRuntime().maxMemory() / 1048576) - (Runtime.getRuntime().totalMemory() / 1048576))));
        // System.gc is only a hint to the runtime, which may or may not collect when asked.
        System.gc();
        System.gc();
    }

    /**
     * Holds the result of buildPriceDetails. Flags are the strings "0" or "1", totalPrice is a
     * decimal string, priceLabel is the joined label text, and orientation is the caller's value
     * unchanged.
     */
    public static class PriceDetails {
        public String digitalPrint;
        public String sublimationPrint;
        public String screenPrint;
        public String fullPrint;
        public String embroideryPrint;
        public String couplePrint;
        public String hasBasePrice;
        public String option3;
        public String option1;
        public String option4;
        public String option2;
        public String isA3Size;
        public String option5;
        public String option6;
        public String extraOptionCount;
        public String totalPrice;
        public String a4Option1;
        public String a4Option2;
        public String priceLabel;
        public int orientation;

        /**
         * Sets all flags, the count and the total to "0", orientation to 0 and the label to empty,
         * so a fresh instance is a valid zero result.
         */
        public PriceDetails() {
            this.digitalPrint = "0";
            this.sublimationPrint = "0";
            this.screenPrint = "0";
            this.fullPrint = "0";
            this.embroideryPrint = "0";
            this.couplePrint = "0";
            this.hasBasePrice = "0";
            this.option3 = "0";
            this.option1 = "0";
            this.option4 = "0";
            this.option2 = "0";
            this.isA3Size = "0";
            this.option5 = "0";
            this.option6 = "0";
            this.extraOptionCount = "0";
            this.totalPrice = "0";
            this.a4Option1 = "0";
            this.a4Option2 = "0";
            this.orientation = 0;
            this.priceLabel = "";
        }
    }
}
