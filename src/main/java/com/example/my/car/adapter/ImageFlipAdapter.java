/*
 * Supplies the pages of a flip-style view, where each page shows one or two magazine articles from
 * a shared list. getView loads each article's cover with Glide, sets its title and wires a click
 * that opens an article screen. Another image on the page finishes the host activity. The first
 * time a page whose 1-based page_id matches an advert is built, an advert dialog is shown. setData
 * must fill the list before any page appears, and the Context must be a PhotoActivity because
 * getView casts it to call finish, showDialog and endAdvertScroll.
 */
package com.example.my.car.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.example.my.car.R;
import com.example.my.car.activity.PhotoActivity;
import com.example.my.car.activity.Zazi1Activity;
import com.example.my.car.activity.ZaziActivity;
import com.example.my.car.bean.GzBean;
import com.example.my.car.bean.PhotoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Each page position maps to one PhotoBean.DataBean, and a row carries article1 and an optional
 * article2.
 */
public class ImageFlipAdapter extends BaseAdapter {
    /**
     * setData appends to this list and nothing here clears it, so each call adds rows after the
     * existing ones and raises getCount.
     */
    private List<PhotoBean.DataBean> list = new ArrayList<PhotoBean.DataBean>();
    /**
     * Unlike the page list, this is replaced on each setData call; it may be null, which getView
     * checks before reading it.
     */
    private List<GzBean.DataBean> advertList = new ArrayList<GzBean.DataBean>();
    /**
     * Reassigned on every getView call, so after a layout pass it refers to the views of the last
     * page built, not to any particular page.
     */
    private RecyclerView recyclerView;
    private RelativeLayout relativeLayout;
    /**
     * Used for Glide loads and for starting activities, and cast to PhotoActivity in getView, so a
     * different Context type would throw ClassCastException there.
     */
    private Context mContext;

    public ImageFlipAdapter(Context context) {
        mContext = context;
    }

