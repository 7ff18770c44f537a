/*
 * Lays out up to three stories of a SpannableItem in one list row, each shown as a cover image
 * loaded with Glide and a title. onBindViewHolder picks a branch by list size, shows the slots in
 * use, hides the rest and records each shown story in the holder's story fields. The holder's
 * constructor subscribes once to clicks on each cover. A click opens the image detail for the
 * story recorded at that moment, using the Activity given to this binder.
 */
package ooo.oxo.wg.binder;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import me.drakeet.multitype.ItemViewBinder;

import ooo.oxo.wg.R;
import ooo.oxo.wg.model.SpannableItem;
import ooo.oxo.wg.model.fragment.StoriesFragment;
import ooo.oxo.wg.ui.IntentManager;

public class SpannableViewBinder extends ItemViewBinder<SpannableItem, SpannableViewBinder.SpannableHolder> {
    /**
     * Activity passed to IntentManager.flyToImageDetail when a cover is clicked. It is read by the
     * holders' click handlers, not by binding.
     */
    private Activity context;

    public SpannableViewBinder(Activity context) {
        this.context = context;
    }

    @NonNull
    @Override
    protected SpannableHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_spannable_news, parent, false);
        return new SpannableHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull SpannableHolder holder, @NonNull SpannableItem item) {
        // Glide is started with the view's context, a local that hides the Activity field within
        // this method.
        Context context = holder.cover_1.getContext();
        // The story fields are cleared first so a reused holder never opens a story from its
        // previous item. Slots left unfilled below stay null, and their cover clicks do nothing. A
        // list of four or more stories matches no branch, so all three stay null.
        holder.story_1 = null;
        holder.story_2 = null;
        holder.story_3 = null;
        // An empty list returns without changing visibility or texts, but with every story null no
        // cover responds to clicks.
        if (item.storyList.size() == 0) {
            return;
        } else if (item.storyList.size() == 1) {
            holder.cover_1.setVisibility(View.VISIBLE);
            holder.text_1.setVisibility(View.VISIBLE);
            holder.story_1 = item.storyList.get(0);
            holder.text_1.setText(item.storyList.get(0).title());
            // cover_url is a format string that takes the story's cover value. The placeholder
            // shows while the image loads, and defalut_cover shows if the load fails. Example: a
            // single story puts its title in text_1 and its image in cover_1, while slots 2 and 3
            // become GONE.
            Glide.with(context).load(context.getString(R.string.cover_url, item.storyList.get(0).cover())).placeholder(R.drawable.default_holder_bg).error(R.drawable.defalut_cover).into(holder.cover_1);
            holder.text_2.setVisibility(View.GONE);
            holder.cover_2.setVisibility(View.GONE);
            holder.text_3.setVisibility(View.GONE);
            holder.cover_3.setVisibility(View.GONE);
        } else if (item.storyList.size() == 2) {
            holder.text_1.setVisibility(View.VISIBLE);
            holder.text_2.setVisibility(View.VISIBLE);
            holder.cover_1.setVisibility(View.VISIBLE);
            holder.cover_2.setVisibility(View.VISIBLE);
            holder.story_1 = item.storyList.get(0);
            holder.story_2 = item.storyList.get(1);
            holder.text_1.setText(item.storyList.get(0).title());
            holder.text_2.setText(item.storyList.get(1).title());
            Glide.with(context).load(context.getString(R.string.cover_url, item.storyList.get(0).cover())).placeholder(R.drawable.default_holder_bg).error(R.drawable.defalut_cover).into(holder.cover_1);
            Glide.with(context).load(context.getString(R.string.cover_url, item.storyList.get(1).cover())).placeholder(R.drawable.default_holder_bg).error(R.drawable.defalut_cover).into(holder.cover_2);
            holder.cover_3.setVisibility(View.GONE);
            holder.text_3.setVisibility(View.GONE);
        } else if (item.storyList.size() == 3) {
            holder.text_1.setVisibility(View.VISIBLE);
            holder.text_2.setVisibility(View.VISIBLE);
            holder.text_3.setVisibility(View.VISIBLE);
            holder.cover_1.setVisibility(View.VISIBLE);
            holder.cover_2.setVisibility(View.VISIBLE);
            holder.cover_3.setVisibility(View.VISIBLE);
            holder.story_1 = item.storyList.get(0);
            holder.story_2 = item.storyList.get(1);
            holder.story_3 = item.storyList.get(2);
            holder.text_1.setText(item.storyList.get(0).title());
            holder.text_2.setText(item.storyList.get(1).title());
            holder.text_3.setText(item.storyList.get(2).title());
            Glide.with(context).load(context.getString(R.string.cover_url, item.storyList.get(0).cover())).placeholder(R.drawable.default_holder_bg).error(R.drawable.defalut_cover).into(holder.cover_1);
            Glide.with(context).load(context.getString(R.string.cover_url, item.storyList.get(1).cover())).placeholder(R.drawable.default_holder_bg).error(R.drawable.defalut_cover).into(holder.cover_2);
            Glide.with(context).load(context.getString(R.string.cover_url, item.storyList.get(2).cover())).placeholder(R.drawable.default_holder_bg).error(R.drawable.defalut_cover).into(holder.cover_3);
        }
    }

    /**
     * An inner, non-static class, so its click handlers can read the enclosing binder's Activity.
     */
    class SpannableHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_1)
        TextView text_1;
        @BindView(R.id.text_2)
        TextView text_2;
        @BindView(R.id.text_3)
        TextView text_3;
        @BindView(R.id.cover_1)
        ImageView cover_1;
        @BindView(R.id.cover_2)
        ImageView cover_2;
        @BindView(R.id.cover_3)
        ImageView cover_3;

        /**
         * The story shown in each slot, rewritten on every bind. Null means the slot is empty and
         * its cover click is ignored.
         */
        StoriesFragment story_1;
        StoriesFragment story_2;
        StoriesFragment story_3;
        public SpannableHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Subscribed once per holder rather than per bind, so the handler reads story_1 at
            // click time instead of keeping an old item. throttleFirst passes the first click and
            // drops further clicks on this cover for the next second; for example, taps at 0 ms
            // and 400 ms open the detail once.
            RxView.clicks(cover_1)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if (story_1 != null) {
                                IntentManager.flyToImageDetail(context, story_1, cover_1, text_1);
                            }
                        }
                    });
            // Works the same as cover 1, for the second slot with text_2.
            RxView.clicks(cover_2)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if (story_2 != null) {
                                IntentManager.flyToImageDetail(context, story_2, cover_2, text_2);
                            }
                        }
                    });
            // Works the same way for the third slot with text_3.
            RxView.clicks(cover_3)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if (story_3 != null) {
                                IntentManager.flyToImageDetail(context, story_3, cover_3, text_3);
                            }
                        }
                    });
        }
    }
}
