/*
 * Binds one poster card. bind attaches a click handler that routes by the item's group and content
 * type, then loads the HD poster with Glide behind a spinner overlay. Menu tiles (group "5")
 * switch MainActivity's navigation section. Other items open the season screen, trigger a
 * media-info fetch, or open the detail screen. Target screens receive their item through static
 * setters before the Intent starts, and all routing goes through the static MainActivity.instance,
 * so that activity must be alive when a card is tapped.
 */
package com.garvabex.mobiletv.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.media.app.model.Episode;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.garvabex.mobiletv.R;
import com.garvabex.mobiletv.view.DetailActivity;
import com.garvabex.mobiletv.view.MainActivity;
import com.garvabex.mobiletv.view.SeasonActivity;

public class PosterCardHolder extends RecyclerView.ViewHolder {

	String tag = "CardHolder";
	private ImageView poster;
	private RelativeLayout loading;
	private View ripple;

	public PosterCardHolder(View itemView) {
		super(itemView);

		poster = ((ImageView) itemView.findViewById(R.id.poster));
		loading = (RelativeLayout) itemView.findViewById(R.id.loading);
		ripple = itemView.findViewById(R.id.ripple_main);
	}
	
 public void bind(final Context context, final Episode episode) {
 	
 	ripple.setOnClickListener(new View.OnClickListener() {
     public void onClick(View v) {
         
     	// Group and content type are compared with equals and a String switch, so both must be
     	// non-null or the tap throws NullPointerException. A group "5" item whose type matches no
     	// case does nothing.
     	if(episode.getGroup().equals("5")){
     		switch (episode.getContentType()) {
     		
     		case  "5":
     			MainActivity.instance.navigateTo(R.id.nav_config);
     		  break;
     		case "3":
     			MainActivity.instance.navigateTo(R.id.nav_livetv);
     		  break;
         case "18":
        	 MainActivity.instance.navigateTo(R.id.nav_kids);
           break;
         case "40":
        	 MainActivity.instance.navigateTo(R.id.nav_movies);
           break;
         case "50":
        	 MainActivity.instance.navigateTo(R.id.nav_series);
           break;
         case "60":
        	 MainActivity.instance.navigateTo(R.id.nav_adultos);
           break;
     		
     		}
     	} else if(episode.getContentType().equals("20")) {
     		
       // The episode is handed over statically because the Intent carries no extras; request code
       // 2 is what MainActivity receives with the result.
       SeasonActivity.setSelectedEpisode(episode);
 			Intent i = new Intent(MainActivity.instance, SeasonActivity.class);
 	    MainActivity.instance.startActivityForResult(i, 2);
     		
     	} else if(episode.getContentType().equals("9995")) {
     		
     		MainActivity.instance.fetchMediaInfo(episode.getIdContent(), episode.getContentType());
     	} else {
     		
       // The static movies field is reset to null before the single episode is set, so no list
       // from an earlier call stays there.
       DetailActivity.movies = null;
     	 DetailActivity.setMovie(episode);
       Intent i = new Intent(MainActivity.instance, DetailActivity.class);
       MainActivity.instance.startActivityForResult(i, 2);
     	}
     }
 });

	  
		loading.setVisibility(View.VISIBLE);
		String url = episode.getHdPosterUrl();
    Glide.with(context)
        .load(url).listener(new RequestListener<String,GlideDrawable>(){
        				@Override
        				public boolean onException(Exception exception, String model, Target<GlideDrawable> target,
        						boolean first) {
        					
        					if (exception != null) {
        						Log.d(tag, "Error: " + exception.getMessage());
        					}
        					// On failure the fallback drawable goes on the view's background, not
        					// its image, and the spinner is hidden; returning false keeps Glide's
        					// default failure handling.
        					poster.setBackgroundResource(R.drawable.prime_poster);
        					loading.setVisibility(View.GONE);
        					
        					return false;
        				}
        				@Override
        				public boolean onResourceReady(GlideDrawable resource, String model,
        						Target<GlideDrawable> target, boolean cached, boolean first) {
        					
        					
                	
        					loading.setVisibility(View.GONE);
        					
        					return false;
        				}
        }).into(poster);
  }

}
