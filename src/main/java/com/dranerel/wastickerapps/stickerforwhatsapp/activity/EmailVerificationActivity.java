/*
 * Runs the email one-time-code screen: six one-character fields are filled in turn, joined into
 * one code and sent with verifyOTP, together with the stored sticker token and the user id from
 * the launching intent. A resend link calls resendOTP, and an edit-email dialog checks the new
 * address and then calls updateEmail. Each of these three requests first hides its trigger and
 * shows a progress bar or progress dialog. It then hands this activity, and for updateEmail the
 * dialog and its views, to a callback object; the code here never restores them. isValidEmail
 * returns the error text and also sets the isEmailValid field, so callers must call it before
 * reading that flag.
 */
package com.dranerel.wastickerapps.stickerforwhatsapp.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dranerel.wastickerapps.stickerforwhatsapp.R;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ApiClient;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ApiService;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.AppPreferences;

public class EmailVerificationActivity extends AppCompatActivity {

    /**
     * The six code cells, in order from first to last digit; this order decides both how the code
     * is joined and where focus moves.
     */
    private TextInputEditText ed_otp_1, ed_otp_2, ed_otp_3, ed_otp_4, ed_otp_5, ed_otp_6;
    MaterialButton btn_verify;
    TextView txtError,txt_place_holder_email_verification3;
    ProgressBar pbVerifyEmail;
    /**
     * Taken from the "userid" intent extra and sent with resendOTP and verifyOTP; updateEmail
     * sends the login user id from AppPreferences instead.
     */
    private String userid;
    String email;
    /**
     * Written only by isValidEmail and read by the dialog's Update button right after it calls
     * that method.
     */
    private boolean isEmailValid = false;

    public String isValidEmail(CharSequence email) {
        if (!TextUtils.isEmpty(email)) {
            if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                isEmailValid = true;
                return null;
            } else {
                isEmailValid = false;
                return "Enter valid email";
            }
        } else {
            isEmailValid = false;
            return "Email is required";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_verification);

        userid = getIntent().getStringExtra("userid");
        email = getIntent().getStringExtra("email");
        ed_otp_1 = findViewById(R.id.ed_otp_1);
        ed_otp_2 = findViewById(R.id.ed_otp_2);
        ed_otp_3 = findViewById(R.id.ed_otp_3);
        ed_otp_4 = findViewById(R.id.ed_otp_4);
        ed_otp_5 = findViewById(R.id.ed_otp_5);
        ed_otp_6 = findViewById(R.id.ed_otp_6);

        btn_verify = findViewById(R.id.btn_verify);
        txtError = findViewById(R.id.txtError);

