/*
 * Auto-play summary pane of AutoPlayContent: the auto-advancing card deck of SummaryCardsFragment
 * for one topic (its card group is the topic key).
 */
package unnamed;

public class SummaryFragment extends SummaryCardsFragment {
    public static SummaryFragment summaryInstance;

    public static SummaryFragment getInstance() {
        if (summaryInstance == null) {
            summaryInstance = new SummaryFragment();
        }
        return summaryInstance;
    }

    public void setTopicKey(String topicKey) {
        setCardGroup(topicKey);
    }
}
