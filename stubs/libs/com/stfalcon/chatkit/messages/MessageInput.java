// Stand-in for chatkit MessageInput: a row of [attach button, text field, send button]; send hands the text to onSubmit and clears it when accepted.
package com.stfalcon.chatkit.messages;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class MessageInput extends LinearLayout {

    private final Button attachmentButton;
    private final EditText messageInput;
    private final Button messageSendButton;
    private InputListener inputListener;
    private AttachmentsListener attachmentsListener;

    public MessageInput(Context context) {
        this(context, null);
    }

    public MessageInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // The attach button is always shown, and the layout attributes are ignored, unlike
        // chatkit, where it appears only with showAttachmentButton set and icon buttons are used.
        attachmentButton = new Button(context);
        attachmentButton.setText("Attach");
        attachmentButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (attachmentsListener != null) {
                    attachmentsListener.onAddAttachments();
                }
            }
        });
        addView(attachmentButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        messageInput = new EditText(context);
        messageInput.setHint("Enter a message");
        addView(messageInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        messageSendButton = new Button(context);
        messageSendButton.setText("Send");
        messageSendButton.setEnabled(false);
        messageSendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CharSequence input = messageInput.getText();
                if (inputListener != null && inputListener.onSubmit(input)) {
                    messageInput.setText("");
                }
            }
        });
        addView(messageSendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Like chatkit, the send button is enabled only while there is non-blank text.
        messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                messageSendButton.setEnabled(s.toString().trim().length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    public void setAttachmentsListener(AttachmentsListener attachmentsListener) {
        this.attachmentsListener = attachmentsListener;
    }

    public interface InputListener {
        /** Returns true when the input was accepted, which clears the field. */
        boolean onSubmit(CharSequence input);
    }

    public interface AttachmentsListener {
        void onAddAttachments();
    }
}
