package ooo.oxo.library.widget;

import android.content.Context;
import android.util.AttributeSet;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

/**
 * The zoomable image of the image viewer. ImageViewTouch has no (Context) constructor of its own.
 */
public class TouchImageView extends ImageViewTouch {

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
