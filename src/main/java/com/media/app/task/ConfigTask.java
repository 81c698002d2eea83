/*
 * Loads the app's Config from the backend's authentication endpoint in the background and reports
 * it through a Callback. fetchConfig reads only the app version from the caller's ConfigRequest.
 * It takes the device id, language, maker and model, and the encoded address from ResourceUtils
 * and AddressProvider. The reply is fetched as a raw String and parsed into Config with its own
 * ObjectMapper. A null Config, whether from an exception or a JSON null body, sends the saved
 * errorMessage to onError.
 */
package com.media.app.task;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.media.app.model.Config;
import com.media.app.request.ConfigRequest;
import com.media.app.request.ConfigRequestBatch;
import com.media.app.util.ResourceUtils;
import com.network.info.AddressProvider;

public class ConfigTask extends AsyncTask {
    public interface Callback {
    	
        void onSuccess(Config config);
        void onError(String errorMessage);
    }
    String TAG = "RetriveConfigTask";
    Config config;
    String errorMessage;
    /**
     * Singleton from AddressProvider; its address is encoded into the ipe parameter.
     */
    AddressProvider addressProvider = AddressProvider.getInstance();
    public Callback callback = null;
    Activity activity;
    
    public ConfigTask(Callback callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }
    
    @Override
    protected Object doInBackground(Object[] req) {
        // This cast succeeds only when the array passed to execute is itself a
        // ConfigRequestBatch[]. A plain Object[] fails here, outside the try block.
        return this.fetchConfig((ConfigRequestBatch[]) req);
    }
    protected Config fetchConfig(ConfigRequestBatch... req ) {
        try {
			ConfigRequest usr = req[0].getRequest();
			ObjectMapper mapper = new ObjectMapper();
			// Seconds since the epoch plus 10800; one value is used both for e and as the
			// signature input.
			long time = System.currentTimeMillis() / 1000L + 10800;
			UriComponentsBuilder builder = UriComponentsBuilder
					.fromHttpUrl(System.getProperty("backend.url", "https://media-api.example") + "/anautentica.php")
					.queryParam("vr", "4")
					.queryParam("eq", ResourceUtils.getDeviceId(activity))
					.queryParam("lg", ResourceUtils.getPreference(activity, "language"))
					.queryParam("hd", "0")
					.queryParam("st", ResourceUtils.createSignature(String.valueOf(time),activity))
					.queryParam("e", String.valueOf(time))
					.queryParam("mod", ResourceUtils.getManufacturer() + "_" + ResourceUtils.getModel())
					.queryParam("ipe", ResourceUtils.encodeAddress(addressProvider.getAddress())).queryParam("vap", usr.getAppVersion());

			RestTemplate restTemplate;
			String url = builder.build().encode().toUri().toString();
			restTemplate = new RestTemplate(true, ResourceUtils.createRequestFactory(activity, url));

			restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());

			HttpHeaders headers = new HttpHeaders();
			headers.set("Content-Type", "application/json");
			HttpEntity<String> requestEntity = new HttpEntity<String>(headers);
			// Asking for a String body leaves the parsing to the ObjectMapper below rather than
			// the added Jackson converter.
			ResponseEntity<String> responseEntity = restTemplate.exchange(builder.build().encode().toUri(),
					HttpMethod.GET, requestEntity, String.class);
			
			config = mapper.readValue(responseEntity.getBody(), Config.class);
			
          return config;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            errorMessage = e.getMessage();
        }
        // After an exception, config is still the null it started with for this single run, so the
        // caller gets onError.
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
