/*
 * Click handler that returns result code 1, with a status extra of Transaction Failed!, then
 * finishes the wrapped activity and any activity it started with request code 0.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

public final class TransactionFailedListener implements View.OnClickListener {
	public ActivityWrapper ActivityWrapper;

	public TransactionFailedListener(
			ActivityWrapper ActivityWrapper) {
		this.ActivityWrapper = ActivityWrapper;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent();
		intent.putExtra("status",
				"Transaction Failed!");
		this.ActivityWrapper.activity.setResult(1, intent);
		this.ActivityWrapper.activity.finish();
		this.ActivityWrapper.activity.finishActivity(0);
	}
}
