/*
 * Lists the effect names from the draw_effects string array, pairing each name with a preview line
 * drawn in the caller's colours and stroke width. A row's position is passed to the preview as its
 * effect number, so the array order must match the numbering PaintEffects.apply uses.
 */
package com.galtanix.diycommon.graphics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtanix.babydiy.R;
import com.galtanix.commons.util.DensityUtil;

public class EffectListAdapter extends ArrayAdapter<String> {
	private LayoutInflater inflater;
	private int previewWidth;
	private int previewHeight;
	private int fillColor;
	private int strokeColor;
	private float strokeWidth;
	
	public EffectListAdapter(Context a_context, int a_fillColor, int a_strokeColor, float a_strokeWidth) {
		super(a_context, -1, a_context.getResources().getStringArray(R.array.draw_effects));
		inflater = (LayoutInflater) a_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Previews are 90dp by 30dp, converted to pixels once for every row.
		previewWidth = (int) DensityUtil.dpToPx(a_context, 90);
		previewHeight = (int) DensityUtil.dpToPx(a_context, 30);
		fillColor = a_fillColor;
		strokeColor = a_strokeColor;
		strokeWidth = a_strokeWidth;
	}

	@Override
	public View getView(int a_position, View convertView, ViewGroup parent) {
		// Recycled rows are reused, but each bind still creates a new preview drawable for the
		// row's position.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.effect_item, parent, false);
		((TextView) convertView.findViewById(R.id.effect_item_name)).setText(getItem(a_position));
		((ImageView) convertView.findViewById(R.id.effect_item_image)).setImageDrawable(new EffectPreviewDrawable(
				previewWidth, previewHeight, fillColor, strokeColor, a_position, strokeWidth));
		return convertView;
	}
}
