package unnamed;

/* The quiz-question table is the one CardTable keeps (index, link, type, question, answers, answered/correct flags). */
public class QuizQuestionTable extends CardTable {
}
