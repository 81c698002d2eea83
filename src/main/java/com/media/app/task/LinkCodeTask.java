package com.media.app.task;

import a.b.c.b_2;
import a.b.e.a.k;
import a.b.e.b.d;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.media.app.model.LinkCodeResponse;
import com.media.app.model.LinkedUser;
import com.media.app.request.LinkCodeRequest;
import com.media.app.request.LinkCodeRequestBatch;
import com.media.app.util.ResourceUtils;

/**
 * This takes a Context rather than an Activity. The array passed to execute must be a
 * LinkCodeRequestBatch[] for the cast in doInBackground.
 */
public class LinkCodeTask extends AsyncTask {
    public interface Callback {
    
        void onSuccess(LinkedUser result);
        void onError(String errorMessage);
    }

    /**
     * This log tag is shared with ChannelCardsTask and LinkFileTask.
     */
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
        return this.fetchLinkCode((LinkCodeRequestBatch[]) req);
    }
    protected LinkedUser fetchLinkCode(LinkCodeRequestBatch... req ) {
        LinkedUser user = null;
        // the request is prepared outside the try block, so failures here are not caught
        long time = System.currentTimeMillis() / 1000L + 10800;
        // The device id is not set here, so "eq" carries whatever the caller put in the request.
        LinkCodeRequest reqUser = req[0].getRequest();
        reqUser.setVersion("4");
        reqUser.setTimestamp(String.valueOf(time));
        reqUser.setSignature( ResourceUtils.createSignature(String.valueOf(time) ,context));
        d builder = d
                .b(System.getProperty("backend.url", "https://media-api.example") + "/anlinkcodeget.php")
                .a("vr", reqUser.getVersion())
                .a("eq", reqUser.getDeviceId())
                .a("e", reqUser.getTimestamp())
                .a("st", reqUser.getSignature());
        try {
			k restTemplate;
			
			String proxy = builder.a().j().g().toString();
			restTemplate = new k(ResourceUtils.createRequestFactory(context, proxy));
			
			restTemplate.c().add(new a.b.c.b.a.b());
			
			a.b.c.c headers = new a.b.c.c();
			headers.c("Content-Type", "application/json");
			b_2<String> requestEntity = new b_2<String>(
					headers);
			b_2<String> responseEntity = restTemplate.a(builder.a().j().g(),
					a.b.c.f.GET, requestEntity, String.class);
          	ObjectMapper mapper = new ObjectMapper();
          	LinkCodeResponse linkCode = mapper.readValue(responseEntity.b(), LinkCodeResponse.class);
            // A response without a user returns null, which reaches onError with a null message. A
            // JSON null body makes linkCode null, so this call throws and is caught.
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
