package com.evdavia.main.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.evdavia.pcp.R;

import libs.evdavia.com.activityhandler.BaseActivity;

/*
 * Re-registration part payment: the student enters the amount to pay now, then the confirmation screen
 * (ReregPapersConfirmationActivity) opens in part-payment mode for that amount, with the papers the caller
 * handed over. The amount is checked there.
 */
public class PartPayReregConfirmActivity extends BaseActivity implements View.OnClickListener {
    public EditText amountText;

    @Override
    public int getDefaultLayout() {
        return R.layout.activity_part_pay_rereg;
    }

    @Override
    public void getViewReferences() {
        amountText = getEditText(R.id.et_part_pay_amount);
    }

    @Override
    public void extractArguments(Bundle args) {
    }

    @Override
    public void initViews() {
        getButton(R.id.btn_part_pay_proceed).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        double amount = 0;
        try {
            amount = Double.parseDouble(amountText.getText().toString());
        } catch (NumberFormatException e) {
            // nothing to read: 0, which the confirmation screen refuses
        }
        Intent confirm = new Intent(this, ReregPapersConfirmationActivity.class);
        confirm.putExtras(getIntent());
        confirm.putExtra("is_part_payment", true);
        confirm.putExtra("amount_to_be_paid", amount);
        startActivity(confirm);
    }
}
