package ooo.oxo.wg.ui;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import ooo.oxo.wg.R;
import ooo.oxo.wg.model.TagsQuery;
import ooo.oxo.wg.utils.ColorUtils;

/**
 * The tag drawer's rows: each tag's title in its own color and alpha. The list given is kept, not
 * copied, so the owner adds to it and calls notifyDataSetChanged.
 */
public class TagsAdapter extends RecyclerView.Adapter<TagsAdapter.TagHolder> {
    private final LayoutInflater inflater;
    private final List<TagsQuery.Data.Tag> tags;
    private onTextClickListener onTextClickListener;

    public TagsAdapter(Context context, List<TagsQuery.Data.Tag> tags) {
        this.inflater = LayoutInflater.from(context);
        this.tags = tags;
    }

    public void setOnTextClickListener(onTextClickListener onTextClickListener) {
        this.onTextClickListener = onTextClickListener;
    }

    @Override
    public TagHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TagHolder(inflater.inflate(R.layout.item_tag, parent, false));
    }

    @Override
    public void onBindViewHolder(TagHolder holder, int position) {
        TagsQuery.Data.Tag tag = tags.get(position);
        holder.title.setText(tag.title());
        // color is hex without '#', e.g. "5f5f5f"; alpha runs from 0 to 1.
        int color = Color.parseColor("#" + tag.color());
        holder.title.setTextColor(ColorUtils.modifyAlpha(color, tag.alpha().floatValue()));
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    public interface onTextClickListener {
        void onTextClick(TagsQuery.Data.Tag tag);
    }

    class TagHolder extends RecyclerView.ViewHolder {
        TextView title;

        TagHolder(View itemView) {
            super(itemView);
            // The row's root is itself the TextView with id title.
            title = itemView.findViewById(R.id.title);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (onTextClickListener != null && position != RecyclerView.NO_POSITION) {
                        onTextClickListener.onTextClick(tags.get(position));
                    }
                }
            });
        }
    }
}
