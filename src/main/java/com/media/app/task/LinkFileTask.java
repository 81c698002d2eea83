/*
 * Resolves playable media sources for a MediaRequest and hands the MediaSource array to a
 * Callback. fetchLinkFile sets version, device id and signature on the request. It then builds the
 * query from those values plus the stored user id and language, the caller's option id and token1,
 * and the encoded address from AddressProvider. The reply is read as a String and mapped by
 * Jackson to MediaSource[]. Exceptions are logged and their message saved, so deliverLinkFile can
 * pass it to onError when the array is null.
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
import com.media.app.model.MediaSource;
import com.media.app.request.MediaRequest;
import com.media.app.request.MediaRequestBatch;
import com.media.app.util.ResourceUtils;
import com.network.info.AddressProvider;

/**
 * Typed generics let doInBackground take MediaRequestBatch[] and onPostExecute take MediaSource[]
 * with no casts.
 */
public class LinkFileTask extends AsyncTask<MediaRequestBatch, Object, MediaSource[]> {
    public interface Callback {
    	
        void onSuccess(MediaSource[] sources);
        void onError(String errorMessage);
    }
    String TAG = "RetriveCardsTask";
    MediaSource[] sources;
    String errorMessage;
    public Callback callback = null;
    AddressProvider addressProvider = AddressProvider.getInstance();
    Activity activity;
    
    public LinkFileTask(Callback callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }
    
    @Override
    protected MediaSource[] doInBackground(MediaRequestBatch... req) {
        return this.fetchLinkFile(req);
    }
    protected MediaSource[] fetchLinkFile(MediaRequestBatch... req ) {
        try {
        	MediaRequest media = req[0].getRequest();
			media.setVersion("4");
			media.setDeviceId(ResourceUtils.getDeviceId(activity));
			// One time reading is sent as e and signed for st. Unlike the ContentRequest tasks,
			// the timestamp is not stored on the request object.
			long time = System.currentTimeMillis() / 1000L + 10800;
			media.setSignature(ResourceUtils.createSignature(String.valueOf(time),activity));
			// us comes from preferences rather than the MediaRequest, and pw is always sent empty.
			UriComponentsBuilder builder = UriComponentsBuilder
					.fromHttpUrl(System.getProperty("backend.url", "https://media-api.example") + "/angetlinkfilev2.php")
					.queryParam("vr", media.getVersion())
					.queryParam("eq", media.getDeviceId())
					.queryParam("us", ResourceUtils.getPreference(activity,"user_id"))
					.queryParam("pw", "")
					.queryParam("e", String.valueOf(time))
					.queryParam("st", media.getSignature())
					.queryParam("idopt", media.getOptionId())
					.queryParam("ipe", ResourceUtils.encodeAddress(addressProvider.getAddress()))
					.queryParam("token1", media.getToken1())					
					.queryParam("lg", ResourceUtils.getPreference(activity,"language"));
			RestTemplate restTemplate;
			String url = builder.build().encode().toUri().toString();

			restTemplate = new RestTemplate(true, ResourceUtils.createRequestFactory(activity, url));

			restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
			
			HttpHeaders headers = new HttpHeaders();
			headers.set("Content-Type", "application/json");
			HttpEntity<String> requestEntity = new HttpEntity<String>(
					headers);
			
			ResponseEntity<String> responseEntity = restTemplate.exchange(builder.build().encode().toUri(),
					HttpMethod.GET, requestEntity, String.class);
			
            ObjectMapper mapper = new ObjectMapper();
            // An empty JSON array gives a zero-length array, which still counts as success; only
            // null reaches onError.
            sources = mapper.readValue(responseEntity.getBody(), MediaSource[].class);
            
            return sources;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            errorMessage = e.getMessage();
        }
        return null;
    }
    @Override
    protected void onPostExecute(MediaSource[] result) {
        deliverLinkFile(result);
    }
    protected void deliverLinkFile(MediaSource[] result) {
        if (result != null) {
            Log.d(TAG, "Result Success");
            callback.onSuccess(result);
        } else {
        	callback.onError("Error: " + errorMessage);
        }
    } 
}
