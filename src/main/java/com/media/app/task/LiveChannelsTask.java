/*
 * Downloads the live channel guide as XML and turns it into a ChannelList of ChannelItem entries,
 * each holding its ProgramEntry children. fetchChannels fills the ContentRequest with signing and
 * user fields, fixes token2 to token5, and sends a GET whose body is read as a String. The string
 * is parsed with the JDK DOM parser. Each Item element with attributes becomes a channel, and each
 * child with attributes becomes a program. Any exception, including one from a missing attribute,
 * discards the whole list, and deliverChannels then reports the saved message through onError.
 */
package com.media.app.task;

import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.media.app.model.ChannelItem;
import com.media.app.model.ChannelList;
import com.media.app.model.ProgramEntry;
import com.media.app.request.ContentRequest;
import com.media.app.request.MessageBatch;
import com.media.app.util.ResourceUtils;
import com.network.info.AddressProvider;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class LiveChannelsTask extends AsyncTask {
    public interface Callback {
    	
        void onSuccess(ChannelList channels);
        void onError(String errorMessage);
    }
    String TAG = "RetriveLiveTask";
    ChannelList channels;
    String errorMessage;
    AddressProvider addressProvider = AddressProvider.getInstance();
    public Callback callback = null;
    Activity activity;
    
    public LiveChannelsTask(Callback callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }
    
    @Override
    protected Object doInBackground(Object[] req) {
        // The cast needs the array given to execute to be a MessageBatch[] itself.
        return this.fetchChannels((MessageBatch[]) req);
    }
    protected ChannelList fetchChannels(MessageBatch... req ) {
        try {
        	ContentRequest live = req[0].getRequest();
        	long time = System.currentTimeMillis() / 1000L + 10800;
        	live.setVersion("4");
        	live.setDeviceId(ResourceUtils.getDeviceId(activity));
			live.setTimestamp(String.valueOf(time));
			live.setSignature( ResourceUtils.createSignature(String.valueOf(time) ,activity));
			live.setUserId(ResourceUtils.getPreference(activity,"user_id"));
			live.setPassword("");
			// token1 and the option id stay as the caller set them, while token2 to token5 get
			// fixed values.
			live.setToken2("0");
			live.setToken3("");
			live.setToken4("0");
			live.setToken5("0");
    		UriComponentsBuilder builder = UriComponentsBuilder.fromHttpUrl(System.getProperty("backend.url", "https://media-api.example") + "/angetchannels.php")
	          .queryParam("vr", live.getVersion())
	          .queryParam("eq", live.getDeviceId())
	          .queryParam("e", live.getTimestamp())
	          .queryParam("st", live.getSignature())
	          .queryParam("us", live.getUserId())
	          .queryParam("pw", live.getPassword())
	          .queryParam("token1", live.getToken1())
	          .queryParam("token2", live.getToken2())
	          .queryParam("token3", live.getToken3())
	          .queryParam("token4", live.getToken4())
	          .queryParam("token5", live.getToken5())
	          .queryParam("idopt", live.getOptionId())
	          .queryParam("lg", ResourceUtils.getPreference(activity,"language"))
	          .queryParam("ipe", ResourceUtils.encodeAddress(addressProvider.getAddress()));
    		
    		String url = builder.build().encode().toUri().toString();
				 
            // The RestTemplate has only its default converters, which cover a String body; the XML
            // is parsed by hand below. A null body throws at getBytes and ends in onError.
            String strXML = new RestTemplate(true, ResourceUtils.createRequestFactory(activity, url)).getForObject(builder.build().encode().toUri(), String.class);
            
			// The text is re-encoded as UTF-8 bytes so the parser can read it as a stream.
			InputStream inputStream = new ByteArrayInputStream(strXML.getBytes(StandardCharsets.UTF_8));
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Entity references stay as reference nodes in the tree instead of being replaced by
			// their text.
			dbf.setExpandEntityReferences(false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(new InputSource(inputStream));
	
			// normalize merges adjacent text nodes so the tree is in standard form before it is
			// walked.
			doc.getDocumentElement().normalize();
			// getElementsByTagName finds Item elements at any depth, in document order, so their
			// nesting does not matter.
			NodeList nodeList = doc.getElementsByTagName("Item");
			ChannelList list = new ChannelList();
			List<ChannelItem> items = new ArrayList<ChannelItem>();
			

			for (int i = 0; i < nodeList.getLength(); i++) {
				ChannelItem item = new ChannelItem();
				Node node = nodeList.item(i);

				// An Item with no attributes is skipped. One that has attributes must carry all
				// nine named here, because getNamedItem returns null for a missing one and
				// getNodeValue then throws.
				if (node.hasAttributes()) {
	  				item.setEpisodeNumber(node.getAttributes().getNamedItem("EpisodeNumber").getNodeValue());
					item.setTitle(node.getAttributes().getNamedItem("title").getNodeValue());
					item.setDescription(node.getAttributes().getNamedItem("description").getNodeValue());
					item.setText(node.getAttributes().getNamedItem("text").getNodeValue());
					item.setHDSMALLICONURL(node.getAttributes().getNamedItem("HDSMALLICONURL").getNodeValue());
					item.setShortdescriptionline1(node.getAttributes().getNamedItem("shortdescriptionline1").getNodeValue());
					item.setUrl(node.getAttributes().getNamedItem("url").getNodeValue());
					item.setStreamformat(node.getAttributes().getNamedItem("streamformat").getNodeValue());
					item.setLive(node.getAttributes().getNamedItem("Live").getNodeValue());
	  				
					// getChildNodes also returns text nodes, such as the whitespace between
					// elements.
					NodeList childNodes = node.getChildNodes();
					List<ProgramEntry> programs = new ArrayList<ProgramEntry>();

					for (int j = 0; j < childNodes.getLength(); j++) {
							ProgramEntry program = new ProgramEntry();
		  					Node childNode = childNodes.item(j);
	
		  					// Text nodes have no attributes and are skipped. For example, an Item
		  					// holding two program elements separated by whitespace has five child
		  					// nodes but yields only two ProgramEntry objects. Each program must
		  					// carry TITLE, PLAYSTART and Description.
		  					if (childNode.hasAttributes()) {
		  							program.setTITLE(childNode.getAttributes().getNamedItem("TITLE").getNodeValue());
		  							program.setPLAYSTART(childNode.getAttributes().getNamedItem("PLAYSTART").getNodeValue());
		  							program.setDescription(childNode.getAttributes().getNamedItem("Description").getNodeValue());
		  							programs.add(program);
		  					}
					}
					item.setChildItems(programs);
	
					items.add(item);
				}
			}
			
			list.setItems(items);
			channels = list;
			
          return channels;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            errorMessage = e.getMessage();
        }
        // Reached only after an exception, so the UI thread sees null and calls onError.
        return null;
    }
    @Override
    protected void onPostExecute(Object result) {
        deliverChannels((ChannelList) result);
    }
    protected void deliverChannels(ChannelList result) {
        if (result != null) {
            Log.d(TAG, "Result Success");
            callback.onSuccess(result);
        } else {
        	callback.onError("Error: " + errorMessage);
        }
    }
    
}
