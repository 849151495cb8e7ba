/*
 * Displays a quiz question's answer options in a RecyclerView and turns taps into selections.
 * Binding colours each row from the answer's result value and whether the quiz is graded, renders
 * the answer HTML, and starts an ImageLoadTask for every embedded image. Taps update the static
 * selectedIds list and selectedPosition, reset results in the hosting QuizPlayer's answer list,
 * and set its isAnswered and isUpdatingAnswer flags, so the activity must be a QuizPlayer. Static
 * accessors at the end let the anonymous listeners reach the adapter's fields.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdavia.main.activities.QuizPlayer;
import com.evdavia.main.models.QuizAnswer;
import com.evdavia.main.models.QuizDetails;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.pcp.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QuizOptionAdapter extends RecyclerView.Adapter<QuizOptionAdapter.AnswerViewHolder> {

    public List<QuizAnswer> answers;
    public Activity activity;
    /**
     * -1 means no row is highlighted from a stored result; set during binding and cleared by taps
     * in single-choice mode.
     */
    public int selectedPosition = -1;
    public String quizType;
    public HashMap<String, Drawable> drawableCache = new HashMap<String, Drawable>();
    /**
     * Static and replaced by an empty list in every constructor, so a new adapter discards the
     * previous question's selections. Entries are row positions as decimal strings, e.g. "2".
     */
    public static List<String> selectedIds;
    /**
     * Overwritten by each bind, so click handlers see the value from the most recently bound row.
     */
    public Boolean firstAnswerShown = false;
    public QuizDetails quizDetails;

    public QuizOptionAdapter(Activity activity, List<QuizAnswer> answerList, String quizType, QuizDetails quizDetails) {
        this.answers = answerList;
        this.activity = activity;
        this.quizType = quizType;
        selectedIds = new ArrayList<String>();
        new ArrayList<>();
        this.quizDetails = quizDetails;
    }

    @Override
    public AnswerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the layout for each answer item
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_quiz_question_list, parent, false);
        return new AnswerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AnswerViewHolder holder, final int position) {

        try {

            QuizAnswer answer = answers.get(position);

            // A row flagged first keeps the neutral background and stays clickable; all other rows
            // show a stored result.
            if (answer.isFirst()) {
                holder.answerTextView.setBackgroundResource(R.drawable.quiz_option_background);
                firstAnswerShown = true;
            } else {
                firstAnswerShown = false;
                holder.answerTextView.setClickable(false);
                // Graded quiz: if the current question was answered correctly, the result-1 row is
                // shown as selected (and recorded for multi-select); otherwise the result-2 row
                // is. selectedPosition keeps only the last such row bound.
                if (quizDetails.getEntity().getIsgraded() == 1) {
                    if (((QuizPlayer) activity).isCurrentCorrect()) {
                        if (answer.getResult() == 1) {
                            holder.answerTextView.setBackgroundResource(R.drawable.quiz_selectoption_background);
                            selectedPosition = position;
                            // The contains check stops repeated binds of the same row from adding
                            // its position twice.
                            if (quizType.equalsIgnoreCase("quiz_type_mmcq") && !selectedIds.contains("" + position)) {
                                selectedIds.add("" + position);
                            }
                        } else {
                            holder.answerTextView.setBackgroundResource(R.drawable.quiz_option_background);
                        }
                    } else {
                        if (answer.getResult() == 2) {
                            holder.answerTextView.setBackgroundResource(R.drawable.quiz_selectoption_background);
                            selectedPosition = position;
                        } else {
                            holder.answerTextView.setBackgroundResource(R.drawable.quiz_option_background);
                        }
                    }
                } else {
                    // Ungraded: result 1 shows as correct, result 2 as wrong, any other value as
                    // plain.
                    if (answer.getResult() == 1) {
                        holder.answerTextView.setBackgroundResource(R.drawable.quiz_correctoption_background);
                    } else if (answer.getResult() == 2) {
                        holder.answerTextView.setBackgroundResource(R.drawable.quiz_wrong_background);
                    } else {
                        holder.answerTextView.setBackgroundResource(R.drawable.quiz_option_background);
                    }
                }
            }

            String answerText = answers.get(position).getAnswer();

            if (answerText.contains("<img")) {
                // Relative /FileRepository paths get the portal URL prefixed, and the model is
                // updated, so later binds find the URL already present and skip the rewrite.
                if (!answerText.contains(ApiUrlProvider.getPortalUrl())) {
                    answers.get(position).setAnswer(
                            answers.get(position).getAnswer().replace("/FileRepository",
                                    ApiUrlProvider.getPortalUrl() + "/FileRepository"));
                }
                // Everything from the first "style" on is dropped and the tag closed. Example:
                // <p><img src="a.png" style="x"/></p> gives <p><img src="a.png" plus a trailing
                // space; substring drops that space and "/></p>" is appended, yielding <p><img
                // src="a.png"/></p>. Without "style" the answer is used unchanged.
                String[] splitPaths = answers.get(position).getAnswer().split("style");
                String finalPath = splitPaths.length > 1 ? splitPaths[0].substring(0, splitPaths[0].length() -1) + "/></p>" : answers.get(position).getAnswer();
                Spanned spanned = Html.fromHtml(finalPath, new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        // Html.fromHtml needs a Drawable at once, so a LevelListDrawable is
                        // returned with a clear placeholder at level 0; ImageLoadTask later adds
                        // the bitmap as level 1.
                        LevelListDrawable drawable = new LevelListDrawable();
                        Drawable empty = drawableCache.get(source);
                        empty = getActivity(QuizOptionAdapter.this).getResources().getDrawable(R.drawable.clear_24);
                        drawable.addLevel(0, 0, empty);
                        drawable.setBounds(0, 0, empty.getIntrinsicWidth(), empty.getIntrinsicHeight());
                        // Argument order must match the casts in doInBackground: URL string,
                        // LevelListDrawable, TextView. Each bind starts a new download per image.
                        new ImageLoadTask().execute(source, drawable, holder.answerTextView);

                        return drawable;
                    }
                }, null);
                holder.answerTextView.setText(spanned);
            } else {
                holder.answerTextView.setText(Html.fromHtml(answerText));
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored while the check button carries a tag, and otherwise act
                    // only when the last bound row was flagged first or the quiz is graded.
                    if (((QuizPlayer) activity).checkAnswerBtn.getTag() == null) {
                        if (firstAnswerShown || quizDetails.getEntity().getIsgraded() == 1) {
                            ((QuizPlayer) activity).isAnswered = true;
                            // While the activity is navigating, the selection is left alone, but
                            // isAnswered and the update check below still run.
                            if (!((QuizPlayer) activity).isNavigating) {
                                // Multi-select toggles the tapped position in or out of
                                // selectedIds; in a graded quiz with no first row shown, any
                                // change marks the answer as being updated.
                                if (getQuizType(QuizOptionAdapter.this).equalsIgnoreCase("quiz_type_mmcq")) {
                                    if (!selectedIds.contains("" + position)) {
                                        holder.answerTextView.setBackgroundResource(R.drawable.quiz_selectoption_background);
                                        selectedIds.add("" + position);
                                        if (!firstAnswerShown && quizDetails.getEntity().getIsgraded() == 1) {
                                            ((QuizPlayer) activity).isUpdatingAnswer = true;
                                        }
                                    } else {
                                        holder.answerTextView.setBackgroundResource(R.drawable.quiz_option_background);
                                        selectedIds.remove("" + position);
                                        if (!firstAnswerShown && quizDetails.getEntity().getIsgraded() == 1) {
                                            ((QuizPlayer) activity).isUpdatingAnswer = true;
                                        }
                                    }
                                } else {
                                    // Single choice with nothing tapped yet: a row highlighted
                                    // from a stored result has its result reset to 0 and is
                                    // rebound, and selectedPosition is cleared. Example:
                                    // selectedPosition 2 and a tap on row 2 reset row 2, set
                                    // previousPosition to 2 and add nothing, so the tap deselects.
                                    // A tap on row 3 instead highlights row 3 and adds "3".
                                    if (selectedIds.isEmpty()) {
                                        int previousPosition = -1;
                                        for (int i = 0; i < getAnswers(QuizOptionAdapter.this).size(); i++) {
                                            if (getSelectedPosition(QuizOptionAdapter.this) >= 0 && i == getSelectedPosition(QuizOptionAdapter.this)) {
                                                ((QuizPlayer) activity).answers.get(getSelectedPosition(QuizOptionAdapter.this)).setResult(0);
                                                notifyItemChanged(getSelectedPosition(QuizOptionAdapter.this));
                                                if (getQuizDetails(QuizOptionAdapter.this).getEntity().getIsgraded() == 1)
                                                    ((QuizPlayer) activity).isUpdatingAnswer = true;
                                                setSelectedPosition(QuizOptionAdapter.this, -1);
                                                previousPosition = i;
                                            }
                                        }
                                        if (previousPosition != position) {
                                            holder.answerTextView.setBackgroundResource(R.drawable.quiz_selectoption_background);
                                            selectedIds.add(position + "");
                                        }
                                    } else {
                                        // Single choice after an earlier tap: any stored-result
                                        // highlight is cleared as above, then the previously
                                        // tapped row's result is reset, that row is rebound and
                                        // its entry removed.
                                        if (getSelectedPosition(QuizOptionAdapter.this) >= 0) {
                                            ((QuizPlayer) activity).answers.get(getSelectedPosition(QuizOptionAdapter.this)).setResult(0);
                                            notifyItemChanged(getSelectedPosition(QuizOptionAdapter.this));
                                            if (getQuizDetails(QuizOptionAdapter.this).getEntity().getIsgraded() == 1)
                                                ((QuizPlayer) activity).isUpdatingAnswer = true;
                                            setSelectedPosition(QuizOptionAdapter.this, -1);
                                        }
                                        // The list holds at most one entry in this mode, so its
                                        // first element is the earlier tap.
                                        int selectedIndex = Integer.parseInt(selectedIds.get(0));
                                        ((QuizPlayer) activity).answers.get(selectedIndex).setResult(0);
                                        notifyItemChanged(selectedIndex);
                                        selectedIds.remove(selectedIds.get(0));
                                        holder.answerTextView.setBackgroundResource(R.drawable.quiz_selectoption_background);

                                        // Tapping the already selected row leaves the list empty,
                                        // deselecting it; the rebind requested by
                                        // notifyItemChanged later redraws that row from its reset
                                        // result.
                                        if (selectedIndex != position)
                                            selectedIds.add(position + "");
                                    }
                                }
                            }

                            // isAnswered ends up true exactly when some position is selected,
                            // overriding the true set at the start of the tap.
                            if (selectedIds.size() > 0) {
                                ((QuizPlayer) activity).isAnswered = true;
                            } else {
                                ((QuizPlayer) activity).isAnswered = false;
                            }
                            // When revisiting a question before the furthest answered one in a
                            // resumed attempt, the check button becomes an update action.
                            if (((QuizPlayer) activity).currentIndex < ((QuizPlayer) activity).maxAnsweredIndex && ((QuizPlayer) activity).hasResume) {
                                ((QuizPlayer) activity).isUpdatingAnswer = true;
                                ((QuizPlayer) activity).checkAnswerBtn.setText("Update");
                            }
                        } else {
                            Log.d("practise quiz", "disabled second time");
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Any failure while binding, including a ClassCastException from the QuizPlayer cast,
            // is printed and leaves the row partly bound.
            SMUDEUtils.printStack(e);
        }
    }

    @Override
    public int getItemCount() {
        return answers.size();
    }

    // ViewHolder class for each answer item
    public class AnswerViewHolder extends RecyclerView.ViewHolder {
        public TextView answerTextView;
        public View itemView;

        public AnswerViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // Only answer1 from the row layout is used; the whole row view carries the click
            // listener.
            answerTextView = itemView.findViewById(R.id.answer1);
        }
    }

    /**
     * Downloads one embedded image off the UI thread and swaps it into the placeholder drawable
     * created by the ImageGetter.
     */
    public class ImageLoadTask extends AsyncTask<Object, Void, Bitmap> {
        public LevelListDrawable drawable;
        public TextView textView;
        public String url;

        @Override
        public Bitmap doInBackground(Object... params) {
            // Fields are set here and read in onPostExecute, which AsyncTask runs on the UI thread
            // after this method returns.
            url = (String) params[0];
            drawable = (LevelListDrawable) params[1];
            textView = (TextView)params[2];
            Log.d("", "doInBackground " + url);
            // try-with-resources closes the stream; any URL or I/O error is printed and null
            // returned, leaving the placeholder visible.
            try (InputStream is = new URL(url).openStream()) {
                // decodeStream returns null for data it cannot decode, which onPostExecute treats
                // like a failed download.
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                return bitmap;
            } catch (FileNotFoundException | MalformedURLException e) {
                SMUDEUtils.printStack(e);
            } catch (IOException e) {
                SMUDEUtils.printStack(e);
            }
            return null;
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            Log.d("", "onPostExecute drawable " + drawable);
            Log.d("", "onPostExecute bitmap " + bitmap);

            if (bitmap != null) {
                BitmapDrawable bmpDrawable = new BitmapDrawable(bitmap);
                // Level 1 now holds the bitmap; resizing the bounds to the bitmap and selecting
                // level 1 switches what the span draws.
                drawable.addLevel(1, 1, bmpDrawable);
                drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                drawable.setLevel(1);
                CharSequence t = textView.getText();
                // Setting the same text again makes the TextView lay out its spans anew, picking
                // up the new drawable size.
                textView.setText(t);
            }
        }
    }

    /**
     * Static accessors used from the anonymous click listener and ImageGetter to read and write
     * adapter fields.
     */
    public static HashMap getDrawableCache(QuizOptionAdapter quizOptionAdapter) {
        return quizOptionAdapter.drawableCache;
    }

    public static Activity getActivity(QuizOptionAdapter quizOptionAdapter) {
        return quizOptionAdapter.activity;
    }

    public static QuizDetails getQuizDetails(QuizOptionAdapter quizOptionAdapter) {
        return quizOptionAdapter.quizDetails;
    }

    public static String getQuizType(QuizOptionAdapter quizOptionAdapter) {
        return quizOptionAdapter.quizType;
    }

    /**
     * Returns the value just assigned.
     */
    public static int setSelectedPosition(QuizOptionAdapter quizOptionAdapter, int selectedPosition) {
        quizOptionAdapter.selectedPosition = selectedPosition;
        return selectedPosition;
    }

    public static int getSelectedPosition(QuizOptionAdapter quizOptionAdapter) {
        return quizOptionAdapter.selectedPosition;
    }

    public static List getAnswers(QuizOptionAdapter quizOptionAdapter) {
        return quizOptionAdapter.answers;
    }
}
