/*
 * Renders a story into one 1080-pixel-wide JPEG by stacking three detached views on a single
 * canvas. render inflates a header, a dialogue list and a footer. Each setup method fills its
 * view, measures and lays it out, and returns the height it occupies. Those heights size the
 * bitmap and the canvas offsets, so a returned height must match the area laid out. Cover and
 * image rows load through blocking Glide calls, so render holds the calling thread until they
 * finish.
 */
package ooo.oxo.wg.render;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import ooo.oxo.wg.R;
import ooo.oxo.wg.binder.LeftTextViewBinder;
import ooo.oxo.wg.binder.RightTextViewBinder;
import ooo.oxo.wg.model.LeftImageItem;
import ooo.oxo.wg.model.LeftTextItem;
import ooo.oxo.wg.model.RightImageItem;
import ooo.oxo.wg.model.RightTextItem;
import ooo.oxo.wg.model.fragment.StoriesFragment;

public class PostRenderer {

	private static final String TAG = "PostRenderer";

	/**
	 * Every section shares this width; SIZE_BASE is only a hint for the unbounded list measure.
	 */
	private static final int SIZE_WIDTH = 1080;
	private static final int SIZE_COVER = 1440;
	private static final int SIZE_FOOTER = 480;
	private static final int SIZE_BASE = 1920;

	private static final SimpleDateFormat DATE_FORMAT
			= new SimpleDateFormat("yyyy/MM/dd", Locale.US);

