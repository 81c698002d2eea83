/*
 * Runs a search against the backend and returns the matching Movie array through a Callback.
 * fetchSearchResults reads only the option id, token2, token3 and the partoken4 flag from the
 * caller's SearchRequest. It adds the version, device id, user id, language and a fresh signature
 * itself. The GET reply is read as a String and parsed by Jackson into Movie[]. On an exception
 * the message is saved and null is returned, so deliverSearchResults calls onError.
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
import com.media.app.model.Movie;
import com.media.app.request.SearchRequest;
import com.media.app.request.SearchRequestBatch;
import com.media.app.util.ResourceUtils;

public class SearchTask extends AsyncTask<SearchRequestBatch, Object, Movie[]> {
    public interface Callback {
    	
        void onSuccess(Movie[] results);
        void onError(String errorMessage);
    }
    String TAG = "RetriveSearchTask";
    Movie[] results;
    String errorMessage;
    public Callback callback = null;
    Activity activity;
    
    public SearchTask(Callback callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }
    
    @Override
    protected Movie[] doInBackground(SearchRequestBatch... req) {
        return this.fetchSearchResults(req);
    }
    protected Movie[] fetchSearchResults(SearchRequestBatch... req ) {
        try {
        	SearchRequest user = req[0].getRequest();
        	// Seconds since the epoch plus 10800, shared by st and e.
        	long time = System.currentTimeMillis() / 1000L + 10800;
            // partoken4 is sent as "1" when the flag is true and "0" otherwise; hd is fixed at "0"
            // and pw is empty.
            UriComponentsBuilder builder = UriComponentsBuilder
					.fromHttpUrl(System.getProperty("backend.url", "https://media-api.example") + "/ansearchpart.php")
					.queryParam("vr", "4")
					.queryParam("eq", ResourceUtils.getDeviceId(activity))
					.queryParam("us", ResourceUtils.getPreference(activity, "user_id"))
					.queryParam("pw", "")
					.queryParam("lg", ResourceUtils.getPreference(activity, "language"))
					.queryParam("hd", "0")
					.queryParam("st", ResourceUtils.createSignature(String.valueOf(time), activity))
					.queryParam("e", String.valueOf(time))
					.queryParam("idopt", user.getOptionId())
					.queryParam("token3", user.getToken3())
					.queryParam("token2", user.getToken2())
					.queryParam("partoken4", user.isPartoken4() ? "1" : "0");
			
			String url = builder.build().encode().toUri().toString();
			RestTemplate restTemplate;

			restTemplate = new RestTemplate(true, ResourceUtils.createRequestFactory(activity, url));

			restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
			
			HttpHeaders headers = new HttpHeaders();
			headers.set("Content-Type", "application/json");
			HttpEntity<String> requestEntity = new HttpEntity<String>(headers);
			
			ResponseEntity<String> responseEntity = restTemplate.exchange(builder.build().encode().toUri(),
					HttpMethod.GET, requestEntity, String.class);
          	ObjectMapper mapper = new ObjectMapper();
          	// A JSON null body leaves results null, which is returned and then reported as an
          	// error.
          	results = mapper.readValue(responseEntity.getBody(), Movie[].class);

            return results;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            errorMessage = e.getMessage();
        }
        // results is assigned only by a successful parse, which returns at once, so here it is
        // still null for this single run and null is returned.
        return (results != null ? results : null);
    }
    @Override
    protected void onPostExecute(Movie[] result) {
        deliverSearchResults(result);
    }
    protected void deliverSearchResults(Movie[] result) {
        if (result != null) {
            Log.d(TAG, "Result Success");
            callback.onSuccess(result);
        } else {
        	callback.onError("Error: " + errorMessage);
        }
    }
    
}
