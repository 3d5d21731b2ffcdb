/*
 * Builds bitmaps and converts between images and Uris: colored circle or square tiles with a
 * centered white label, circular crops, and saving images to the MediaStore to get a content Uri.
 * Tile sizes are in dp and are scaled by the system display density. The crop and MediaStore
 * helpers return null for the failures they catch instead of throwing.
 */
package br.com.melmera.rotinadivertida.helpers.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {
    /**
     * size is in dp: densityDpi / 160 gives the scale, so size 40 on a 480 dpi screen gives a
     * 120-pixel bitmap and a 60-pixel radius.
     */
    public static Bitmap generateCircleBitmap(Context context, int color, float size, String label) {

        float density = Resources.getSystem().getDisplayMetrics().densityDpi;
        float densityScale = density / DisplayMetrics.DENSITY_DEFAULT;
        float radius = (size * densityScale) / 2f;
        int diameter = (int) (size * densityScale);
        Bitmap output = Bitmap.createBitmap(diameter,
                diameter, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        // Clears to fully transparent so the corners outside the circle stay see-through.
        canvas.drawARGB(0, 0, 0, 0);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        canvas.drawCircle(radius, radius, radius, paint);

        // If label is not null, draw it on the canvas
        if (label != null && label.length() > 0) {
            paint = new Paint();
            paint.setColor(Color.WHITE);
            paint.setAntiAlias(true);
            // Text size equals the radius, so the label grows with the tile.
            paint.setTextSize(radius);

            // Get the bounds of the text so that we can center it
            Rect bounds = new Rect();
            paint.getTextBounds(label, 0, label.length(), bounds);
            // Subtracting the text bounds' center centers the visible glyphs rather than the
            // baseline; e.g. bounds from y=-30 to 0 give exactCenterY -15, so y = radius + 15.
            float x = radius - bounds.exactCenterX();
            float y = radius - bounds.exactCenterY();
            canvas.drawText(label, x, y, paint);
        }
        return output;
    }

    /**
     * Same sizing and label centering as generateCircleBitmap, but fills the whole square with the
     * color instead of drawing a circle.
     */
    public static Bitmap generateBitmap(Context context, int color, float size, String label) {

        float density = Resources.getSystem().getDisplayMetrics().densityDpi;
        float densityScale = density / DisplayMetrics.DENSITY_DEFAULT;
        float radius = (size * densityScale) / 2f;
        int diameter = (int) (size * densityScale);
        Bitmap output = Bitmap.createBitmap(diameter,
                diameter, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        canvas.drawColor(color);

        // If label is not null, draw it on the canvas
        if (label != null && label.length() > 0) {
            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            paint.setAntiAlias(true);
            paint.setTextSize(radius);

            // Get the bounds of the text so that we can center it
            Rect bounds = new Rect();
            paint.getTextBounds(label, 0, label.length(), bounds);
            float x = radius - bounds.exactCenterX();
            float y = radius - bounds.exactCenterY();
            canvas.drawText(label, x, y, paint);
        }
        return output;
    }

    /**
     * Cuts a circle of the given radius centered at (x, y) in the source into a new 2r-by-2r
     * bitmap. A null argument fails on unboxing, and the catch turns that into a null return.
     */
    public static Bitmap getCroppedBitmap(Bitmap bitmap, Integer x, Integer y, Integer radius) {
        try {
            Bitmap croppedBitmap;

            int width = radius << 1;
            int height = radius << 1;

            croppedBitmap = Bitmap.createBitmap(width,
                    height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(croppedBitmap);


            // Only the mask's alpha matters here, because SRC_IN keeps source pixels where the
            // drawn circle is opaque.
            final int color = 0xff424242;
            final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);


            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);
            canvas.drawCircle(radius, radius, radius, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

            // Offsetting by -x + radius puts source point (x, y) at the output center; e.g. x=100
            // and radius=50 draw the source at -50, so source x 100 lands at 50.
            canvas.drawBitmap(bitmap, (float) -x + radius, (float) -y + radius, paint);

            return croppedBitmap;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Decodes the image behind a Uri that has an authority and saves it again through getImageUri,
     * returning the new MediaStore Uri; a Uri without an authority gives null.
     */
    public static Uri getUriFromDataColumnWithAuthority(Context context, Uri uri) {
        Uri result = null;
        try {
            if (uri.getAuthority() != null) {
                InputStream stream = context.getContentResolver().openInputStream(uri);
                Bitmap image;
                try {
                    image = BitmapFactory.decodeStream(stream);
                } finally {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException closeError) {
                            closeError.printStackTrace();
                        }
                    }
                }
                result = getImageUri(context, image);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Inserts the bitmap into the MediaStore with the title "Title" and parses the returned path;
     * insertImage returns null on failure, and the resulting exception is caught to return null.
     */
    public static Uri getImageUri(Context inContext, Bitmap inImage) {
        try {

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
            return Uri.parse(path);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }
}