	@SuppressLint("InflateParams")
	public static void render(Context context, StoriesFragment story, OutputStream out) {
		LayoutInflater inflater = LayoutInflater.from(context);

		ViewGroup header = (ViewGroup) inflater.inflate(R.layout.post_header, null);
		int headerHeight = setupHeaderView(header, story);

		RecyclerView view = (RecyclerView) inflater.inflate(R.layout.post_dialogue, null);
		int dialogueHeight= setupRecyclerView(view, story);

		View footer = inflater.inflate(R.layout.post_footer, null);
		int footerHeight = setupFooterView(footer, story);

		// The height is the sum of the sections, e.g. 1440 + 900 + 480 = 2820 for a 900-pixel
		// dialogue.
		Bitmap bitmap = Bitmap.createBitmap(SIZE_WIDTH, headerHeight + dialogueHeight + footerHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		header.draw(canvas);
		// Translations add up, so the footer starts at headerHeight + dialogueHeight.
		canvas.translate(0, headerHeight);
		view.draw(canvas);
		canvas.translate(0, dialogueHeight);
		// Clearing the adapter tears down the list rows, so this must stay after view.draw.
		cleanupRecyclerView(view);
		footer.draw(canvas);

		// Writes JPEG at quality 90; the caller owns and closes the stream.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
	}

	/**
	 * Sets a two-line title of title, date and "By·author", with the seconds timestamp turned into
	 * millis (86400 gives 1970/01/02 in a UTC zone). Returns the fixed SIZE_COVER whatever the
	 * text length.
	 */
	private static int setupHeaderView(ViewGroup view, StoriesFragment story) {
		int widthSpec = View.MeasureSpec.makeMeasureSpec(SIZE_WIDTH, View.MeasureSpec.EXACTLY);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(SIZE_COVER, View.MeasureSpec.EXACTLY);

		((TextView) view.findViewById(R.id.title))
				.setText(String.format("%s %s\nBy·%s", story.title(), DATE_FORMAT.format(TimeUnit.SECONDS.toMillis(story.timestamp().intValue())), story.author()));
		((TextView) view.findViewById(R.id.description))
				.setText(story.description());

		String cover = story.cover();
		ImageView image = view.findViewById(R.id.image_cover);
		// A null cover and a failed load both fall back to the bundled default cover.
		if (cover == null) {
			image.setImageResource(R.drawable.defalut_cover);
		} else {
			try {
				// Blocks until Glide returns a bitmap center-cropped to 1080x1440, so the cover is
				// set before drawing.
				image.setImageBitmap(Glide
						.with(view.getContext())
						.load(cover)
						.asBitmap()
						.centerCrop()
						.into(SIZE_WIDTH, SIZE_COVER)
						.get());
			} catch (InterruptedException | ExecutionException e) {
				image.setImageResource(R.drawable.defalut_cover);
			}
		}

		// Laid out once its content is set, as the detached header is never laid out again.
		view.measure(widthSpec, heightSpec);
		view.layout(0, 0, SIZE_WIDTH, SIZE_COVER);

		return SIZE_COVER;
	}

	private static int setupFooterView(View view, StoriesFragment story) {
		int widthSpec = View.MeasureSpec.makeMeasureSpec(SIZE_WIDTH, View.MeasureSpec.EXACTLY);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(SIZE_FOOTER, View.MeasureSpec.EXACTLY);

		view.measure(widthSpec, heightSpec);
		view.layout(0, 0, SIZE_WIDTH, SIZE_FOOTER);

		// The QR payload is a share link built from the story id.
		String url = String.format(Locale.US, "https://wg.example/s/%s",
				story.id());
		int size = view.getContext().getResources()
				.getDimensionPixelSize(R.dimen.qr_size);
		((ImageView) view.findViewById(R.id.qr_code))
				.setImageBitmap(encode(url, size));

		return SIZE_FOOTER;
	}

	/**
	 * Returns a black-on-white bitmap of the QR matrix, or null when the writer rejects the input.
	 */
	private static Bitmap encode(String url, int size) {
		HashMap<EncodeHintType, String> hints = new HashMap<>();
		// Margin 0 drops the white border, so the code fills the bitmap edge to edge.
		hints.put(EncodeHintType.MARGIN, "0");

		BitMatrix result;
		try {
			result = new QRCodeWriter()
					.encode(url, BarcodeFormat.QR_CODE, size, size, hints);
		} catch (IllegalArgumentException | WriterException e) {
			e.printStackTrace();
			return null;
		}

		// QRCodeWriter can return a matrix larger than requested, so the bitmap takes the matrix
		// size.
		int w = result.getWidth();
		int h = result.getHeight();
		int[] pixels = new int[w * h];
		// Pixels are row-major: with w = 3, module (1, 2) lands at index 2*3+1 = 7.
		for (int y = 0; y < h; y++) {
			int offset = y * w;
			for (int x = 0; x < w; x++) {
				pixels[offset + x] = result.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);

		return bitmap;
	}

	private static int setupRecyclerView(RecyclerView view, StoriesFragment story) {
		Items items = new Items();
		MultiTypeAdapter adapter = new MultiTypeAdapter(items);
		adapter.register(LeftTextItem.class, new LeftTextViewBinder());
		adapter.register(RightTextItem.class, new RightTextViewBinder());
		adapter.register(LeftImageItem.class, new RendererLeftImageViewBinder());
		adapter.register(RightImageItem.class, new RendererRightImageViewBinder());

		List<StoriesFragment.Item> storyItems = story.items();
		// At most four items: a 2-item story uses both, a 10-item story uses items 0 to 3.
		for (StoriesFragment.Item i : storyItems.subList(0, Math.min(storyItems.size(), 4))) {
			// Even actor index goes right, odd goes left. With actors [A, B], A is right and B
			// left; the first match wins, and an unlisted actor adds no row.
			for (int j = 0; j < story.actors().size(); j++) {
				String actor = story.actors().get(j);
				if (j % 2 == 0) {
					if (actor.equals(i.actor())) {
						// Only TEXT gives a text row; any other genre gives an image row.
						if (i.genre().name().equals(TEXT_TAG)) {
							items.add(new RightTextItem(i));
						} else {
							items.add(new RightImageItem(i));
						}
						break;
					}
				} else {
					if (actor.equals(i.actor())) {
						if (i.genre().name().equals(TEXT_TAG)) {
							items.add(new LeftTextItem(i));
						} else {
							items.add(new LeftImageItem(i));
						}
						break;
					}
				}
			}
		}

		adapter.notifyDataSetChanged();
		view.setAdapter(adapter);

		int widthSpec = View.MeasureSpec.makeMeasureSpec(SIZE_WIDTH, View.MeasureSpec.EXACTLY);
		// UNSPECIFIED lets the list grow past SIZE_BASE to fit every row.
		int heightSpec = View.MeasureSpec.makeMeasureSpec(SIZE_BASE, View.MeasureSpec.UNSPECIFIED);

		view.measure(widthSpec, heightSpec);

		// The scroll range plus vertical padding sizes both the layout and the bitmap slice.
		int totalHeight = view.computeVerticalScrollRange() + view.getPaddingTop() + view.getPaddingBottom();
		view.layout(0, 0, SIZE_WIDTH, totalHeight);

		return totalHeight;
	}

	private static void cleanupRecyclerView(RecyclerView view) {
		view.setAdapter(null);
	}

	/**
	 * Compared with Genre.name(), so it must match the TEXT constant's spelling.
	 */
	private static final String TEXT_TAG = "TEXT";

	private static final String IMG_TAG = "IMG";

}
