/*
 * Builds the rows of a work-log footer list from WorkLogFootViewModel entries, choosing a row
 * layout by each entry's comment type: an icon-and-name row for type 0 or 1, and a comment row
 * with colored names for type 2. A new row is inflated on every getView call. User actions leave
 * the adapter only as Handler messages. Tapping another user's comment sends what 1 with the
 * model, and confirming the deletion of one's own comment sends what 2 with the row position. A
 * comment counts as one's own when MineAppliction.user's id equals the entry's creator id.
 */
package com.vellevio.samattendance.worklog.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.worklog.entity.WorkLogFootViewModel;

import java.util.List;

/**
 * 点评评论adapter
 */
public class WorkPerfectReadCommentNewAdapter extends BaseAdapter implements
        View.OnClickListener {
    /**
     * Held by reference, so getView reads whatever the owner has put in this list.
     */
    private List<WorkLogFootViewModel> listFootViewModels;
    private Context context;
    /**
     * Receives the what 1 (reply) and what 2 (delete) messages; what they lead to is up to its
     * owner.
     */
    private Handler handler;

    public WorkPerfectReadCommentNewAdapter(List<WorkLogFootViewModel> listFootViewModels, Context context, Handler handler) {
        this.listFootViewModels = listFootViewModels;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        // A null list shows no rows rather than failing.
        return listFootViewModels == null ? 0 : listFootViewModels.size();
    }

    @Override
    public Object getItem(int position) {
        // No item or id is exposed; getView reads listFootViewModels by position instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a new row is inflated each time, so a recycled view built
        // from the other row layout is never rebound.
        View v = null;
        final WorkLogFootViewModel workLogFootViewModel = listFootViewModels.get(position);
        // commentType must be a decimal integer string; Integer.valueOf throws
        // NumberFormatException otherwise.
        int comType = Integer.valueOf(workLogFootViewModel.getCommentType());
        switch (comType) {
            case 0: // 完美日志
                v = getPerfectRead(0, workLogFootViewModel, position);
                break;
            case 1: // 已阅日志
                v = getPerfectRead(1, workLogFootViewModel, position);
                break;
            case 2:// 回复别人或者自己回复别人
                // An empty replyed user name means a top-level comment ("name：text"); otherwise
                // the row is a reply ("name回复other：text").
                if (TextUtils.isEmpty(workLogFootViewModel.getReplyedUserName())) {
                    v = getComment(workLogFootViewModel, position);
                } else {
                    v = getReplyComment(workLogFootViewModel, position);
                }
                // Only other users' comments get a tap-to-reply listener, while the user's own
                // comments get the delete button instead. A null creator id makes equals return
                // false, so such a comment is treated as another user's.
                if (!MineAppliction.user.getUserId().equals(workLogFootViewModel.getCreateId())) {
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 回复该评论
                            handler.sendMessage(handler.obtainMessage(1, workLogFootViewModel));
                        }
                    });
                }
                break;
            default:
                break;
        }

        return v;
    }

    /**
     * 完美日志和已阅日志
     */
    private View getPerfectRead(int type, WorkLogFootViewModel model, int position) {
        // Inflated without a parent, so the root's layout_ attributes are dropped; the AbsListView
        // params set below supply its width and height.
        View v = LayoutInflater.from(context).inflate(R.layout.worklog_foot_list_item1, null);
        TextView name = (TextView) v.findViewById(R.id.comment_name);
        // Type 0 and type 1 rows differ only in the icon on the left.
        if (type == 0) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.icon34_1);
            // setCompoundDrawables draws with the drawable's current bounds, so they are set to
            // its size first or the icon would not show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            name.setCompoundDrawables(drawable, null, null, null);
        } else if (type == 1) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.icon36_1);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            name.setCompoundDrawables(drawable, null, null, null);
        }
        name.setText(model.getUsername());
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(lp);
        return v;
    }


    /**
     * 回复日志
     */
    private View getComment(WorkLogFootViewModel model, int position) {
        View v = LayoutInflater.from(context).inflate(R.layout.worklog_foot_list_item, null);
        TextView time = (TextView) v.findViewById(R.id.comment_time);
        TextView content = (TextView) v.findViewById(R.id.comment_content);
        TextView delete = (TextView) v.findViewById(R.id.delete);
        time.setText(model.getCreateTime());
        // The prefix includes the full-width colon: user "Li" with content "ok" gives "Li：ok". The
        // prefix always starts the string, so fstart is 0 and fend is 3, which colors "Li：".
        String str = model.getUsername() + "：" + model.getCommentContent();
        int fstart = str.indexOf(model.getUsername() + "：");
        int fend = fstart + (model.getUsername() + "：").length();
        SpannableStringBuilder style =new SpannableStringBuilder(str);
        style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.worklog_name)), fstart ,fend , Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        content.setText(style);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(lp);
        // Delete is shown and wired only for the current user's own comments; otherwise its
        // visibility stays as the layout defines it.
        if (MineAppliction.user.getUserId().equals(model.getCreateId())) {
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(this);
        }
        // onClick sends this tag in the delete message, so it must equal the entry's index in
        // listFootViewModels.
        delete.setTag(position);
        return v;
    }

    /**
     * 回复评论
     */
    private View getReplyComment(WorkLogFootViewModel model, int position) {
        View v = LayoutInflater.from(context).inflate(R.layout.worklog_foot_list_item, null);
        TextView time = (TextView) v.findViewById(R.id.comment_time);
        TextView content = (TextView) v.findViewById(R.id.comment_content);
        TextView delete = (TextView) v.findViewById(R.id.delete);

        // User "Li", replied user "Wang" and content "ok" give "Li回复Wang：ok". The first span
        // covers "Li" at [0,2) and the second covers "Wang：" at [4,9). indexOf returns the first
        // match, so fstart is always 0 and fstart1 is the first place the replied name plus colon
        // appears.
        String str = model.getUsername() + "回复" + model.getReplyedUserName() + "：" + model.getCommentContent();
        int fstart = str.indexOf(model.getUsername());
        int fend = fstart + model.getUsername().length();
        int fstart1 = str.indexOf(model.getReplyedUserName() + "：");
        int fend1 = fstart1 + (model.getReplyedUserName() + "：").length();
        SpannableStringBuilder style =new SpannableStringBuilder(str);
        style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.worklog_name)), fstart ,fend , Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.worklog_name)), fstart1 ,fend1 , Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        content.setText(style);

        time.setText(model.getCreateTime());

        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(lp);
        if (MineAppliction.user.getUserId().equals(model.getCreateId())) {
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(this);
        }
        delete.setTag(position);

        return v;
    }

    /**
     * Wired only to delete buttons. It asks for confirmation and, on 删除, sends what 2 with the
     * button's position tag; 取消 only dismisses and sends nothing.
     */
    @Override
    public void onClick(View v) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle("是否删除？");
        dialog.setPositiveButton("删除", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 执行删除操作
                handler.sendMessage(handler.obtainMessage(2, v.getTag()));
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
