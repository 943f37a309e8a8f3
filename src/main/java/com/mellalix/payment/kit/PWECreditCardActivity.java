package com.mellalix.payment.kit;

import androidx.appcompat.app.AppCompatActivity;

/** The credit card screen: only its type is named (StaticDataModel.topActivityCC); nothing opens it. */
public class PWECreditCardActivity extends AppCompatActivity {
}
