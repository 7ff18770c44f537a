/*
 * Right-side counterpart of the left image binder: binds the speaker name and a synchronously
 * loaded image into item_right_image rows for the rendered dialogue list.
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
import ooo.oxo.wg.model.RightImageItem;
import ooo.oxo.wg.widget.RatioImageView;

public class RendererRightImageViewBinder extends ItemViewBinder<RightImageItem, RendererRightImageViewBinder.RightImageHolder> {

	@NonNull
	@Override
	protected RightImageHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
			@NonNull ViewGroup parent) {
		// Inflated against the parent without attaching, so the row takes the list's layout
		// params.
		View root = inflater.inflate(R.layout.item_right_image, parent, false);
		return new RightImageHolder(root);
	}

	@Override
	protected void onBindViewHolder(@NonNull RightImageHolder holder, @NonNull RightImageItem item) {
		holder.speaker.setText(item.item.actor());
		try {
			// Target.SIZE_ORIGINAL asks for the image at its source size, and get() blocks until
			// it loads; a failure prints the trace and leaves the image unset.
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

	class RightImageHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.speaker)
		TextView speaker;

		@BindView(R.id.right_image)
		RatioImageView image;

		public RightImageHolder(View itemView) {
			super(itemView);

			// The fields are bound once here, so onBindViewHolder can use them directly.
			ButterKnife.bind(this, itemView);
		}

	}
}
