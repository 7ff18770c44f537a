/*
 * Binds LeftImageItem rows. Each row shows the item's actor as the speaker and loads an image
 * whose URL is the cover_url string resource formatted with the item's content. Glide fetches it
 * at full size, passes its intrinsic size to the RatioImageView and then shows it. Tapping the
 * image hands the content value and the tapped view to IntentManager.toImage.
 */
package ooo.oxo.wg.binder;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;

import me.drakeet.multitype.ItemViewBinder;

import ooo.oxo.wg.R;
import ooo.oxo.wg.model.LeftImageItem;
import ooo.oxo.wg.ui.IntentManager;
import ooo.oxo.wg.widget.RatioImageView;

public class LeftImageViewBinder extends ItemViewBinder<LeftImageItem, LeftImageViewBinder.LeftImageHolder> {
    /**
     * Used as Glide's lifecycle owner and to format the cover URL.
     */
    private Activity context;

    public LeftImageViewBinder(Activity context) {
        this.context = context;
    }

    @NonNull
    @Override
    protected LeftImageHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_left_image, parent, false);
        return new LeftImageHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull LeftImageHolder holder, @NonNull LeftImageItem item) {
        holder.speaker.setText(item.item.actor());
        // Stores the raw content value, not the formatted URL, and the click handler passes that
        // value on.
        holder.coverUrl = item.item.content();
        // SIZE_ORIGINAL makes Glide load the image at its own resolution instead of the view's
        // size, so the intrinsic size read below is the image's real size.
        Glide.with(context).load(context.getString(R.string.cover_url, item.item.content()))
                .placeholder(R.drawable.left_circle_shape)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .into(new ViewTarget<RatioImageView, GlideDrawable>(holder.image) {
                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        // Shows the circle placeholder while loading, which also replaces the old
                        // image in a recycled row.
                        holder.image.setImageDrawable(placeholder);
                    }

                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        // The original width and height are set on the view before the drawable is
                        // handed over.
                        holder.image.setOriginalSize(resource.getIntrinsicWidth(), resource.getIntrinsicHeight());
                        holder.image.setImageDrawable(resource);
                    }
                });

    }

    class LeftImageHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.speaker)
        TextView speaker;
        @BindView(R.id.left_image)
        RatioImageView image;

        String coverUrl;

        public LeftImageHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.left_image)
        void onLeftImageClick(View v) {
            // coverUrl holds the value from the most recent bind, so a recycled holder opens the
            // item it now shows.
            IntentManager.toImage(context, coverUrl, v);
        }
    }
}
