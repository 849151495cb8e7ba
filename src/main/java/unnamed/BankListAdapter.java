/*
 * Cards / banks the user can pay with on PaymentModeSelectionActivity. A tap starts the payment
 * with that bank: net banking in NETBANK mode, a card payment otherwise.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdavia.main.activities.PaymentModeSelectionActivity;
import com.evdavia.main.models.BankModel;
import com.evdavia.pcp.R;

import java.util.List;

/**
 * Shows one row per bank and starts a payment on tap. The activity must be a
 * PaymentModeSelectionActivity, because the click handler casts it.
 */
public class BankListAdapter extends RecyclerView.Adapter<BankListAdapter.BankViewHolder> {
    public Activity activity;
    public List<BankModel> banks;

    public BankListAdapter(Activity activity, List<BankModel> banks) {
        this.activity = activity;
        this.banks = banks;
    }

    @Override
    public BankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BankViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_bank, parent, false));
    }

    @Override
    public void onBindViewHolder(BankViewHolder holder, int position) {
        final BankModel bank = banks.get(position);
        holder.nameView.setText(bank.getBankName());
        // A new listener is set on each bind and captures the bank now shown, so a recycled row
        // acts on its current bank.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast is checked only at tap time, so a wrong activity type fails on the
                // first click, not at construction.
                PaymentModeSelectionActivity screen = (PaymentModeSelectionActivity) activity;
                // Putting the constant first means a null paymentMode does not throw and falls
                // through to a card payment.
                if ("NETBANK".equals(screen.paymentMode)) {
                    screen.startNetBanking(bank);
                } else {
                    screen.startCardPayment(bank);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return banks == null ? 0 : banks.size();
    }

    public static class BankViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public BankViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder and then reused on every bind.
            nameView = itemView.findViewById(R.id.bank_name);
        }
    }
}
