// Stand-in for VectorChildFinder's VectorDrawableCompat (not served by any registry): draws the filled paths of a vector drawable.
package com.devs.vectorchildfinder;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.PathParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads the &lt;vector&gt; size and viewport and the name, fill colour and data of each
 * &lt;path&gt;; groups' transforms and strokes are not drawn.
 */
public class VectorDrawableCompat extends Drawable {

    private final int intrinsicWidth;
    private final int intrinsicHeight;
    private final float viewportWidth;
    private final float viewportHeight;
    private final List<VFullPath> paths = new ArrayList<>();

    private VectorDrawableCompat(int intrinsicWidth, int intrinsicHeight, float viewportWidth, float viewportHeight) {
        this.intrinsicWidth = intrinsicWidth;
        this.intrinsicHeight = intrinsicHeight;
        this.viewportWidth = viewportWidth;
        this.viewportHeight = viewportHeight;
    }

    static VectorDrawableCompat create(Resources res, int resId) {
        XmlResourceParser parser = res.getXml(resId);
        try {
            VectorDrawableCompat drawable = null;
            int type;
            while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (type != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("vector".equals(parser.getName())) {
                    int[] attrs = sorted(android.R.attr.width, android.R.attr.height,
                            android.R.attr.viewportWidth, android.R.attr.viewportHeight);
                    TypedArray a = res.obtainAttributes(parser, attrs);
                    int width = a.getDimensionPixelSize(index(attrs, android.R.attr.width), 0);
                    int height = a.getDimensionPixelSize(index(attrs, android.R.attr.height), 0);
                    float viewportWidth = a.getFloat(index(attrs, android.R.attr.viewportWidth), width);
                    float viewportHeight = a.getFloat(index(attrs, android.R.attr.viewportHeight), height);
                    a.recycle();
                    drawable = new VectorDrawableCompat(width, height, viewportWidth, viewportHeight);
                } else if ("path".equals(parser.getName()) && drawable != null) {
                    int[] attrs = sorted(android.R.attr.name, android.R.attr.fillColor, android.R.attr.pathData);
                    TypedArray a = res.obtainAttributes(parser, attrs);
                    String name = a.getString(index(attrs, android.R.attr.name));
                    int fillColor = a.getColor(index(attrs, android.R.attr.fillColor), 0);
                    String pathData = a.getString(index(attrs, android.R.attr.pathData));
                    a.recycle();
                    if (pathData != null) {
                        drawable.paths.add(drawable.new VFullPath(name, PathParser.createPathFromPathData(pathData), fillColor));
                    }
                }
            }
            if (drawable == null) {
                throw new IllegalArgumentException("Not a vector drawable: " + res.getResourceName(resId));
            }
            return drawable;
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalArgumentException("Cannot read vector drawable " + res.getResourceName(resId), e);
        } finally {
            parser.close();
        }
    }

    VFullPath findPath(String name) {
        for (VFullPath path : paths) {
            if (name.equals(path.name)) {
                return path;
            }
        }
        return null;
    }

    /**
     * Only the fills are drawn, and tint is ignored because setTintList is left to Drawable's
     * empty default, while the library's VectorDrawableCompat applies a tint.
     */
    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (bounds.isEmpty() || viewportWidth <= 0 || viewportHeight <= 0) {
            return;
        }
        int saveCount = canvas.save();
        canvas.translate(bounds.left, bounds.top);
        canvas.scale(bounds.width() / viewportWidth, bounds.height() / viewportHeight);
        for (VFullPath path : paths) {
            canvas.drawPath(path.path, path.paint);
        }
        canvas.restoreToCount(saveCount);
    }

    @Override
    public int getIntrinsicWidth() {
        return intrinsicWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return intrinsicHeight;
    }

    @Override
    public void setAlpha(int alpha) {
        // Here the alpha is written into each path's paint, which replaces the fill colour's own
        // alpha until setFillColor sets it again; the library instead keeps a root alpha that
        // scales each path's alpha.
        for (VFullPath path : paths) {
            path.paint.setAlpha(alpha);
        }
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        for (VFullPath path : paths) {
            path.paint.setColorFilter(colorFilter);
        }
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    private static int[] sorted(int... attrs) {
        // obtainAttributes needs the attribute ids in ascending order
        Arrays.sort(attrs);
        return attrs;
    }

    private static int index(int[] sortedAttrs, int attr) {
        return Arrays.binarySearch(sortedAttrs, attr);
    }

    public class VFullPath {

        final String name;
        final Path path;
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        VFullPath(String name, Path path, int fillColor) {
            this.name = name;
            this.path = path;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(fillColor);
        }

        public void setFillColor(int fillColor) {
            paint.setColor(fillColor);
            invalidateSelf();
        }
    }
}
