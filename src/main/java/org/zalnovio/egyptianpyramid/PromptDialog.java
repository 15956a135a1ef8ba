/*
 * Builds a dialog that takes one line of text. show is where OK gets its checking handler, since
 * the button exists only once the dialog is shown. Subclasses decide in onOkClicked whether the
 * text is taken.
 */
package org.zalnovio.egyptianpyramid;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

/**
 * Asks for a line of text. OK hands it to onOkClicked and closes the dialog only when that returns
 * true; Cancel closes it.
 */
public abstract class PromptDialog extends AlertDialog.Builder {
	private EditText input;

	public PromptDialog(Context context, int titleId, int messageId) {
		super(context);
		input = new EditText(context);
		setTitle(titleId);
		setMessage(messageId);
		setView(input);
		// A null listener still adds the button. Its handler is set in show, because getButton
		// returns null until the dialog has been shown.
		setPositiveButton(R.string.ok_button, null);
		setNegativeButton(R.string.cancel_button, null);
	}

	@Override
	public AlertDialog show() {
		final AlertDialog dialog = super.show();
		// Replaces the button's handler, which would close the dialog whatever onOkClicked returns.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// An empty field gives an empty string, not null, so onOkClicked always receives a
				// string.
				if (onOkClicked(input.getText().toString()))
					dialog.dismiss();
			}
		});
		return dialog;
	}

	/**
	 * Return true to close the dialog. Returning false keeps it open with the typed text, so the
	 * user can correct it.
	 */
	public abstract boolean onOkClicked(String input);
}
