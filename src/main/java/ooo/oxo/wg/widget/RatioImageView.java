package ooo.oxo.wg.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Once given an original size, keeps that aspect ratio: the height follows the measured width.
 * Until then it measures as a plain ImageView.
 */
public class RatioImageView extends AppCompatImageView {
    private int originalWidth;
    private int originalHeight;

    public RatioImageView(Context context) {
        this(context, null);
    }

    public RatioImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOriginalSize(int width, int height) {
        originalWidth = width;
        originalHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Sizes of 0 or less (e.g. a drawable without intrinsic size) leave the measure as is.
        if (originalWidth > 0 && originalHeight > 0) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, (int) ((long) width * originalHeight / originalWidth));
        }
    }
}
