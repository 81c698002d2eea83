package com.media.app.task;

import a.b.c.b_2;
import a.b.e.a.k;
import a.b.e.b.d;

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
    protected Movie[] doInBackground(SearchRequestBatch... usr) {
        return this.fetchSearchResults(usr);
    }
    protected Movie[] fetchSearchResults(SearchRequestBatch... usr ) {
        try {
        	// Nothing is written back into the search request. Only the option id and tokens 2 and
        	// 3 are read from it.
        	SearchRequest user = usr[0].getRequest();
        	// This is epoch seconds plus 10800, and "st" and "e" must share it.
        	long time = System.currentTimeMillis() / 1000L + 10800;
            d builder = d
					.b(System.getProperty("backend.url", "https://media-api.example") + "/ansearchpart.php")
					.a("vr", "4")
					.a("eq", ResourceUtils.getDeviceId(activity))
					.a("us", ResourceUtils.getPreference(activity, "user_id"))
					.a("pw", "")
					.a("lg", ResourceUtils.getPreference(activity, "language"))
					.a("hd", "0")
					.a("st", ResourceUtils.createSignature(String.valueOf(time), activity))
					.a("e", String.valueOf(time))
					.a("idopt", user.getOptionId())
					.a("token3", user.getToken3())
					.a("token2", user.getToken2())
					.a("partoken4", user.isPartoken4() ? "1" : "0");
			
			String proxy = builder.a().j().g().toString();
			k restTemplate;

			restTemplate = new k(ResourceUtils.createRequestFactory(activity, proxy));

			restTemplate.c().add(new a.b.c.b.a.b());
			
			a.b.c.c headers = new a.b.c.c();
			headers.c("Content-Type", "application/json");
			b_2<String> requestEntity = new b_2<String>(headers);
			
			b_2<String> responseEntity = restTemplate.a(builder.a().j().g(),
					a.b.c.f.GET, requestEntity, String.class);
          	ObjectMapper mapper = new ObjectMapper();
          	// The body must be a JSON array. A JSON null gives a null result and onError with a
          	// null message.
          	results = mapper.readValue(responseEntity.b(), Movie[].class);

            return results;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            errorMessage = e.getMessage();
        }
        // This is reached only after an exception. results is set only by the last step, so on a
        // task's single run this returns null.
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
