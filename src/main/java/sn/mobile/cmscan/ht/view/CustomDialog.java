/*
 * Builds a titled two-button prompt. Builder collects the title, message, button labels and
 * listeners, and create() inflates dialog_custom into a CustomDialog styled CustAlertDialog and
 * wires both buttons. Each button calls its listener with the dialog and BUTTON_POSITIVE or
 * BUTTON_NEGATIVE, or dismisses the dialog when no listener was set. The setters may be called in
 * any order and return the builder for chaining; only create() reads the values.
 */
package sn.mobile.cmscan.ht.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import sn.mobile.cmscan.ht.activity.R;

/**
 * Two-button prompt on layout dialog_custom, built like AlertDialog.Builder.
 */
public class CustomDialog extends Dialog {

    /**
     * Accepts any theme, but create() always passes R.style.CustAlertDialog.
     */
    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Each create() call reads the current values into a new dialog, so one builder can produce
     * several dialogs.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Nothing is checked: a title, message or label never set reaches setText as null. The
         * dialog is returned unshown, so the caller must call show().
         */
        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context, R.style.CustAlertDialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
            dialog.setContentView(layout);
            ((TextView) layout.findViewById(R.id.dialog_custom_title)).setText(title);
            ((TextView) layout.findViewById(R.id.dialog_custom_message)).setText(message);
            Button positiveButton = (Button) layout.findViewById(R.id.dialog_custom_positiveBnt);
            positiveButton.setText(positiveButtonText);
            // When a listener is set, a click does not dismiss the dialog; the listener decides
            // whether the prompt closes.
            positiveButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (positiveButtonClickListener != null) {
                        // The listener gets the very dialog built here as its DialogInterface, so
                        // calling dismiss() on it closes this prompt.
                        positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            Button negativeButton = (Button) layout.findViewById(R.id.dialog_custom_negativeBtn);
            negativeButton.setText(negativeButtonText);
            negativeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (negativeButtonClickListener != null) {
                        negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            return dialog;
        }
    }
}
