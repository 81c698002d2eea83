/*
 * Static helpers shared across screens: classifying stream URLs, building the playback option
 * dialog and the parental PIN dialog, launching the package installer for a downloaded APK, and
 * reading package, screen and preference values. Several helpers keep state in public static
 * fields between a dialog call and its click handlers: showResumeDialog sets resumeSeconds, and
 * showPinDialog keeps enteredPin, storedPin and pinPending for its button handler across presses.
 * PIN values go to the default shared preferences, while installUpdateFromStorage reads the update
 * file name from AppState.preferences instead.
 */
package com.garvabex.mobiletv.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.media.app.util.ResourceUtils;
import com.garvabex.mobiletv.R;
import com.garvabex.mobiletv.settings.AppState;
import com.garvabex.mobiletv.view.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaUtils {

    /**
     * Case-sensitive checks in a fixed order: "v.mpd" gives 0, "live.isml/manifest" gives 1,
     * "a.m3u8?t=1" gives 2, while "v.MPD" or null gives 3.
     */
    public static int detectStreamType(String url) {
        // 0 = DASH, 1 = Smooth Streaming, 2 = HLS, 3 = other
        int type = 3;
        // Determine type of MEDIA URL
        if (url != null) {
            if (url.contains(".mpd")) {
                type = 0;
            } else if (url.contains(".ism") || url.contains(".isml")) {
                type = 1;
            } else if (url.contains(".m3u8")) {
                type = 2;
            }
        }

        return type;
    }

    public static int detectStreamTypeIgnoreCase(String url) {
        // 0 = DASH, 1 = Smooth Streaming, 2 = HLS, 3 = other
        int type = 3;
        // Determine type of MEDIA URL
        if (url != null) {
            url = url.toLowerCase();
            if (url.contains("mpd")) {
                type = 0;
            } else if (url.contains("ism") || url.contains("isml")) {
                type = 1;
            } else if (url.contains("hls") || url.contains(".m3u8")) {
                type = 2;
            }
        }

        return type;
    }

    /**
     * Filled by showPinDialog and read by its button handler across presses.
     */
    public static String enteredPin, storedPin;

    public interface OptionSelectListener {
        // For selection
        void onOptionSelected(String url);
    }

    /**
     * True until the current PIN is confirmed in change mode; showPinDialog resets it to true on
     * every call.
     */
    public static boolean pinPending;
    static String tag = "Utils";
    /**
     * Set by showResumeDialog when resume is offered and cleared to 0 when a non-resume option is
     * chosen; cancelling leaves it as set.
     */
    public static int resumeSeconds = 0;

    public static String getFileExtension(String url) {
        return MimeTypeMap.getFileExtensionFromUrl(url);
    }

    /**
     * Returns the user-visible application label, resolved through the package manager.
     */
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * options holds entries split by "/", each "url~label", and resumeSeconds must parse as an int
     * or the call throws. With resume 90 and options "u1~HD/u2~Ultra 4K", the list shows the
     * resume label with the formatted time, then "HD", mapping to resumeUrl and u1; the 4K entry
     * is dropped.
     */
    public static void showResumeDialog(final Context context, String options, String resumeSeconds, final String resumeUrl, final OptionSelectListener listener) {
        MediaUtils.resumeSeconds = 0;
        int resume = Integer.parseInt(resumeSeconds);
        String[] opts = options.split("/");
        // The arrays are sized for every entry, but skipped 4K entries leave null slots, so the
        // dialog is built from the two lists, whose indexes match the clicked position.
        String[] urls = new String[resume > 0 ? opts.length + 1 : opts.length];
        String[] urlOptionArray = new String[resume > 0 ? opts.length + 1 : opts.length];
        List<String> optionLabels = new ArrayList<>();
        final List<String> optionUrls = new ArrayList<>();
        if (resume > 0) {
            MediaUtils.resumeSeconds = resume;
            urls[0] = resumeUrl;
            String resumePart = context.getString(R.string.resume_content) + " " + ResourceUtils.formatTime(String.valueOf(MediaUtils.resumeSeconds));
            urlOptionArray[0] = resumePart;
            optionUrls.add(urls[0]);
            optionLabels.add(urlOptionArray[0]);
            for (int i = 1; i < urlOptionArray.length; i++) {
                // Offset by one because slot 0 holds the resume entry; an entry without "~" throws
                // here.
                String[] bits = opts[i - 1].split("~");
                // Check for non-4k
                if (!bits[1].toLowerCase().contains(" 4k")) {
                    urls[i] = bits[0];
                    urlOptionArray[i] = bits[1];
                    optionUrls.add(bits[0]);
                    optionLabels.add(bits[1]);
                }
            }
        } else {
            for (int i = 0; i < opts.length; i++) {
                String[] bits = opts[i].split("~");
                // Matching is on the lowercased label with a leading space, so "UHD 4K" is dropped
                // but a label of just "4K" is kept.
                if (!bits[1].toLowerCase().contains(" 4k")) {
                    urls[i] = bits[0];
                    urlOptionArray[i] = bits[1];
                    optionUrls.add(bits[0]);
                    optionLabels.add(bits[1]);
                }
            }
        }

        CharSequence[] optionArray = new CharSequence[optionLabels.size()];
        for (int i = 0; i < optionLabels.size(); i++) {
            optionArray[i] = optionLabels.get(i);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Not cancelable, so the dialog closes only through a choice or the Cancel button.
        builder.setCancelable(false);
        builder.setTitle(context.getString(R.string.options_content));
        builder.setItems(optionArray, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Any label that does not contain the resume text clears resumeSeconds, so it
                // stays nonzero only when the resume entry is picked.
                if (!optionLabels.get(which).contains(context.getResources().getString(R.string.resume_content))) {
                    MediaUtils.resumeSeconds = 0;
                }
                // Call listener if set
                if (listener != null) {
                    listener.onOptionSelected(optionUrls.get(which));
                }
            }
        });
        // Closes the dialog without calling the listener.
        builder.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Do nothing
            }
        });
        builder.show();
    }

    /**
     * Prefers the system status_bar_height dimension; otherwise estimates 24 dp on Android M and
     * later or 25 dp before, scaled by density and rounded up, e.g. 25 × 1.5 = 37.5 gives 38
     * pixels.
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        int dim = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? 24 : 25;
        return (int) Math.ceil(dim * resources.getDisplayMetrics().density);
    }

    public static String getVersionName(Context context) {
        String version = "";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Joins name and code, e.g. "1.2" and 34 give "1.2.34"; an unknown package leaves the
            // empty string.
            version = pInfo.versionName + "." + pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(tag, "Error: " + e.getMessage());
        }

        return version;
    }

    public static int getColor(Context context, int resourceId) {
        return ContextCompat.getColor(context, resourceId);
    }

    /**
     * Normalises by lowercasing and removing hyphens, so "PG-13" matches pg13 and "TV-Y7-FV"
     * matches tvy7fv; null, "NR" and unknown ratings keep the nr icon.
     */
    public static int getRatingIcon(String rating) {
        int resource = R.drawable.nr;
        if (rating != null) {
            switch (rating.toLowerCase().replace("-", "")) {
                case "nr":
                    break;
                case "r":
                    resource = R.drawable.r;
                    break;
                case "nc17":
                    resource = R.drawable.nc17;
                    break;
                case "pg13":
                    resource = R.drawable.pg13;
                    break;
                case "pg":
                    resource = R.drawable.pg;
                    break;
                case "g":
                    resource = R.drawable.g;
                    break;
                case "ur":
                    resource = R.drawable.ur;
                    break;
                case "tvy":
                    resource = R.drawable.tvy;
                    break;
                case "tvy7":
                    resource = R.drawable.tvy7;
                    break;
                case "tvy7fv":
                    resource = R.drawable.tvy7fv;
                    break;
                case "tvg":
                    resource = R.drawable.tvg;
                    break;
                case "tvpg":
                    resource = R.drawable.tvpg;
                    break;
                case "tv14":
                    resource = R.drawable.tv14;
                    break;
                case "tvma":
                    resource = R.drawable.tvma;
                    break;
            }
        }
        return resource;
    }

    /**
     * In unlock mode a correct PIN opens the adults screen through MainActivity.instance; in
     * change mode the first press checks the current PIN and the second saves the new one. The
     * stored PIN comes from the default preferences, with "0000" when none is stored.
     */
    public static void showPinDialog(final Activity activity, boolean changePin) {
        // Restore pin from storage if exists, otherwise set to default 0000
        enteredPin = "";
        storedPin = getStringPreference(activity, "pin");
        if (storedPin.length() == 0) {
            storedPin = "0000";
        }
        pinPending = true;

        // Show dialog
        View pwView = LayoutInflater.from(activity).inflate(R.layout.password_dialog, null);
        final EditText pinInput = (EditText) pwView.findViewById(R.id.txtPassWord);
        final TextView pinDesc = (TextView) pwView.findViewById(R.id.txtPassWordDesc);
        TextView txtTitle = (TextView) pwView.findViewById(R.id.txtTitle);
        // Change mode keeps the layout's own title; only unlock mode replaces it.
        if (!changePin) {
            txtTitle.setText(activity.getString(R.string.password_title_adults));
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyAlertDialogStyle);
        builder.setView(pwView);
        // The empty click listener only makes the button appear; its real handler is attached in
        // onShow.
        builder.setCancelable(true).setPositiveButton(activity.getResources().
                getString(R.string.done), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setNegativeButton(activity.getResources().getString(R.string.cancel), null);
        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog1) {
                Button button = ((AlertDialog) dialog1).getButton(DialogInterface.BUTTON_POSITIVE);
                // Setting the button's View listener after show replaces the dialog's default
                // handling, which would dismiss on every press; this keeps the dialog open after a
                // wrong or short PIN.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        enteredPin = pinInput.getText().toString();
                        // This handler checks length only: exactly four characters, so "123" is
                        // rejected with an error and the dialog stays open.
                        if (enteredPin.length() != 4) {
                            pinInput.setError(activity.getResources().getString(R.string.password_length_error));
                            return;
                        }
                        // First step of change mode: the current PIN must match before the field
                        // is cleared and pinPending turns false; the next four-character entry is
                        // then saved at once, with no repeat entry to confirm it.
                        if (pinPending && changePin) {
                            if (enteredPin.equals(storedPin)) {
                                pinPending = false;
                                enteredPin = "";
                                pinDesc.setText(activity.getString(R.string.password_second));
                                pinInput.setText("");
                            } else {
                                pinInput.setError(activity.getResources().getString(R.string.password_incorrect_error));
                                return;
                            }
                        } else if (changePin) {
                            // Save new password and dismiss dialog
                            MediaUtils.saveStringPreference(activity, "pin", enteredPin);
                            dialog.dismiss();
                        } else {
                            // Unlock mode: MainActivity.instance must already be set for the
                            // adults screen to open.
                            if (enteredPin.equals(storedPin)) {
                                // Show Adults menu
                                MainActivity.instance.showAdultsFragment();
                                dialog.dismiss();
                            } else {
                                pinInput.setError(activity.getResources().getString(R.string.password_incorrect_error));
                                return;
                            }
                        }
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Shows the update prompt; Done starts installUpdateFromStorage and closes the dialog, while
     * Cancel just closes it. The same onShow listener swap as the PIN dialog attaches the real
     * handler.
     */
    public static void showUpdateDialog(final Activity activity) {
        View updateLayout = LayoutInflater.from(activity).inflate(R.layout.update_dialog, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyAlertDialogStyle);
        builder.setView(updateLayout);
        builder.setCancelable(true).setPositiveButton(activity.getResources().
                getString(R.string.done), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setNegativeButton(activity.getResources().getString(R.string.cancel), null);
        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog1) {
                Button button = ((AlertDialog) dialog1).getButton(DialogInterface.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MediaUtils.installUpdateFromStorage(activity);
                        dialog.dismiss();
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Looks for the file named by the update_file preference in the prime folder of external
     * storage; AppState.preferences must already be assigned. The file's existence is only logged,
     * and the installer is launched either way.
     */
    public static void installUpdateFromStorage(Activity activity) {
        File root = Environment.getExternalStorageDirectory();
        File updaterDir = new File(root.getAbsolutePath() + "/prime");
        String update = AppState.preferences.getString("update_file", "");
        final File file = new File(updaterDir, update);

        if (file.exists()) {
            Log.d(tag, "File: " + file.getAbsolutePath());
        }
        // Run file
        Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri fileUri = FileProvider.getUriForFile(activity,
                    "com.garvabex.mobiletv.provider", file);
            intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
            List<ResolveInfo> resInfoList = activity.getPackageManager()
                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                activity.grantUriPermission(packageName, FileProvider.getUriForFile(activity,
                        "com.garvabex.mobiletv.provider", file),
                        Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        } else {
            // Before N, a plain file URI is passed directly.
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        activity.startActivity(intent);
    }

    /**
     * commit blocks until the write finishes.
     */
    public static void saveStringPreference(Activity activity, String key, String value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns the empty string when the key is missing; showPinDialog relies on this to apply its
     * default PIN.
     */
    public static String getStringPreference(Activity activity, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);

        return prefs.getString(key, "");
    }

    public static void saveBooleanPreference(Activity activity, String key, boolean value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * True for the large and xlarge size classes, since the masked size constants rise with screen
     * size.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Not cancelable, so the caller must keep the returned dialog and dismiss it.
     */
    public static AlertDialog showLoadingDialog(Activity activity) {
        // Show dialog
        View viewLoading = LayoutInflater.from(activity).inflate(R.layout.dialog_loading_progress, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setView(viewLoading);
        dialogBuilder.setCancelable(false);
        AlertDialog loadingDialog = dialogBuilder.create();
        loadingDialog.show();

        return loadingDialog;
    }

    public static String getVersionCode(Context context) {
        String version = "";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Version code as text; the empty string when the package lookup fails.
            version = pInfo.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(tag, "Error: " + e.getMessage());
        }

        return version;
    }

    /**
     * Same installer launch as installUpdateFromStorage, but for an explicit path; a missing file
     * is only logged before the intent starts.
     */
    public static void installApk(Activity activity, String filePath) {
        final File file = new File(filePath);

        if (file.exists()) {
            Log.d(tag, "File: " + file.getAbsolutePath());
        }

        // Run file
        Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri fileUri = FileProvider.getUriForFile(activity,
                    "com.garvabex.mobiletv.provider",
                    file);
            intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
            List<ResolveInfo> resInfoList = activity.getPackageManager()
                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                activity.grantUriPermission(packageName,
                        FileProvider.getUriForFile(activity,
                                "com.garvabex.mobiletv.provider",
                                file),
                        Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        activity.startActivity(intent);
    }

}