        TextView txt_edit_email = findViewById(R.id.txt_edit_email);
        pbVerifyEmail = findViewById(R.id.pbVerifyEmail);
        final TextView txt_place_holder_email_verification1 = findViewById(R.id.txt_place_holder_email_verification1);
        txt_place_holder_email_verification3 = findViewById(R.id.txt_place_holder_email_verification3);
        // Hides the verify button and this link while the resend request is pending, so neither
        // can start another request; the callback gets this activity as its only argument.
        txt_place_holder_email_verification3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pbVerifyEmail.setVisibility(View.VISIBLE);
                btn_verify.setVisibility(View.GONE);
                txt_place_holder_email_verification3.setVisibility(View.GONE);
                ApiClient.getClient(getApplicationContext()).create(ApiService.class).resendOTP(AppPreferences.getStickerTocken(getApplicationContext()), userid).enqueue(new ResendOtpCallback(EmailVerificationActivity.this));
            }
        });
        txt_edit_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(EmailVerificationActivity.this);
                builder.setCancelable(false);
                builder.setMessage("Update Email");

                // The null listeners are replaced in onShow, because the stock button handling
                // would dismiss the dialog even when the address is invalid.
                builder.setPositiveButton("Update", null);
                builder.setNegativeButton("cancel", null);
                View dialog_edit_email = View.inflate(EmailVerificationActivity.this, R.layout.layout_edit_email_dialog, null);
                builder.setView(dialog_edit_email);
                final AlertDialog alertDialog = builder.create();
                final AppCompatEditText txtbx_login_email = dialog_edit_email.findViewById(R.id.txtbx_login_email);
                final TextInputLayout txt_login_email_layout = dialog_edit_email.findViewById(R.id.txt_login_email_layout);
                // The dialog's buttons can only be fetched once it is shown, so the custom click
                // handlers are attached here rather than right after create().
                alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

                    @Override
                    public void onShow(final DialogInterface dialog) {
                        Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        positiveButton.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {

                                // isValidEmail must run first: it sets isEmailValid, which the
                                // next check reads, and its return value sets or clears the field
                                // error.
                                txt_login_email_layout.setError(isValidEmail(txtbx_login_email.getText()));

                                if (isEmailValid) {
                                    // The final true makes the progress dialog indeterminate. The
                                    // callback gets this dialog, the edit dialog and its views,
                                    // and the prompt text view, so it can close them or update
                                    // them when the reply arrives.
                                    final ProgressDialog progressDialog = ProgressDialog.show(EmailVerificationActivity.this, "Updating Email", "Updating email and sending new OTP on new email", true);
                                    ApiClient.getClient(getApplicationContext()).create(ApiService.class).updateEmail(AppPreferences.getStickerTocken(getApplicationContext()), AppPreferences.getLoginUserID(getApplicationContext()), txtbx_login_email.getText().toString()).enqueue(new UpdateEmailCallback(EmailVerificationActivity.this, dialog, progressDialog, txtbx_login_email, txt_place_holder_email_verification1, txt_login_email_layout));
                                }
                            }
                        });


                        Button negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                        negativeButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The dialog is not cancelable by back press or outside touch, so
                                // this button is the only way shown here to close it without
                                // updating.
                                dialog.cancel();

                            }
                        });
                    }
                });
                alertDialog.show();
            }
        });

        // Each field gets its own watcher so that the watcher knows which cell changed and which
        // cell to focus next.
        ed_otp_1.addTextChangedListener(new OtpTextWatcher(ed_otp_1));
        ed_otp_2.addTextChangedListener(new OtpTextWatcher(ed_otp_2));
        ed_otp_3.addTextChangedListener(new OtpTextWatcher(ed_otp_3));
        ed_otp_4.addTextChangedListener(new OtpTextWatcher(ed_otp_4));
        ed_otp_5.addTextChangedListener(new OtpTextWatcher(ed_otp_5));
        ed_otp_6.addTextChangedListener(new OtpTextWatcher(ed_otp_6));

        txt_place_holder_email_verification1.setText("Please enter the 6 digit code sent to : " + email + ", If you do not receive your 6 digit code via email please check spam folder");
        btn_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only emptiness is checked here; the characters themselves are not checked to be
                // digits before sending.
                if (TextUtils.isEmpty(ed_otp_1.getText().toString()) || TextUtils.isEmpty(ed_otp_1.getText().toString()) || TextUtils.isEmpty(ed_otp_2.getText().toString()) || TextUtils.isEmpty(ed_otp_3.getText().toString()) || TextUtils.isEmpty(ed_otp_4.getText().toString()) || TextUtils.isEmpty(ed_otp_5.getText().toString()) || TextUtils.isEmpty(ed_otp_6.getText().toString())
                ) {
                    txtError.setVisibility(View.VISIBLE);
                    txtError.setText("Please enter valid OTP");

                } else {
                    txtError.setVisibility(View.GONE);
                    txtError.setText("");
                    // The progress bar replaces the verify button so that the code cannot be sent
                    // twice while the request is pending.
                    pbVerifyEmail.setVisibility(View.VISIBLE);
                    btn_verify.setVisibility(View.GONE);

                    // Joins the cells in order, so "4","0","2","9","1","7" becomes "402917".
                    String str_otp = ed_otp_1.getText().toString() + ed_otp_2.getText().toString() + ed_otp_3.getText().toString() + ed_otp_4.getText().toString() + ed_otp_5.getText().toString() + ed_otp_6.getText().toString();

                    ApiClient.getClient(getApplicationContext()).create(ApiService.class).verifyOTP(AppPreferences.getStickerTocken(getApplicationContext()), userid, str_otp).enqueue(new VerifyOtpCallback(EmailVerificationActivity.this));
                }
            }
        });
    }

    /**
     * Moves focus between the code cells: forward when a cell gets one character, back when a cell
     * becomes empty.
     */
    public class OtpTextWatcher implements TextWatcher {
        private EditText view;

        private OtpTextWatcher(EditText view) {
            this.view = view;
            // A delete key press clears the cell outright. The text then has length 0, so
            // afterTextChanged moves focus back one cell. Returning false lets the key event go on
            // to normal handling.
            view.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                    if (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        ((EditText) view).setText("");
                    }

                    return false;
                }
            });
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String str_text = editable.toString();
            switch (view.getId()) {
                // The first cell has no cell before it, so it only moves forward.
                case R.id.ed_otp_1:
                    if (str_text.length() == 1) {
                        ed_otp_2.requestFocus();
                    }
                    break;

                case R.id.ed_otp_2:
                    if (str_text.length() == 1) {
                        ed_otp_3.requestFocus();
                        // The break here skips the empty-text check once focus has moved forward.
                        break;
                    }
                    if (str_text.length() == 0) {
                        ed_otp_1.requestFocus();
                    }
                    break;

                case R.id.ed_otp_3:
                    if (str_text.length() == 1) {
                        ed_otp_4.requestFocus();
                        break;
                    }
                    if (str_text.length() == 0) {
                        ed_otp_2.requestFocus();
                    }
                    break;

                case R.id.ed_otp_4:
                    if (str_text.length() == 1) {
                        ed_otp_5.requestFocus();
                        break;
                    }
                    if (str_text.length() == 0) {
                        ed_otp_3.requestFocus();
                    }
                    break;

                case R.id.ed_otp_5:
                    if (str_text.length() == 1) {
                        ed_otp_6.requestFocus();
                        break;
                    }
                    if (str_text.length() == 0) {
                        ed_otp_4.requestFocus();
                    }
                    break;

                // The last cell has no cell after it, so filling it keeps focus in place and
                // emptying it moves back to cell five.
                case R.id.ed_otp_6:
                    if (str_text.length() == 0) {
                        ed_otp_5.requestFocus();
                    }
                    break;
            }

        }
    }

}
