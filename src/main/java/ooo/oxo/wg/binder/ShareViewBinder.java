/*
 * Shows a share row in a list whose items are strings; the string itself is never displayed, since
 * onBindViewHolder is empty. A click on the row's share button reaches ShareHolder.share through
 * Butter Knife and is passed on to the listener given to setOnShareListener. The listener is read
 * when the click happens, so it can be set or replaced after holders exist.
 */
package ooo.oxo.wg.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import me.drakeet.multitype.ItemViewBinder;

import ooo.oxo.wg.R;

public class ShareViewBinder extends ItemViewBinder<String, ShareViewBinder.ShareHolder> {
    private OnShareListener onShareListener;

    public void setOnShareListener(OnShareListener onShareListener) {
        this.onShareListener = onShareListener;
    }

    @NonNull
    @Override
    protected ShareHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_share, parent, false);
        return new ShareHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ShareHolder holder, @NonNull String item) {
    }

    class ShareHolder extends RecyclerView.ViewHolder {
        public ShareHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.action_share)
        void share(View v) {
            // With no listener set, the click is dropped.
            if (onShareListener != null) {
                onShareListener.onShare();
            }
        }
    }

    public interface OnShareListener {
        void onShare();
    }
}
