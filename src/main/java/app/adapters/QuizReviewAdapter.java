/*
 * Shows each Notification2 of a quiz review as a row of three stacked texts: the question, the
 * answer given and the correct answer. Rows are built in code. onCreateViewHolder adds exactly
 * three TextViews, and ReviewViewHolder reads them back by child index 0, 1 and 2, so the two must
 * agree on count and order.
 */
package app.adapters;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.model.Notification2;

/**
 * The questions of a quiz attempt under review: the question, the answer given and the correct one.
 */
public class QuizReviewAdapter extends RecyclerView.Adapter<QuizReviewAdapter.ReviewViewHolder> {

    public final Context context;
    public final ArrayList<Notification2> reviewItems;

    public QuizReviewAdapter(Context context, ArrayList<Notification2> reviewItems) {
        this.context = context;
        this.reviewItems = reviewItems;
    }

    public static class ReviewViewHolder extends RecyclerView.ViewHolder {
        public final TextView question;
        public final TextView answer;
        public final TextView result;

        public ReviewViewHolder(LinearLayout row) {
            super(row);
            question = (TextView) row.getChildAt(0);
            answer = (TextView) row.getChildAt(1);
            result = (TextView) row.getChildAt(2);
        }
    }

    @NonNull
    @Override
    public ReviewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(16, 16, 16, 16);
        // Three children match the getChildAt indexes in ReviewViewHolder; adding or reordering
        // children here changes which text each holder field points to.
        for (int i = 0; i < 3; i++) {
            row.addView(new TextView(context));
        }
        // Full width with wrapped height, given as RecyclerView.LayoutParams, so each row spans
        // the list instead of shrinking to its text.
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ReviewViewHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull ReviewViewHolder holder, int position) {
        Notification2 item = reviewItems.get(position);
        holder.question.setText(item.questionText);
        holder.answer.setText(item.myAnswerText);
        holder.result.setText(item.correctAnswerText);
    }

    @Override
    public int getItemCount() {
        return reviewItems.size();
    }
}
