/*
 * Shows each quiz question with the user's choice and the correct choice after a quiz ends.
 * Multiple-choice and true/false questions are graded locally against an answer JSON. Other types
 * only show a message pointing to the web. Questions with embedded images render with a
 * placeholder first; an AsyncTask then downloads the image and swaps it into the same drawable,
 * and resetting the TextView's text redraws it.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdavia.main.models.QuizQuestion;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.pcp.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuizAnswerAdapter extends RecyclerView.Adapter<QuizAnswerAdapter.AnswerViewHolder> {

    public Activity activity;
    public List<QuizQuestion> questions;
    /**
     * This is raised by one on every bind of a correctly answered row; nothing here resets it.
     */
    public int correctCount = 0;

    public QuizAnswerAdapter(Activity activity, List<QuizQuestion> questionList) {
        this.questions = questionList;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    @Override
    public void onBindViewHolder(final AnswerViewHolder holder, final int position) {

        QuizQuestion question = questions.get(position);


        // Image markup is trimmed before parsing: everything from the first "style" on is dropped,
        // the character just before it is removed, and "/></p>" is appended. For example, <p><img
        // src="a.png" style="w"/></p> becomes <p><img src="a.png"/></p>.
        if (question.getQuestion() != null && question.getQuestion().contains("<img")) {
            String[] splited = question.getQuestion().split("style");
            String str = splited.length > 1 ? splited[0].substring(0, splited[0].length() - 1) + "/></p>" : question.getQuestion();
            Spanned spanned = Html.fromHtml(str, new Html.ImageGetter() {


                @Override
                public Drawable getDrawable(String s) {

                    // The image getter must return synchronously, so it returns a level-list
                    // drawable holding the clear_24 placeholder at level 0. The download task
                    // later adds the real bitmap at level 1.
                    LevelListDrawable levelListDrawable = new LevelListDrawable();
                    Drawable drawable = activity.getResources().getDrawable(R.drawable.clear_24);
                    levelListDrawable.addLevel(0, 0, drawable);
                    levelListDrawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    new ImageLoaderTask().execute(s, levelListDrawable, holder.questionTv);
                    return levelListDrawable;
                }

            }, null);

            holder.questionTv.setText(spanned);
        } else {
            holder.questionTv.setText(Html.fromHtml(question.getQuestion()));
        }

        holder.questionNo.setText("question " + (position + 1));
        // Only these two question types are graded here. The selected answer is compared to the
        // correct answer by ID, ignoring case. getCorrectAnswer must be non-null for this call.
        if (question.getQuestionType() != null && (question.getQuestionType().equalsIgnoreCase("quiz_type_mcq") || question.getQuestionType().equalsIgnoreCase("quiz_type_t_or_f"))) {
            if (question.getCorrectAnswer().equalsIgnoreCase(question.getSelectedAnswer())) {
                holder.correctView.setVisibility(View.VISIBLE);
                holder.wrongView.setVisibility(View.GONE);
                try {
                    // The answer JSON must hold an "answers" array whose objects carry "answerID"
                    // and "answer". The display text is found by matching IDs. Any parse or lookup
                    // failure is logged, and the TextView keeps whatever text it had.
                    JSONObject answerObj = new JSONObject(question.getAnswerJson());
                    JSONArray optionsJson = answerObj.getJSONArray("answers");
                    for (int i = 0; i < optionsJson.length(); i++) {
                        JSONObject jsonObject = optionsJson.getJSONObject(i);
                        if (question.getSelectedAnswer().equalsIgnoreCase(jsonObject.getString("answerID"))) {
                            holder.correctAnswerTv.setText(jsonObject.getString("answer"));
                        }
                    }
                } catch (Exception e) {
                    SMUDEUtils.printStack(e);
                }
                correctCount++;
            } else {
                // On a wrong answer both the wrong and correct sections are shown, so one loop
                // fills the user's choice in red and the correct choice beside it.
                holder.wrongView.setVisibility(View.VISIBLE);
                holder.correctView.setVisibility(View.VISIBLE);
                holder.wrongAnswerImg.setVisibility(View.VISIBLE);
                holder.wrongAnswerTv.setTextColor(Color.parseColor("#ff005a"));
                try {
                    JSONObject answerObj = new JSONObject(question.getAnswerJson());
                    JSONArray optionsJson = answerObj.getJSONArray("answers");
                    for (int i = 0; i < optionsJson.length(); i++) {
                        JSONObject jsonObject = optionsJson.getJSONObject(i);
                        if (question.getSelectedAnswer().equalsIgnoreCase(jsonObject.getString("answerID"))) {
                            holder.wrongAnswerTv.setText(jsonObject.getString("answer"));
                        }

                        if (question.getCorrectAnswer().equalsIgnoreCase(jsonObject.getString("answerID"))) {
                            holder.correctAnswerTv.setText(jsonObject.getString("answer"));
                        }
                    }
                } catch (Exception e) {
                    SMUDEUtils.printStack(e);
                }
            }
        } else {
            if (question.getQuestionType() != null) {
                question.getQuestionType().equalsIgnoreCase("quiz_type_mmcq");
            }
            // Ungraded types reuse the wrong-answer text for a grey message and hide the icon and
            // correct section. INVISIBLE keeps their layout space.
            holder.wrongAnswerTv.setText("Please check web for answers");
            holder.wrongView.setVisibility(View.VISIBLE);
            holder.wrongAnswerImg.setVisibility(View.INVISIBLE);
            holder.correctView.setVisibility(View.INVISIBLE);
            holder.wrongAnswerTv.setTextColor(this.activity.getResources().getColor(R.color.grey_1));
        }
    }

    @Override
    public AnswerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_answer_correct_item, parent, false);

        return new AnswerViewHolder(view);
    }

    public class AnswerViewHolder extends RecyclerView.ViewHolder {

        public TextView wrongAnswerTv, correctAnswerTv, questionNo, questionTv;
        public LinearLayout answerView, wrongView, correctView;
        public ImageView wrongAnswerImg;
        public View itemView;

        public AnswerViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            questionNo = (TextView) itemView.findViewById(R.id.question_no);
            correctAnswerTv = (TextView) itemView.findViewById(R.id.correct_answer_tv);
            wrongAnswerTv = (TextView) itemView.findViewById(R.id.wrong_answer_tv);
            questionTv = (TextView) itemView.findViewById(R.id.question_tv);
            answerView = (LinearLayout) itemView.findViewById(R.id.answer_view);
            correctView = (LinearLayout) itemView.findViewById(R.id.correct_view);
            wrongView = (LinearLayout) itemView.findViewById(R.id.wrong_view);
            wrongAnswerImg = (ImageView) itemView.findViewById(R.id.wrong_answer_img);
        }
    }


    /**
     * Arguments must be passed in order (URL string, LevelListDrawable, TextView). doInBackground
     * stores them in fields, and onPostExecute reads those fields on the UI thread.
     */
    public class ImageLoaderTask extends AsyncTask<Object, Void, Bitmap> {

        public String url;
        public LevelListDrawable drawable;
        public TextView textView;

        @Override
        public void onPostExecute(Bitmap bitmap) {
            Log.d("", "onPostExecute drawable " + drawable);
            Log.d("", "onPostExecute bitmap " + bitmap);
            // A null bitmap from any failure leaves the placeholder showing.
            if (bitmap != null) {
                BitmapDrawable d = new BitmapDrawable(bitmap);
                // Adding level 1 and switching to it replaces the placeholder. The bounds are
                // reset to the bitmap's size so the text reflows around the real image.
                drawable.addLevel(1, 1, d);
                drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                drawable.setLevel(1);
                // setting the same text again redraws it with the loaded image
                CharSequence t = textView.getText();
                textView.setText(t);
            }
        }

        @Override
        public Bitmap doInBackground(Object... args) {
            url = (String) args[0];
            drawable = (LevelListDrawable) args[1];
            textView = (TextView) args[2];
            Log.d("", "doInBackground " + url);
            try {
                // Network and decode failures all end in a null result, which onPostExecute
                // ignores.
                InputStream in = new URL(url).openStream();
                try {
                    return BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } catch (FileNotFoundException fe) {
                SMUDEUtils.printStack(fe);
                return null;
            } catch (MalformedURLException e) {
                SMUDEUtils.printStack(e);
                return null;
            } catch (IOException e) {
                SMUDEUtils.printStack(e);
                return null;
            }
        }
    }
}
