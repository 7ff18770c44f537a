/*
 * Renders a RightTextItem as a RecyclerView row. onCreateViewHolder inflates the
 * item_right_response layout and wraps it in a RightTextHolder, whose constructor has Butter Knife
 * fill its two TextViews. onBindViewHolder then writes the item's content and actor into them.
 * Because the list reuses holders, each bind overwrites both texts.
 */
package ooo.oxo.wg.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import me.drakeet.multitype.ItemViewBinder;

import ooo.oxo.wg.R;
import ooo.oxo.wg.model.RightTextItem;

public class RightTextViewBinder extends ItemViewBinder<RightTextItem, RightTextViewBinder.RightTextHolder> {

    @NonNull
    @Override
    protected RightTextHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_right_response, parent, false);
        return new RightTextHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull RightTextHolder holder, @NonNull RightTextItem textItem) {
        holder.text.setText(textItem.item.content());
        holder.speaker.setText(textItem.item.actor());
    }

    public class RightTextHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.right_text)
        TextView text;
        @BindView(R.id.speaker)
        TextView speaker;

        public RightTextHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
