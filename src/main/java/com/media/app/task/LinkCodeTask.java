/*
 * Asks the backend for the user linked to a device and returns it as a LinkedUser through a
 * Callback. fetchLinkCode stamps the caller's LinkCodeRequest with version, timestamp and
 * signature. It sends the device id the caller already stored in the request rather than looking
 * one up. The GET reply is read as a String, parsed with Jackson into a LinkCodeResponse and
 * unwrapped with getUsuario. A missing user, or any exception inside the try block, ends in
 * onError with the stored errorMessage.
 */
package com.media.app.task;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.media.app.model.LinkCodeResponse;
import com.media.app.model.LinkedUser;
import com.media.app.request.LinkCodeRequest;
import com.media.app.request.LinkCodeRequestBatch;
import com.media.app.util.ResourceUtils;

public class LinkCodeTask extends AsyncTask {
    public interface Callback {
    
        void onSuccess(LinkedUser result);
        void onError(String errorMessage);
    }

    String TAG = "RetriveCardsTask";
    String errorMessage;
    public Callback callback = null;
    Context context;
    
    public LinkCodeTask(Callback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }
    
    @Override
    protected Object doInBackground(Object[] req) {
        // The cast needs the array given to execute to be a LinkCodeRequestBatch[] itself.
        return this.fetchLinkCode((LinkCodeRequestBatch[]) req);
    }
    protected LinkedUser fetchLinkCode(LinkCodeRequestBatch... req ) {
        LinkedUser user = null;
        // the request is prepared outside the try block, so failures here are not caught
        long time = System.currentTimeMillis() / 1000L + 10800;
        LinkCodeRequest reqUser = req[0].getRequest();
        reqUser.setVersion("4");
        reqUser.setTimestamp(String.valueOf(time));
        // The signature is computed from the same timestamp string that is sent as e.
        reqUser.setSignature( ResourceUtils.createSignature(String.valueOf(time) ,context));
        UriComponentsBuilder builder = UriComponentsBuilder
                .fromHttpUrl(System.getProperty("backend.url", "https://media-api.example") + "/anlinkcodeget.php")
                .queryParam("vr", reqUser.getVersion())
                .queryParam("eq", reqUser.getDeviceId())
                .queryParam("e", reqUser.getTimestamp())
                .queryParam("st", reqUser.getSignature());
        try {
			RestTemplate restTemplate;
			
			String url = builder.build().encode().toUri().toString();
			restTemplate = new RestTemplate(true, ResourceUtils.createRequestFactory(context, url));
			
			restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
			
			HttpHeaders headers = new HttpHeaders();
			headers.set("Content-Type", "application/json");
			HttpEntity<String> requestEntity = new HttpEntity<String>(
					headers);
			ResponseEntity<String> responseEntity = restTemplate.exchange(builder.build().encode().toUri(),
					HttpMethod.GET, requestEntity, String.class);
          	ObjectMapper mapper = new ObjectMapper();
          	LinkCodeResponse linkCode = mapper.readValue(responseEntity.getBody(), LinkCodeResponse.class);
            // A response without a user yields null. deliverLinkCode turns that into onError even
            // though errorMessage was never set, giving "Error: null".
            user = linkCode.getUsuario();
            return user;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            errorMessage = e.getMessage();
        }
        return null;
    }
    @Override
    protected void onPostExecute(Object result) {
        // Runs on the UI thread after doInBackground returns; callback must be non-null by then.
        deliverLinkCode((LinkedUser) result);
    }
    protected void deliverLinkCode(LinkedUser result) {
        if (result != null) {
            Log.d(TAG, "Result Success");
            callback.onSuccess(result);
        } else {
        	callback.onError("Error: " + errorMessage);
        }
    }
}
