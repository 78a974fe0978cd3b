/*
 * Shows a list of comments in RecyclerView rows built from the item_book layout. Each row has the
 * user name, the comment time, the comment content and the user's avatar. onBindViewHolder sets
 * the three texts and loads the avatar with Glide, showing the launcher icon until it arrives. The
 * nested GlideCircleTransform turns the loaded bitmap into a circle. The comment list is kept by
 * reference from the constructor.
 */
package com.example.my.car.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.example.my.car.R;
import com.example.my.car.bean.FenBean;

import java.util.List;

public class Zsadapter extends RecyclerView.Adapter<Zsadapter.ViewHolder> {
    Context context;
    List<FenBean.DataBean.CommentArrayBean>list;
    /**
     * The FragmentActivity is kept as a Context for inflating rows and for Glide requests.
     */
    public  Zsadapter(FragmentActivity context, List<FenBean.DataBean.CommentArrayBean>list) {
        this.context=context;
        this.list=list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so RecyclerView gives the row its default layout params instead
        // of the root's layout attributes.
        View view =  LinearLayout.inflate(context, R.layout.item_book, null);
        return  new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.item.setText(list.get(position).getUser_name());
        holder.item2.setText(list.get(position).getComment_time());
        holder.item3.setText(list.get(position).getComment_content());
        // The avatar request caches the source data on disk (DiskCacheStrategy.SOURCE) and shows
        // the placeholder until the image is loaded.
        Glide.with(context)

                .load(list.get(position).getUser_img())
                .centerCrop()
                .placeholder(R.drawable.ic_launcher)
                .transform(new Zsadapter.GlideCircleTransform(context))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    /**
     * Holds the three text views and the avatar image view of one item_book row.
     */
    class  ViewHolder extends RecyclerView.ViewHolder{

        private  TextView item;
        private final ImageView imageView;
        private final TextView item2;
        private final TextView item3;

        public ViewHolder(View view) {
            super(view);

            item = view.findViewById(R.id.item3_text);
            item2 = view.findViewById(R.id.item3_text2);
            item3 = view.findViewById(R.id.item3_text3);
            imageView = view.findViewById(R.id.image_news);
        }
    }

    /**
     * A Glide bitmap transformation that crops the image to a centred circle. When built with a
     * border width and color, it also strokes a ring inside the edge.
     */
    static class GlideCircleTransform extends BitmapTransformation {
        private Paint mBorderPaint;
        private float mBorderWidth;

        /**
         * With this constructor mBorderPaint stays null and mBorderWidth stays 0. The circle is
         * then the full shorter side with no border.
         */
        public GlideCircleTransform(Context context) {
            super(context);
        }

        public GlideCircleTransform(Context context, int borderWidth, int borderColor) {
            super(context);
            // The width is given in dp and converted to pixels with the system display density.
            // For example, 2 at density 2 gives 4 px.
            mBorderWidth =  Resources.getSystem().getDisplayMetrics().density * borderWidth;
            mBorderPaint = new Paint();
            mBorderPaint.setDither(true);
            mBorderPaint.setAntiAlias(true);
            mBorderPaint.setColor(borderColor);
            mBorderPaint.setStyle(Paint.Style.STROKE);
            mBorderPaint.setStrokeWidth(mBorderWidth);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            return circleCrop(pool, toTransform);
        }

        /**
         * The square side is the shorter side less half the border width, cut from the middle of
         * the source. Example: a 200x120 source with a 4 px border gives size (int)(120 - 2) =
         * 118, x = 41 and y = 1.
         */
        private Bitmap circleCrop(BitmapPool pool, Bitmap source) {
            if (source == null) return null;

            int size = (int) (Math.min(source.getWidth(), source.getHeight()) - (mBorderWidth / 2));
            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;
            Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
            // A recycled bitmap of this size is reused from Glide's pool when it has one.
            // Otherwise a new one is created.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // CLAMP extends edge pixels beyond the square. Drawing a circle of radius size/2 at
            // the centre fills only the disc and leaves the corners transparent.
            paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            if (mBorderPaint != null) {
                // The border is drawn half a stroke inside the radius so the whole stroke stays
                // within the bitmap. With the numbers above, r = 59 and borderRadius = 57.
                float borderRadius = r - mBorderWidth / 2;
                canvas.drawCircle(r, r, borderRadius, mBorderPaint);
            }
            return result;
        }

        @Override
        public String getId() {
            // Glide uses this id as part of its cache key for transformed images. Every instance
            // of this class returns the same id.
            return getClass().getName();
        }
    }
}
