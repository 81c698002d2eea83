package com.media.app.task;

import a.b.c.b_2;
import a.b.e.a.k;
import a.b.e.b.d;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.media.app.model.MediaSource;
import com.media.app.request.MediaRequest;
import com.media.app.request.MediaRequestBatch;
import com.media.app.util.ResourceUtils;
import com.network.info.AddressProvider;

public class LinkFileTask extends AsyncTask<MediaRequestBatch, Object, MediaSource[]> {
    public interface Callback {
    	
        void onSuccess(MediaSource[] cards);
        void onError(String errorMessage);
    }
    /**
     * This log tag is shared with ChannelCardsTask and LinkCodeTask.
     */
    String TAG = "RetriveCardsTask";
    MediaSource[] cards;
    String errorMessage;
    public Callback callback = null;
    AddressProvider client = AddressProvider.getInstance();
    Activity activity;
    
    public LinkFileTask(Callback callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }
    
    @Override
    protected MediaSource[] doInBackground(MediaRequestBatch... req) {
        return this.fetchLinkFile(req);
    }
    /**
     * Version, device id and signature are written into the caller's request, so it keeps them
     * afterwards. The time value itself is sent only as "e" and is not stored.
     */
    protected MediaSource[] fetchLinkFile(MediaRequestBatch... req ) {
        try {
        	MediaRequest media = req[0].getRequest();
			media.setVersion("4");
			media.setDeviceId(ResourceUtils.getDeviceId(activity));
			// This is epoch seconds plus 10800. The signature and "e" must both use this one
			// value, or they disagree.
			long time = System.currentTimeMillis() / 1000L + 10800;
			media.setSignature(ResourceUtils.createSignature(String.valueOf(time),activity));
			d builder = d
					.b(System.getProperty("backend.url", "https://media-api.example") + "/angetlinkfilev2.php")
					.a("vr", media.getVersion())
					.a("eq", media.getDeviceId())
					.a("us", ResourceUtils.getPreference(activity,"user_id"))
					.a("pw", "")
					.a("e", String.valueOf(time))
					.a("st", media.getSignature())
					.a("idopt", media.getOptionId())
					.a("ipe", ResourceUtils.encodeAddress(client.getAddress()))
					.a("token1", media.getToken1())					
					.a("lg", ResourceUtils.getPreference(activity,"language"));
			k restTemplate;
			// createRequestFactory gets the string form of the same builder expression that the
			// call below sends.
			String proxy = builder.a().j().g().toString();

			restTemplate = new k(ResourceUtils.createRequestFactory(activity, proxy));

			restTemplate.c().add(new a.b.c.b.a.b());
			
			a.b.c.c headers = new a.b.c.c();
			headers.c("Content-Type", "application/json");
			b_2<String> requestEntity = new b_2<String>(
					headers);
			
			b_2<String> responseEntity = restTemplate.a(builder.a().j().g(),
					a.b.c.f.GET, requestEntity, String.class);
			
            ObjectMapper mapper = new ObjectMapper();
            // The body must be a JSON array. A JSON null gives a null result, which reaches
            // onError with a null message.
            cards = mapper.readValue(responseEntity.b(), MediaSource[].class);
            
            return cards;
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
