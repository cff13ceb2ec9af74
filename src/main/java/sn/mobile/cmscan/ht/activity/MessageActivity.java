/*
 * Shows an SMS compose screen whose number and text fields are prefilled from the launching
 * intent's "phoneNumber" and "messageContent" extras. onCreate builds a title-less window with the
 * keyboard hidden, fills the fields, then attaches the click listener. Tapping the send button
 * checks that both fields are non-blank, sends through the default SmsManager, shows a result
 * toast and closes the screen. Blank input only shows a warning and leaves the screen open for
 * editing.
 */
package sn.mobile.cmscan.ht.activity;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import sn.mobile.cmscan.ht.util.Adapter_Activity;

public class MessageActivity extends Adapter_Activity implements View.OnClickListener {

    private Button sendMessageButton = null;
    private EditText messageContentText = null;
    private EditText messageNumberText = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws at runtime.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.message_input);
        //设置键盘默认情况下处于隐藏状态
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        initView();
        registerListener();
    }

    private void initView() {
        sendMessageButton = (Button) findViewById(R.id.sendMessageBtn);
        messageContentText = (EditText) findViewById(R.id.contentTxt);
        messageNumberText = (EditText) findViewById(R.id.numberTxt);

        //读取传入的号码和短信内容
        Intent intent = getIntent();
        String phoneNumber = intent.getStringExtra("phoneNumber");
        String messageContent = intent.getStringExtra("messageContent");
        // Both extras are trimmed before display, so the fields open without surrounding
        // whitespace.
        phoneNumber = phoneNumber.trim();
        messageContent = messageContent.trim();
        messageNumberText.setText(phoneNumber);
        messageContentText.setText(messageContent);
    }

    private void BackMainActivity() {
        finish();
    }

    private void registerListener() {
        sendMessageButton.setOnClickListener(this);
    }

    private void sendMessage() {
        String number = messageNumberText.getText().toString();
        String message = messageContentText.getText().toString();
        SmsManager manager = SmsManager.getDefault();
        // Blankness is tested on trimmed copies, but the untrimmed text is what gets sent; for
        // example, a number of "  " counts as empty.
        if (!(number.trim().length() == 0) && !(message.trim().length() == 0)) {
            try {
                // A null service center uses the default. No delivery report is requested, and the
                // success toast means only that the call returned without throwing.
                manager.sendTextMessage(number, null, message, PendingIntent.getBroadcast(this, 0, new Intent(), 0), null);
                Toast.makeText(this, "发送成功！", Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "发送失败！", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "发送地址或内容不能为空！", Toast.LENGTH_SHORT).show();
            // Returning here skips finishing, so the user can correct the input.
            return;
        }
        // Returns to the screen that opened it once the message was sent or failed.
        BackMainActivity();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sendMessageBtn:
                sendMessage();
                break;
        }
    }
}
