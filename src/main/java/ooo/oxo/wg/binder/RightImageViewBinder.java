/*
 * Binds RightImageItem rows from item_right_image. Each row shows the item's actor as the speaker
 * and loads an image from the cover_url resource formatted with the item's content. Glide loads it
 * at full size, gives its intrinsic size to the RatioImageView and then sets it. Tapping the image
 * hands the content value and the tapped view to IntentManager.toImage. It works like
 * LeftImageViewBinder, but uses default_holder_bg as the placeholder and right_image as the view
 * id.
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
import ooo.oxo.wg.model.RightImageItem;
import ooo.oxo.wg.ui.IntentManager;
import ooo.oxo.wg.widget.RatioImageView;

public class RightImageViewBinder extends ItemViewBinder<RightImageItem, RightImageViewBinder.RightImageHolder> {
    /**
     * Serves as the Glide lifecycle owner, formats the URL and is passed to IntentManager on
     * click.
     */
    private Activity context;

    public RightImageViewBinder(Activity context) {
        this.context = context;
    }

    @NonNull
    @Override
    protected RightImageHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_right_image, parent, false);
        return new RightImageHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull RightImageHolder holder, @NonNull RightImageItem item) {
        holder.speaker.setText(item.item.actor());
        // Holds the unformatted content value that the click handler later passes on.
        holder.coverUrl = item.item.content();
        // The placeholder replaces a recycled row's old drawable; the target is tied to the view, so
        // a new load cancels the row's earlier one.
        Glide.with(context)
                .load(context.getString(R.string.cover_url, item.item.content()))
                .placeholder(R.drawable.default_holder_bg)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .into(new ViewTarget<RatioImageView, GlideDrawable>(holder.image) {
                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        // Glide passes in the placeholder drawable configured above.
                        holder.image.setImageDrawable(placeholder);
                    }

                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        // Because of SIZE_ORIGINAL, these are the image's own pixel dimensions
                        // rather than the view's size.
                        holder.image.setOriginalSize(resource.getIntrinsicWidth(), resource.getIntrinsicHeight());
                        holder.image.setImageDrawable(resource);
                    }
                });
    }

    class RightImageHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.speaker)
        TextView speaker;
        @BindView(R.id.right_image)
        RatioImageView image;

        String coverUrl;

        public RightImageHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.right_image)
        void onImageClick(View v) {
            // Uses the coverUrl stored by the latest onBindViewHolder for this holder.
            IntentManager.toImage(context, coverUrl, v);
        }
    }
}
