/*
 * Binds a list of stories to grid cells inflated from item_grid, each showing the story's title
 * and a cover that Glide loads from the cover_url string filled with the story's cover value. The
 * holder keeps the story bound last, so its click listener, set once when the holder is built,
 * opens the detail screen for whichever story the recycled cell shows now.
 */
package ooo.oxo.wg.binder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import ooo.oxo.wg.R;
import ooo.oxo.wg.model.fragment.StoriesFragment;
import ooo.oxo.wg.ui.IntentManager;

/**
 * The cells of a grid row: each story's cover and title. Tapping a cell opens the story's detail.
 */
public class GridAdapter extends RecyclerView.Adapter<GridAdapter.GridCellHolder> {
    /**
     * Used for Glide, which ties each load to this activity's lifecycle, and as the activity that
     * launches the detail screen.
     */
    private final Activity context;
    private List<StoriesFragment> items = new ArrayList<>();

    public GridAdapter(Activity context) {
        this.context = context;
    }

    /**
     * The list is swapped by reference and nothing is notified, so the caller must notify the
     * adapter afterwards, or the RecyclerView is not told of the change.
     */
    public void setItems(List<StoriesFragment> items) {
        this.items = items;
    }

    @Override
    public GridCellHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid, parent, false);
        return new GridCellHolder(root);
    }

    @Override
    public void onBindViewHolder(GridCellHolder holder, int position) {
        StoriesFragment story = items.get(position);
        // Stored on the holder so the click listener, built once per holder, acts on the story
        // bound last rather than the one bound first.
        holder.story = story;
        holder.title.setText(story.title());
        // Same cover loading as SpannableViewBinder.
        Glide.with(context).load(context.getString(R.string.cover_url, story.cover())).placeholder(R.drawable.default_holder_bg).error(R.drawable.defalut_cover).into(holder.cover);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class GridCellHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView title;
        StoriesFragment story;

        GridCellHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.image_cover);
            title = itemView.findViewById(R.id.title);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // story is null only before the holder's first bind, when a tap has nothing to
                    // open.
                    if (story != null) {
                        IntentManager.flyToImageDetail(context, story, cover, title);
                    }
                }
            });
        }
    }
}
