/*
 * Shows one task's description, question and answer in a dialog without a title bar, plus a link
 * that opens UsingItemActivity on the task's URL. The question and answer are hidden when empty,
 * and when there is no task, the question, answer and link are all hidden.
 */
package com.pelrarex.livetver.ui.task;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.network.tlv2.packet.task.QueryTaskInfo;
import com.pelrarex.livetver.ui.UsingItemActivity;
import com.pelrarex.livetver.util.TextUtil;

public class TaskDetailDialog extends Dialog {

    private QueryTaskInfo taskInfo;

    /**
     * Set on the title view only when not blank; otherwise the layout's own title text stays.
     */
    private String title;

    private Context context;

    public TaskDetailDialog(Context context, QueryTaskInfo taskInfo) {
        super(context, R.style.dialog);
        this.context = context;
        this.taskInfo = taskInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature is requested before setContentView, which is when window features
        // must be set.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.task_detaily_dialog_layout);
        TextView tvDesc = (TextView) findViewById(R.id.tv_desc);
        TextView mTvQuestion = (TextView) findViewById(R.id.tv_question);//问题
        TextView tvMore = (TextView) findViewById(R.id.tv_more);
        TextView mTvAnswer = (TextView) findViewById(R.id.tv_answer);//答案
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        if (TextUtil.isNotBlank(title)) {
            tvTitle.setText(title);
        }
        if (taskInfo != null) {
            tvMore.setVisibility(View.VISIBLE);
            mTvQuestion.setVisibility(View.VISIBLE);
            mTvAnswer.setVisibility(View.VISIBLE);
            tvDesc.setText(taskInfo.getDescription());
            mTvQuestion.setText(taskInfo.getQuestion());
            mTvAnswer.setText(taskInfo.getAnswer());
            // An empty answer or question hides its view even though it was made visible just
            // above.
            if (TextUtils.isEmpty(taskInfo.getAnswer())) {
                mTvAnswer.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(taskInfo.getQuestion())) {
                mTvQuestion.setVisibility(View.GONE);
            }
            tvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUrl(taskInfo.getUrl());
                }
            });
        } else {
            mTvQuestion.setVisibility(View.GONE);
            mTvAnswer.setVisibility(View.GONE);
            tvMore.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the URL and a fixed common-problems title as extras, then starts the activity from
     * the context given to the constructor.
     */
    private void openUrl(String url) {
        Intent jumpHelp = new Intent(getContext(), UsingItemActivity.class);
        jumpHelp.putExtra("url", url);
        jumpHelp.putExtra("title", getContext().getResources().getString(R.string.common_problems));
        context.startActivity(jumpHelp);
    }

}
