/*
 * Loads pictures into image views through Glide, either from a URL or from encoded bytes, with an
 * optional circle crop done by the private CircleTransform. Each entry point returns early when
 * the context or the view is null. A failed load shows the error picture instead.
 */
package com.app.wanzheqiuji.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ImageView;

import com.app.wanzheqiuji.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Loads pictures into image views with Glide; failures show R.mipmap.errorimage.
 */
public class ImageLoader {

    /** Loads a picture from a URL. */
    public static void LoaderNet(Context context, String url, ImageView imageView) {
        if (context == null || imageView == null) {
            return;
        }
        Glide.with(context).load(url).error(R.mipmap.errorimage).into(imageView);
    }

    /** Loads a picture from a URL, cropped to a circle. */
    public static void LoaderCircleNetHead(Context context, String url, ImageView imageView) {
        if (context == null || imageView == null) {
            return;
        }
        Glide.with(context).load(url).transform(new CircleTransform(context))
                .error(R.mipmap.errorimage).into(imageView);
    }

    /** Loads a picture from encoded image bytes. */
    public static void LoaderByteNet(Context context, byte[] bytes, ImageView imageView) {
        if (context == null || imageView == null) {
            return;
        }
        Glide.with(context).load(bytes).error(R.mipmap.errorimage).into(imageView);
    }

    /**
     * Crops the centre square of a bitmap into a circle.
     */
    private static class CircleTransform extends BitmapTransformation {
        CircleTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // Takes the centred square. For a 200x100 bitmap, size is 100, x is 50 and y is 0, so
            // the square spans columns 50 to 149.
            int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
            int x = (toTransform.getWidth() - size) / 2;
            int y = (toTransform.getHeight() - size) / 2;
            Bitmap square = Bitmap.createBitmap(toTransform, x, y, size, size);
            // Reuses a pooled bitmap of the needed size when Glide has one, and creates a new one
            // when the pool returns null.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            // The shader paints the square's own pixels. CLAMP only matters outside the square,
            // and the circle never reaches there.
            paint.setShader(new BitmapShader(square, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            // The circle of radius size/2 centred at (r, r) touches all four edges. A 100-pixel
            // square gives r = 50, and the corners are left undrawn.
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            return result;
        }

        @Override
        public String getId() {
            // Glide uses this id in its cache keys, so changing the drawing without changing the
            // id could bring back results cached from the old drawing.
            return "com.app.wanzheqiuji.CircleTransform";
        }
    }
}
