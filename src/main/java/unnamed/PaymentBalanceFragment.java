/*
 * Shows a payment summary: the balance, paid and total amounts taken from the arguments bundle,
 * plus a bar for the paid percentage. refreshViews uses the views bound in getViewReferences and
 * the amounts set in extractArguments, so both must have run before initViews calls it. It formats
 * each amount with the rupee symbol to two decimals, computes the progress, animates the bar and
 * picks the pay label.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.pcp.R;

import libs.evdavia.com.activityhandler.BaseFragment;

public class PaymentBalanceFragment extends BaseFragment{

    public double balanceAmount = 0.0, paidAmount, totalAmount;
    public TextView balanceView, paidView, totalView,payLabelView;
    public ProgressBar progressBar;
    public int progress = 0;

    /**
     * The balance is shown as total minus paid, and the progress is that percentage cut down to an
     * int. For example, paid 250 and total 1000 give "750.00" and 25. The bar is set directly
     * without animation and the total view is left alone. A total of 0 gives Integer.MAX_VALUE
     * when paid is positive, or 0 when paid is also 0.
     */
    public void updateProgressViews(double paid, double total ){
        balanceView.setText(getString(R.string.rupee_symbol) + " " +
                String.format("%.2f",(total - paid) ));
        paidView.setText(getString(R.string.rupee_symbol) + " " +
                String.format("%.2f",paid ));

        progress = (int)((paid * 100) / total);
        progressBar.setProgress(progress);
    }

    public void animateProgress(){

        // On a background thread it publishes rising values from 1, one every 2 ms, and each value
        // is applied to the bar on the UI thread. A progress of 40 therefore fills in about 80 ms.
        // The loop reads the progress field on every pass.
        new AsyncTask<Void,Integer,Void>(){

            @Override
            public Void doInBackground(Void... params) {

                int i = 0;
                while (i < progress) {
                    i++;
                    publishProgress(i);
                    try {
                        Thread.sleep(2);
                    } catch (InterruptedException e) {
                        SMUDEUtils.printStack(e);
                    }
                }
                return null;
            }

            // Resets the bar first, so the animation always grows from empty even if the bar
            // already showed a value.
            @Override
            public void onPreExecute() { progressBar.setProgress(0); }

            @Override
            public void onProgressUpdate(Integer... values) { progressBar.setProgress(values[0]);}

            @Override
            public void onPostExecute(Void aVoid) { }
        }.execute();

    }

    public void refreshViews(){
        balanceView.setText(getString(R.string.rupee_symbol) + " " +
                String.format("%.2f",balanceAmount));

        paidView.setText(getString(R.string.rupee_symbol) + " " +
                String.format("%.2f",paidAmount));

        totalView.setText(getString(R.string.rupee_symbol) + " " +
                String.format("%.2f",totalAmount));

        // Uses the same integer percentage as updateProgressViews. With paid and total both 0.0,
        // which is the default when no arguments arrive, the division gives NaN and progress
        // becomes 0.
        progress = (int)((paidAmount * 100) / totalAmount);
        animateProgress();

        // The label depends only on hasRegistrationPayInfo, not on whether the balance is zero.
        if(AttachmentRepository.getInstance(getBaseActivity()).hasRegistrationPayInfo()){
            payLabelView.setText(getText(R.string.paid_str));
        }else{
            payLabelView.setText(getText(R.string.pay_str));
        }
    }

    @Override
    public void extractArguments(Bundle arguments) {
        // A null bundle, or any missing key, leaves the amount at 0.0.
        if(arguments != null){
            balanceAmount = arguments.getDouble("bundle_balance_amount",0.0);
            paidAmount = arguments.getDouble("bundle_paid_amount",0.0);
            totalAmount = arguments.getDouble("bundle_total_amount",0.0);
        }
    }

    @Override
    public View getDefaultLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_part_pay_progress,container,false);
    }

    @Override
    public void getViewReferences(View view) {
        balanceView = getTextView(view, R.id.tv_balance_amt);
        paidView = getTextView(view, R.id.tv_paid_amt);
        totalView = getTextView(view, R.id.tv_total_amt);
        progressBar = (ProgressBar)view.findViewById(R.id.pg_bal_progress);
        payLabelView = getTextView(view, R.id.tv_pay_label);
    }

    @Override
    public void initViews() {
        refreshViews();
    }


}
