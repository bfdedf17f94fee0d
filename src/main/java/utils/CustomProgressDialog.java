/*
 * Builds the spinner-and-text layout in code. Instances only come from createDialog, and the text
 * is filled in afterwards through setMessage.
 */
package utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small waiting dialog: a spinner and a message.
 */
public class CustomProgressDialog extends Dialog {
    private final TextView message;

    private CustomProgressDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // These paddings are raw pixels, not dp, so the dialog's spacing looks smaller on denser
        // screens.
        layout.setPadding(40, 40, 40, 40);
        layout.addView(new ProgressBar(context));
        message = new TextView(context);
        message.setPadding(30, 0, 0, 0);
        layout.addView(message);
        setContentView(layout);
        // A tap outside leaves the dialog open, so the caller must dismiss it or rely on Dialog's
        // back-key cancel.
        setCanceledOnTouchOutside(false);
    }

    public static CustomProgressDialog createDialog(Context context) {
        return new CustomProgressDialog(context);
    }

    public void setMessage(String text) {
        message.setText(text);
    }
}
