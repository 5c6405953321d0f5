/*
 * Flattens a section's questions into one list of rows for a RecyclerView. Each question adds a
 * title row, followed by either one empty edit row (type 3) or its own option beans, and every row
 * carries the question's type and number. The type stored on a row is also its view type, which
 * picks the holder in onCreateViewHolder. A tap on a choice row flips that row's selection flag in
 * place and keeps at most one selection per single-choice question. It then redraws the list and
 * hands every row to the registered listener.
 */
package com.obdatix.customer.task.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.obdatix.common.adapter.RecyclerViewBaseAdapter;
import com.obdatix.customer.task.entity.OptionBean;
import com.obdatix.customer.task.entity.QuestionBean;
import com.obdatix.customer.task.entity.TaskDetailSecBean;
import com.obdatix.customer.task.viewholder.AnswerBaseViewHolder;
import com.obdatix.customer.task.viewholder.AnswerConditionVH;
import com.obdatix.customer.task.viewholder.AnswerEditVH;
import com.obdatix.customer.task.viewholder.AnswerTitleVH;

import analytics.click.EventTracker;

import java.util.List;

public class AnswerDetailAdapter extends RecyclerViewBaseAdapter<AnswerBaseViewHolder, OptionBean> {
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_SINGLE_CHOICE = 1;
    public static final int TYPE_MULTI_CHOICE = 2;
    public static final int TYPE_EDIT = 3;
    /**
     * Null unless setChangeListener is called; the click handler checks for null before calling
     * it.
     */
    public OnChangeListener changeListener;
    public AnswerDetailAdapter(TaskDetailSecBean data){
        populateOptions(data);
    }

    /**
     * A null question list leaves the adapter with no rows. Option beans from the question are
     * added as the same objects, so the type and number written onto them also show up on the
     * caller's beans.
     */
    private void populateOptions(TaskDetailSecBean data){
        if(data.questions == null){
            return;
        }
        // Declared outside the loop and reset for each question, so a question whose type is
        // neither 1 nor 2 gets no suffix in its title.
        String symbole = "";
        for(QuestionBean questionBean:data.questions){
            symbole = "";
            OptionBean title =new OptionBean();
            title.setQuestionType(TYPE_TITLE);
            // The question number goes into the task id field of every row of that question, and
            // the click handler matches on it to find sibling options.
            title.setTaskId(questionBean.getQuestionNum());
            if(questionBean.getQuestionType() == 1){
                symbole = "（单选）";
            }else if(questionBean.getQuestionType() == 2){
                symbole = "（多选）";
            }
            title.setContent(questionBean.getQuestionTitle()+symbole);
            a.add(title);
            // Any type other than 3, including unknown values, takes the option branch. Its
            // options keep that type, so onCreateViewHolder gives them the title holder.
            if(questionBean.getQuestionType() == 3){
                OptionBean edit = new OptionBean();
                edit.setQuestionType(questionBean.getQuestionType());
                edit.setContent("");
                edit.setTaskId(questionBean.getQuestionNum());
                edit.setShow(false);
                a.add(edit);
            }else{
                if(questionBean.getOptions()!=null) {
                    for (OptionBean optionBean : questionBean.getOptions()) {
                        optionBean.setQuestionType(questionBean.getQuestionType());
                        optionBean.setTaskId(questionBean.getQuestionNum());
                        a.add(optionBean);
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return a.size();
    }

    @Override
    public int getItemViewType(int position) {
        return a.get(position).getQuestionType();
    }

    public void setChangeListener(OnChangeListener changeListener){
        this.changeListener = changeListener;
    }

    @Override
    public void onBindViewHolder(@NonNull AnswerBaseViewHolder holder,int position) {
        super.onBindViewHolder(holder,position);
        holder.render(a.get(position),position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onClick(v);
                // Title and edit rows are never toggled, but the listener below still fires for
                // them.
                if(getItemViewType(position) != TYPE_EDIT && getItemViewType(position) != TYPE_TITLE){
                    // single choice: clear the other options of the same question first
                    if(getItemViewType(position) == TYPE_SINGLE_CHOICE && !a.get(position).isShow()){
                        for(OptionBean optionBean:a){
                            // Matching on both question number and type leaves the question's own
                            // title row (type 0) and rows of other questions untouched.
                            if(optionBean.getTaskId() == a.get(position).getTaskId() && a.get(position).getQuestionType() == optionBean.getQuestionType()){
                                optionBean.setShow(false);
                            }
                        }
                    }
                    // For example, take single-choice options A (selected) and B. Tapping B clears
                    // A and then selects B. Tapping B again skips the clearing and just deselects
                    // it, leaving none selected.
                    a.get(position).setShow(!a.get(position).isShow());
                    // A full refresh is used because the cleared rows can sit anywhere in the
                    // list.
                    notifyDataSetChanged();
                }
                if(changeListener != null){
                    // The listener receives every row, title and edit rows included, not only the
                    // tapped one.
                    changeListener.onChange(a);
                }
            }
        });
    }

    @Override
    public AnswerBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type other than 1, 2 or 3 gets the title holder.
        if(viewType == TYPE_SINGLE_CHOICE || viewType == TYPE_MULTI_CHOICE){
            return AnswerConditionVH.getInstance(parent);
        }else if(viewType == TYPE_EDIT){
             return AnswerEditVH.getInstance(parent);
        }else{
            return AnswerTitleVH.getInstance(parent);
        }
    }

    public interface OnChangeListener {
        void onChange( List<OptionBean> data);
    }
}
