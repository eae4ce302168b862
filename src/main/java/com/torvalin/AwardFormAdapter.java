/*
 * Feeds an ExpandableListView, taking group order from the question list and each question's
 * answers from the map, and holds both collections by reference rather than copying them. Question
 * rows read the stored choice from shared preferences each time they are bound, so a choice saved
 * elsewhere appears the next time that row is drawn. The Submit row carries no data of its own and
 * only calls AwardFormActivity.submit. Two group view types keep the Submit layout and the
 * question layout from being recycled into each other.
 */
package com.torvalin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * Questions of the awards form as groups, their answers as children. A question row also shows the
 * answer chosen so far (kept in "awards_choices" under the question text). The last group,
 * "Submit", is a button that sends the vote.
 */
public class AwardFormAdapter extends BaseExpandableListAdapter {

    private AwardFormActivity activity;
    private List<String> questions;
    private HashMap<String, List<String>> answers;
    private LayoutInflater inflater;

    public AwardFormAdapter(AwardFormActivity activity, List<String> questions, HashMap<String, List<String>> answers) {
        this.activity = activity;
        this.questions = questions;
        this.answers = answers;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getGroupCount() {
        return questions.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Answers are looked up by question text, so the map needs a list for every entry of
        // questions, Submit included; a missing key makes this throw a NullPointerException.
        return answers.get(questions.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return questions.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return answers.get(questions.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions double as ids, which is why hasStableIds reports false: after the questions
        // change, the same id can mean another question.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public int getGroupTypeCount() {
        // Type 0 is a question row and type 1 is the Submit row; the list only hands a convertView
        // back for a row of the same type.
        return 2;
    }

    @Override
    public int getGroupType(int groupPosition) {
        return isSubmit(groupPosition) ? 1 : 0;
    }

    private boolean isSubmit(int groupPosition) {
        // Submit is recognized by its exact, case-sensitive text wherever it sits in the list.
        return questions.get(groupPosition).equals("Submit");
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (isSubmit(groupPosition)) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.award_submit, parent, false);
                // The listener is set only when the view is first inflated; recycled Submit views
                // keep it, because type 1 views are only reused for the Submit row.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.submit();
                    }
                });
            }
            return convertView;
        }

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.award_question, parent, false);
        }
        String question = questions.get(groupPosition);
        ((TextView) convertView.findViewById(R.id.award_question_text)).setText(question);

        // "false" marks a question not answered yet, as in AwardFormActivity.submit.
        String answer = activity.getSharedPreferences("awards_choices", Context.MODE_PRIVATE).getString(question, "false");
        TextView answerView = (TextView) convertView.findViewById(R.id.award_question_answer);
        // An unanswered question hides the answer line entirely instead of showing an empty one.
        answerView.setText(answer.equals("false") ? "" : answer);
        answerView.setVisibility(answer.equals("false") ? View.GONE : View.VISIBLE);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.award_answer, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.award_answer_text)).setText((String) getChild(groupPosition, childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true keeps every answer row enabled, so it can be clicked.
        return true;
    }
}
