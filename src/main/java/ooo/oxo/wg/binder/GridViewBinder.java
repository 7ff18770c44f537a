/*
 * Multitype item binder that renders a GridItem as a nested RecyclerView. Each holder inflates
 * layout_grid, gets its RecyclerView through ButterKnife and attaches its own GridAdapter. Each
 * bind hands the item's storyList to that adapter and refreshes it.
 */
package ooo.oxo.wg.binder;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

import ooo.oxo.wg.R;
import ooo.oxo.wg.model.GridItem;
import ooo.oxo.wg.model.fragment.StoriesFragment;

public class GridViewBinder extends ItemViewBinder<GridItem, GridViewBinder.GridHolder> {
    /**
     * Read by each GridHolder when it builds its GridAdapter.
     */
    private Activity context;

    public GridViewBinder(Activity context) {
        this.context = context;
    }

    @NonNull
    @Override
    protected GridHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflates with the parent's context instead of the supplied inflater; attachToRoot is
        // false because RecyclerView adds the row itself.
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_grid, parent, false);
        return new GridHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull GridHolder holder, @NonNull GridItem item) {
        holder.setGridList(item.storyList);
    }

    class GridHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.grid_list)
        RecyclerView gridList;

        /**
         * Field initializers run before the constructor body, so the adapter already exists when
         * setAdapter is called below.
         */
        private GridAdapter gridAdapter = new GridAdapter(context);

        public GridHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The adapter is attached once per holder; later binds only replace its items.
            gridList.setAdapter(gridAdapter);
        }

        private void setGridList(List<StoriesFragment> storyLists) {
            gridAdapter.setItems(storyLists);
            // Redraws the whole inner list, since the new stories may have nothing in common with
            // the old ones.
            gridAdapter.notifyDataSetChanged();
        }
    }
}
