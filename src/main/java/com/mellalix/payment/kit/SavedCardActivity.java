package com.mellalix.payment.kit;

import androidx.appcompat.app.AppCompatActivity;

/** The saved cards screen: only its type is named (StaticDataModel.topActivitySC); nothing opens it. */
public class SavedCardActivity extends AppCompatActivity {
}
