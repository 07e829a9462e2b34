/*
 * Fills a given LinearLayout with one inflated row per comment, showing commenter, time and
 * content. Rows whose isDelete flag is not "0" get a clickable delete label tagged with the row
 * index and comment id. Tapping that label opens a confirmation dialog, and confirming passes the
 * tag to WorkLogCommentActivity.deleteWorkCommentTask. addViewToLinearLayout only appends rows and
 * never removes existing children, so calling it twice shows every comment twice.
 */
package com.vellevio.samattendance.worklog.utils;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.worklog.entity.ReceiveWorkCommentModel;
import com.vellevio.samattendance.worklog.view.WorkLogCommentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 *  适配器，将model中的评论列表lists添加到WorkLogCommentActivity的LinearLayout中
 *
 */
public class LinearLayoutAdapter implements android.view.View.OnClickListener {

    private LinearLayout layout;
    private WorkLogCommentActivity context;
    /**
     * The initial empty list is replaced by the constructor argument, and later changes to that
     * list are seen here.
     */
    private List<ReceiveWorkCommentModel> lists = new ArrayList<>();

    public LinearLayoutAdapter(LinearLayout layout, WorkLogCommentActivity context, List<ReceiveWorkCommentModel> lists) {
        this.layout = layout;
        this.context = context;
        this.lists = lists;
    }

    public void addViewToLinearLayout() {
        ReceiveWorkCommentModel model;

        for (int i = 0; i < lists.size(); i++) {
            // 循环添加item的布局，循环次数为List<ReceiveWorkComment>的长度
            final View view = LayoutInflater.from(context).inflate(R.layout.worklog_comment_item, null);
            TextView commenter = (TextView) view.findViewById(R.id.commenter);
            TextView commentTime = (TextView) view.findViewById(R.id.comment_time);
            TextView commentContent = (TextView) view.findViewById(R.id.comment_content);
            TextView delete = (TextView) view.findViewById(R.id.delete);

            model = lists.get(i);
            commenter.setText(model.getCommenter());
            commentTime.setText(model.getCommentTime());
            commentContent.setText(model.getCommentContent());
            // isDelete must be non-null. "0" hides the delete label, and any other value makes it
            // clickable.
            if (model.getIsDelete().equals("0")) {
                delete.setVisibility(View.GONE);
            } else {
                // The tag carries both the row position i and the comment id, so the activity can
                // tell which comment was chosen.
                MyTag tag = new MyTag();
                tag.setIndex(i);
                tag.setCommentId(model.getCommentId());
                delete.setTag(tag);
                delete.setOnClickListener(this);
            }

            layout.addView(view);
        }
    }

    /**
     * 删除评论
     * @param v
     */
    @Override
    public void onClick(final View v) {
        // 删除评论，从上到下，第一层参数是text，第二层则是tag，第三层是自定义的一个对象。
        final MyTag tag = (MyTag) v.getTag();
        // A new dialog is built for each click, with the tag captured for the positive button.
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle("是否删除评论？");

        // Only the positive button starts deletion; the negative one just closes the dialog.
        dialog.setPositiveButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 删除评论
                context.deleteWorkCommentTask(tag);
            }
        });

        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
