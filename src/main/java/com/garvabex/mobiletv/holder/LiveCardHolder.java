/*
 * Fills one live-channel card in a list. The constructor looks up the poster, spinner overlay,
 * ripple wrapper and four text views once. bind then loads the channel image with Glide and writes
 * the channel name, the current program with its start time, and the next program title. It also
 * wires a tap to start playback through the static LiveActivity.instance, so that activity must
 * exist before any card is tapped.
 */
package com.garvabex.mobiletv.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.media.app.model.ChannelItem;
import com.balysv.materialripple.MaterialRippleLayout;
import com.media.app.util.ResourceUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.garvabex.mobiletv.R;
import com.garvabex.mobiletv.view.LiveActivity;

import java.util.Date;

public class LiveCardHolder extends RecyclerView.ViewHolder {
	
	String tag = "CardHolder";
	private ImageView poster;
	private RelativeLayout loading;
	private MaterialRippleLayout ripple;
	private TextView name;
	private TextView program;
	private TextView start;
	private TextView next;

	public LiveCardHolder(View itemView) {
		super(itemView);

		poster = ((ImageView) itemView.findViewById(R.id.poster));
		loading = (RelativeLayout) itemView.findViewById(R.id.loading);
		ripple = (MaterialRippleLayout) itemView.findViewById(R.id.rlay_item);
		name = (TextView) itemView.findViewById(R.id.txtName);
		program = (TextView) itemView.findViewById(R.id.txtProgram);
		start = (TextView) itemView.findViewById(R.id.txtStart);
		next = (TextView) itemView.findViewById(R.id.txtNext);
	}
	
 public void bind(final Context context, final ChannelItem item) {
 	
	  
		// Shown on every bind, including a recycled holder, so the overlay never keeps the
		// previous item's state; both callbacks below hide it again.
		loading.setVisibility(View.VISIBLE);
		String url = item.getText();
    Glide.with(context)
        .load(url).listener(new RequestListener<String,GlideDrawable>(){
        				@Override
        				public boolean onException(Exception exception, String model, Target<GlideDrawable> target,
        						boolean first) {
        					
        					// Glide can report a failure with no exception, so only the message is
        					// conditional; the fallback image and hiding the spinner happen either
        					// way.
        					if (exception != null) {
        						Log.d(tag, "Error: " + exception.getMessage());
        					}
        					poster.setImageResource(R.drawable.menu_poster);
        					loading.setVisibility(View.GONE);
        					
        					// Returning false lets Glide carry on with its default failure
        					// handling of the target after this callback.
        					return false;
        				}
        				@Override
        				public boolean onResourceReady(GlideDrawable resource, String model,
        						Target<GlideDrawable> target, boolean cached, boolean first) {
        					
        					
                	
        					loading.setVisibility(View.GONE);
        					
        					// Returning false lets Glide set the loaded drawable into the poster
        					// as usual.
        					return false;
        				}
        }).into(poster);
    
    // Child item 0 is the current program and child item 1 the next one, so bind needs at least
    // two child items. PLAYSTART is treated as seconds and multiplied by 1000 because Date takes
    // milliseconds: "1500" becomes 1,500,000 ms. A non-numeric value throws NumberFormatException.
    String startTime = ResourceUtils.formatTime(new Date(Long.parseLong(item.getChildItems().get(0).getPLAYSTART()) * 1000));
    
    start.setText(startTime);
    		
    name.setText(item.getTitle());
    program.setText(item.getChildItems().get(0).getTITLE());
    next.setText(item.getChildItems().get(1).getTITLE());
    
    ripple.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {

        Log.d(tag, "Selected >> " + item.getTitle());
        
        LiveActivity.instance.setVideoToPlay(item.getUrl());
      }
    });
   		
  }
 
}
