/*
 * Binds a list of news items to four row layouts in a RecyclerView: a single-image row, a
 * three-thumbnail row, a large-image row and an inline video row. getItemViewType turns each
 * item's news_type into a view type, onCreateViewHolder inflates the matching layout into one of
 * the holder classes, and onBindViewHolder fills that holder, loading images with Picasso and
 * setting up the video player. Each bound row also gets a click handler that opens an advert or
 * article screen for the same item. Binding and click handling both read the list by position, and
 * that list is the one passed to the constructor or to addData.
 */
package com.example.my.car.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dueeeke.videoplayer.player.IjkVideoView;
import com.dueeeke.videoplayer.player.PlayerConfig;
import com.example.my.car.R;
import com.example.my.car.activity.Gg1Activity;
import com.example.my.car.activity.HomeViedoActivity;
import com.example.my.car.activity.NewsxiangActivity;
import com.example.my.car.bean.HomeAdvertisementBean;
import com.example.my.car.bean.LieBean;
import com.example.my.car.util.StringUtil;
import com.example.my.car.widget.videoview.RotateInFullscreenController;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class LieAdapter extends RecyclerView.Adapter {
    private List<LieBean.DataBean.NewsArrayBean> news_array=new ArrayList<>();
    private List<HomeAdvertisementBean.DataBean.CycleArrayBean> mAdvertisementList=new ArrayList<>();
    /**
     * View-type codes. getItemViewType returns one of them and onCreateViewHolder compares against
     * them, so the two methods must keep the same values.
     */
    private int Num1=0,Num2=1,Num3=2,Num4=3;
    private Context context;

    /**
     * The news list is stored by reference rather than copied, so items the caller adds to that
     * list show up here once the adapter is refreshed.
     */
    public LieAdapter(Context context, List<LieBean.DataBean.NewsArrayBean> news_array,List<HomeAdvertisementBean.DataBean.CycleArrayBean> mAdvertisementList) {
        this.context=context;
        this.news_array = news_array;
        this.mAdvertisementList = mAdvertisementList;
    }

    /**
     * Subtracts one from news_type, so types 1 to 4 become view types 0 to 3. Any other value, for
     * example 0 or 7, falls back to 0 and is shown in the single-image layout, so only 0 to 3 are
     * ever returned.
     */
    @Override
    public int getItemViewType(int position) {
        if (news_array.get(position).getNews_type() -1==Num1) {
            return Num1 ;
        } else if (news_array.get(position).getNews_type()-1 ==Num2) {
            return Num2 ;
        }else if (news_array.get(position).getNews_type()-1 ==Num3) {
            return Num3 ;
        }else if (news_array.get(position).getNews_type()-1 ==Num4) {
            return Num4 ;
        }else {
            return 0;
        }
    }

    /**
     * Inflates the layout for the view type and wraps it in its holder. Each holder looks up its
     * child views once here, so binding only has to set their content.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == Num1) {
            View layout = LinearLayout.inflate(context, R.layout.muti_item3, null);
            return new WViewHolder1(layout);
        } else if (viewType == Num2) {
            View layout = LinearLayout.inflate(context, R.layout.muti_item4, null);
            return new QViewHolder1(layout);
        }else if (viewType == Num3) {
            View layout = LinearLayout.inflate(context, R.layout.muti_item5, null);
            return new GViewHolder1(layout);
        }else if (viewType == Num4) {
            View layout = LinearLayout.inflate(context, R.layout.item_home_video_layout, null);
            return new VideoViewHolder(layout);
        }
        // Because getItemViewType returns only 0 to 3, one of the four branches above always
        // matches while the codes stay unchanged.
        return null;
    }

    /**
     * The instanceof checks follow the holder classes created in onCreateViewHolder. Each branch
     * sets every view it touches on every bind, advert-label visibility included, because a holder
     * is recycled between positions and would otherwise keep the last item's state.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // A new tag is made for every bind. Picasso tags group requests so they can be paused,
        // resumed or cancelled together, and here only the requests from this one bind share a
        // tag.
        final Object bindTag = new Object();
        if (holder instanceof WViewHolder1) {
            WViewHolder1 wholder = (WViewHolder1)holder;
             if (news_array!=null) {

                 wholder.item3.setText(""+news_array.get(position).getNews_title());

                 // myType 2 marks an advert and shows its label. Any other value hides the label,
                 // so a recycled row does not keep it.
                 if (news_array.get(position).getMyType()==2) {
                     wholder.advertTv.setVisibility(View.VISIBLE);
                 }else {
                     wholder.advertTv.setVisibility(View.GONE);
                 }

                 // platformId 1 means img_array holds a path on the app's own server, so the
                 // server prefix is put in front of it. Otherwise img_array is used as a complete
                 // URL. Items that MutiAdapter.setData builds from adverts carry platformId 1.
                 if (news_array.get(position).getPlatformId()==1) {
                     // fit() waits for the view's measured size and centerCrop() fills it. RGB_565
                     // uses two bytes per pixel instead of four and drops transparency.
                     Picasso.with(wholder.imageView.getContext()).load("http://www.carnews.example:8080"+news_array.get(position).getImg_array()).fit().centerCrop().config(Bitmap.Config.RGB_565).tag(bindTag).into(wholder.imageView);
                 }else {
                     Picasso.with(wholder.imageView.getContext()).load(news_array.get(position).getImg_array()).fit().centerCrop().config(Bitmap.Config.RGB_565).tag(bindTag).into(wholder.imageView);
                 }

                 wholder.item3_text.setText(""+news_array.get(position).getNews_address());
                 wholder.item3_content_text.setText(news_array.get(position).getSubtitle());

            }
        }else if (holder instanceof QViewHolder1) {
            QViewHolder1 qholder = (QViewHolder1)holder;
                qholder.item4.setText(news_array.get(position).getNews_title());
                qholder.item41.setText(news_array.get(position).getNews_address());

                if (news_array.get(position).getMyType()==2) {
                    qholder.advertTv.setVisibility(View.VISIBLE);
                }else {
                    qholder.advertTv.setVisibility(View.GONE);
                }

            // The thumbnails come from image URLs pulled out of the HTML content, not from
            // img_array. One URL fills only the first slot, two fill the first two, and three or
            // more fill all three, with any extras ignored. The slots are cleared first, so a
            // recycled holder shows none of its last item's thumbnails in the slots left unfilled.
            Picasso.with(qholder.image_view2_1.getContext()).load((String) null).into(qholder.image_view2_1);
            Picasso.with(qholder.image_view2_2.getContext()).load((String) null).into(qholder.image_view2_2);
            Picasso.with(qholder.image_view2_3.getContext()).load((String) null).into(qholder.image_view2_3);
            // When the content is blank, or no image list comes back, all three slots stay empty
            // after the clearing above.
            if (StringUtil.isNotBlankAndEmpty(news_array.get(position).getNews_content())) {

                List<String> imgStr = StringUtil.getImgStr(news_array.get(position).getNews_content());
                if (imgStr != null) {
                    if (imgStr.size() == 1) {
                        // The launcher icon shows while an image loads, and the datou drawable
                        // shows if the load fails.
                        Picasso.with(qholder.image_view2_1.getContext()).load(imgStr.get(0)).fit().centerCrop().config(Bitmap.Config.RGB_565).tag(bindTag).placeholder(R.drawable.ic_launcher).error(R.drawable.datou).into(qholder.image_view2_1);
                    } else if (imgStr.size() == 2) {
                        Picasso.with(qholder.image_view2_1.getContext()).load(imgStr.get(0)).placeholder(R.drawable.ic_launcher).fit().centerCrop().config(Bitmap.Config.RGB_565).tag(bindTag).error(R.drawable.datou).into(qholder.image_view2_1);
                        Picasso.with(qholder.image_view2_2.getContext()).load(imgStr.get(1)).fit().centerCrop().placeholder(R.drawable.ic_launcher).config(Bitmap.Config.RGB_565).tag(bindTag).error(R.drawable.datou).into(qholder.image_view2_2);
                    } else if (imgStr.size() >= 3) {
                        Picasso.with(qholder.image_view2_1.getContext()).load(imgStr.get(0)).fit().centerCrop().placeholder(R.drawable.ic_launcher).config(Bitmap.Config.RGB_565).tag(bindTag).error(R.drawable.datou).into(qholder.image_view2_1);
                        Picasso.with(qholder.image_view2_2.getContext()).load(imgStr.get(1)).fit().centerCrop().placeholder(R.drawable.ic_launcher).config(Bitmap.Config.RGB_565).tag(bindTag).error(R.drawable.datou).into(qholder.image_view2_2);
                        String url = imgStr.get(2);
                        Picasso.with(qholder.image_view2_3.getContext()).load(url).fit().centerCrop().placeholder(R.drawable.ic_launcher).config(Bitmap.Config.RGB_565).tag(bindTag).error(R.drawable.datou).into(qholder.image_view2_3);
                    }
                }
            }

        }else if (holder instanceof GViewHolder1) {
            GViewHolder1 gholder = (GViewHolder1)holder;

            gholder.item5_text.setText(news_array.get(position).getNews_title());
            if (news_array.get(position).getMyType()==2) {
                gholder.advertTv.setVisibility(View.VISIBLE);
            }else {
                gholder.advertTv.setVisibility(View.GONE);
            }
            // Uses the same platformId prefix rule as the single-image row and shows the datou
            // drawable on failure, but has no placeholder while loading.
            if (news_array.get(position).getPlatformId()==1) {
                Picasso.with(gholder.imageView3.getContext()).load("http://www.carnews.example:8080"+news_array.get(position).getImg_array()).fit().centerCrop().error(R.drawable.datou).config(Bitmap.Config.RGB_565).tag(bindTag).into(gholder.imageView3);
            }else {
                Picasso.with(gholder.imageView3.getContext()).load(news_array.get(position).getImg_array()).fit().centerCrop().error(R.drawable.datou).config(Bitmap.Config.RGB_565).tag(bindTag).into(gholder.imageView3);
            }

        }else if (holder instanceof VideoViewHolder) {
            VideoViewHolder videoHolder = (VideoViewHolder)holder;
            String video_url="";
            String img_array="";
            // The choice is made on video_url alone. If it starts with "http", both the video and
            // cover URLs are used as given. Otherwise the server prefix is put in front of both.
            if (news_array.get(position).getVideo_url().startsWith("http")) {
                video_url=news_array.get(position).getVideo_url();
                img_array=news_array.get(position).getImg_array();
            }else {
                video_url="http://www.carnews.example:8080"+news_array.get(position).getVideo_url();
                img_array="http://www.carnews.example:8080"+news_array.get(position).getImg_array();
            }

            // The cover goes into the controller's thumbnail view, with a grey placeholder shown
            // until it arrives.
            Picasso.with(context)
                    .load(img_array)
                    .fit()
                    .centerCrop()
                    .placeholder(android.R.color.darker_gray)
                    .config(Bitmap.Config.RGB_565)
                    .tag(bindTag)
                    .into(videoHolder.controller.getThumb());

            // The config, URL and title are set again on every bind because the player instance is
            // reused for whichever video item the holder is bound to.
            videoHolder.videoPlayer.setPlayerConfig(videoHolder.mPlayerConfig);
            videoHolder.videoPlayer.setUrl(video_url);
            videoHolder.videoPlayer.setTitle(news_array.get(position).getNews_title());
            // With full screen turned off here, a tap on the video is handled by the listener
            // below, which opens HomeViedoActivity with the URL and title. FLAG_ACTIVITY_NEW_TASK
            // lets the start succeed when context is not an Activity.
            videoHolder.controller.setFullable(false);
            // video_url is assigned more than once above, so it is not effectively final and the
            // anonymous listener cannot capture it. This copy can be captured.
            final String finalVideoUrl = video_url;
            videoHolder.controller.setOnVideoClick(new RotateInFullscreenController.OnVideoClick() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, HomeViedoActivity.class);
                    intent.putExtra("url", finalVideoUrl);
                    intent.putExtra("title", news_array.get(position).getNews_title());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
            videoHolder.videoPlayer.setVideoController(videoHolder.controller);
            videoHolder.titleTv.setText(news_array.get(position).getNews_title());
        }
        // This click handler is set for every view type. Adverts (myType 2) open Gg1Activity and
        // all other items open NewsxiangActivity. link_url is tried first and the content is the
        // fallback, so when both are blank the click does nothing. The listener uses the position
        // captured when the row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (news_array.get(position).getMyType() == 2) {
                    if (StringUtil.isNotBlankAndEmpty(news_array.get(position).getLink_url())) {

                        Intent intent = new Intent(context, Gg1Activity.class);
                            intent.putExtra("advertTitle",news_array.get(position).getNews_title());
                            intent.putExtra("guanggaoUrl",news_array.get(position).getLink_url());
                            // The link branch sends the URL together with myType 2. The content
                            // branch below sends the advert id instead of a URL.
                            intent.putExtra("myType", 2);
                        context.startActivity(intent);
                    }
                    else if (StringUtil.isNotBlankAndEmpty(news_array.get(position).getNews_content())) {

                        Intent intent = new Intent(context, Gg1Activity.class);
                        intent.putExtra("advertTitle",news_array.get(position).getNews_title());
                        intent.putExtra("advertId",news_array.get(position).getNews_id());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                       context.startActivity(intent);
                    }

                }else {
                    // Both branches here send the same id, title and url extras, so an item
                    // reached through its content gets url set to its blank link_url.
                    if (StringUtil.isNotBlankAndEmpty(news_array.get(position).getLink_url())) {

                        Intent intent = new Intent(context, NewsxiangActivity.class);
                        intent.putExtra("id", news_array.get(position).getNews_id());
                        intent.putExtra("title", news_array.get(position).getNews_title());
                        intent.putExtra("url", news_array.get(position).getLink_url());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                    else if (StringUtil.isNotBlankAndEmpty(news_array.get(position).getNews_content())) {

                        Intent intent = new Intent(context, NewsxiangActivity.class);
                        intent.putExtra("id", news_array.get(position).getNews_id());
                        intent.putExtra("title", news_array.get(position).getNews_title());
                        intent.putExtra("url", news_array.get(position).getLink_url());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }

            }
        });
    }


    /**
     * Holder for the single-image row: title, image, address text, subtitle and advert label.
     */
    class WViewHolder1 extends  RecyclerView.ViewHolder{
        private  TextView item3;
        private final ImageView imageView;
        private final TextView item3_text;
        private TextView advertTv,item3_content_text;

        public WViewHolder1(View view) {
            super(view);
            item3= (TextView) view.findViewById(R.id.item3_text);
            imageView = (ImageView) view.findViewById(R.id.image_view);
            item3_text = (TextView)view.findViewById(R.id.text__dizi);
            advertTv = (TextView)view.findViewById(R.id.advertTv);
            item3_content_text = (TextView)view.findViewById(R.id.item3_content_text);
        }

    }
    /**
     * Holder for the three-thumbnail row: title, address text, three image slots and advert label.
     */
    class QViewHolder1 extends RecyclerView.ViewHolder{
        private  TextView item4,item41;
        private ImageView image_view2_1, image_view2_2, image_view2_3;
        private TextView advertTv;
        public QViewHolder1(View view) {
            super(view);
            item4= (TextView)view.findViewById(R.id.item4_text);
            item41= (TextView)view.findViewById(R.id.item4_text1);
            image_view2_1 = (ImageView) view.findViewById(R.id.image_view2_1);
            image_view2_2 = (ImageView) view.findViewById(R.id.image_view2_2);
            image_view2_3 = (ImageView) view.findViewById(R.id.image_view2_3);
            advertTv = (TextView)view.findViewById(R.id.advertTv);
        }
    }
    /**
     * Holder for the large-image row: one image, a title and advert label.
     */
    class GViewHolder1 extends RecyclerView.ViewHolder{
        private ImageView imageView3;
        private TextView item5_text,advertTv;

        public GViewHolder1(View view) {
            super(view);
            imageView3 = (ImageView) view.findViewById(R.id.image_view3);
            item5_text= (TextView)view.findViewById(R.id.item5_text);
            advertTv = (TextView)view.findViewById(R.id.advertTv);
        }
    }

    /**
     * Builds an ACTION_VIEW intent for the deep link and starts it only if checkUrlScheme finds an
     * activity able to handle it; otherwise nothing is opened. Any exception thrown while checking
     * or starting is printed and does not reach the caller.
     */
    public void adDeepLinktoApp(Context mContext,String deepLink, String h5Link) {
        Uri dplUri = Uri.parse(deepLink);
        Intent intent = new Intent(Intent.ACTION_VIEW, dplUri);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(dplUri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        try {
            if (checkUrlScheme(intent,mContext)) {
                mContext.startActivity(intent);
            } else if(!h5Link.isEmpty()) {
                // the web fallback is not opened
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the package manager lists at least one activity for the intent. A
     * null context, or an exception during the query, gives false.
     */
    boolean checkUrlScheme(Intent intent,Context context) {
        if(context == null){
            return false;
        }
        boolean valid = false;
        try {
            PackageManager pm = context.getPackageManager();
            List activities = pm.queryIntentActivities(intent, 0);
            valid = !activities.isEmpty();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return valid;
    }

    /**
     * One row for each news item.
     */
    @Override
    public int getItemCount() {
        return news_array.size();
    }

    /**
     * Replaces the list as a whole and redraws every row. notifyDataSetChanged triggers no
     * per-item animations.
     */
    public void addData(List<LieBean.DataBean.NewsArrayBean> news_array) {
        this.news_array = news_array;
        notifyDataSetChanged();
    }
    /**
     * Holder for the video row. It builds its own controller and player config once, so
     * onBindViewHolder only has to change the URL, title and cover.
     */
    class VideoViewHolder extends  RecyclerView.ViewHolder {
        private IjkVideoView videoPlayer;
        private RotateInFullscreenController controller;
        private TextView titleTv;
        private PlayerConfig mPlayerConfig;

        public VideoViewHolder(View view) {
            super(view);
            videoPlayer = view.findViewById(R.id.videoPlayer);
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels; //16:9
            // Keeps a 16:9 player at full screen width. For example, a width of 1080 gives
            // 1080*9/16 = 607 (integer division drops the .5), plus 1, for a height of 608 px.
            videoPlayer.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenWidth *9/16+1));

            controller = new RotateInFullscreenController(context);

            titleTv = view.findViewById(R.id.titleTv);
            mPlayerConfig = new PlayerConfig.Builder()
                    .addToPlayerManager()
                    .build();
        }

    }
}
