/*
 * Checks a backend update list for a newer build of a package, off the UI thread, and reports the
 * download URL to a listener on the UI thread. fetchUpdateUrl takes the package name and version
 * code as strings, downloads a JSON array from the updater endpoint and returns the URL of the
 * first matching entry. An empty string means no newer entry was found; null means the check
 * failed, with the exception text kept in errorMessage for deliverResult.
 */
package com.garvabex.mobiletv.tasks;

import org.springframework.web.client.RestTemplate;

import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONArray;

public class UpdateCheckTask extends AsyncTask<String, Integer, String> {

    String tag = "CheckUpdateTask";
    String errorMessage;
    // Listener that receives the result
    UpdateCheckTask.UpdateListener listener = null;

    @Override
    protected String doInBackground(String... strings) {
        return fetchUpdateUrl(strings);
    }

    @Override
    protected void onPostExecute(String result) {
        deliverResult(result);
    }

    public interface UpdateListener {
        // For success
        void onSuccess(String url);

        // For error
        void onError(String errorMessage);
    }

    // Constructor for the listener
    public UpdateCheckTask(UpdateCheckTask.UpdateListener listener) {
        this.listener = listener;
    }

    protected String fetchUpdateUrl(String... params) {
        String url = "";
        try {
            // Get package name and versionCode
            String packageName = params[0];
            int versionCode = Integer.parseInt(params[1]);

            // Fetch updates file
            RestTemplate restTemplate = new RestTemplate(true);
            // The base address comes from the backend.url system property, falling back to the
            // built-in default when the property is unset.
            String result = restTemplate.getForObject(System.getProperty("backend.url", "http://203.0.113.10:8080") + "/updater.php", String.class);
            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {
                String remotePackage = jsonArray.getJSONObject(i).getString("package");
                // The version is read as a string and parsed; a non-numeric value aborts the whole
                // check with an error.
                int remoteVersion = Integer.parseInt(jsonArray.getJSONObject(i).getString("ver"));

                // Compare with the current details on device
                if (packageName.equals(remotePackage) && remoteVersion > versionCode) {
                    // Update exists, get URL of new file
                    url = jsonArray.getJSONObject(i).getString("url");
                    break;
                }
            }
        } catch (Exception e) {
            Log.e(tag, e.getMessage(), e);
            errorMessage = e.getMessage();
            url = null;
        }

        return url;
    }

    protected void deliverResult(String result) {
        if (result != null) {
            Log.d(tag, "Result Success");
            this.listener.onSuccess(result);
        } else {
            this.listener.onError("Error: " + errorMessage);
        }
    }
}
