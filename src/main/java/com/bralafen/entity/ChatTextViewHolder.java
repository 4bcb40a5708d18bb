/*
 * Text kind of chat row: createChildView inflates the text layout, keeps its TextView for
 * getTextView, and sets a touch listener on it so that ClickableSpans inside the message react to
 * taps. Touches that do not land on a span return false and go on to the view's usual handling.
 */
package com.bralafen.entity;

import android.annotation.SuppressLint;
import android.text.Layout;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.bralafen.R;

@SuppressLint("InflateParams")
public class ChatTextViewHolder extends ChatViewHolder {

	View viewText;
	TextView txtText;

	@Override
	public View createChildView(LayoutInflater inflater) {
		viewText = inflater.inflate(R.layout.item_chat_type_text, null);
		txtText = (TextView) viewText.findViewById(R.id.txt_text);
		txtText.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View widget, MotionEvent event) {
				NBSEventTrace.onTouchEvent(widget, event);
				TextView textView = (TextView) widget;
				CharSequence text = textView.getText();
				// Builds a Spannable from the current text on every event, so spans are looked up
				// in whatever text is shown at that moment.
				Spannable stext = Spannable.Factory.getInstance().newSpannable(text);

				int action = event.getAction();
				if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN)) {
					int x = (int) event.getX();
					int y = (int) event.getY();
					// Turns the touch point into layout coordinates by taking away the padding and
					// adding the scroll offset; without this, the line and character offset found
					// below would be shifted.
					x -= textView.getTotalPaddingLeft();
					y -= textView.getTotalPaddingTop();
					x += textView.getScrollX();
					y += textView.getScrollY();

					Layout layout = textView.getLayout();
					int line = layout.getLineForVertical(y);
					int off = layout.getOffsetForHorizontal(line, x);
					ClickableSpan[] link = stext.getSpans(off, off, ClickableSpan.class);
					// On DOWN it returns true without clicking, which keeps the rest of the
					// gesture coming to this listener, and the span fires only on UP. Only the
					// first span at that offset is clicked.
					if (link.length != 0) {
						if (action == MotionEvent.ACTION_UP) {
							link[0].onClick(textView);
						}
						return true;
					}
				}
				return false;
			}
		});

		return viewText;
	}

	@Override
	public TextView getTextView() {
		return txtText;
	}
}
