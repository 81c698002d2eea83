/*
 * Fetches an array of Episode cards from the backend on a background thread and hands them to a
 * Callback on the UI thread. fetchCards fills the caller's ContentRequest with version, device id,
 * timestamp, signature and user id, builds a GET query from those fields, and lets Jackson map the
 * JSON reply to Episode[]. Any exception is logged and its message kept in errorMessage. A null
 * result then makes deliverCards call onError instead of onCards. The results and errorMessage
 * fields carry state from the worker thread to onPostExecute.
 */
package com.media.app.task;

import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.media.app.model.Episode;
import com.media.app.request.ContentRequest;
import com.media.app.request.MessageBatch;
import com.media.app.util.ResourceUtils;

/**
 * The generic parameters let doInBackground receive MessageBatch[] and onPostExecute receive
 * Episode[] without casts.
 */
public class ChannelCardsTask extends AsyncTask<MessageBatch, Object, Episode[]> {
    public interface Callback {
    	
        void onCards(Episode[] cards);
        void onError(String errorMessage);
    }
    String TAG = "RetriveCardsTask";
    Episode[] results;
    String errorMessage;
    public Callback callback = null;
    Activity activity;
    
    public ChannelCardsTask(Callback callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }
    
    @Override
    protected Episode[] doInBackground(MessageBatch... req) {
        return this.fetchCards(req);
    }
    protected Episode[] fetchCards(MessageBatch... req ) {
        try {
        	ContentRequest user = req[0].getRequest();
        	// Current Unix time in seconds plus 10800. At 1,700,000,000,000 ms this is
        	// 1,700,000,000 + 10800 = 1,700,010,800. The same value feeds both the e parameter and
        	// the signature input.
        	long time = System.currentTimeMillis() / 1000L + 10800;
			user.setVersion("4");
			user.setDeviceId(ResourceUtils.getDeviceId(activity));
			user.setTimestamp(String.valueOf(time));
			user.setSignature( ResourceUtils.createSignature(String.valueOf(time) ,activity));
			user.setUserId(ResourceUtils.getPreference(activity,"user_id"));
			user.setPassword("");
			// token1 is forced to "1" unless the option id is "20", "9999" or "9994", in which
			// case the caller's token1 is kept. A null option id throws here and ends in onError.
			if(!user.getOptionId().equals("20") && !user.getOptionId().equals("9999") && !user.getOptionId().equals("9994"))
				user.setToken1("1");
			user.setToken2("");
			user.setToken3("");
			user.setToken4("");
			user.setToken5("");
			UriComponentsBuilder builder = UriComponentsBuilder.fromHttpUrl(System.getProperty("backend.url", "https://media-api.example") + "/anrequests.php")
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
		          .queryParam("lg", ResourceUtils.getPreference(activity,"language"));
			String url = builder.build().encode().toUri().toString();
			RestTemplate restTemplate;
			restTemplate = new RestTemplate(true, ResourceUtils.createRequestFactory(activity, url));

			restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
			// The Jackson converter added above maps the JSON array body straight to Episode[].
			results = restTemplate.getForObject(builder.build().encode().toUri(), Episode[].class);
			
            return results;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            errorMessage = e.getMessage();
        }
        return null;
    }
    @Override
    protected void onPostExecute(Episode[] result) {
        deliverCards(result);
    }
    /**
     * Runs on the UI thread, so callback must be set by then. A null exception message shows as
     * "Error: null".
     */
    protected void deliverCards(Episode[] result) {
        if (result != null) {
            Log.d(TAG, "Result Success");
            callback.onCards(result);
        } else {
        	callback.onError("Error: " + errorMessage);
        }
    } 
}
