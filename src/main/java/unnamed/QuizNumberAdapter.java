/*
 * Draws the row of numbered question buttons in the quiz player and lets the user jump between
 * questions. Each row's inner fill marks the question the host activity says is current, and its
 * outer border marks skipped, attempted or untouched. The activity must be a QuizPlayer: binding
 * reads its current index and highlights that row. A tap is passed back to the activity only when
 * the question has already been reached.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdavia.main.activities.QuizPlayer;
import com.evdavia.main.models.QuizQuestion;
import com.evdavia.pcp.R;

import java.util.List;

public class QuizNumberAdapter extends RecyclerView.Adapter<QuizNumberAdapter.QuizNumberViewHolder> {

    public List<QuizQuestion> questions;
    public Activity activity;

    public QuizNumberAdapter(Activity activity, List<QuizQuestion> questionList, int currentIndex) {
        this.activity = activity;
        this.questions = questionList;
    }


    @Override
    public int getItemCount() {
        return questions.size();
    }

    @Override
    public void onBindViewHolder(QuizNumberViewHolder holder, final int position) {

        QuizQuestion quizQuestion = questions.get(position);
        // The activity is cast to QuizPlayer on every bind, so any other activity throws a
        // ClassCastException here. The row matching the player's current index gets the theme fill
        // with white text, and all others get a white fill with grey text.
        if ((((QuizPlayer) activity).getCurrentIndex()) == position) {
            holder.innerLayout.setBackgroundColor(activity.getResources().getColor(R.color.theme_color));
            holder.quizNumber.setTextColor(activity.getResources().getColor(R.color.white));
        } else {
            holder.innerLayout.setBackgroundColor(activity.getResources().getColor(R.color.white));
            holder.quizNumber.setTextColor(activity.getResources().getColor(R.color.greyscale004));
        }

        // Skipped is checked before attempted, so a question flagged both ways shows orange, not
        // green.
        if (quizQuestion.isSkipped()) {
            holder.outerLayout.setBackgroundColor(activity.getResources().getColor(R.color.orange));
        } else if (quizQuestion.isIsattempted()) {
            holder.outerLayout.setBackgroundColor(activity.getResources().getColor(R.color.green));
        } else {
            holder.outerLayout.setBackgroundColor(activity.getResources().getColor(R.color.pinkish_grey));
        }

        // The label is one-based: position 0 shows "1" and position 9 shows "10".
        holder.quizNumber.setText("" + (position + 1));
        holder.outerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only questions up to the player's highest answered index can be opened. For
                // example, with a max answered index of 3, tapping rows 0 to 3 moves there and
                // tapping row 5 does nothing. The position is the one captured at bind time.
                if (position <= ((QuizPlayer) activity).getMaxAnsweredIndex()) {
                    ((QuizPlayer) activity).moveToQuestion(position);
                }
            }
        });
    }

    @Override
    public QuizNumberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_quiz_numbers, parent, false);

        return new QuizNumberViewHolder(view);
    }

    public class QuizNumberViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout outerLayout;
        public LinearLayout innerLayout;
        public TextView quizNumber;

        public QuizNumberViewHolder(View itemView) {
            super(itemView);
            outerLayout = (RelativeLayout) itemView.findViewById(R.id.outer_layout);
            innerLayout = (LinearLayout) itemView.findViewById(R.id.inner_layout);
            quizNumber = (TextView) itemView.findViewById(R.id.quiz_number);
        }
    }
}
