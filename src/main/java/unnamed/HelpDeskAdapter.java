/*
 * Shows help desk tickets in a RecyclerView. onCreateViewHolder inflates a row and finds its
 * views. onBindViewHolder fills a row from the ticket at that position: a day/month/year date
 * parsed from the registration time, the ticket number and the status.
 */
package unnamed;

import android.text.Html;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdavia.main.models.HelpDeskDetails;
import com.evdavia.pcp.R;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class HelpDeskAdapter extends RecyclerView.Adapter<HelpDeskAdapter.TicketViewHolder> {

    /**
     * Held by reference, so changes made by the caller show up after the adapter is notified.
     */
    public List<HelpDeskDetails> ticketsDetails;

    public HelpDeskAdapter(List<HelpDeskDetails> ticketsDetails) {
        this.ticketsDetails = ticketsDetails;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /* Filters the shown tickets to those whose number, subject or status contains the query. */
    public List<HelpDeskDetails> allTickets;

    public android.widget.Filter getFilter() {
        if (allTickets == null) {
            allTickets = new java.util.ArrayList<>(ticketsDetails);
        }
        final List<HelpDeskDetails> all = allTickets;
        return new android.widget.Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence query) {
                List<HelpDeskDetails> matches = new java.util.ArrayList<>();
                String q = query.toString().toLowerCase(Locale.getDefault());
                for (HelpDeskDetails ticket : all) {
                    if ((ticket.getTicket_No() + " " + ticket.getSubject() + " " + ticket.getStatus()).toLowerCase(Locale.getDefault()).contains(q)) {
                        matches.add(ticket);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                return results;
            }

            @Override
            protected void publishResults(CharSequence query, FilterResults results) {
                ticketsDetails.clear();
                ticketsDetails.addAll((List<HelpDeskDetails>) results.values);
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        return ticketsDetails.size();
    }

    @Override
    public void onBindViewHolder(TicketViewHolder ticketViewHolder, final int pos) {

        ticketViewHolder.ticket = ticketsDetails.get(pos);

        try {
            // The registration time wraps the milliseconds in a 6-character prefix and a 2-character suffix.
            String timeInMilliseconds = ticketsDetails.get(pos).getReg_Time().trim().substring(6, ticketsDetails.get(pos).getReg_Time().trim().length() - 2);

            Calendar Cdate = Calendar.getInstance();
            // Long.parseLong throws on any non-digit character left in the middle part. The catch
            // below handles that.
            Cdate.setTimeInMillis(Long.parseLong(timeInMilliseconds));
            int year = Cdate.get(Calendar.YEAR);
            int mon = Cdate.get(Calendar.MONTH);
            int day = Cdate.get(Calendar.DAY_OF_MONTH);
            String monthName = Cdate.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());

            // MMM gives the abbreviated month name, which is what the row shows.
            String monthname = (String) DateFormat.format("MMM", Cdate);
            // Day, month and year go on three separate lines of the same TextView.
            ticketViewHolder.dateView.setText(day + "\n" + monthname + "\n" + year);


        } catch (Exception e) {
            Log.e("HelpDeskRecyclerView", "Exception :: " + e);
            ticketViewHolder.dateView.setText("");
        }

        // Puts an EXU prefix on the ticket number inside bold markup. Html.fromHtml then parses
        // that markup.
        String ticketno = "<b>EXU" + ticketsDetails.get(pos).getTicket_No() + "</b>";
        ticketViewHolder.ticketNoView.setText(Html.fromHtml("Ticket " + ticketno));

        ticketViewHolder.statusView.setText(ticketsDetails.get(pos).getStatus());
    }

    @Override
    public TicketViewHolder onCreateViewHolder(ViewGroup viewGroup, int pos) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.raised_tickets_recyclerview, viewGroup, false);

        return new TicketViewHolder(view);
    }

    public class TicketViewHolder extends RecyclerView.ViewHolder {
        public TextView ticketNoView, statusView, dateView;
        public LinearLayout dateLayout;
        /**
         * Set on every bind, so it always refers to the ticket currently shown in this row.
         */
        public HelpDeskDetails ticket;

        public TicketViewHolder(View itemView) {
            super(itemView);
            ticketNoView = (TextView) itemView.findViewById(R.id.tv_ticket_no);
            statusView = (TextView) itemView.findViewById(R.id.status_progress);
            dateLayout = (LinearLayout) itemView.findViewById(R.id.ll_date);
            dateView = (TextView) itemView.findViewById(R.id.tickets_date);

        }
    }
}
