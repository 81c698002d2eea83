/*
 * Sends a user's playback state to the backend's position endpoint with a POST and returns the raw
 * reply text through a Callback. fetchPosition signs the ContentRequest like the other content
 * tasks and adjusts it according to token3. It then puts each request field plus the device
 * address into the query string, and the POST body stays empty. A null reply or any exception
 * leads deliverPosition to call onError with the stored message.
 */
package com.media.app.task;

import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.media.app.request.ContentRequest;
import com.media.app.request.MessageBatch;
import com.media.app.util.ResourceUtils;
import com.network.info.AddressProvider;

public class PositionTask extends AsyncTask {
    public interface Callback {
    	
        void onSuccess(String result);
        void onError(String errorMessage);
    }
    String TAG = "SetValuesTask";
    String errorMessage;
    AddressProvider addressProvider = AddressProvider.getInstance();
    public Callback callback = null;
    Activity activity;
    
    public PositionTask(Callback callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }
    
    @Override
    protected Object doInBackground(Object[] req) {
        // The cast needs the array given to execute to be a MessageBatch[] itself.
        return this.fetchPosition((MessageBatch[]) req);
    }
    protected String fetchPosition(MessageBatch... req ) {
        try {
        	ContentRequest user = req[0].getRequest();
        	long time = System.currentTimeMillis() / 1000L + 10800;
        	user.setVersion("4");
        	user.setDeviceId(ResourceUtils.getDeviceId(activity));
        	user.setTimestamp(String.valueOf(time));
        	user.setSignature( ResourceUtils.createSignature(String.valueOf(time) ,activity));
        	user.setUserId(ResourceUtils.getPreference(activity,"user_id"));
        	user.setPassword("");
		
			// an "inicio" token3 is sent as the option id instead
			switch (user.getToken3()) {
			// After the move, control falls through into the Set case and leaves at its break.
			// Set, Posicion, Fav and any other value leave the request unchanged. A null token3
			// makes the switch throw, which ends in onError.
			case "inicio":
				user.setOptionId(user.getToken3());
				// With token3 "inicio", the query carries idopt=inicio and an empty token3.
				user.setToken3("");
			case "Set":
				
				break;
			case "Posicion":
				
				break;
			case "Fav": 
				
				break;
			}
			// ipe gets the address exactly as AddressProvider returns it, without passing it
			// through ResourceUtils.encodeAddress.
			UriComponentsBuilder builder = UriComponentsBuilder.fromHttpUrl(System.getProperty("backend.url", "https://media-api.example") + "/angrabapos.php")
	          .queryParam("vr", user.getVersion())
	          .queryParam("eq", user.getDeviceId())
	          .queryParam("e", user.getTimestamp())
	          .queryParam("st", user.getSignature())
	          .queryParam("us", user.getUserId())
	          .queryParam("pw", user.getPassword())
	          .queryParam("token1", user.getToken1())
	          .queryParam("token2", user.getToken2())
	          .queryParam("token3", user.getToken3())
	          .queryParam("token4", user.getToken4())
	          .queryParam("token5", user.getToken5())
	          .queryParam("idopt", user.getOptionId())
	          .queryParam("ipe", addressProvider.getAddress());
			String url = builder.build().encode().toUri().toString();
			RestTemplate restTemplate;
			restTemplate = new RestTemplate(true, ResourceUtils.createRequestFactory(activity, url));
			restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
			// A null request object sends no body. The reply is converted to a String, and a reply
			// with no body returns null, which becomes onError.
			return restTemplate.postForObject(builder.build().encode().toUri(), null, String.class);
			
          
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            errorMessage = e.getMessage();
        }
        return null;
    }
    @Override
    protected void onPostExecute(Object result) {
        deliverPosition((String) result);
    }
    protected void deliverPosition(String result) {
        if (result != null) {
            Log.d(TAG, "Result Success");
            callback.onSuccess(result);
        } else {
        	callback.onError("Error: " + errorMessage);
        }
    } 
}
