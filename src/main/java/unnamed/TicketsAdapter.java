/*
 * Help-desk ticket cards of HelpDeskTickets: the ticket rows of HelpDeskAdapter with the
 * ticket's subject added.
 */
package unnamed;

import android.widget.TextView;

import com.evdavia.main.models.HelpDeskDetails;
import com.evdavia.pcp.R;

import java.util.List;

public class TicketsAdapter extends HelpDeskAdapter {

    public TicketsAdapter(List<HelpDeskDetails> tickets) {
        super(tickets);
    }

    @Override
    public void onBindViewHolder(TicketViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ((TextView) holder.itemView.findViewById(R.id.ticket_subject)).setText(ticketsDetails.get(position).getSubject());
    }
}
