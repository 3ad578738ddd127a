/*
 * On a button tap, reads the two fields, asks SignInService to check them and, on success, records
 * the account in the AccountManager singleton and closes; each failure shows a short toast and
 * leaves the screen open.
 */
package com.chaoxing.study.account.sample;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.chaoxing.study.account.AccountManager;
import com.chaoxing.study.contacts.R;

import signin.SignInService;

/**
 * The sample login screen: account, password and a login button.
 */
public class SampleLoginActivity extends Activity {
    private EditText accountView;
    private EditText passwordView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sample_login);
        accountView = findViewById(R.id.account);
        passwordView = findViewById(R.id.password);
        findViewById(R.id.login).setOnClickListener(v -> login());
    }

    private void login() {
        // Only the account is trimmed, so " li " logs in as "li" while the password keeps any
        // spaces.
        String account = accountView.getText().toString().trim();
        String password = passwordView.getText().toString();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            Toast.makeText(this, R.string.login_fields_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!SignInService.signIn(account, password)) {
            Toast.makeText(this, R.string.login_refused, Toast.LENGTH_SHORT).show();
            return;
        }
        // Recording before finish means needsLogin already reads false when the screen closes.
        AccountManager.getInstance().onLogin(this, account);
        finish();
    }
}
