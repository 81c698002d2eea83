/*
 * Fills one episode row on the season screen with its title, plot, duration and release date, a
 * season/episode label and a watched-progress bar. A tap asks the static SeasonActivity.instance
 * to choose a playback source for the episode.
 */
package com.garvabex.mobiletv.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.media.app.model.Episode;
import com.media.app.util.ResourceUtils;
import com.balysv.materialripple.MaterialRippleLayout;
import com.garvabex.mobiletv.R;
import com.garvabex.mobiletv.view.SeasonActivity;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class SeasonEpisodeHolder  extends RecyclerView.ViewHolder {
  
  private TextView title;
  private TextView season;
  private TextView seasonCap;
  private TextView duration;
  private MaterialProgressBar progress;
  private ImageView play;
  private MaterialRippleLayout ripple;
  
  public SeasonEpisodeHolder(View itemView) {
    super(itemView);
    title = (TextView) itemView.findViewById(R.id.txtTitle);
    season = (TextView) itemView.findViewById(R.id.txtSeason);
    seasonCap = (TextView) itemView.findViewById(R.id.txtSeasonCap);
    duration = (TextView) itemView.findViewById(R.id.duration);
    progress = 
      (MaterialProgressBar) itemView.findViewById(R.id.progressBar);
    play = (ImageView) itemView.findViewById(R.id.imgPlay);
    ripple = (MaterialRippleLayout) itemView.findViewById(R.id.rlay_item);
  }
  
  public void bind(final Context context, final Episode episode, int position) {

  	
  	season.setText(episode.getTitle());
  	title.setText(episode.getPlot());
  	duration.setText("(" +
  			ResourceUtils.formatDuration(episode.getLenght()) + ") " + episode.getReleaseDate());
  	
  	// For group "2" and order "7" the label reads T2:E7.
  	seasonCap.setText("T" + episode.getGroup() +
    		":E" +  episode.getOrder());
  	
  	// Length is multiplied by 60 before it is compared with the bookmark position, and both
  	// strings must parse as numbers or NumberFormatException is thrown. Example: length "45" gives
  	// 2700, and a bookmark of "900" gives 100 / 2700 * 900 = 33.3, which the int cast shows as 33.
  	double length = (Double.parseDouble(episode.getLenght()) * 60);
  	double videoPosition = Double.parseDouble(episode.getBookmarkPosition());
  	double percent = 100 / length * videoPosition;
  	
  	progress.setProgress((int) percent);
    
    ripple.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
      	SeasonActivity.instance
      	.chooseSource(episode.getAllContent(),
          episode.getBookmarkPosition(),
          episode.getIdContent());
      }
  });
  }
}
