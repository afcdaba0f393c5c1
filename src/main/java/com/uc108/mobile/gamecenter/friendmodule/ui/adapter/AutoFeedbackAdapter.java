/*
 * Backs an expandable list in which each group is a feedback answer category and its children are
 * that category's questions. The constructor copies the given categories and appends one plain
 * Object as a trailing placeholder, so there is one more group than there are categories.
 * getChildrenCount gives that placeholder no children, and getGroupView draws it with a separate
 * footer layout. Group rows show the category name with an up or down arrow that follows the
 * expanded state. Child rows show the question text, with a row height picked from the text's
 * measured width.
 */
package com.uc108.mobile.gamecenter.friendmodule.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.PxUtils;
import com.uc108.gamecenter.commonutils.utils.Utils;
import com.uc108.mobile.gamecenter.friendmodule.R;
import com.uc108.mobile.gamecenter.friendmodule.bean.FeedBackAnswerType;

import java.util.ArrayList;

public class AutoFeedbackAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    /**
     * Holds FeedBackAnswerType items followed by one bare Object placeholder, which is why the
     * element type is Object and each access either checks the type or avoids the last index.
     */
    private ArrayList<Object> answerTypeList;

    public AutoFeedbackAdapter(Context context, ArrayList<FeedBackAnswerType> answerTypeList) {
        this.mContext = context;
        // On null input the constructor returns before the list is created, so answerTypeList
        // stays unset.
        if (answerTypeList == null) {
            return;
        }
        this.answerTypeList = new ArrayList<>();
        this.answerTypeList.addAll(answerTypeList);
        // The placeholder is always last, and getGroupView recognises it only by the index size()
        // - 1.
        this.answerTypeList.add(new Object());
    }

    @Override
    public int getGroupCount() {
        return answerTypeList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        Object o = answerTypeList.get(groupPosition);
        //answerTypeList里的Object是有两种类型的 尾部的占位对象没有子项
        if (o instanceof FeedBackAnswerType) {
            return ((FeedBackAnswerType) o).getQuestionAndAnswerListBeans().size();
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return answerTypeList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        Object o = answerTypeList.get(groupPosition);
        if (o instanceof FeedBackAnswerType) {
            return ((FeedBackAnswerType) o).getQuestionAndAnswerListBeans().get(childPosition);
        }
        // Reached only for a group that is not a FeedBackAnswerType, which reports zero children,
        // so an empty bean is returned instead of indexing into anything.
        return new FeedBackAnswerType.QuestionAndAnswerListBean();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at zero in each group, and hasStableIds reports false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The footer is inflated anew on each call and never reuses convertView, so it carries no
        // GroupViewHolder tag.
        if (groupPosition == answerTypeList.size() - 1) {
            //加载一个空数据的尾部布局
            return LayoutInflater.from(mContext).inflate(R.layout.item_feedback_expand_parent_end, parent, false);
        }
        GroupViewHolder holder = null;
        if (convertView != null) {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // A recycled view without a tag, such as a footer view, lands here and is replaced by a
        // freshly inflated group row.
        if (holder == null) {
            holder = new GroupViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_feedback_expand_parent, parent, false);
            holder.answerTypeTv = (TextView) convertView.findViewById(R.id.tv_answertype);
            holder.overflowIgv = (ImageView) convertView.findViewById(R.id.igv_down);
            convertView.setTag(holder);
        }
        setData(groupPosition, holder, isExpanded);
        return convertView;
    }

    /**
     * @param groupPosition
     * @param holder
     * @param isExpanded    用这个参数 来判断箭头向上或者向下
     */
    private void setData(int groupPosition, GroupViewHolder holder, boolean isExpanded) {
        // The cast holds because getGroupView handles the placeholder index before calling this
        // method.
        FeedBackAnswerType answerType = (FeedBackAnswerType) answerTypeList.get(groupPosition);
        holder.answerTypeTv.setText(answerType.getQuestionTypeName());
        if (isExpanded) {
            holder.overflowIgv.setImageResource(R.drawable.icon_expand_parent_up);
        } else {
            holder.overflowIgv.setImageResource(R.drawable.icon_expand_parent_down);
        }
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_feedback_expand_child, parent, false);
            holder.answerTv = (TextView) convertView.findViewById(R.id.tv_answer);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        setDataForChild(groupPosition, childPosition, holder, convertView);
        return convertView;
    }

    /**
     * @param groupPosition
     * @param childPosition
     * @param holder
     * @param parent        根据文字长度 来调整高度
     */
    private void setDataForChild(int groupPosition, int childPosition, ChildViewHolder holder, View parent) {
        // Reached only for real categories, because the placeholder reports zero children and is
        // never asked for child views.
        FeedBackAnswerType answerType = (FeedBackAnswerType) answerTypeList.get(groupPosition);
        FeedBackAnswerType.QuestionAndAnswerListBean questionAndAnswerListBean = answerType.getQuestionAndAnswerListBeans().get(childPosition);
        Paint paint = holder.answerTv.getPaint();
        float textWidth = paint.measureText(questionAndAnswerListBean.getQuestion());
        holder.answerTv.setText(questionAndAnswerListBean.getQuestion());
        LogUtil.e("cdh width:" + textWidth);
        // The cast relies on the row having been inflated against the list parent in getChildView,
        // which gives the row the list's own layout params.
        AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) parent.getLayoutParams();
        // A question wider than the screen width minus dip2px(90) gets a 60dp row, and any other
        // question gets 40dp. For example, on a 1080px screen where dip2px(90) is 270, a question
        // measuring 900px exceeds 810 and gets the taller row.
        if (textWidth > Utils.displayMetrics().widthPixels - PxUtils.dip2px(90)) {
            layoutParams.height = PxUtils.dip2px(60);
        } else {
            layoutParams.height = PxUtils.dip2px(40);
        }
        parent.setLayoutParams(layoutParams);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list deliver child clicks to the OnChildClickListener that
        // FeedbackAdapter installs.
        return true;
    }


    class GroupViewHolder {
        TextView answerTypeTv;
        ImageView overflowIgv;
    }

    class ChildViewHolder {
        TextView answerTv;
    }
}
