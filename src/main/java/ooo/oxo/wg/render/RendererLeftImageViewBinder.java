/*
 * Builds and binds the left-side image rows of the rendered dialogue list; each row shows the
 * speaker's name and that line's image, loaded synchronously so it is present when PostRenderer
 * draws the list.
 */
package ooo.oxo.wg.render;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.util.concurrent.ExecutionException;

import me.drakeet.multitype.ItemViewBinder;

import ooo.oxo.wg.R;
import ooo.oxo.wg.model.LeftImageItem;
import ooo.oxo.wg.widget.RatioImageView;

public class RendererLeftImageViewBinder extends ItemViewBinder<LeftImageItem, RendererLeftImageViewBinder.LeftImageHolder> {

	@Override
	@NonNull
	protected LeftImageHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
	                                             @NonNull ViewGroup parent) {
		// Passing the parent with attachToRoot false gives the row the list's layout params
		// without adding it.
		View root = inflater.inflate(R.layout.item_left_image, parent, false);
		return new LeftImageHolder(root);
	}

	@Override
	protected void onBindViewHolder(@NonNull LeftImageHolder holder, @NonNull LeftImageItem item) {
		holder.speaker.setText(item.item.actor());
		// get() blocks until the full-size image arrives; on failure the trace is printed and the
		// image stays unset, while the speaker text is still shown.
		try {
			holder.image.setImageBitmap(Glide
					.with(holder.image.getContext())
					.load(item.item.content())
					.asBitmap()
					.into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
					.get());
		} catch (InterruptedException | ExecutionException e) {
			e.printStackTrace();
		}
	}

	class LeftImageHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.speaker)
		TextView speaker;

		@BindView(R.id.left_image)
		RatioImageView image;

		public LeftImageHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

	}

}
