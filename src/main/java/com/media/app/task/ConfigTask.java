package com.media.app.task;

import a.b.c.b_2;
import a.b.e.a.k;
import a.b.e.b.d;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.media.app.model.Config;
import com.media.app.request.ConfigRequest;
import com.media.app.request.ConfigRequestBatch;
import com.media.app.util.ResourceUtils;
import com.network.info.AddressProvider;

/**
 * This is a raw AsyncTask, so the array passed to execute must itself be a ConfigRequestBatch[].
 * doInBackground casts it before fetchConfig's try block.
 */
public class ConfigTask extends AsyncTask {
    public interface Callback {
    	
        void onSuccess(Config config);
        void onError(String errorMessage);
    }
    String TAG = "RetriveConfigTask";
    Config config;
    String errorMessage;
    AddressProvider client = AddressProvider.getInstance();
    public Callback callback = null;
    Activity activity;
    
    public ConfigTask(Callback callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }
    
    @Override
    protected Object doInBackground(Object[] req) {
        return this.fetchConfig((ConfigRequestBatch[]) req);
    }
    protected Config fetchConfig(ConfigRequestBatch... req ) {
        try {
			ConfigRequest usr = req[0].getRequest();
			ObjectMapper mapper = new ObjectMapper();
			long time = System.currentTimeMillis() / 1000L + 10800;
			// Every parameter except the app version comes from device data and preferences, not
			// the request. "st" and "e" must share the same time value.
			d builder = d
					.b(System.getProperty("backend.url", "https://media-api.example") + "/anautentica.php")
					.a("vr", "4")
					.a("eq", ResourceUtils.getDeviceId(activity))
					.a("lg", ResourceUtils.getPreference(activity, "language"))
					.a("hd", "0")
					.a("st", ResourceUtils.createSignature(String.valueOf(time),activity))
					.a("e", String.valueOf(time))
					.a("mod", ResourceUtils.getManufacturer() + "_" + ResourceUtils.getModel())
					.a("ipe", ResourceUtils.encodeAddress(client.getAddress())).a("vap", usr.getAppVersion());

			k restTemplate;
			String proxy = builder.a().j().g().toString();
			restTemplate = new k(ResourceUtils.createRequestFactory(activity, proxy));

			restTemplate.c().add(new a.b.c.b.a.b());

			a.b.c.c headers = new a.b.c.c();
			headers.c("Content-Type", "application/json");
			b_2<String> requestEntity = new b_2<String>(headers);
			b_2<String> responseEntity = restTemplate.a(builder.a().j().g(),
					a.b.c.f.GET, requestEntity, String.class);
			
			config = mapper.readValue(responseEntity.b(), Config.class);
			
          return config;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            errorMessage = e.getMessage();
        }
        // This is reached only after an exception. config is set only by the last step, so on a
        // task's single run it is still null here and onError follows.
        return config;
    }
    @Override
    protected void onPostExecute(Object result) {
        deliverConfig((Config) result);
    }
    protected void deliverConfig(Config result) {
        if (result != null) {
            Log.d(TAG, "Result Success");
            callback.onSuccess(result);
        } else {
        	callback.onError("Error: " + errorMessage);
        }
    }
}
