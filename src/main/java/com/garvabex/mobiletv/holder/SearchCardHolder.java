/*
 * Binds one search or category result card. bind sets a click handler that opens either the season
 * screen or the detail screen for the movie, then loads its HD poster with Glide behind a spinner
 * overlay. The target screen depends on the static SearchActivity.category, and the launching
 * activity is picked by MainActivity.searchMode. Those statics, and the matching static activity
 * instance, must therefore be set before a tap.
 */
package com.garvabex.mobiletv.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.media.app.model.Movie;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.garvabex.mobiletv.R;
import com.garvabex.mobiletv.view.CategoryActivity;
import com.garvabex.mobiletv.view.DetailActivity;
import com.garvabex.mobiletv.view.MainActivity;
import com.garvabex.mobiletv.view.SearchActivity;
import com.garvabex.mobiletv.view.SeasonActivity;

public class SearchCardHolder extends RecyclerView.ViewHolder {

	String tag = "SearchHolder";
	private ImageView poster;
	private RelativeLayout loading;
	private View ripple;

	public SearchCardHolder(View itemView) {
		super(itemView);

		poster = ((ImageView) itemView.findViewById(R.id.poster));
		loading = (RelativeLayout) itemView.findViewById(R.id.loading);
		ripple = itemView.findViewById(R.id.ripple_main);
	}
	
 public void bind(final Context context, final Movie movie) {
 	
 	ripple.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // Category "51" sends the movie to the season list and any other category goes to the
        // detail screen; either target receives the movie through a static setter before the
        // Intent starts.
        if (SearchActivity.category.equals("51")){
        	SeasonActivity.setSelectedMovie(movie);
          Intent i = new Intent(context, SeasonActivity.class);
          // In search mode SearchActivity launches the screen, otherwise CategoryActivity; both
          // use request code 1, so the result returns to whichever activity started it.
          if(MainActivity.searchMode) {
        	  SearchActivity.instance.startActivityForResult(i, 1);
        	} else{
          	CategoryActivity.instance.startActivityForResult(i, 1);
          }
        } else {
        	DetailActivity.setItem(movie);
          Intent i = new Intent(context, DetailActivity.class);
          if(MainActivity.searchMode) {
        	  SearchActivity.instance.startActivityForResult(i, 1);
        	} else{
          	CategoryActivity.instance.startActivityForResult(i, 1);
          }
        }
      }
  });

	  
		// Set on every bind so a recycled holder starts with the spinner showing; either listener
		// callback hides it, and on failure the fallback drawable is set as the view's background.
		loading.setVisibility(View.VISIBLE);
		String url = movie.getHdPosterUrl();
    Glide.with(context)
        .load(url).listener(new RequestListener<String,GlideDrawable>(){
        				@Override
        				public boolean onException(Exception exception, String model, Target<GlideDrawable> target,
        						boolean first) {
        					
        					if (exception != null) {
        						Log.d(tag, "Error: " + exception.getMessage());
        					}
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
