/*
 * Popular-quiz cards of the quiz section: quiz title, course and attempts. A tap opens that quiz
 * on QuizTitlePage (course, course code, element id, marked as a popular quiz).
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdavia.main.activities.QuizTitlePage;
import com.evdavia.main.models.PopularQuiz;
import com.evdavia.pcp.R;

import java.util.List;

/**
 * Cards follow list order. progId is the same for every card and is passed on unchanged to
 * QuizTitlePage.
 */
public class PopularQuizAdapter extends RecyclerView.Adapter<PopularQuizAdapter.QuizViewHolder> {
    public Activity activity;
    public List<PopularQuiz> quizzes;
    public String progId;

    public PopularQuizAdapter(Activity activity, List<PopularQuiz> quizzes, String progId) {
        this.activity = activity;
        this.quizzes = quizzes;
        this.progId = progId;
    }

    @Override
    public QuizViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new QuizViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_popular_quiz, parent, false));
    }

    @Override
    public void onBindViewHolder(QuizViewHolder holder, int position) {
        final PopularQuiz quiz = quizzes.get(position);
        holder.titleView.setText(quiz.getExamtitle());
        holder.courseView.setText(quiz.getCourseName());
        holder.attemptsView.setText(quiz.getAttempts());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each card opens QuizTitlePage with its quiz's own fields: CourseID is the
                // community id, CourseCode the SAS course id and ElementID the learning element
                // id.
                Intent intent = new Intent(activity, QuizTitlePage.class);
                intent.putExtra("CourseID", quiz.getCommunityid());
                intent.putExtra("CourseName", quiz.getCourseName());
                intent.putExtra("CourseCode", quiz.getSascourseid());
                intent.putExtra("ElementID", quiz.getLearningelementid());
                // This flag is true for every card from this adapter and is sent together with the
                // program id given at construction.
                intent.putExtra("PopularQuiz", true);
                intent.putExtra("prog_id", progId);
                // The quiz is started from the activity passed to the constructor, not from the
                // row view's context.
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return quizzes.size();
    }

    /**
     * Looks up the three text views once per inflated row, so binding only sets their text.
     */
    public static class QuizViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView, courseView, attemptsView;

        public QuizViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.popular_quiz_title);
            courseView = itemView.findViewById(R.id.popular_quiz_course);
            attemptsView = itemView.findViewById(R.id.popular_quiz_attempts);
        }
    }
}
