/*
 * Shows a list of background-music rows where tapping a row makes it the only checked row, records
 * its name and URL, and streams it through one shared MediaPlayer. The adapter draws every row
 * from the beans in musicList, and each bean's check flag picks the highlight while its prepareOK
 * flag hides the row's progress spinner. A tap resets every bean's flags, checks the tapped one
 * and calls playMusic, which releases any earlier player, prepares the new one asynchronously,
 * starts it, and marks the row ready 500 ms later. An empty URL or a thrown setup error marks the
 * row ready at once so the spinner stops, and onDestroy releases the player.
 */
package com.example.threelibrary.addnews;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.threelibrary.R;
import com.example.threelibrary.DActivity;
import com.example.threelibrary.model.MusicListBean;
import com.example.threelibrary.view.loading.LoadingView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

/**
 * 选择音乐页面
 */
public class SelectMusicActivity extends DActivity implements View.OnClickListener {
    private LoadingView loadingView;
    private ListView listView;

    /**
     * Rows are read from this list by index, so a position passed to playMusic or markPlayFailed
     * must still be a valid index here.
     */
    private List<MusicListBean.ResultBean> musicList = new ArrayList<>();
    private MusicAdapter adapter;
    private String bgmName;
    private String bgmUrl;
    /**
     * Index of the last tapped row. It starts at -1, which no row position equals, so the first
     * tap on any row starts playback.
     */
    private int selectedPosition = -1;

    /**
     * At most one player is held here; playMusic replaces it and releasePlayer sets it back to
     * null.
     */
    public MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addnews_activity_select_music);

        initViews();
        initData();
    }



    private void initViews() {
        loadingView = (LoadingView) getView(R.id.music_loading);
        listView = (ListView) getView(R.id.music_listview);
        adapter = new MusicAdapter();
        listView.setAdapter(adapter);
    }

    private void initData() {

    }



    @Override
    public void onClick(View v) {

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing here stops the stream so audio does not continue after the screen is
        // destroyed.
        releasePlayer();
    }

    class MusicAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public MusicAdapter() {
            inflater = LayoutInflater.from(SelectMusicActivity.this);
        }

        @Override
        public int getCount() {
            // A null list is treated as empty, giving the ListView zero rows.
            return musicList == null ? 0 : musicList.size();
        }

        @Override
        public Object getItem(int position) {
            return musicList == null ? null : musicList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup root) {
            ViewHolder holder;
            // Recycled row views reuse the holder stored in their tag, so the view lookups run
            // only when a row is first inflated.
            if (null == convertView) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.addnews_item_music_list,root,false);
                holder.nameText = (TextView) convertView
                        .findViewById(R.id.music_name);
                holder.checkIcon = (ImageView) convertView.findViewById(R.id.music_check);
                holder.container = (LinearLayout) convertView.findViewById(R.id.item_music_lay);
                holder.progressBar = (ProgressBar) convertView.findViewById(R.id.music_progress);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A checked row shows the spinner until its prepareOK turns true. For example, just
            // after a tap it is false and the spinner shows; once the player is prepared and 500
            // ms pass, it becomes true and the spinner is GONE.
            if(musicList.get(position).isCheck()){
                holder.nameText.setTextColor(getResources().getColor(R.color.action_bar_color));
                holder.container.setBackground(getResources().getDrawable(R.drawable.music_item_bg));
                holder.checkIcon.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(musicList.get(position).isPrepareOK() ? View.GONE : View.VISIBLE);
            }else{
                // Every property is reset here because a recycled view may still carry the
                // highlight of a row that was checked earlier.
                holder.progressBar.setVisibility(View.GONE);
                holder.nameText.setTextColor(getResources().getColor(R.color.black_new));
                holder.container.setBackgroundColor(getResources().getColor(R.color.white));
                holder.checkIcon.setVisibility(View.GONE);
            }

            holder.nameText.setText(musicList.get(position).getBgmName());

            // The listener is set on every bind so that it captures this row's current position.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row that is already selected does nothing, so its track is not
                    // restarted. Clearing all flags first leaves exactly one checked row.
                    if(position != selectedPosition){
                        for (MusicListBean.ResultBean musicListBean : musicList) {
                            musicListBean.setCheck(false);
                            musicListBean.setPrepareOK(false);
                        }

                        musicList.get(position).setCheck(true);
                        playMusic(musicList.get(position).getBgmUrl(),position);
                        bgmUrl = musicList.get(position).getBgmUrl();
                        bgmName = musicList.get(position).getBgmName();

                        notifyDataSetChanged();
                    }

                    // Updated even on a repeated tap, so the value always holds the last tapped
                    // index.
                    selectedPosition = position;
                }
            });


            return convertView;
        }
    }

    class ViewHolder {
        ImageView checkIcon;
        ProgressBar progressBar;
        TextView nameText;
        LinearLayout container;
    }


    public  void playMusic(String url,final int position) {
        try {

            // Releasing first stops the previous track before the new one is prepared.
            releasePlayer();
            // With no URL, nothing plays, but the row stays checked and is marked ready so its
            // spinner hides.
            if(TextUtils.isEmpty(url)){
                musicList.get(position).setPrepareOK(true);
                adapter.notifyDataSetChanged();
                return;
            }

            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
            //不进行start，等待缓冲完成后再处理
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    //如果音频准备好了，就开始播放
                    mediaPlayer.start();//立即播放
                    // Posted with a 500 ms delay through xUtils' task controller, after start()
                    // has already run, before the spinner is hidden.
                    x.task().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            musicList.get(position).setPrepareOK(true);
                            adapter.notifyDataSetChanged();
                        }
                    },500L);
                }
            });

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            markPlayFailed(position);
        } catch (SecurityException e) {
            e.printStackTrace();
            markPlayFailed(position);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            markPlayFailed(position);
        } catch (IOException e) {
            e.printStackTrace();
            markPlayFailed(position);
        }

    }

    /**
     * Shows a short "播放失败" (playback failed) toast and sets prepareOK so the checked row stops
     * showing its spinner. The row stays checked.
     */
    public void markPlayFailed(int position) {
        showToastShort("播放失败");
        musicList.get(position).setPrepareOK(true);
        adapter.notifyDataSetChanged();
    }


    /**
     * pause and stop can throw IllegalStateException depending on the player's state, so they are
     * wrapped. release still runs afterward, and the field is set to null so a later call does
     * nothing.
     */
    public void releasePlayer() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.pause();
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
