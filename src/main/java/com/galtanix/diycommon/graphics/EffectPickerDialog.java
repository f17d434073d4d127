/*
 * Shows the effect list in a dialog, reports the tapped row's position to the listener as the
 * effect number, then dismisses itself. The colours and stroke width passed in only style the
 * previews. The list is built in onCreate from the values given to the constructor, so later
 * changes to those values would not reach it.
 */
package com.galtanix.diycommon.graphics;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galtanix.babydiy.R;

public class EffectPickerDialog extends Dialog {
	private OnEffectListener listener;
	private int fillColor;
	private int strokeColor;
	private float strokeWidth;

	public interface OnEffectListener {
		void onEffectSelected(int a_effectNr);
	}

	public EffectPickerDialog(Context a_context, OnEffectListener a_listener, int a_fillColor, int a_strokeColor,
			float a_strokeWidth) {
		super(a_context);
		listener = a_listener;
		fillColor = a_fillColor;
		strokeColor = a_strokeColor;
		strokeWidth = a_strokeWidth;
	}

	@Override
	protected void onCreate(Bundle a_savedInstanceState) {
		super.onCreate(a_savedInstanceState);
		LinearLayout layout = new LinearLayout(getContext());
		layout.setLayoutParams(new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		ListView listView = new ListView(getContext());
		listView.setAdapter(new EffectListAdapter(getContext(), fillColor, strokeColor, strokeWidth));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a_parent, View a_view, int a_position, long a_id) {
				// The listener runs before dismiss, so it sees the selection while the dialog is
				// still showing.
				listener.onEffectSelected(a_position);
				dismiss();
			}
		});
		// A height of 0 with weight 1 lets the list take all the vertical space in the layout.
		layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		setContentView(layout);
		setTitle(R.string.draw_effect);
	}
}