    /**
     * 设置数据
     *
     * @param data
     */
    public void setData(List<PhotoBean.DataBean> data, List<GzBean.DataBean> advert) {
        list.addAll(data);
        // Keeps the caller's list itself, so the show flags set in getView are written onto the
        // caller's advert beans.
        advertList = advert;
        // Asks the host view to rebuild its pages, which runs getView again and therefore the
        // advert check as well.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Only article rows count as pages; adverts appear as dialogs and never as pages of their
        // own.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer rather than the row bean; callers need list
        // access to reach the data.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled view keeps the listeners, images and visibility of its previous page, so the
        // branches below must overwrite all of them.
        if (convertView == null) {
            convertView = new NumberTextVeiw(mContext);
        }
        // The views are looked up by id on every call; the holder created in NumberTextVeiw is
        // never read here.
        final ImageView tv_number = (ImageView) convertView.findViewById(R.id.tv_number);
        final ImageView tv_number1 = (ImageView) convertView.findViewById(R.id.tv_number1);
        TextView textView = (TextView) convertView.findViewById(R.id.text_tv);
        TextView textView1 = (TextView) convertView.findViewById(R.id.text1_tv);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.fan_t);
        Button btn_ce = (Button) convertView.findViewById(R.id.btn_ce);
        recyclerView = (RecyclerView) convertView.findViewById(R.id.ce_recycler);
        relativeLayout = (RelativeLayout) convertView.findViewById(R.id.recycler_zhaz);
        // Both type checks run on every call, so type 2 shows relativeLayout and wires the second
        // cover and its click; type 1, or a page with no second article, instead hides
        // relativeLayout and wires only the first cover. Each branch overwrites what a recycled
        // view kept from its previous row.
        if (list.get(position).getArticle1().getArticle_type() == 2 && list.get(position).getArticle2() != null) {
            relativeLayout.setVisibility(View.VISIBLE);
            // The bean holds a relative image path, which is appended to a fixed server base to
            // build the full address.
            String uli = "http://www.magazine-server.example:8080" + list.get(position).getArticle1().getContent_img();
            // The callback runs later, once the bitmap has loaded, and writes into the view
            // captured at this point.
            Glide.with(mContext).load(uli).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    tv_number.setImageBitmap(resource);
                }
            });
            // The three leading spaces appear only in the two-cover layout; the single-cover
            // branch sets the title with no prefix.
            textView.setText("   " + list.get(position).getArticle1().getMagazine_title());
            String url = "http://www.magazine-server.example:8080" + list.get(position).getArticle2().getContent_img();
            Glide.with(mContext).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    tv_number1.setImageBitmap(resource);
                }
            });
            textView1.setText("   " + list.get(position).getArticle2().getMagazine_title());
            tv_number.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ZaziActivity.class);
                    // The click reads list.get(position) when it fires, not when it is bound; this
                    // works because setData only appends, which leaves earlier positions
                    // unchanged.
                    intent.putExtra("getid", list.get(position).getArticle1().getContent_id());
                    intent.putExtra("title_book", list.get(position).getArticle1().getArticle_type());
                    mContext.startActivity(intent);
                }
            });
            tv_number1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The second article opens a different activity and uses the extra keys getid2
                    // and title_book2 instead of getid and title_book.
                    Intent intent = new Intent(mContext, Zazi1Activity.class);
                    intent.putExtra("getid2", list.get(position).getArticle2().getContent_id());
                    intent.putExtra("title_book2", list.get(position).getArticle2().getArticle_type());
                    mContext.startActivity(intent);
                }
            });
        }
        // Example: a row whose article1 has type 2 and whose article2 is null fails the first
        // check and is handled here as a single cover.
        if (list.get(position).getArticle1().getArticle_type() == 1 || list.get(position).getArticle2() == null) {
            relativeLayout.setVisibility(View.GONE);
            String url = "http://www.magazine-server.example:8080" + list.get(position).getArticle1().getContent_img();
            Glide.with(mContext).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    tv_number.setImageBitmap(resource);
                }
            });
            textView.setText(list.get(position).getArticle1().getMagazine_title());
            tv_number.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ZaziActivity.class);
                    intent.putExtra("getid", list.get(position).getArticle1().getContent_id());
                    intent.putExtra("title_book", list.get(position).getArticle1().getArticle_type());
                    mContext.startActivity(intent);
                }
            });
        }
        // This runs after the article1 checks and overwrites the same views, so a row whose first
        // article is type 1 but whose second is type 2 ends with both covers shown and both clicks
        // wired.
        if ((list.get(position).getArticle2() != null)
                && (list.get(position).getArticle2().getArticle_type() == 2)) {
            // This branch reloads both covers even when the first branch already loaded them for
            // the same row.
            relativeLayout.setVisibility(View.VISIBLE);
            String url = "http://www.magazine-server.example:8080" + list.get(position).getArticle1().getContent_img();
            Glide.with(mContext).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    tv_number.setImageBitmap(resource);
                }
            });
            textView.setText("   " + list.get(position).getArticle1().getMagazine_title());
            String url2 = "http://www.magazine-server.example:8080" + list.get(position).getArticle2().getContent_img();
            Glide.with(mContext).load(url2).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    tv_number1.setImageBitmap(resource);
                }
            });
            textView1.setText("   " + list.get(position).getArticle2().getMagazine_title());
            tv_number.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ZaziActivity.class);
                    intent.putExtra("getid", list.get(position).getArticle1().getContent_id());
                    intent.putExtra("title_book", list.get(position).getArticle1().getArticle_type());
                    mContext.startActivity(intent);
                }
            });
            tv_number1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, Zazi1Activity.class);
                    intent.putExtra("getid2", list.get(position).getArticle2().getContent_id());
                    intent.putExtra("title_book2", list.get(position).getArticle2().getArticle_type());
                    mContext.startActivity(intent);
                }
            });
        }
        // Moves the back image above the other inflated children so that it stays visible and
        // receives touches.
        imageView.bringToFront();
        // A tap ends the host activity, which requires mContext to be a PhotoActivity.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PhotoActivity) mContext).finish();
            }
        });


        /**
         * 广告弹框
         */
        if (advertList != null && advertList.size() > 0) {
            // Only the show flag of the last advert gates this loop; once that advert has been
            // shown, no other advert is checked again.
            if (!advertList.get(advertList.size() - 1).isShow()) {
                for (int i = 0; i < advertList.size(); i++) {
                    // page_id is 1-based and position is 0-based; for example, page_id 3 matches
                    // position 2, the third page.
                    if (position == advertList.get(i).getPage_id() - 1) {
                        ((PhotoActivity) mContext).showDialog(advertList.get(i).getImg_url(), advertList.get(i).getTitle(), advertList.get(i).getLink_url());
                        ((PhotoActivity) mContext).endAdvertScroll();
                        // Marks the advert on the shared bean, so later getView calls see that it
                        // has been shown.
                        advertList.get(i).setShow(true);
                    }
                }
            }
        }

        // The same view is returned whether it was newly built or recycled.
        return convertView;
    }

    /**
     * Groups a page's views; one is created for each NumberTextVeiw.
     */
    private class ViewHolder {
        public ImageView tv_number, tv_number1;
        public TextView textView, textView1;
        public ImageView fanhui;
        public RelativeLayout relativeLayout;
    }

    /**
     * Used as each page's root view; the page layout is inflated into it so that findViewById on
     * the page finds its child views.
     */
    private class NumberTextVeiw extends LinearLayout {
        ViewHolder holder;

        public NumberTextVeiw(Context context) {
            super(context);
            // Passing this as the root attaches the inflated layout's children directly to this
            // LinearLayout.
            inflate(context, R.layout.text_number_view, this);
            holder = new ViewHolder();
        }
    }
}
