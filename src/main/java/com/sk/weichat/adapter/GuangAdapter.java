package com.sk.weichat.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sk.weichat.R;
import com.sk.weichat.bean.circle.PublicMessage;
import com.sk.weichat.bean.manage.GuangMessageListBean;
import com.sk.weichat.ui.base.CoreManager;
import com.sk.weichat.ui.circle.CommentEvent;
import com.sk.weichat.ui.circle.ReplyEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * Square posts: title, author, time, text, likes and the comments made here. "评论" posts a
 * CommentEvent, a tap on a comment a ReplyEvent; the screen listening sends them.
 */
public class GuangAdapter extends RecyclerView.Adapter<GuangAdapter.Holder> {
    private final LayoutInflater inflater;
    private final List<GuangMessageListBean.DataBean.ListBean> data;
    // per post id: the post as a PublicMessage and its comment list, kept across rebinds
    private final Map<String, PublicMessage> messages = new HashMap<>();
    private final Map<String, PublicMessageAdapter.CommentAdapter> comments = new HashMap<>();

    public GuangAdapter(Activity activity, CoreManager coreManager, List<GuangMessageListBean.DataBean.ListBean> data) {
        this.inflater = LayoutInflater.from(activity);
        this.data = data;
    }

    /** Rows hold no media player, so there is nothing to stop. */
    public void stopPlay() {
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.item_guang, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        GuangMessageListBean.DataBean.ListBean bean = data.get(position);
        String id = bean.getPostlists_id();
        PublicMessage message = messages.get(id);
        if (message == null) {
            message = new PublicMessage();
            message.setMessageId(id);
            messages.put(id, message);
            comments.put(id, new PublicMessageAdapter.CommentAdapter());
        }
        PublicMessageAdapter.CommentAdapter commentAdapter = comments.get(id);
        holder.title.setText(bean.getPtitle());
        holder.nickname.setText(bean.getTznickname());
        holder.time.setText(bean.getGtimes());
        holder.content.setText(bean.getPcontact());
        holder.likes.setText("赞 " + (bean.getLikes() == null ? "0" : bean.getLikes()));
        holder.comment.setText(message.getCommnet() > 0 ? "评论 " + message.getCommnet() : "评论");
        holder.commentList.setAdapter(commentAdapter);
        final PublicMessage post = message;
        holder.comment.setOnClickListener(v ->
                EventBus.getDefault().post(new CommentEvent("Comment", post, holder.commentList)));
        holder.commentList.setOnItemClickListener((parent, view, index, rowId) ->
                EventBus.getDefault().post(new ReplyEvent("Reply", post, commentAdapter.getItem(index),
                        data.indexOf(bean), holder.commentList)));
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title, nickname, time, content, likes, comment;
        final ListView commentList;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_title);
            nickname = view.findViewById(R.id.tv_nickname);
            time = view.findViewById(R.id.tv_time);
            content = view.findViewById(R.id.tv_content);
            likes = view.findViewById(R.id.tv_likes);
            comment = view.findViewById(R.id.btn_comment);
            commentList = view.findViewById(R.id.lv_comments);
        }
    }

    /** A ListView as tall as all its rows, for use inside a scrolling row. */
    public static class CommentListView extends ListView {

        public CommentListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        }
    }
}
