/*
 * Binds LeftTextItem rows from item_left_response, putting the item's content in the text view and
 * its actor in the speaker view. Unlike the image binders, it holds no Activity and no state.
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
import ooo.oxo.wg.model.LeftTextItem;

public class LeftTextViewBinder extends ItemViewBinder<LeftTextItem, LeftTextViewBinder.TextHolder> {
    @NonNull
    @Override
    protected TextHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches row views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_left_response, parent, false);
        return new TextHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull TextHolder holder, @NonNull LeftTextItem textItem) {
        holder.text.setText(textItem.item.content());
        holder.speaker.setText(textItem.item.actor());
    }

    class TextHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.left_text)
        TextView text;
        @BindView(R.id.speaker)
        TextView speaker;

        public TextHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind runs LeftTextViewBinder$TextHolder_ViewBinding, which fills text
            // and speaker.
            ButterKnife.bind(this, itemView);
        }
    }
}
