/*
 * Wraps an inner ImageButton, found by id once the layout is inflated, so that a tap on that
 * button or on the surrounding layout reaches one stored listener, and a long press on either
 * shows the title in a short Toast.
 */
package com.galtanix.diycommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galtanix.babydiy.R;

public class ActionButton extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {
	private View.OnClickListener clickListener;
	private ImageButton imageButton;
	private String title;

	public ActionButton(Context aContext) {
		this(aContext, null);
	}

	public ActionButton(Context aContext, AttributeSet attrs) {
		super(aContext, attrs);
	}

	@Override
	public void onClick(View view) {
		if (clickListener != null) {
			clickListener.onClick(view);
		}
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();

		imageButton = (ImageButton) findViewById(R.id.action_button_image);
		imageButton.setOnClickListener(this);
		imageButton.setOnLongClickListener(this);

		// This calls super because this class's own setOnClickListener only stores the outside
		// listener, while this call makes the layout itself handle its clicks.
		super.setOnClickListener(this);
		super.setOnLongClickListener(this);

	}

	@Override
	public boolean onLongClick(View view) {

		if (title != null) {
			Toast.makeText(getContext(), title, Toast.LENGTH_SHORT).show();
		}

		// It returns true even when no title is set, so every long press counts as handled.
		return true;
	}

	public void setImageResource(int aResID) {
		// imageButton is assigned only in onFinishInflate, so this must not run before inflation
		// ends.
		imageButton.setImageResource(aResID);
	}

	@Override
	public void setOnClickListener(View.OnClickListener aListener) {
		clickListener = aListener;
	}

	public void setTitle(int aResID) {
		this.title = this.getContext().getString(aResID);
	}

}
